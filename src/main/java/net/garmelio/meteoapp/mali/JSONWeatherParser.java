package net.garmelio.meteoapp.mali;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParser
{
	/**
	 * Each field read here must be present, or JSONException ends the parse.
	 */
	public static Weather getWeather(JSONObject obj) throws JSONException
	{
		Weather weather = new Weather();
		getCondition(obj, weather);

		// Pressure, wind and sun times are read only for the current weather; forecast entries go
		// through getCondition alone.
		weather.currentCondition.pressure = obj.getJSONObject("main").getInt("pressure");

		JSONObject wind = obj.getJSONObject("wind");
		weather.wind.speed = wind.getDouble("speed");
		weather.wind.deg = wind.getInt("deg");

		JSONObject sys = obj.getJSONObject("sys");
		weather.location.sunrise = sys.getLong("sunrise");
		weather.location.sunset = sys.getLong("sunset");

		return weather;
	}

	// What the current weather shares with each forecast entry: weather[0], main.temp and main.humidity.
	public static void getCondition(JSONObject obj, Weather weather) throws JSONException
	{
		// Only the first weather element is used; an empty array throws.
		JSONObject condition = obj.getJSONArray("weather").getJSONObject(0);
		weather.currentCondition.descr = condition.getString("description");
		weather.currentCondition.icon = condition.getString("icon");

		// For example, a temp of 295.15 gives 22, in whole degrees Celsius.
		JSONObject main = obj.getJSONObject("main");
		weather.currentCondition.humidity = main.getInt("humidity");
		// No units are asked for, so the service answers in Kelvin.
		weather.temperature.temp = (int) Math.round(main.getDouble("temp") - 273.15);
	}
}
