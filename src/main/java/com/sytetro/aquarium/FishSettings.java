/*
 * Static settings shared by the wallpaper code, with defaults that match the fallbacks used in
 * loadPreferences. loadPreferences first marks resources and particles as pending in
 * WallpaperState, then overwrites every field from the given SharedPreferences.
 * AquariumInitializer and BitmapLoader read these fields afterwards.
 */
package com.sytetro.aquarium;

import android.content.SharedPreferences;
import android.util.Log;

import com.sytetro.corewallpaper.WallpaperState;

public class FishSettings {  
    
	// Система переменных
	public static int speedSlide = 1;
	public static boolean statusSlide = true;
	public static float soundVolume = 0.5f;
	public static boolean hideSound = false;
	/**
	 * Suffix of the asset Background/background_<value>.jpg that loadBackground opens.
	 */
	public static String background = "0";

	 public static boolean fishTouch = true;
	// fish
	 public static int fishType1 = 5;
	 public static int fishType2 = 0;
	 public static int fishType3 = 5;
	 public static int fishType4 = 5;
	 public static int fishType5 = 0;
	 public static int fishActivity = 10;
	 public static int fishSpeed = 64;
	 public static int fishSize = 50;
	// bubbles
	 public static boolean hideBubbles = true;
	 public static int bubbleCount = 40;
	 public static int bubbleSize = 30;
	 public static int bubbleSpeed = 20;
	 public static int bubbleType = 2;
    // rays
	 public static boolean stateRays = true;
	 public static int rayAngle = 0;
	 public static int rayCount = 10;
	 public static int rayActivity = 50;
	 public static int raySize = 50;
	 
	
	// Process Settings
 public static void loadPreferences(SharedPreferences prefs, String key) {
	  	try{
	  		// The pending flags are set before any value is read, so they are set even if a later
	  		// read throws.
	  		WallpaperState.setResourcesPending(true);
	  		WallpaperState.setParticlesPending(true);
	  		// system
	  		background = prefs.getString("baground", "0");
	  		fishTouch = prefs.getBoolean("fish_touch", true);
	  		statusSlide = prefs.getBoolean("status_slide", true);
	  		// List preferences are stored as strings and parsed here; a non-numeric value throws,
	  		// the catch logs it, and the fields after it keep their previous values.
	  		speedSlide = Integer.parseInt(prefs.getString("speed_slide", "1"));
	  		// fish
	  		fishType1 = prefs.getInt("type_fish_1", 5);
	  		fishType2 = prefs.getInt("type_fish_2", 0);
	  		fishType3 = prefs.getInt("type_fish_3", 5);
	  		fishType4 = prefs.getInt("type_fish_4", 5);
	  		fishType5 = prefs.getInt("type_fish_5", 0);
	  		fishActivity = prefs.getInt("fish_activ", 10);
	  		fishSpeed = prefs.getInt("fish_sped", 64);
	  		fishSize = prefs.getInt("size_fish", 50);
	  		// bubbles
	  		hideBubbles = prefs.getBoolean("hide_bobl", true);
	  		bubbleType = Integer.parseInt(prefs.getString("type_bubl", "2"));
	  		bubbleCount = prefs.getInt("bubles_count", 40);
	  		bubbleSize = prefs.getInt("size_bubles", 30);
	  		bubbleSpeed = prefs.getInt("babl_sped", 20);
	  		// rays
	  		stateRays = prefs.getBoolean("state_rays", true);
	  		rayAngle = Integer.parseInt(prefs.getString("angle_rays", "0"));
	  		rayCount = prefs.getInt("count_rays", 10);
	  		rayActivity = prefs.getInt("activ_rays", 50);
	  		raySize = prefs.getInt("size_rays", 50);
	  		// sounds
	  		hideSound = prefs.getBoolean("hide_sound", false);
	  		// Maps the 0..100 slider to 0..1, so 50 gives 0.5.
	  		soundVolume = ScaleMath.computeProportion(100.0F, prefs.getInt("sound_volume", 50), 1.0F);
	 }catch(Exception er){Log.d("logo", "Error InitPreference..");}
}

}
