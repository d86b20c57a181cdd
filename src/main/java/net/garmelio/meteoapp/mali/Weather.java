/*
 * Plain holder for one parsed weather observation, split into sun times, conditions, temperature
 * and wind; the parsers fill the public fields directly and the getters read them back.
 */
package net.garmelio.meteoapp.mali;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Weather
{
	public Location location = new Location();
	public CurrentCondition currentCondition = new CurrentCondition();
	public Temperature temperature = new Temperature();
	public Wind wind = new Wind();

	public static class Location
	{
		/**
		 * Unix seconds, as the service sends them.
		 */
		public long sunrise;
		public long sunset;

		public String getSunRiseTime()
		{
			return localTime("HH:mm", sunrise);
		}

		public String getSunSetTime()
		{
			return localTime("HH:mm", sunset);
		}
	}

	public static class CurrentCondition
	{
		public String descr;
		public String icon;
		public int pressure;
		public int humidity;

		public String getDescr()
		{
			return descr;
		}

		public String getIcon()
		{
			return icon;
		}

		public int getPressure()
		{
			return pressure;
		}

		public int getHumidity()
		{
			return humidity;
		}
	}

	public static class Temperature
	{
		public int temp;

		public int getTemp()
		{
			return temp;
		}
	}

	public static class Wind
	{
		public double speed;
		public int deg;

		public double getSpeed()
		{
			return speed;
		}

		public int getDeg()
		{
			return deg;
		}
	}

	// The service gives unix seconds; the page shows the device's clock time.
	public static String localTime(String pattern, long unixSeconds)
	{
		// Seconds are scaled to milliseconds and formatted in the default time zone and locale, so
		// the same reading prints differently on different devices; under UTC, 1796955300 prints
		// as 02:15.
		return new SimpleDateFormat(pattern).format(new Date(unixSeconds * 1000));
	}
}
