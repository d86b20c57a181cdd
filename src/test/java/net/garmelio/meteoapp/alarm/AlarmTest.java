/*
 * Drives the alarm path end to end: MainActivity schedules a repeating alarm, whose PendingIntent
 * reaches AlarmReceiver, which starts AlarmService under a wake lock, and the service posts the
 * weather notification. The rows served decide whether one appears.
 */
package net.garmelio.meteoapp.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import java.util.List;

import net.garmelio.meteoapp.StartApp;
import net.garmelio.meteoapp.madagascar.MainActivity;
import net.garmelio.meteoapp.mali.WeatherTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest
{
	// Starts MainActivity, fires the alarm it set, and runs the service that AlarmReceiver starts with a wake lock.
	List<Notification> fire(String... rows) throws Exception
	{
		// Gives empty media info for any source, as Robolectric's media player shadow fails on a
		// source it knows nothing about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		StartApp.serve(rows);
		MainActivity activity = StartApp.start();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// Four hours in milliseconds: 4 × 3,600,000 = 14,400,000.
		assertEquals(4 * 3600000L, alarm.interval);

		alarm.operation.send();
		// Idling the main looper runs the receiver, which starts the service and takes the wake
		// lock.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// onHandleIntent is called straight on the test thread, so the fetch and the notification
		// are done before it returns.
		Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);
		// The finally block releases the lock on success and on failure alike.
		assertFalse(lock.isHeld());

		return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void alarmNotifiesTheWeatherOfTheCity() throws Exception
	{
		Notification notification = fire(WeatherTest.ROWS).get(0);

		assertEquals("Antananarivo", shadowOf(notification).getContentTitle());
		assertEquals("22\u00b0C, ciel d\u00e9gag\u00e9", shadowOf(notification).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cityUnknownToTheServiceNotifiesNothing() throws Exception
	{
		// Only Toamasina rows are served, so the default city gets a 404 and the service posts
		// nothing.
		assertTrue(fire(WeatherTest.ROWS[3]).isEmpty());
	}
}
