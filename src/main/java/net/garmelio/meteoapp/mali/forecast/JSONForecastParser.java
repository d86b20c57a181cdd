/*
 * Turns a forecast reply into a WeatherForecast, one DayForecast per element of list, in the same
 * order; an empty list gives an empty forecast.
 */
package net.garmelio.meteoapp.mali.forecast;

import net.garmelio.meteoapp.mali.JSONWeatherParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONForecastParser
{
	public static WeatherForecast getForecastWeather(JSONObject obj) throws JSONException
	{
		WeatherForecast forecast = new WeatherForecast();
		JSONArray list = obj.getJSONArray("list");

		for (int i = 0; i < list.length(); i++)
		{
			JSONObject entry = list.getJSONObject(i);
			DayForecast df = new DayForecast();
			JSONWeatherParser.getCondition(entry, df.weather);
			// Must follow getCondition, which sets the temperature being copied; before it the
			// value is still 0.
			df.forecastTemp.theTemp = df.weather.temperature.getTemp();
			df.timestamp = entry.getLong("dt");
			forecast.daysForecast.add(df);
		}

		return forecast;
	}
}
