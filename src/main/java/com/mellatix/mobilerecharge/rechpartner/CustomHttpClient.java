/*
 * Fetches a URL with GET and returns the whole body as text, turning any status other than 200
 * into an IOException.
 */
package com.mellatix.mobilerecharge.rechpartner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

	// the body of an HTTP GET; failures are thrown
	public static String executeHttpGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			// Decoding once at the end keeps UTF-8 characters that were split across two reads
			// intact.
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every throw, so the connection is released either way.
			connection.disconnect();
		}
	}
}
