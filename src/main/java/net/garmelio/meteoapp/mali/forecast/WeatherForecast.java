/*
 * Forecast entries, in the order the forecast reply lists them.
 */
package net.garmelio.meteoapp.mali.forecast;

import java.util.ArrayList;
import java.util.List;

public class WeatherForecast
{
	public List<DayForecast> daysForecast = new ArrayList<DayForecast>();
}
