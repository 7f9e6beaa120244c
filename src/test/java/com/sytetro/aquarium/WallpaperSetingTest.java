/*
 * Robolectric tests of the WallpaperSeting preference screen, driven as a user does. tap clicks a
 * row, pick answers a list dialog, and slide answers a SeekBarPreference dialog with OK. Each
 * helper idles the main looper afterwards so the dialogs and listeners have run. Results are read
 * back from the WallpaperSeting shared preferences and from FishSettings' static fields. The
 * activity is started with extra kakashi set to 4, as ActivityLive sends it.
 */
package com.sytetro.aquarium;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.sytetro.corewallpaper.CoreWrap;
import com.sytetro.corewallpaper.WallpaperState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class WallpaperSetingTest {
	/**
	 * INT_KEYS and INT_DEFAULTS are parallel arrays: the i-th default belongs to the i-th key, so
	 * fish_sped, at index 6, expects 64.
	 */
	static final String[] INT_KEYS = { "type_fish_1", "type_fish_2", "type_fish_3", "type_fish_4", "type_fish_5",
			"fish_activ", "fish_sped", "size_fish", "bubles_count", "size_bubles", "babl_sped", "count_rays",
			"activ_rays", "size_rays", "sound_volume" };
	static final int[] INT_DEFAULTS = { 5, 0, 5, 5, 0, 10, 64, 50, 40, 30, 20, 10, 50, 50, 50 };
	/**
	 * These rows are checked only to exist. Together with INT_KEYS they must make up every row of
	 * the list.
	 */
	static final String[] OTHER_KEYS = { "baground", "fish_touch", "status_slide", "speed_slide", "hide_bobl",
			"type_bubl", "state_rays", "angle_rays", "hide_sound" };

	WallpaperSeting activity;
	SharedPreferences prefs;

	@Before public void open() {
		Intent intent = new Intent().putExtra("kakashi", 4);
		activity = Robolectric.buildActivity(WallpaperSeting.class, intent).setup().get();
		prefs = activity.getSharedPreferences("WallpaperSeting", 0);
	}

	/** Taps the setting's row in the screen's list, as a user does. */
	void tap(String key) {
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The comparison is by identity, because the adapter's items are the Preference
			// objects themselves.
			if (adapter.getItem(i) == activity.findPreference(key)) {
				activity.getListView().performItemClick(null, i, i);
				// Idling runs the posted work, so the row's dialog is already showing when the
				// caller reads getLatestDialog.
				shadowOf(getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + key);
	}

	void pick(String key, int item) {
		// item is the zero-based position of the entry in the dialog's list.
		tap(key);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		shadowOf(getMainLooper()).idle();
	}

	/** Taps an int setting and answers its dialog with OK, at the given value or where it stands. */
	SeekBar slide(String key, Integer value) {
		tap(key);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The SeekBar is the first child of the dialog's custom frame, which holds the view that
		// onCreateDialogView returned.
		SeekBar seekBar = (SeekBar) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		// With null, the bar keeps the value it opened at, which OK then stores back.
		// intSettingsStartAtFishSettingsDefaults relies on this.
		if (value != null) seekBar.setProgress(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		return seekBar;
	}

	@Test public void opensWithBannerAndEverySetting() throws Exception {
		assertTrue(activity.findViewById(R.id.adModView) instanceof AdView);
		assertEquals("WallpaperSeting", activity.getPreferenceManager().getSharedPreferencesName());
		// One list row per key, so a preference added to or removed from the screen must also be
		// added to or removed from these arrays.
		assertEquals(INT_KEYS.length + OTHER_KEYS.length, activity.getListView().getAdapter().getCount());
		for (String key : INT_KEYS) assertTrue(key, activity.findPreference(key) instanceof SeekBarPreference);
		for (String key : OTHER_KEYS) assertNotNull(key, activity.findPreference(key));
		// the system's wallpaper picker finds the settings through the service's meta-data
		Intent service = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName());
		WallpaperInfo info = new WallpaperInfo(activity,
				activity.getPackageManager().resolveService(service, PackageManager.GET_META_DATA));
		assertEquals(WallpaperSeting.class.getName(), info.getSettingsActivity());
	}

	@Test public void eachKindOfSettingIsStoredAsFishSettingsReadsIt() {
		tap("fish_touch");
		pick("baground", 1);
		// slide returns the bar so its max can be checked. It is 100 whether it came from
		// android:max or from the fallback.
		assertEquals(100, slide("sound_volume", 80).getMax());
		assertFalse(prefs.getBoolean("fish_touch", true));
		assertEquals("1", prefs.getString("baground", "0"));
		assertEquals(80, prefs.getInt("sound_volume", 0));
		FishSettings.loadPreferences(prefs, null);
		assertFalse(FishSettings.fishTouch);
		assertEquals("1", FishSettings.background);
		// sound_volume is the last key read: no key before it reached the catch
		assertEquals(0.8f, FishSettings.soundVolume, 0.001f);
	}

	@Test public void intSettingsStartAtFishSettingsDefaults() {
		// Nothing is stored yet, so each bar opens at its XML default, and OK writes that default
		// into the preferences.
		for (String key : INT_KEYS) slide(key, null);
		for (int i = 0; i < INT_KEYS.length; i++) assertEquals(INT_KEYS[i], INT_DEFAULTS[i], prefs.getInt(INT_KEYS[i], -1));
	}

	@Test public void backClosesTheScreen() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test public void aSavedChangeReachesTheRunningWallpaper() {
		WallpaperService.Engine engine = Robolectric.setupService(CoreWrap.class).onCreateEngine();
		// Both pending flags are cleared first, so the asserts below show that the two changes set
		// them again.
		WallpaperState.setResourcesPending(false);
		WallpaperState.setParticlesPending(false);
		pick("type_bubl", 0);
		slide("type_fish_2", 3);
		// Entry 0 of type_bubl reads back as bubbleType 1.
		assertEquals(1, FishSettings.bubbleType);
		assertEquals(3, FishSettings.fishType2);
		assertTrue(WallpaperState.getResourcesPending());
		assertTrue(WallpaperState.getParticlesPending());
		assertNotNull(engine);
	}
}
