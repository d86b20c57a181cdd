/*
 * Checks what MainActivity shows for the default city: the current weather and forecast in its
 * WebView, a toast asking for a connection when offline, and a toast asking to reload when the
 * service does not know the city.
 */
package net.garmelio.meteoapp.mali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import java.util.TimeZone;

import net.garmelio.meteoapp.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest
{
	// 2026-12-11, 09:00, 12:00 and 15:00 UTC; sunrise 02:15, sunset 15:40.
	public static final String[] ROWS = {
		"Antananarivo,mg,1796979600,295.15,1016,62,3.6,110,ciel dégagé,01d,1796955300,1797003600",
		"Antananarivo,mg,1796990400,297.15,1015,55,4.1,100,peu nuageux,02d,0,0",
		"Antananarivo,mg,1797001200,293.15,1016,78,3.1,90,légère pluie,10d,0,0",
		"Toamasina,mg,1796979600,301.15,1012,79,5.7,120,couvert,04d,1796953800,1797002400" };

	@Before
	public void setUp()
	{
		// localTime formats in the default time zone, so fixing it makes the expected times hold
		// on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@Test
	public void showsCurrentWeatherAndForecastOfTheCity() throws Exception
	{
		StartApp.serve(ROWS);
		String html = StartApp.html(StartApp.start());

		// The first row feeds the current weather (295.15 K gives 22); the other two rows become
		// the forecast, 297.15 K giving 24 and 293.15 K giving 20.
		for (String shown : new String[] { "22<sup>o</sup>C", "ciel dégagé", "3.6 mps, 110<sup>o</sup>", "1016 hpa", "62 &#37;", "02:15", "15:40",
			"11/12 12:00:", "24<sup>o</sup>", "peu nuageux", "55 &#37;", "11/12 15:00:", "20<sup>o</sup>", "légère pluie", "78 &#37;" })
			assertTrue(shown, html.contains(shown));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkAsksForItAndFetchesNothing() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		StartApp.serve(ROWS);

		// The page loaded is still the placeholder, as nothing was fetched.
		assertEquals("...", StartApp.html(StartApp.start()));
		assertEquals("V\u00e9rifiez votre connexion internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cityUnknownToTheServiceAsksToReload() throws Exception
	{
		// Only Toamasina is served, so the default city's fetch gets a 404.
		StartApp.serve(ROWS[3]);
		StartApp.start();

		assertEquals("Essayez de recharger", ShadowToast.getTextOfLatestToast());
	}
}
