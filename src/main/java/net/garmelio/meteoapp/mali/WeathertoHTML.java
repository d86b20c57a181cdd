/*
 * Builds a whole HTML page as one string from the current weather and the forecast. Either
 * argument may be null and its section is left out, so two nulls give just the head and an empty
 * body. Each value taken from the weather objects passes through escape before it is inserted.
 * Icons come from OpenWeatherMap image URLs and from local asset PNGs through getImg and
 * getImgSmall, and text uses the african.ttf asset font via @font-face.
 */
package net.garmelio.meteoapp.mali;

import android.text.TextUtils;

import net.garmelio.meteoapp.mali.forecast.DayForecast;
import net.garmelio.meteoapp.mali.forecast.WeatherForecast;

public class WeathertoHTML 
{

	/**
	 * Dotted green rule appended after the current-weather block and after each forecast day.
	 */
	public static String line = "<br><br><div style=\"width:100%%; border-bottom: 2px dotted #00FF00; \"></div><br> ";

	public static String weathertoHTML(Weather weather,WeatherForecast weatherForecast)
	{
		String res = "";

		res += "<html><head>";
		res += "<style>@font-face {"  
				+ "		   font-family: 'myface';"
			   +"			   src: url('file:///android_asset/african.ttf'); }"; 
		res += "		body {  font-family: 'myface', serif}</style>";
		res += "</head><body>";
		
		if(weather != null)
		{
			// The icon code names the image file, giving a URL of the form .../img/w/<icon>.png.
			res += "<img  src=\"http://openweathermap.org/img/w/";
			res += escape(weather.currentCondition.getIcon());
			res +=  ".png\"><br>";
			
			res += getImg ("temperature") + escape(weather.temperature.getTemp()) + "<sup>o</sup>C<br>";
			res += getImg ("eye") + escape(weather.currentCondition.getDescr()) +  "<br>";
			res += getImg ("wind") + escape(weather.wind.getSpeed()) +  " mps, " + escape(weather.wind.getDeg()) + "<sup>o</sup>" +  "<br>";
			res += getImg ("pressure") + escape(weather.currentCondition.getPressure()) + " hpa" + "<br>";
			res += getImg ("humidity") + escape(weather.currentCondition.getHumidity()) + " &#37;" + "<br>";

			res += getImg ("sun") + escape(weather.location.getSunRiseTime()) 
				+ " " + getImg ("moon") + escape(weather.location.getSunSetTime()) ;
			res += line;

		}
		
		// One block per entry of daysForecast, in list order, each holding date, icon,
		// temperature, description and humidity.
		if(weatherForecast != null)
		for(int i=0;i<weatherForecast.daysForecast.size();i++)
		{
			DayForecast df = weatherForecast.daysForecast.get(i);
			res += escape(df.getStringDate()) + ":" + "<br>";
			
			res += "<img style=\"height:30px;vertical-align:bottom\" src=\"http://openweathermap.org/img/w/";
			res += escape(df.weather.currentCondition.getIcon());
			res +=  ".png\">";
			
			res += getImgSmall ("temperature") + escape(df.forecastTemp.getTheTemp()) + "<sup>o</sup>";
			res += getImgSmall ("eye") + escape(df.weather.currentCondition.getDescr());
			res += getImgSmall ("humidity") + escape(df.weather.currentCondition.getHumidity()) + " &#37;";
			res += line;
		}

		res += "</body></html>";

		return res;
	}
	
	/**
	 * String.valueOf turns null into "null", then htmlEncode escapes markup characters, so "a<b"
	 * becomes "a&lt;b".
	 */
	private static String escape(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Returns a 20px asset icon followed by " : "; name must match an asset file name without
	 * ".png".
	 */
	public static String getImg(String name)
	{
		return "<img style=\"height:20px;vertical-align:bottom\" src=\"file:///android_asset/" + name + ".png\"> : ";
	}

	/**
	 * Returns an 18px asset icon with a leading space and no separator, for the compact forecast
	 * rows.
	 */
	public static String getImgSmall(String name)
	{
		return " <img style=\"height:18px;vertical-align:bottom\" src=\"file:///android_asset/" + name + ".png\">";
	}
	
	/**
	 * Returns a fixed select element with options 1, 2 and 3.
	 */
	public static String getSelect()
	{
		String res = "<select>";
		res += "<option>1</option>";
		res += "<option>2</option>";
		res += "<option>3</option>";
		res += "</select>";

		return res;
	}
}
