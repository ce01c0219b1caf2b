/*
 * Opens a GET connection with fixed timeouts and passes the body stream straight to a DOM parser,
 * closing the stream and the connection on every path.
 */
package com.welviro.launcher.go.weatherclock;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fetches an XML document over HTTP for the weather parsers.
 */
public class HttpConnectHelper {
	/**
	 * In milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * GETs the url and parses the body as XML. A network failure or an error status throws; a body
	 * that is not XML gives null.
	 */
	public Document getDocumentFromURL(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			InputStream in = connection.getInputStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} catch (IOException e) {
				// IOException is also an Exception, so this catch must come first; otherwise a
				// read failure during parsing would turn into null.
				throw e;
			} catch (Exception e) {
				return null;
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
