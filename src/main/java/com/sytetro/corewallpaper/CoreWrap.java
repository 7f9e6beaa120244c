/*
 * Wallpaper service that creates a WallpaperEngine for each wallpaper instance and recycles the
 * shared bitmaps when it is destroyed.
 */
package com.sytetro.corewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.sytetro.aquarium.BitmapLoader;

public class CoreWrap extends WallpaperService {
    /**
     * Built with the service on its thread. Engines post their redraw tasks here, so drawing runs
     * on that thread's looper.
     */
    final Handler handler = new Handler();

    public void onCreate() {
        try {
            super.onCreate();
        } catch (Exception e) {
            Log.d("logo", "Error onCreate..");
        }
    }

    public WallpaperService.Engine onCreateEngine() {
        return (new WallpaperEngine(this));
    }

    public void onDestroy() {
        try {
            super.onDestroy();
            BitmapLoader.recycleBackground();
            BitmapLoader.recycleFishBitmaps();
            BitmapLoader.recycleBubbleBitmaps();
            BitmapLoader.recycleRayBitmap();
        } catch (Exception e) {
            Log.d("logo", "Error onDestroy..");
        }
    }

}
