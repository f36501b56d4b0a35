package it.solvatia.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class JSONfunctions {
	// Scarica l'url con una GET e ne legge il corpo come JSON; null se fallisce
	public static JSONObject getJSONfromURL(String url) {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
			return null;
		}
	}
}
