/*
 * Main weather screen. onCreate schedules a repeating broadcast to AlarmReceiver every four hours,
 * starting now. onResume loads an ad unless in demo mode, fills the city spinner from
 * DataModel.readCities, restores the last chosen position and loads the weather. readCity checks
 * the network, then fetches current weather and forecast in the background, renders them with
 * WeathertoHTML and shows the page in the WebView. Choosing a city saves its position, sets
 * DataModel.city and reloads.
 */
package net.garmelio.meteoapp.mali;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.List;

import net.garmelio.meteoapp.alarm.AlarmReceiver;
import net.garmelio.meteoapp.madagascar.R;
import net.garmelio.meteoapp.mali.forecast.JSONForecastParser;
import net.garmelio.meteoapp.mali.forecast.WeatherForecast;

import org.json.JSONObject;

public class MeteoActivity extends ActionBarActivity
{  
	private ProgressDialog dialog;
	Spinner spinner;
	WebView theWebView;
	private SharedPreferences prefs;
	/**
	 * Assigned in onStart, so instance() returns the most recently started activity, or null
	 * before the first start.
	 */
	private static MeteoActivity inst;
	private PendingIntent pendingIntent;
	AlarmManager alarmManager;
	/**
	 * Name of the preferences file that stores the spinner position under "last_val".
	 */
	private String prefName = "spinner_value";
	int id = 0;

    public static MeteoActivity instance() {
        return inst;
    }

	boolean init = false;
    @Override
    public void onStart()
    { 
        super.onStart();
        inst = this;
    }

    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        
        dialog = new ProgressDialog(this);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if ( savedInstanceState == null ) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add( R.id.container, new PlaceholderFragment() )
                    .commit();
        }
        // Must run before onResume, which reads the city list through this asset manager.
        DataModel.assetManager = this.getAssets();
        
        Typeface externalFont= Typeface.createFromAsset(getAssets(), "african.ttf");
        // Looks up the platform's action bar title view by resource name; when it is absent the
        // lookup yields null, hence the check below.
        int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView titleView = (TextView) findViewById(titleId);
        if (titleView!=null){
            titleView.setTypeface(externalFont);
            }
       
     // Start the alarm

    alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
    // The calendar holds the current time, so the first alarm fires right away; RTC alarms do not
    // wake a sleeping device.
    Calendar calendar = Calendar.getInstance();

    // Repeating broadcast to AlarmReceiver
    Intent myIntent = new Intent(this, AlarmReceiver.class);  
    // With request code 0 and no flags, an equal intent yields a matching PendingIntent, so each
    // onCreate replaces the earlier repeating alarm instead of adding another.
    pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);

    // Interval is 4 × INTERVAL_HOUR, which is 14,400,000 ms.
    alarmManager.setRepeating(AlarmManager.RTC, 
    		calendar.getTimeInMillis(),
    		4 * AlarmManager.INTERVAL_HOUR,
    		pendingIntent);
}
    
	@Override
    public void onResume()
    {
        super.onResume();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        
        if (!DataModel.getAppModel().isdemo)
		{
	        AdRequest adRequest = new AdRequest.Builder().build();

	        mAdView.loadAd(adRequest);
        }
        else
       	 mAdView.setVisibility(View.GONE);
        
        // The city list is reread from assets on every resume.
        spinner = (Spinner) findViewById(R.id.cityspinner);
        
		List<String> list = DataModel.readCities();

		// Both row views are given the asset font; the typeface is loaded from assets again on
		// every call.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list){
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View v = super.getView(position, convertView, parent);
	           
	            Typeface externalFont= Typeface.createFromAsset(getAssets(), "african.ttf");
	                 ((TextView) v).setTypeface(externalFont);
	            return v;
	        }
	        
	        @Override
	        public View getDropDownView(int position, View convertView, ViewGroup parent) {
	            View v =super.getDropDownView(position, convertView, parent);

	            Typeface externalFont= Typeface.createFromAsset(getAssets(), "african.ttf");
	               ((TextView) v).setTypeface(externalFont);
	            
	            v.setBackgroundColor(Color.GREEN);

	            return v;
		        }
			};
			
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   	spinner.setAdapter(adapter);
		   	
		    prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		           
	        // Position 0, the first city in the file, is the default when nothing has been saved
	        // yet.
	        id = prefs.getInt("last_val",0);
	        spinner.setSelection(id);
		    
		   	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		   		@Override
		   		public void onItemSelected(
		   				AdapterView<?> arg0, 
		   				View arg1, 
		   				int pos,
		   				long arg3) 
		   		 {
		   			// commit writes the position synchronously, then the selected text becomes the
		   			// city used by readCity's requests.
		   			prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		   			SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("last_val", pos);
					editor.commit();
					
		   			DataModel.city = spinner.getSelectedItem().toString();
	        		readCity();
		   		 }

		   		@Override
		   		public void onNothingSelected(AdapterView<?> arg0) {
		   		}
		   	});
			
        theWebView = (WebView) findViewById(R.id.theWebView);	
        
        theWebView.setBackgroundColor(Color.TRANSPARENT);

    	// Shows "..." as a placeholder until readCity's result replaces it.
    	if (theWebView != null)
    		theWebView.loadDataWithBaseURL("not_needed", "...", "text/html", "utf-8", "not_needed");
    	
    	if(!init && !DataModel.getAppModel().isdemo)
	     {
	     init = true;
	     }
	    
	      readCity();
   	}
    
    public void readCity()
    {
    	 // Without a network, shows a toast and starts no request.
    	 if(!Utils.isNetworkAvailable(this))
 		{
 	        Toast.makeText(this, "V\u00e9rifiez votre connexion internet", Toast.LENGTH_SHORT).show();

 	        return;
 		}
     else
    	 new AsyncTask<Void, Void, Void>() {

        	 // html, forecast and weather are written in doInBackground and read in onPostExecute
        	 // on the UI thread.
        	 String html = "";
        	 
            @Override
            protected void onPreExecute() {
                dialog.setMessage("Progress start");
                dialog.show();
            }

            WeatherForecast forecast = null;
            Weather weather = null;
            
            @Override
            protected Void doInBackground(Void... params) {
           	 
                if (dialog.isShowing()) {
            		dialog.dismiss();
            	}

				// Each request has its own try block, so a failure leaves only that value null.
				// WeathertoHTML then omits that section while the other still shows.
				try
				{	
					String city = DataModel.city;
					// With the default city the query becomes q=Antananarivo,mg&lang=fr, which
					// asks for French descriptions.
					JSONObject obj = Utils.getJSONObject("http://api.openweathermap.org/data/2.5/weather?q=" + city + "," + DataModel.country_code + "&lang=fr");  

					 weather = JSONWeatherParser.getWeather(obj);
				}
				
				catch(Exception e)
				{	
				}	 

				
				try
				{	
					String city = DataModel.city;
					JSONObject obj = Utils.getJSONObject("http://api.openweathermap.org/data/2.5/forecast?q=" + city + "," + DataModel.country_code  + "&lang=fr");  

					 forecast = JSONForecastParser.getForecastWeather(obj);
				}
				
				catch(Exception e)
				{	
				}	 

				html =  WeathertoHTML.weathertoHTML(weather,forecast);
            	
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                    theWebView.loadDataWithBaseURL("http://api.openweathermap.org/", html, "text/html", "utf-8", "not_needed");
                
					// Both null means neither request produced data, so the user is asked to
					// reload.
					if(weather == null  && forecast == null )
					{
			            Toast.makeText(MeteoActivity.this, "Essayez de recharger", Toast.LENGTH_SHORT).show();
					}
            }
        }.execute();

    	
    }
 
    
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.main, menu );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        switch (id)
        {
			// Refresh reloads the weather for the current DataModel.city.
			case R.id.refresh:
			{	
			      readCity();

				return true;
			}
		
			default:
			
				return super.onOptionsItemSelected( item );
        	}
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment
    {
        public PlaceholderFragment()
        {
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState )
        {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            View rootView = inflater.inflate( R.layout.fragment_main, container, false );
            
            return rootView;
        }
    }

}
