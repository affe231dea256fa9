/*
 * Application subclass that opens a private preferences file when the app starts and exposes
 * static getters and setters over it. Through these, any class can read or save the track-state
 * JSON, the first-run and rated flags and a counter. The static fields are assigned only in
 * onCreate, so the accessors need the Application to have been created first.
 */
package com.ixterix.tabla;

import android.app.Application;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PreferenceManager extends Application {

	static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;
    static AppData myData = AppData.getInstance();
    public static boolean isFromDrum;

    
    @Override
	public void onCreate() {
		super.onCreate();
        preferences = getSharedPreferences("tabladrum", MODE_PRIVATE);
        prefEditor = preferences.edit();
    }
    
    /**
     * commit writes synchronously, and its boolean result is ignored.
     */
    public static void SetId(String jsonData){
        prefEditor.putString("ID", jsonData).commit();
    }
    
    /**
     * Returns "{}" until SetId is first called, and Musics treats that as a first run.
     */
    public static String GetId(){
        return preferences.getString("ID", "{}");
    }
    
    public static void SetFirstTimePlus(int time) {
        prefEditor.putInt("FIRST_TIME_PLUS", time).commit();
    }

    public static int GetFirstTimePlus() {
        return preferences.getInt("FIRST_TIME_PLUS", 0);
    }
    
    public static void SetFirstTime(boolean firstTime){
        prefEditor.putBoolean("FIRST_TIME", firstTime).commit();
    }
  
    public static void SetRATED(boolean isRated){
        prefEditor.putBoolean("RATED", isRated).commit();
    }
    
    public static boolean GetRATED(){
        return preferences.getBoolean("RATED", false);
    }
    
    /**
     * Defaults to true until SetFirstTime(false) has been saved.
     */
    public static boolean isFirstTime(){
   	 	return preferences.getBoolean("FIRST_TIME", true);
    }
    
   /**
    * Rounds to at most two decimals by formatting and parsing back; for example, 3.14159 becomes
    * 3.14, and the pattern adds no digit grouping.
    */
   public static double RoundTo2Decimals(double val) {
	    // Fixed '.' separator so Double.valueOf can parse the result in any locale
	    DecimalFormat df2 = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
	    return Double.valueOf(df2.format(val));
	}
}
