/*
 * Helpers for reaching the weather service: a connectivity check, and a blocking fetch of one
 * URL's body as a JSON object.
 */
package net.garmelio.meteoapp.mali;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils
{
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static JSONObject getJSONObject(String url) throws IOException, JSONException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

		try
		{
			// The \A delimiter makes the whole stream one token; a non-2xx reply makes
			// getInputStream throw instead.
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		}
		finally
		{
			connection.disconnect();
		}
	}
}
