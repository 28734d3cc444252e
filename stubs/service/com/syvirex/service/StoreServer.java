/*
 * Serves chart and search requests from an in-memory catalogue: start reads it through load and,
 * only on the first call, binds the plain and TLS listeners, TLS keyed from the trust store. Each
 * query is logged in requests, query and form body merge into one parameter map, and the reply
 * wraps the chart or search list in a JSON object, or is status 400 when building it throws, as
 * for a missing or non-numeric from, to or limit.
 */
package com.syvirex.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's two web services, which can't be had here: the chart service
 * (http://app-api.example/service/app/store/chart.php and top.php) and the search API
 * (https://42matters.com/api/1/apps/search.json). It listens on 127.0.0.1:80 and :443, where the
 * JVM's hosts file (stubs/hosts) sends those names, and answers from a catalogue file: a JSON
 * array of apps, each with the keys Constant names plus its "country" and "charts".
 */
public class StoreServer {

	/** The query of each request, oldest first. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static JSONArray apps;
	private static boolean started;

	/** Loads the catalogue and, the first time, starts listening; the https key is the trust store. */
	public static synchronized void start(File catalogue) throws Exception {
		load(catalogue);
		if (started) {
			return;
		}
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/service/app/store/", ex -> answer(ex, "appList"));
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/api/1/apps/search.json", ex -> answer(ex, "results"));
		http.start();
		https.start();
		started = true;
	}

	public static synchronized void load(File catalogue) throws IOException, JSONException {
		apps = new JSONArray(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
	}

	// Parameters come in the URL, and for a form POST in the body too
	private static void answer(HttpExchange ex, String key) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(query);
		Map<String, String> params = new HashMap<>();
		for (String pair : (query + "&" + body).split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] out;
		try {
			out = new JSONObject().put(key, key.equals("appList") ? chart(params) : search(params))
					.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException | RuntimeException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// The apps of the country's list_name chart, ranks from..to inclusive
	private static synchronized JSONArray chart(Map<String, String> params) throws JSONException {
		int from = Integer.parseInt(params.get("from"));
		int to = Integer.parseInt(params.get("to"));
		JSONArray list = new JSONArray();
		int rank = 0;
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.getString("country").equals(params.get("country"))
					&& app.getJSONArray("charts").toString().contains('"' + params.get("list_name") + '"')) {
				if (rank >= from && rank <= to) {
					list.put(app);
				}
				rank++;
			}
		}
		return list;
	}

	// At most limit apps whose title holds q, ignoring case; an empty q finds nothing
	private static synchronized JSONArray search(Map<String, String> params) throws JSONException {
		String q = params.get("q").toLowerCase();
		int limit = Integer.parseInt(params.get("limit"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < apps.length() && list.length() < limit && !q.isEmpty(); i++) {
			if (apps.getJSONObject(i).getString("title").toLowerCase().contains(q)) {
				list.put(apps.getJSONObject(i));
			}
		}
		return list;
	}
}
