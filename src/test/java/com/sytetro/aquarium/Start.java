/*
 * Drives the app through Robolectric to produce two screenshots. The launcher activity's decor
 * view is drawn into a bitmap. Then the CoreWrap wallpaper is bound through HostSurface, scrolled,
 * shown, and run for up to forty frames before its surface bitmap is saved. The engine is then
 * hidden and destroyed in the host's order, and the service is destroyed last.
 */
package com.sytetro.aquarium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytetro.corewallpaper.CoreWrap;
import com.sytetro.corewallpaper.HostSurface;
import com.sytetro.corewallpaper.WallpaperEngine;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. Launches the app as its launcher icon does and binds the live
 * wallpaper as the system does, writing what each shows to target/. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

	@Test public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The activity class is read from the manifest's launcher entry, so the screenshot follows
		// whichever activity the manifest marks as launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View root = activity.getWindow().getDecorView();
		// The qualifiers give a 360 by 640 dp screen at xxhdpi, three pixels per dp, which is 1080
		// by 1920 pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		write(screen, "launcher.png");

		CoreWrap service = Robolectric.setupService(CoreWrap.class);
		WallpaperEngine engine = HostSurface.start(service, 1080, 1920);
		// An xOffset of 0.5 with a 0.25 step puts the scene on the middle of five pages before the
		// first visible frame.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		engine.onVisibilityChanged(true);
		HostSurface.frames(40);
		write(HostSurface.bitmap, "wallpaper.png");
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(null);
		engine.onDestroy();
		service.onDestroy();
	}

	static void write(Bitmap bitmap, String name) throws Exception {
		// The target folder must already exist, because FileOutputStream does not create missing
		// directories.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getAbsolutePath());
	}
}
