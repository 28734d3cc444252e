/*
 * Static HTTP helpers that send a GET or a form-encoded POST with Apache HttpClient, reject any
 * reply whose status is not 200, read the body as UTF-8 text and parse it as a JSON object or
 * array. Every getHttpResponse overload ends in the HttpUriRequest version, which builds a new
 * client with timeouts for each call.
 */
package com.syvirex.ultil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestService {

	/**
	 * Throws IOException on network failure or a non-200 status, and JSONException if the body is
	 * not a JSON object.
	 */
	public static JSONObject getJSONObject(String request) throws IOException, JSONException{
		HttpGet httpGet = new HttpGet(request);
        HttpResponse httpResponse = getHttpResponse(httpGet);
        String body = toString(httpResponse);
        return new JSONObject(body);
	}
	
	public static JSONArray getJSONAray(String request) throws IOException, JSONException{
		HttpGet httpGet = new HttpGet(request);
        HttpResponse httpResponse = getHttpResponse(httpGet);
        String body = toString(httpResponse);
        return new JSONArray(body);
	}
	/**
	 * The only non-static member, so it is reached through an instance, for example from a
	 * subclass.
	 */
	protected JSONObject postRequest(String link, List<NameValuePair> params) throws IOException, JSONException {
        HttpResponse httpResponse = getHttpResponse(link,params);
        String body = toString(httpResponse);
        return new JSONObject(body);
    }


	protected static HttpResponse getHttpResponse(String link) throws IOException {
        return getHttpResponse(new HttpGet(link));
    }

    protected static HttpResponse getHttpResponse(String link, List<NameValuePair> params) throws IOException {
        HttpPost httppost = new HttpPost(link);

        // The pairs become a form-urlencoded body; this constructor may throw
        // UnsupportedEncodingException, which is an IOException.
        httppost.setEntity(new UrlEncodedFormEntity(params));

        return getHttpResponse(httppost);
    }

    protected static HttpResponse getHttpResponse(HttpUriRequest httpUriRequest) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        // Values are in milliseconds: 10 seconds to connect and 20 seconds of silence allowed
        // while reading.
        httpclient.getParams().setParameter("http.connection.timeout", 10000);
        httpclient.getParams().setParameter("http.socket.timeout", 20000);
        HttpResponse response = httpclient.execute(httpUriRequest);

        // Any status other than 200, even another 2xx code such as 204, becomes an IOException, so
        // the JSON parsers never see an error page.
        if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("L?i l?y d? li?u");
        } else
            return response;
    }
    protected static String toString(HttpResponse httpResponse) throws IOException {
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();

        String inputStr;
        // Lines are joined with no separator, so a body of "[1,\n2]" becomes "[1,2]".
        while ((inputStr = streamReader.readLine()) != null) {
            stringBuilder.append(inputStr);
        }
        return stringBuilder.toString();
    }
}
