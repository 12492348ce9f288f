package it.saw.vikyitaly.layers.webServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client del web service: invia i parametri come form in POST all'url e legge la risposta JSON.
 */
public class Daemon {

	/**
	 * @throws IOException se il server non risponde o risponde con un errore
	 * @throws JSONException se la risposta non e' un array JSON
	 */
	public static JSONArray invokeAsJSONArray(String url, List<NameValuePair> parametri) throws IOException, JSONException {
		return new JSONArray(invoke(url, parametri));
	}

	/**
	 * Anche un errore di rete arriva al chiamante come JSONException.
	 */
	public static JSONObject invokeAsJSON(String url, List<NameValuePair> parametri) throws JSONException {
		try {
			return new JSONObject(invoke(url, parametri));
		} catch (IOException e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}

	private static String invoke(String url, List<NameValuePair> parametri) throws IOException {
		// I parametri con valore null non vengono inviati.
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : parametri) {
			if (p.getValue() == null)
				continue;
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream risposta = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int letti;
			while ((letti = in.read(buffer)) > 0)
				risposta.write(buffer, 0, letti);
			in.close();
			return risposta.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
