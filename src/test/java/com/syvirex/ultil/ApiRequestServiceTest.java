/*
 * Exercises ApiRequestService's JSON-object GET, JSON-array GET and form POST against parsed
 * replies, and expects IOException from a chart request without parameters.
 */
package com.syvirex.ultil;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.syvirex.mobileappstore.StoreTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StoreTestRunner.class)
public class ApiRequestServiceTest {

	private static final String CHART = "http://app-api.example/service/app/store/chart.php";

	@Test
	public void getsAJsonObject() throws Exception {
		// Passes only while the first US topselling_free entry served has this title.
		assertEquals("Music Player Pro", ApiRequestService
				.getJSONObject(CHART + "?list_name=topselling_free&country=US&from=0&to=9")
				.getJSONArray(Constant.KEY_LIST).getJSONObject(0).getString(Constant.KEY_TITLE));
	}

	@Test
	public void getsAJsonArray() throws Exception {
		// Port 0 lets the system pick a free loopback port, read back from getAddress for the URL;
		// finally stops the server even if the assertion fails.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "[\"a\", \"b\"]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			JSONArray array = ApiRequestService.getJSONAray("http://"
					+ server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/");
			assertEquals("b", array.getString(1));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void postsFormParams() throws Exception {
		// Ranks 0 to 9 allow ten rows, so expecting 4 assumes only four topgrossing US entries are
		// served.
		assertEquals(4, new ApiRequestService().postRequest(CHART, Arrays.<NameValuePair>asList(
				new BasicNameValuePair("list_name", "topgrossing"), new BasicNameValuePair("country", "US"),
				new BasicNameValuePair("from", "0"), new BasicNameValuePair("to", "9")))
				.getJSONArray(Constant.KEY_LIST).length());
	}

	@Test(expected = IOException.class)
	public void aStatusOtherThan200Throws() throws Exception {
		// The bare URL lacks every chart parameter; only an IOException from getJSONObject passes.
		ApiRequestService.getJSONObject(CHART);
	}
}
