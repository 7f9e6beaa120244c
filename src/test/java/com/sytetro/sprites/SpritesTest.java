/*
 * Tests of the sprite classes. Most of them set the static bounds, speeds, modes and screen size
 * directly, then step update, advance or draw one call at a time and check positions against those
 * numbers. Only the touch test runs a real engine. It lets the render thread stand still and calls
 * Scene.updateFrame itself, so each frame is the test's own, and a hovered fish then moves by
 * exactly dragSpeed per frame.
 */
package com.sytetro.sprites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sytetro.aquarium.BitmapLoader;
import com.sytetro.aquarium.FishSettings;
import com.sytetro.corewallpaper.CoreWrap;
import com.sytetro.corewallpaper.HostSurface;
import com.sytetro.corewallpaper.WallpaperEngine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class)
public class SpritesTest {

	/** Touches the middle of a fish of the tier that is not about to reset or turn; returns it. */
	static Fish touch(WallpaperEngine engine, Fish[] tier) {
		// The touch goes to the centre of the fish's box, which is widths and heights of its kind
		// times scale, measured from posX and posY at its top-left corner.
		for (Fish fish : tier) {
			if (!fish.needsReset && !fish.needsTurn) {
				engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
						fish.posX + Fish.widths[fish.kind] * Fish.scale / 2,
						fish.posY + Fish.heights[fish.kind] * Fish.scale / 2, 0));
				return fish;
			}
		}
		throw new AssertionError("no fish to touch");
	}

	@Test public void touchedFishDartsAwayOnlyWithFishTouchOn() throws Exception {
		CoreWrap service = Robolectric.setupService(CoreWrap.class);
		WallpaperEngine engine = HostSurface.start(service, 1920, 1080);
		try {
			// A zero flag here means touch events are enabled on the engine, so onTouchEvent
			// receives the touches below.
			int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
			assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			engine.onVisibilityChanged(true);
			// hidden, the render thread pauses, and the test takes its update steps
			engine.onVisibilityChanged(false);
			// The pause gives the render thread time to stop before the test steps frames itself.
			Thread.sleep(100);

			Fish fish = touch(engine, Fish.fishTier1);
			float x = fish.posX;
			Scene.updateFrame();
			assertTrue(fish.hovered);
			// One frame moves a hovered fish by dragSpeed: to the left when horizontalDir is 0,
			// and to the right otherwise.
			assertEquals(x + (fish.horizontalDir == 0 ? -Fish.dragSpeed : Fish.dragSpeed), fish.posX, 0.01f);

			// The preference change takes effect without restarting the engine: the next touched
			// fish is not hovered and does not move by dragSpeed.
			service.getSharedPreferences("WallpaperSeting", 0).edit().putBoolean("fish_touch", false).commit();
			fish = touch(engine, Fish.fishTier3);
			x = fish.posX;
			Scene.updateFrame();
			assertFalse(fish.hovered);
			assertNotEquals(Fish.dragSpeed, Math.abs(fish.posX - x), 0.01f);
		} finally {
			engine.onSurfaceDestroyed(null);
			engine.onDestroy();
			service.onDestroy();
		}
	}

	@Test public void fishResetsPastTheEdgeAndEndsItsTurn() {
		// Bounds, speeds and mode are fixed so that leftLimit, rightLimit, swimSpeed and dashSpeed
		// are known before the fish resets.
		Fish.setBounds(1920, 1080);
		Fish.setSpeeds(1920, 56);
		Fish.setMode(1, 10);
		Fish fish = new Fish();
		fish.reset();
		fish.horizontalDir = 0;
		fish.verticalDir = 2;
		// Heading left (0) one pixel inside leftLimit, a single update carries the fish past the
		// edge and flags needsReset.
		fish.posX = Fish.leftLimit + 1;
		fish.update();
		assertTrue(fish.needsReset);
		// The next update resets the fish. A fish now heading left re-enters at rightLimit less
		// one swimSpeed step, a fish heading right at leftLimit plus one step, and imageSet
		// follows the new direction.
		fish.update();
		assertEquals(fish.horizontalDir == 0 ? Fish.rightLimit - Fish.swimSpeed : Fish.leftLimit + Fish.swimSpeed,
				fish.posX, 0.01f);
		assertEquals(fish.horizontalDir, fish.imageSet);

		// a fish turning from right to left heads left from frame 10, and faces left once done
		fish.horizontalDir = 1;
		fish.verticalDir = 2;
		fish.turningLeft = true;
		fish.imageSet = 2;
		fish.frame = 10;
		fish.posX = 500;
		fish.update();
		assertEquals(0, fish.horizontalDir);
		// While turning, the fish moves at dashSpeed rather than swimSpeed: 500 − dashSpeed.
		assertEquals(500 - Fish.dashSpeed, fish.posX, 0.01f);
		// At frame 20 the turn is over. One update flags needsTurn, and the next clears
		// turningLeft and sets the left-facing image set 0.
		fish.frame = 20;
		fish.update();
		assertTrue(fish.needsTurn);
		fish.update();
		assertFalse(fish.turningLeft);
		assertEquals(0, fish.imageSet);
	}

	@Test public void rayTakesItsSpeedFromRayActivityAndFadesInAndOut() {
		// With rayActivity 100 and speedSlide 2, the speed is 80 × (1920 / 400) / 100 = 3.84,
		// using the screen's long side. rayAngle 1 gives a rotation of −10.
		Sprite.setScreenSize(1080, 1920);
		FishSettings.rayActivity = 100;
		FishSettings.speedSlide = 2;
		FishSettings.rayAngle = 1;
		Sparkle ray = new Sparkle();
		ray.spawn();
		assertEquals(80 * (1920 / 400f) / 100, ray.speed, 0.001f);
		assertEquals(-10, ray.rotation);

		// With maxDistance 100 and speed 25, three advances give alphas of 127, 255 and 127,
		// fading in and out. The fourth advance ends the ray, and the fifth brings it back alive.
		ray.maxDistance = 100;
		ray.speed = 25;
		int[] alphas = new int[3];
		for (int i = 0; i < 3; i++) {
			ray.advance();
			alphas[i] = ray.alpha;
		}
		assertArrayEquals(new int[] { 127, 255, 127 }, alphas);
		ray.advance();
		assertFalse(ray.alive);
		ray.advance();
		assertTrue(ray.alive);
	}

	@Test public void bubblesRiseAndRespawnOnceAllAreGone() {
		Sprite.setScale(1);
		Sprite.setScreenSize(400, 300);
		Sprite.setCount(3);
		Sprite.applySpeeds(0, 50);
		// draw reads BitmapLoader.bubbleBitmaps, so five blank 4 by 4 bitmaps are supplied in its
		// place.
		BitmapLoader.bubbleBitmaps = new Bitmap[5];
		Arrays.fill(BitmapLoader.bubbleBitmaps, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		Bubbles bubbles = new Bubbles();
		bubbles.initPositions();
		// With delay 0, the first draw already moves each bubble up by the speed of its image
		// index.
		bubbles.delay = 0;
		float y = bubbles.yPositions[0];
		// Bubbles start at or below the bottom edge, at y ≥ 300.
		assertTrue(y >= 300);
		bubbles.draw(canvas);
		assertEquals(y - Sprite.speeds[bubbles.imageIndex[0]], bubbles.yPositions[0], 0.001f);

		// With every bubble at topLimit, two draws end them all and respawn them, which brings
		// bubble 0 back near the bottom edge.
		Arrays.fill(bubbles.yPositions, Sprite.topLimit);
		bubbles.draw(canvas);
		bubbles.draw(canvas);
		assertTrue(bubbles.yPositions[0] >= 300 - Sprite.speeds[0]);
	}
}
