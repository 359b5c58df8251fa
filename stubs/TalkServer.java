/*
 * Serves each connection on its own thread, splitting the stream into top-level elements with a
 * quote-aware tag scanner and answering them in the order Smack sends them.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the Google Talk server, which can't be had here: plain XMPP over TCP on 127.0.0.1,
 * no TLS, with as much of the protocol as Smack 3.2.1 needs to log in and chat (stream, SASL PLAIN,
 * resource binding, session, roster, presence). Logins are checked against the accounts it is
 * given; each chat message goes to the connected sessions of the account it is addressed to, from
 * the sender's full address.
 */
public class TalkServer {

    private final Map<String, String> accounts;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private int nextId;

    public TalkServer(int port, Map<String, String> accounts) throws IOException {
        this.accounts = accounts;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(() -> {
            try {
                while (true)
                    new Thread(new Session(serverSocket.accept())).start();
            } catch (IOException closed) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Session session : sessions)
            session.socket.close();
    }

    private static String attribute(String element, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(element.substring(0, element.indexOf('>')));
        return m.find() ? m.group(1) : null;
    }

    private static String text(String element, String tag) {
        Matcher m = Pattern.compile("<" + tag + "[^>]*>([^<]*)</" + tag + ">").matcher(element);
        return m.find() ? m.group(1) : null;
    }

    private class Session implements Runnable {
        final Socket socket;
        Reader in;
        Writer out;
        String user;
        String jid;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                in = new InputStreamReader(socket.getInputStream(), UTF_8);
                out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
                for (String element; (element = next()) != null && !element.startsWith("</stream:stream");)
                    handle(element);
            } catch (IOException closed) {
            } finally {
                sessions.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void handle(String element) throws IOException {
            if (element.startsWith("<stream:stream")) {
                String features = user == null
                        ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
                        : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>";
                send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                        + " id='s" + (++nextId) + "' from='" + attribute(element, "to") + "' version='1.0'>"
                        + "<stream:features>" + features + "</stream:features>");
            } else if (element.startsWith("<auth")) {
                // PLAIN: authorization id, user name and password, separated by NUL
                String[] plain = new String(Base64.getMimeDecoder().decode(text(element, "auth")), UTF_8).split("\0");
                if (plain.length == 3 && plain[2].equals(accounts.get(plain[1]))) {
                    user = plain[1];
                    send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                } else {
                    send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                }
            } else if (element.startsWith("<iq")) {
                String reply = "";
                if (user != null && element.contains("urn:ietf:params:xml:ns:xmpp-bind")) {
                    String resource = text(element, "resource");
                    jid = user + "/" + (resource != null ? resource : "s" + nextId);
                    sessions.add(this);
                    reply = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid + "</jid></bind>";
                } else if (element.contains("jabber:iq:roster")) {
                    // The roster is always empty here, whereas a real XMPP server returns the
                    // contacts stored for the account.
                    reply = "<query xmlns='jabber:iq:roster'/>";
                } else if (user == null || !element.contains("urn:ietf:params:xml:ns:xmpp-session")) {
                    send("<iq type='error' id='" + attribute(element, "id") + "'><error type='cancel'>"
                            + "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                    return;
                }
                send("<iq type='result' id='" + attribute(element, "id") + "'>" + reply + "</iq>");
            } else if (element.startsWith("<message") && jid != null) {
                String to = attribute(element, "to");
                String bareTo = to == null ? "" : to.split("/")[0];
                String forwarded = "<message from='" + jid + "'"
                        + element.substring("<message".length()).replaceFirst("^([^>]*?)\\sfrom=['\"][^'\"]*['\"]", "$1");
                for (Session session : sessions)
                    if (session.jid.split("/")[0].equalsIgnoreCase(bareTo))
                        session.send(forwarded);
            }
        }

        private synchronized void send(String xml) throws IOException {
            out.write(xml);
            out.flush();
        }

        // the next top-level piece of the stream: a stream header, a whole stanza, or the stream's end
        private String next() throws IOException {
            StringBuilder element = new StringBuilder();
            int depth = 0;
            for (int c; (c = in.read()) >= 0;) {
                if (c != '<') {
                    if (depth > 0)
                        element.append((char) c);
                    continue;
                }
                String tag = tag();
                if (tag.startsWith("<?"))
                    continue;
                element.append(tag);
                if (tag.startsWith("</"))
                    depth--;
                else if (!tag.endsWith("/>") && !tag.startsWith("<stream:stream"))
                    depth++;
                if (depth <= 0)
                    return element.toString();
            }
            return null;
        }

        // a tag, its '<' already read
        private String tag() throws IOException {
            StringBuilder tag = new StringBuilder("<");
            char quote = 0;
            for (int c; (c = in.read()) >= 0;) {
                tag.append((char) c);
                if (quote != 0 && c == quote)
                    quote = 0;
                else if (quote == 0 && (c == '"' || c == '\''))
                    quote = (char) c;
                else if (quote == 0 && c == '>')
                    return tag.toString();
            }
            throw new IOException("stream ended inside a tag");
        }
    }
}
