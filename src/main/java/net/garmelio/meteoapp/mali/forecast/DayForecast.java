/*
 * One forecast entry: its conditions, its temperature copied apart, and its time in unix seconds,
 * shown in the device's time zone.
 */
package net.garmelio.meteoapp.mali.forecast;

import net.garmelio.meteoapp.mali.Weather;

public class DayForecast
{
	public Weather weather = new Weather();
	public ForecastTemp forecastTemp = new ForecastTemp();
	public long timestamp;

	public static class ForecastTemp
	{
		public int theTemp;

		public int getTheTemp()
		{
			return theTemp;
		}
	}

	public String getStringDate()
	{
		return Weather.localTime("EEE dd/MM HH:mm", timestamp);
	}
}
