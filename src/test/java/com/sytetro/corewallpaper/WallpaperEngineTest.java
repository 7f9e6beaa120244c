/*
 * Robolectric tests of the CoreWrap wallpaper engine, bound through HostSurface with native
 * graphics so frames land in a real bitmap. Each test binds a fresh service, commits any settings
 * before starting an engine, and checks results through the statics of FishSettings, BitmapLoader
 * and WallpaperState, through pixel colours, or through the canvas matrix. unbind tears down in
 * the host's order: hidden, surface destroyed, engine destroyed, then the service.
 */
package com.sytetro.corewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;

import com.sytetro.aquarium.BitmapLoader;
import com.sytetro.aquarium.FishSettings;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class)
@SuppressWarnings("deprecation")
public class WallpaperEngineTest {
	/**
	 * These are the body colours of the five fish kinds. Index i is reported as fish i+1 when
	 * pixels are counted.
	 */
	static final int[] FISH_COLOURS = { 0xFFFF8C1A, 0xFFFFD700, 0xFFE53935, 0xFFC77DFF, 0xFF7CFC00 };

	CoreWrap service;
	WallpaperEngine engine;

	@Before public void bind() {
		service = Robolectric.setupService(CoreWrap.class);
	}

	@After public void unbind() {
		// engine stays null when a test fails before start, and then only the service is
		// destroyed.
		if (engine != null) {
			engine.onVisibilityChanged(false);
			engine.onSurfaceDestroyed(null);
			engine.onDestroy();
		}
		service.onDestroy();
	}

	SharedPreferences.Editor settings() {
		return service.getSharedPreferences("WallpaperSeting", 0).edit();
	}

	/**
	 * Only the RGB channels are compared, each within 4, and alpha is ignored.
	 */
	static boolean near(int pixel, int colour) {
		return Math.abs(Color.red(pixel) - Color.red(colour)) <= 4
				&& Math.abs(Color.green(pixel) - Color.green(colour)) <= 4
				&& Math.abs(Color.blue(pixel) - Color.blue(colour)) <= 4;
	}

	static float translation() {
		float[] values = new float[9];
		// This reads the x translation that the last frame left on the shared canvas. The scene is
		// shifted by minus the scroll position.
		WallpaperState.getCanvas().getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test public void readsSettingsAndLoadsBackgroundForLongSide() {
		settings().putInt("type_fish_2", 3).putString("baground", "1").commit();
		engine = HostSurface.start(service, 1080, 1920);
		assertEquals(3, FishSettings.fishType2);
		// On a 1080 by 1920 surface, the background is loaded 1024 wide and scaled by 1920 / 1024
		// = 1.875 to fit the long side.
		assertEquals(1024, BitmapLoader.background.getWidth());
		assertEquals(1920 / 1024f, BitmapLoader.scaleFactor, 0.001f);
		assertTrue(near(BitmapLoader.background.getPixel(10, 10), 0xFF0E6655));
		// A new, smaller landscape size reloads the background at 800 wide with a scale of 1.
		engine.onSurfaceChanged(null, 0, 800, 600);
		assertEquals(800, BitmapLoader.background.getWidth());
		assertEquals(1f, BitmapLoader.scaleFactor, 0f);
	}

	@Test public void visibleDrawsTheMovingSceneAndHiddenStops() throws Exception {
		settings().putInt("type_fish_2", 5).putInt("type_fish_5", 5).commit();
		engine = HostSurface.start(service, 1920, 1080);
		engine.onVisibilityChanged(true);
		HostSurface.frames(15);
		Bitmap first = HostSurface.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		HostSurface.frames(5);
		// Two snapshots taken five frames apart must differ, which shows the scene is moving.
		assertFalse(first.sameAs(HostSurface.bitmap));

		int[] pixels = new int[1920 * 1080];
		HostSurface.bitmap.getPixels(pixels, 0, 1920, 0, 0, 1920, 1080);
		int[] fish = new int[FISH_COLOURS.length];
		int background = 0, minnows = 0, rays = 0;
		for (int p : pixels) {
			for (int i = 0; i < fish.length; i++) if (near(p, FISH_COLOURS[i])) fish[i]++;
			if (near(p, 0xFF0B3D6B)) background++;
			if (near(p, 0xFFAACCE1)) minnows++;
			// Rays are counted by a colour band rather than an exact colour: red between 20 and
			// 100, and blue of at least 110.
			if (Color.red(p) >= 20 && Color.red(p) <= 100 && Color.blue(p) >= 110) rays++;
		}
		for (int i = 0; i < fish.length; i++) assertTrue("fish " + (i + 1), fish[i] > 100);
		assertTrue(background > 100000);
		assertTrue(minnows > 100);
		assertTrue(rays > 50000);

		engine.onVisibilityChanged(false);
		// Once hidden, nothing is left queued. After 100 ms and an idle, no frame has overwritten
		// the black fill.
		assertTrue(shadowOf(getMainLooper()).isIdle());
		HostSurface.bitmap.eraseColor(Color.BLACK);
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertEquals(Color.BLACK, HostSurface.bitmap.getPixel(960, 540));
	}

	@Test public void aSurfaceCreatedAgainDrawsTheMovingSceneAgain() throws Exception {
		engine = HostSurface.start(service, 1920, 1080);
		engine.onVisibilityChanged(true);
		// Hiding, destroying and recreating the surface before showing again checks that drawing
		// resumes after the whole surface cycle.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 1920, 1080);
		engine.onVisibilityChanged(true);
		HostSurface.frames(15);
		Bitmap first = HostSurface.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		HostSurface.frames(5);
		assertFalse(first.sameAs(HostSurface.bitmap));
	}

	@Test public void scrollEasesToTheNewPageInPortrait() throws Exception {
		engine = HostSurface.start(service, 1080, 1920);
		engine.onVisibilityChanged(true);
		// The eased position reaches xOffset × 840: 420 at offset 0.5, and 840 at offset 1.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		engine.scrollThread.join(2000);
		assertEquals(420f, WallpaperState.getScrollPos(), 0.01f);
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
		// After 300 ms the ease is partway, so the position lies strictly between the two pages.
		Thread.sleep(300);
		float moving = WallpaperState.getScrollPos();
		assertTrue(moving > 420f && moving < 840f);
		engine.scrollThread.join(3000);
		assertEquals(840f, WallpaperState.getScrollPos(), 0.01f);
		HostSurface.frames(1);
		// The next frame translates the canvas by minus the scroll position, −840.
		assertEquals(-840f, translation(), 0.01f);
		// status_slide off keeps the scene centred
		settings().putBoolean("status_slide", false).commit();
		HostSurface.frames(1);
		// With sliding off, the translation stays at −420, the middle of the 840 range, whatever
		// the scroll position.
		assertEquals(-420f, translation(), 0.01f);
		// all-zero offsets recompute the centre
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(420f, WallpaperState.getScrollPos(), 0.01f);
	}

	@Test public void soundLoopsAtItsVolumeWhileVisible() throws Exception {
		// Every media source reports a 500 ms duration and no preparation delay, so the player can
		// start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		settings().putBoolean("hide_sound", true).putInt("sound_volume", 80).commit();
		engine = HostSurface.start(service, 1080, 1920);
		engine.onVisibilityChanged(true);
		// soundPlayer is private, so it is reached by reflection. The player is kept in a local
		// because sound.player is cleared when the engine is hidden.
		Field field = WallpaperEngine.class.getDeclaredField("soundPlayer");
		field.setAccessible(true);
		SoundPlayer sound = (SoundPlayer) field.get(engine);
		MediaPlayer player = sound.player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// 0.8 is sound_volume 80 divided by 100.
		assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
		engine.onVisibilityChanged(false);
		assertNull(sound.player);
		// The released player reaches END, not merely a stopped state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test public void destroyStopsTheThreadsAndFreesTheBitmaps() throws Exception {
		engine = HostSurface.start(service, 1080, 1920);
		engine.onVisibilityChanged(true);
		RenderThread render = engine.renderThread;
		Bitmap background = BitmapLoader.background;
		engine.onDestroy();
		render.join(2000);
		assertFalse(render.isAlive());
		assertTrue(shadowOf(getMainLooper()).isIdle());
		// The bitmaps are checked only after the service, too, has been destroyed.
		service.onDestroy();
		assertTrue(background.isRecycled());
		assertNull(BitmapLoader.background);
		assertNull(BitmapLoader.fishBitmaps);
		assertNull(BitmapLoader.bubbleBitmaps);
		assertNull(BitmapLoader.rayBitmap);
	}

	@Test public void scrollSpeedGrowsWithTheJump() {
		ScrollThread.longSideSize = 1800;
		ScrollThread thread = new ScrollThread();
		// The speeds are pinned for longSideSize 1800: a jump of 0.0005 gives 1 and a jump of
		// 0.055 gives 3.6. A half jump gives 1800 divided by the speedTable row that speedSlide
		// selects.
		assertEquals(1f, thread.speedForDistance(0.0005f), 0.001f);
		assertEquals(3.6f, thread.speedForDistance(0.055f), 0.001f);
		for (int i = 0; i < 3; i++) {
			FishSettings.speedSlide = i;
			assertEquals(1800f / ScrollThread.speedTable[i], thread.speedForDistance(0.5f), 0.001f);
		}
	}
}
