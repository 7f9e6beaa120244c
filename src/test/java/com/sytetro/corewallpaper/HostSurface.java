/*
 * Plays the system's side of a live wallpaper under Robolectric. start makes the shared bitmap and
 * calls the engine's create, surface-created and surface-changed callbacks in the host's order.
 * frames then steps the main looper while the engine's own threads run. Every engine shares one
 * holder and one bitmap, so each start replaces the surface of any earlier engine.
 */
package com.sytetro.corewallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part under Robolectric: the wallpaper's surface, a SurfaceHolder over a Bitmap that
 * each engine's getSurfaceHolder() hands out. Enabled with @Config(shadows = HostSurface.class).
 */
@Implements(WallpaperService.Engine.class)
public class HostSurface {
	public static Bitmap bitmap;

	/**
	 * lockCanvas wraps whatever bitmap is current at each call, so a bitmap replaced by start is
	 * picked up. Every other holder method does nothing.
	 */
	static final SurfaceHolder HOLDER = (SurfaceHolder) Proxy.newProxyInstance(
			SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return HOLDER;
	}

	/** Binds an engine of the service as the system does, on a surface of the given size. */
	public static WallpaperEngine start(CoreWrap service, int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		engine.onCreate(HOLDER);
		engine.onSurfaceCreated(HOLDER);
		engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, width, height);
		return engine;
	}

	/** Runs the frames posted on the main looper, with the render thread running between them. */
	public static void frames(int count) throws InterruptedException {
		// The loop stops early once the looper has nothing queued, so count is only an upper
		// bound. The 25 ms sleep lets the render thread work between tasks.
		for (int i = 0; i < count && !shadowOf(getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).runOneTask();
		}
	}
}
