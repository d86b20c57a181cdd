// Stand-in for OpenWeatherMap's API, which can't be reached here: answers GET /data/2.5/weather and
// /data/2.5/forecast for q=City,cc from a CSV file, read anew for each request, one observation a row:
// city,country,dt,temp_kelvin,pressure,humidity,wind_speed,wind_deg,description,icon,sunrise,sunset
// /weather answers from the city's first row, /forecast lists its other rows; an unknown city gets 404.
// The app's URLs stay as written: point the JVM at it with http.proxyHost and http.proxyPort.
package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeatherServer
{
	static final String OBSERVATION = "{\"dt\":%s,\"main\":{\"temp\":%s,\"pressure\":%s,\"humidity\":%s},"
		+ "\"wind\":{\"speed\":%s,\"deg\":%s},\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],"
		+ "\"sys\":{\"sunrise\":%s,\"sunset\":%s}}";

	// Serves on 127.0.0.1, on a free port: getAddress().getPort() tells which.
	public static HttpServer start(Path csvFile) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data/2.5/weather", exchange -> answer(exchange, csvFile, false));
		server.createContext("/data/2.5/forecast", exchange -> answer(exchange, csvFile, true));
		server.start();

		return server;
	}

	static void answer(HttpExchange exchange, Path csvFile, boolean forecast) throws IOException
	{
		String q = "";
		// Only q is read and lang is ignored, so descriptions come as written in the CSV, where
		// the real service translates them.
		for (String param : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
		{
			if (param.startsWith("q="))
				q = URLDecoder.decode(param.substring(2), "UTF-8");
		}

		List<String> rows = new ArrayList<String>();
		for (String line : Files.readAllLines(csvFile, StandardCharsets.UTF_8))
		{
			String[] field = line.split(",");
			if (field.length == 12 && (field[0] + "," + field[1]).equalsIgnoreCase(q))
				rows.add(String.format(OBSERVATION, (Object[]) Arrays.copyOfRange(field, 2, 12)));
		}

		String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		if (!rows.isEmpty())
			body = forecast ? "{\"cod\":\"200\",\"list\":[" + String.join(",", rows.subList(1, rows.size())) + "]}" : rows.get(0);

		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(rows.isEmpty() ? 404 : 200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
