/*
 * Runs off the main thread when the repeating alarm fires: it fetches the current weather of
 * DataModel.city and DataModel.country_code, parses it with JSONWeatherParser and posts a
 * notification that opens the app. Whatever the outcome, the wake lock that AlarmReceiver took is
 * released at the end.
 */
package net.garmelio.meteoapp.alarm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import net.garmelio.meteoapp.mali.DataModel;
import net.garmelio.meteoapp.mali.JSONWeatherParser;
import net.garmelio.meteoapp.mali.Utils;
import net.garmelio.meteoapp.mali.Weather;

public class AlarmService extends IntentService
{
	public AlarmService()
	{
		super("AlarmService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			// For a city the service doesn't know, the reply is a 404, the fetch throws, and the
			// catch leaves no notification posted.
			Weather w = JSONWeatherParser.getWeather(Utils.getJSONObject("http://api.openweathermap.org/data/2.5/weather?q=" + DataModel.city + "," + DataModel.country_code + "&lang=fr"));
			Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(DataModel.city)
				.setContentText(w.temperature.getTemp() + "\u00b0C, " + w.currentCondition.getDescr())
				.setContentIntent(PendingIntent.getActivity(this, 0, open, 0))
				.setAutoCancel(true);

			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, builder.build());
		}
		catch(Exception e)
		{
		}
		finally
		{
			// Releases the wake lock that AlarmReceiver took.
			AlarmReceiver.completeWakefulIntent(intent);
		}
	}
}
