/*
 * Sends blocking HTTP requests and returns the response body as a String. It returns null when the
 * URL fails the prefix check or any exception occurs. The public POST overloads all lead to
 * sendPostRequestWithLocale, which may add a locale and passes the serialized JSON to the private
 * sendPostRequest. That method uses a fresh HttpClient per call and reads the body through
 * convertStreamToString.
 */
package com.privizo.hermes.util;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {

	private static boolean isValidUrl(String url) {
		// Only the prefix is checked, so both http and https pass. A malformed URL fails later,
		// inside the caller's try.
		return (url != null && url.startsWith("http"));
	}

	public static String sendGetRequest(String urlString) {
		if (!isValidUrl(urlString))
			return null;

		String result = null;
		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();

			// No charset is given, so the body is decoded with the platform default.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			try {
				while ((line = rd.readLine()) != null) {
					// Lines are joined without separators, unlike the POST path, so a body of
					// "a\nb" comes back as "ab".
					sb.append(line);
				}
			} finally {
				rd.close();
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("Url: " + urlString);
		System.out.println("Response: " + result);
		
		return result;
	}

	public static String sendPostRequest(String url) {
		return sendPostRequest(url, new JsonObject());
	}

	public static String sendPostRequest(String url,
			JsonObject json) {
		return sendPostRequestWithLocale(url, json, "");
	}

	public static String sendPostRequestWithLocale(String url,
			String locale) {
		return sendPostRequestWithLocale(url, new JsonObject(), locale);
	}

	public static String sendPostRequestWithLocale(String url,
			JsonObject json, String locale) {
		// The locale is written into the caller's JsonObject, so an object that is reused keeps it
		// for later calls.
		if (locale != null && !locale.isEmpty())
			json.addProperty("locale", locale);
		return sendPostRequest(url, json.toString());
	}

	private static String sendPostRequest(String url, String postData) {
		if (!isValidUrl(url))
			return null;

		String result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(postData, "UTF-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			HttpEntity responseEntity = response.getEntity();
			InputStream is = responseEntity.getContent();
			result = convertStreamToString(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down in finally releases the connection even when execute or reading
			// throws.
			client.getConnectionManager().shutdown();
		}

		System.out.println("WebService Url: " + url);

		return result;
	}

	private static String convertStreamToString(InputStream is)
			throws UnsupportedEncodingException {

		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing newline.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure discards what was read and returns null instead of partial text.
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
}
