/*
 * Holds process-wide settings as static fields: country, country code, selected city and the asset
 * manager. It reads the city list from an asset named after the country. assetManager must be
 * assigned before readCities runs, and MeteoActivity.onCreate does this. getAppModel lazily
 * creates one shared instance, whose only state is the demo flag.
 */
package net.garmelio.meteoapp.mali;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DataModel {

public static Context context;
public static String country = "madagascar";
public static String country_code = "mg";
public static String city = "Antananarivo";
public static AssetManager assetManager;
public boolean isdemo = false;

private static DataModel ref;

public static synchronized DataModel getAppModel(){
    if (ref == null)
        ref = new DataModel();
    
    return ref;
}
/**
 * Returns one entry per line of "<country>.txt", such as "madagascar.txt". An IOException stops
 * reading without an error, so the caller gets the lines read so far, or an empty list if the
 * asset cannot be opened.
 */
public static ArrayList<String> readCities() {
    
	ArrayList<String> res = new ArrayList<String>();
	BufferedReader reader = null;

    try{

      reader = new BufferedReader(
              new InputStreamReader(assetManager.open(country+".txt"), "UTF-8"));

      String line = reader.readLine();
      while (line != null) 
    	  {
    	  res.add(line); 
         line = reader.readLine();
    	  }
    }
    catch (IOException e) {
    }
    finally{
          // reader stays null if open failed, so it is only closed when it was created.
          if (reader != null){
              try {
				reader.close();
			} catch (IOException e)  {
			}
          }
    }
    return res;
 }

}
