/*
 * Task the engine posts to the service handler. Each run draws one frame and logs any exception
 * instead of throwing it.
 */
package com.sytetro.corewallpaper;

import android.util.Log;

class RedrawRunnable implements Runnable {
    final WallpaperEngine engine;
    RedrawRunnable (WallpaperEngine e) { 
        engine = e;
    }

    public void run() { 
        try{
            engine.drawFrame();
        }  catch (Exception e) {
            Log.d("logo", "Error Runnable....");
        }
    }
}
