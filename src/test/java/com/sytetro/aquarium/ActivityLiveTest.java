/*
 * Robolectric tests of the ActivityLive screen, each on a freshly built activity. tap is the
 * shared path: it finds a button by its shown text among the siblings of btSetLive, clicks it, and
 * returns the Intent the activity started, which is null when the click started nothing. The other
 * tests check the action, data and extras of that Intent. The last test makes unresolvable intents
 * fail and expects the activity to absorb the failure and stay open.
 */
package com.sytetro.aquarium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.sytetro.corewallpaper.CoreWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLiveTest {
	ActivityLive activity;

	@Before public void open() {
		activity = Robolectric.buildActivity(ActivityLive.class).setup().get();
	}

	/** Taps the button of the inflated layout that shows the given word. */
	Intent tap(int word) {
		// Only direct children of btSetLive's parent are searched, so a button moved into another
		// group would no longer be found.
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.btSetLive).getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof Button
					&& ((Button) layout.getChildAt(i)).getText().toString().equals(activity.getString(word))) {
				layout.getChildAt(i).performClick();
				// getNextStartedActivity consumes the recorded intent, so each tap sees only what
				// its own click started.
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no button " + activity.getString(word));
	}

	void assertView(int word, String url) {
		Intent intent = tap(word);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test public void opensWithBannerAndButtons() {
		assertTrue(activity.findViewById(R.id.adModView) instanceof AdView);
		assertTrue(activity.findViewById(R.id.btSetLive) instanceof Button);
		// Seven views sit in the button group, and adding or removing one there changes this
		// count.
		assertEquals(7, ((ViewGroup) activity.findViewById(R.id.btSetLive).getParent()).getChildCount());
	}

	@Test public void setLiveWallpaperNamesCoreWrap() {
		Intent intent = tap(R.string.set_live);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(CoreWrap.class.getName(), component.getClassName());
	}

	@Test public void settingsOpensWallpaperSeting() {
		Intent intent = tap(R.string.settings);
		assertEquals(WallpaperSeting.class.getName(), intent.getComponent().getClassName());
		// The settings intent carries extra kakashi set to 4, the same extra WallpaperSetingTest
		// starts its activity with.
		assertEquals(4, intent.getIntExtra("kakashi", 0));
	}

	@Test public void shareSendsTheLink() {
		Intent chooser = tap(R.string.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_app_title_label), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser only wraps the real send intent in EXTRA_INTENT, so the type, subject and
		// text are read from that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.links_app_title_label), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test public void rateOpensTheStorePage() {
		assertView(R.string.rate, activity.getString(R.string.links_app_title_label));
		// The rate link is the same links_app_title_label string that share sends as text, and it
		// must name the app's package.
		assertTrue(activity.getString(R.string.links_app_title_label).contains("com.sytetro.aquarium"));
	}

	@Test public void moreAppsOpensTheDeveloperPage() {
		assertView(R.string.more_apps, "https://play.google.com/store/apps/developer?id=example_developer");
	}

	@Test public void recommendedOpensItsLink() {
		assertView(R.string.recommended, activity.getString(R.string.recommended_url));
	}

	@Test public void tapsWithNoAppToAnswerAreCaught() {
		// With activity checking on, a startActivity that nothing resolves throws instead of being
		// recorded, so tap returns null for each word.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (int word : new int[] { R.string.share, R.string.rate, R.string.more_apps, R.string.recommended }) {
			assertNull(tap(word));
		}
		// Had an exception escaped the click, the test would have failed before this point. Not
		// finishing shows the activity stayed up after every failure.
		assertFalse(activity.isFinishing());
	}
}
