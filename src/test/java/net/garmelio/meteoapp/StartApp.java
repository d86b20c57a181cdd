package net.garmelio.meteoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import net.garmelio.meteoapp.madagascar.MainActivity;
import net.garmelio.meteoapp.madagascar.R;

import openweathermap.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

// The app's start, with Robolectric as its host: mvn -q test -Dtest=StartApp
// The tests start it the same way, through the helpers below.
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	static Path csvFile;

	// The weather stand-in answers from these rows, from now on.
	public static void serve(String... rows) throws Exception
	{
		if (csvFile == null)
		{
			csvFile = Files.createTempFile("weather", ".csv");
			// HttpURLConnection sends plain http requests through this proxy, so the app's
			// openweathermap URLs reach the local server unchanged.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + WeatherServer.start(csvFile).getAddress().getPort());
		}
		// Each request rereads the file, so the new rows apply at once.
		Files.write(csvFile, Arrays.asList(rows));
	}

	// Waits for the weather tasks started so far, then runs what they hand to the main thread.
	public static void await() throws Exception
	{
		// The serial executor runs tasks one at a time and in order, so once this empty task ends,
		// the AsyncTasks queued before it have finished their background work.
		FutureTask<Void> done = new FutureTask<Void>(() -> {}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
		// Then runs their onPostExecute, which was posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Creates, starts and resumes MainActivity as the system does, and waits for its weather.
	public static MainActivity start() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		await();

		return activity;
	}

	public static String html(MainActivity activity)
	{
		return shadowOf((WebView) activity.findViewById(R.id.theWebView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void show() throws Exception
	{
		serve(Files.readAllLines(Paths.get("stubs/weather.csv")).toArray(new String[0]));
		MainActivity activity = start();
		Spinner spinner = (Spinner) activity.findViewById(R.id.cityspinner);

		for (int i = 0; i < spinner.getCount(); i++)
			System.out.println((i == spinner.getSelectedItemPosition() ? "[x] " : "[ ] ") + spinner.getItemAtPosition(i));
		System.out.println("WebView: " + html(activity));
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The interval is in milliseconds, so 14400000 / 3600000 prints 4.
		System.out.println("Alarm: every " + alarm.getIntervalMs() / 3600000 + " h to " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
