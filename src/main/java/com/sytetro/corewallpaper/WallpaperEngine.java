/*
 * Runs one live wallpaper instance: it tracks surface size and visibility, drives frame drawing on
 * the service handler, and starts the render, scroll and sound helpers. drawFrame records the
 * canvas and geometry in WallpaperState and runs any pending one-shot setup. It then unpauses the
 * render thread, draws the background and then the scene, and reposts itself while visible.
 * Surface and visibility callbacks pause or end the render thread and drop the queued draw task.
 * Offset changes set a new scroll target and start a ScrollThread when none is in progress.
 */
package com.sytetro.corewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sytetro.aquarium.AquariumInitializer;
import com.sytetro.aquarium.BitmapLoader;
import com.sytetro.aquarium.FishSettings;
import com.sytetro.sprites.Scene;


public class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

    final CoreWrap service;
    /**
     * A single task instance, so removeCallbacks can always clear the pending redraw before
     * another is posted.
     */
    private final Runnable drawTask = new RedrawRunnable(this); 
    ScrollThread scrollThread = null;
    RenderThread renderThread; 
    private boolean visible;
    private SharedPreferences prefs;
    private SoundPlayer soundPlayer;

    BackgroundDrawer backgroundDrawer = new BackgroundDrawer(); 

    WallpaperEngine(CoreWrap s) {
        s.super();
        service = s;

        prefs = service.getSharedPreferences("WallpaperSeting", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Settings are read once here with a null key before any change arrives, and again on each
        // change through the registered listener.
        onSharedPreferenceChanged(prefs, null);
        soundPlayer = new SoundPlayer();
    }

    public void drawFrame() {
        SurfaceHolder holder = null;
        Canvas c = null;
        try {
            holder = getSurfaceHolder();
            c = holder.lockCanvas();

            if (c != null) {
                int width = c.getWidth();
                int height = c.getHeight();

                float longSide;
                int orientation, shortSide;
                // Orientation comes from the canvas shape. A 1080 by 1920 canvas is portrait, with
                // long side 1920 and short side 1080. A square canvas counts as landscape.
                if (height > width) {
                    orientation = WallpaperState.ORIENTATION_PORTRAIT;
                    longSide = height;
                    shortSide = width;
                } else {
                    orientation = WallpaperState.ORIENTATION_LANDSCAPE;
                    longSide = width;
                    shortSide = height;
                }

                WallpaperState.setCanvas(c);

                WallpaperState.setScreenHeight(height);
                WallpaperState.setScreenWidth(width);
                WallpaperState.setLongSide(longSide);
                WallpaperState.setShortSide(shortSide);
                WallpaperState.setOrientation(orientation);

                // resourcesPending starts true, so the first frame drawn initialises the resources.
                if (WallpaperState.getResourcesPending()) {
                    WallpaperState.setResourcesPending(false);
                    AquariumInitializer.initResources();
                }
                // particlesPending works as a one-shot flag. onSurfaceChanged sets it, and the next
                // frame resets the particles once for the new size.
                if (WallpaperState.getParticlesPending()) {
                    WallpaperState.setParticlesPending(false);
                    AquariumInitializer.resetParticles();
                }

                // The render thread begins paused and stays idle until a canvas has been drawn.
                renderThread.setPaused(false);
                backgroundDrawer.drawBackground();

                Scene.drawFrame();
            }
        } 
        catch (Exception e) {
            Log.d("logo", "Error IteratDrav....1");
        } 
        catch (Throwable e) {
            // other throwables are silently ignored
        }
        finally {
            // A locked canvas is posted even when drawing failed, so the next frame can lock it.
            try {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            } catch (Exception e) {
                Log.d("logo", "Error IteratDrav....1");
            }
        }
        try {
            // Removing before posting keeps at most one redraw queued. While visible the task
            // reposts itself, so frames run back to back on the handler's thread until hidden or
            // the surface goes away.
            service.handler.removeCallbacks(drawTask);
            if (visible) {
                service.handler.post(drawTask);
            }
        } catch (Exception e) {
            Log.d("logo", "Error IteratDrav....2");
        }


    }

    public void onCreate(SurfaceHolder surface) {
        try {
            super.onCreate(surface);
            setTouchEventsEnabled(true);

            WallpaperState.setContext(service.getApplicationContext());
            // Offset 0.5 is the centre of the scroll range.
            WallpaperState.setTargetScroll(0.5f);

            renderThread = new RenderThread();
            renderThread.start();

        } catch (Exception e) {
            Log.d("logo", "Error onCreate....");
        }
    }

    public void onDestroy() {
        try{
            super.onDestroy();
            if (renderThread != null) {
                renderThread.setRunning(false);
                // The interrupt wakes the thread from its sleep so it sees running false and ends.
                renderThread.interrupt();
                renderThread = null;
            }
            service.handler.removeCallbacks(drawTask);
            // DESTROY has the same value as STOP, so this releases the sound player.
            soundPlayer.applyState(SoundPlayer.DESTROY);

        } catch (Exception e) {
            Log.d("logo", "Error onDestroy....");
        }
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        // all offsets zero: only recompute the scroll scale
        if (xOffset == 0 && yOffset == 0 && xStep == 0 && yStep == 0) {
            try {
                ScrollThread.updateScrollScale();
            } catch (Exception e) {
                Log.d("logo", "Error onOffsetsChanged....");
            }

        } else if (WallpaperState.getOrientation() != WallpaperState.ORIENTATION_LANDSCAPE) {           
            // Landscape ignores offset changes. In portrait a new ScrollThread starts only when
            // none exists or the last one reported done. Otherwise the running thread picks up the
            // new target on its next step.
            WallpaperState.setTargetScroll(xOffset);
            if ((scrollThread == null) || scrollThread.done) {
                if (scrollThread != null) {
                    scrollThread.setRunning(false);
                    scrollThread.interrupt();
                    scrollThread = null;
                }
                scrollThread = new ScrollThread();
                scrollThread.done = false;
                scrollThread.start();
            }
        }
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        /*!       
         * Read user Settings
         */
        FishSettings.loadPreferences(prefs, key);
    }


    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try{
            super.onSurfaceChanged(holder, format, width, height);
            // Updates pause until the next drawn frame. The particle and scroll flags are re-armed
            // so that this frame and the next ScrollThread rebuild their state for the new size.
            renderThread.setPaused(true);

            int longSide, shortSide;
            WallpaperState.setScreenHeight(height);
            WallpaperState.setScreenWidth(width);
            WallpaperState.setParticlesPending(true);
            WallpaperState.setScrollPending(true);

            if (height > width) {
                longSide = height;
                shortSide = width;
            } else {
                longSide = width;
                shortSide = height;
            }
            WallpaperState.setLongSide(longSide);
            WallpaperState.setShortSide(shortSide);

            // The background is loaded for the long side length, whichever axis that is.
            BitmapLoader.loadBackground(longSide);

        } catch (Exception e) {
            Log.d("logo", "Error onSurfaceChanged....");
        }
    }

    
    public void onSurfaceCreated(SurfaceHolder holder) {
        try{
            super.onSurfaceCreated(holder);
            // onSurfaceDestroyed ends the render thread, so a surface created again needs a new one.
            if (renderThread == null) {
                renderThread = new RenderThread();
                renderThread.start();
            }
        } catch (Exception e) {
            Log.d("logo", "Error onSurfaceCreated....");
        }
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        try{
            super.onSurfaceDestroyed(holder);
            if (renderThread != null) {
                renderThread.setRunning(false);
                renderThread.interrupt();
                renderThread = null;
            }
            visible = false;
            service.handler.removeCallbacks(drawTask);
        } catch (Exception e) {
            Log.d("logo", "Error onSurfaceDestroyed....");
        }
    }


    public void onTouchEvent(MotionEvent event) {
        try{
            super.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // When touch is off, a down event still overwrites the stored touch point, using a
                // fixed value instead of the event position.
                if (FishSettings.fishTouch) {
                    WallpaperState.setTouchX(event.getX());
                    WallpaperState.setTouchY(event.getY());
                } else {
                    WallpaperState.setTouchX(-400000);
                    WallpaperState.setTouchY(-400000);
                }
            }
        } catch (Exception e) {
            Log.d("logo", "Error onTouchEvent....");
        }
    }

    public void onVisibilityChanged(boolean visible) {
        try{

            this.visible = visible;
            WallpaperState.setVisible(visible);

            if (visible) {
                // Drawing one frame here restarts the self-reposting redraw loop.
                drawFrame();
                soundPlayer.applyState(SoundPlayer.START);
            } else {
                // Hiding pauses updates and drops the queued redraw, so nothing is drawn until the
                // wallpaper is visible again.
                renderThread.setPaused(true);
                service.handler.removeCallbacks(drawTask);
                soundPlayer.applyState(SoundPlayer.STOP);
            }
        } catch (Exception e) {
            Log.d("logo", "Error onVisibilityChanged...." + visible);
        }
    }


}
