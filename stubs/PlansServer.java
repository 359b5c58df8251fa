package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the operator-lookup and tariff service that "Search Plan" asks, which can't be had
 * here: plain HTTP on 127.0.0.1 (a free port), answering from the data file stubs/plans.txt.
 * GET /rest/operators/mapping/V/{mobile} gives the operator and circle of the number's prefix,
 * GET /rest/plans/{operator}/{circle}/Mobile the plans of that operator and circle.
 */
public class PlansServer {

    private final List<String[]> prefixes = new ArrayList<>();
    private final List<String[]> plans = new ArrayList<>();
    private final HttpServer server;

    public PlansServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("prefix"))
                prefixes.add(fields);
            else if (fields[0].equals("plan"))
                plans.add(fields);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        StringBuilder body = new StringBuilder();
        if (path.length == 6 && path[2].equals("operators") && path[3].equals("mapping")) {
            for (String[] p : prefixes)
                if (path[5].startsWith(p[1]))
                    append(body, "operatorMasterId", p[2], "circleMasterId", p[3], "circleName", p[4]);
            body.insert(0, "{\"prefixData\":[").append("]}");
        } else if (path.length == 6 && path[2].equals("plans") && path[5].equals("Mobile")) {
            for (String[] p : plans)
                if (p[1].equals(path[3]) && p[2].equals(path[4]))
                    append(body, "name", p[3], "talktime", p[4], "validity", p[5], "amount", p[6], "description", p[7]);
            body.insert(0, "{\"ALL_RECHARGE_PLANS\":[").append("]}");
        }
        byte[] bytes = body.toString().getBytes(UTF_8);
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // appends one JSON object of the given names and values to a list
    private static void append(StringBuilder list, String... namesAndValues) {
        list.append(list.length() > 0 ? ",{" : "{");
        for (int i = 0; i < namesAndValues.length; i += 2)
            list.append(i > 0 ? "," : "").append(quote(namesAndValues[i])).append(':').append(quote(namesAndValues[i + 1]));
        list.append('}');
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
