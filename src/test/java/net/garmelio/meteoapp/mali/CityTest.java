/*
 * Checks that a city chosen in the spinner survives a fresh start, and that the refresh menu item
 * fetches that city again from the latest rows.
 */
package net.garmelio.meteoapp.mali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import net.garmelio.meteoapp.StartApp;
import net.garmelio.meteoapp.madagascar.MainActivity;
import net.garmelio.meteoapp.madagascar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityTest
{
	@Test
	public void chosenCityComesBackAndRefreshAsksForItAgain() throws Exception
	{
		StartApp.serve(WeatherTest.ROWS);
		((Spinner) StartApp.start().findViewById(R.id.cityspinner)).setSelection(1, false);
		// Idling delivers the selection, and await lets any fetch it started finish.
		shadowOf(Looper.getMainLooper()).idle();
		StartApp.await();

		// A new start begins from the default city, as a new process does.
		DataModel.city = "Antananarivo";
		// DataModel.city was reset, so Toamasina can only come back from state kept between
		// starts.
		MainActivity activity = StartApp.start();
		assertEquals("Toamasina", ((Spinner) activity.findViewById(R.id.cityspinner)).getSelectedItem());
		// 301.15 K less 273.15 gives 28.
		assertTrue(StartApp.html(activity).contains("28<sup>o</sup>C"));

		// 305.15 K gives 32, so the new text proves the refresh fetched again.
		StartApp.serve("Toamasina,mg,1796990400,305.15,1011,74,6.2,130,peu nuageux,02d,0,0");
		shadowOf(activity).clickMenuItem(R.id.refresh);
		StartApp.await();
		assertTrue(StartApp.html(activity).contains("32<sup>o</sup>C"));
	}
}
