/*
 * Fetches a URL with an HTTP GET and parses the body as a JSON object. fetchJson makes a new
 * client per call, getRequest runs the request and aborts it in its finally block, and
 * getEntityContent reads the entity as UTF-8 text. The status code is only logged, so a body
 * returned with an error status is still passed to the JSONObject parser.
 */
package com.welviro.launcher.go.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public final class RemoteJsonFetcher {
	
	private static String getRequest(String urlStr, DefaultHttpClient httpClient)
		throws Exception {
		HttpGet getRequest = new HttpGet(urlStr);
		Log.d("", "do the getRequest,url=" + urlStr);
		String responseContent = null;
		try {
			HttpResponse response = httpClient.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d("", "statuscode = " + statusCode);
			HttpEntity entity = response.getEntity();
			responseContent = getEntityContent(entity);
		} catch (Exception e) {
			Log.e("", e.getMessage());
			// Any failure, network errors included, is logged and rethrown wrapped in a plain
			// Exception.
			throw new Exception(e);
		} finally {
			getRequest.abort();
		}
		return responseContent;
	}

	private static String getEntityContent(HttpEntity entity) throws IOException {
		// An unknown length (negative) falls back to 10000; a known length sizes both the read
		// buffer and the StringBuffer.
		int fetchSize = (int) entity.getContentLength();
		if (fetchSize < 0) {
			fetchSize = 10000;
		}
		StringBuffer content = new StringBuffer(fetchSize);
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(
					entity.getContent(), "UTF-8");
			char[] buffer = new char[fetchSize];
			int len = 0;
			while ((len = inputStreamReader
					.read(buffer, 0, fetchSize - 1)) > 0) {
				content.append(buffer, 0, len);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("", e.getMessage());
		} catch (IOException e) {
			Log.e("", e.getMessage());
			throw e;
		}
		return content.toString();
	}

	public static JSONObject fetchJson(String urlStr) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient(
				new BasicHttpParams());
		return new JSONObject(getRequest(urlStr, httpClient));
	}
}
