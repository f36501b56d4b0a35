package it.solvatia.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONfunctions {
	// Scarica l'url con una GET e ne legge il corpo come JSON; null se fallisce
	public static JSONObject getJSONfromURL(String url) {
		return getJSONfromURL(url, null);
	}

	// Con i parametri (url-encoded) fa una POST che li invia nel corpo e non nell'url
	public static JSONObject getJSONfromURL(String url, String postParameters) {
		try {
			URLConnection connection = new URL(url).openConnection();
			if (postParameters != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(postParameters.getBytes("UTF-8"));
				}
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
			return null;
		}
	}
}
