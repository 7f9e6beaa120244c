/*
 * Holds state shared by the engine callbacks, the render thread and the scroll thread. The values
 * are static fields behind synchronized accessors that all lock the class object. Geometry and
 * canvas are rewritten by each drawn frame and by surface changes. ScrollThread writes the scroll
 * fields, and BackgroundDrawer reads them. The three pending flags are one-shot requests: a setter
 * arms one, and the next reader that sees it true clears it and does the work.
 */
package com.sytetro.corewallpaper;

import android.content.Context;
import android.graphics.Canvas;

/**
 * access Wallpaper State
 */

public class WallpaperState {

    /**
     * context, longSide and shortSide are also public fields. Access through the fields skips the
     * class lock.
     */
    public static Context context;
    /**
     * The canvas locked by drawFrame. It is only drawable between lockCanvas and
     * unlockCanvasAndPost.
     */
    static Canvas canvas;

    public static float longSide = 0;
    public static float shortSide = 0;

    /**
     * Scroll values are in pixels. The position runs from 0 to twice the half travel, and scale
     * and bias hold the centre, which is 420 for sides 1920 and 1080.
     */
    static float scrollPos = 0;
    static float scrollScale = 0;
    static float scrollBias = 0;

    static float screenHeight = 0;
    static float screenWidth = 0;

    static float touchX = 0;
    static float touchY = 0;

    /**
     * Scroll target as an offset from 0 to 1, where 0.5 is the centre.
     */
    static float targetScroll = 0.5f;
    static int orientation = WallpaperState.ORIENTATION_PORTRAIT;
    static boolean visible = false;
    /**
     * All pending flags start true, so the first frame sets up resources and particles and the
     * first ScrollThread builds the scroll mapping.
     */
    static boolean particlesPending = true;
    static boolean scrollPending = true;
    static boolean resourcesPending = true;

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static synchronized float getLongSide() {
        return longSide;
    }

    public static synchronized void setLongSide(float longSide_) {
        longSide = longSide_;
    }

    public static synchronized void setOrientation(int orientation_) {
        orientation = orientation_;
    }

    public static synchronized void setContext(Context context_) {
        context = context_;
    }
    public static synchronized void setCanvas(Canvas canvas_) {
        canvas = canvas_;
    }
    public static synchronized void setVisible(boolean visible_) {
        visible = visible_;
    }
    public static synchronized float getShortSide() {
        return shortSide;
    }
    public static synchronized void setShortSide(float shortSide_) {
        shortSide = shortSide_;
    }
    public static synchronized void setParticlesPending(boolean particlesPending_) {
        particlesPending = particlesPending_;
    }
    public static synchronized float getScrollPos() {
        return scrollPos;
    }
    public static synchronized void setScrollPos(float scrollPos_) {
        scrollPos = scrollPos_;
    }
    public static synchronized void setScrollPending(boolean scrollPending_) {
        scrollPending = scrollPending_;
    }
    public static synchronized float getScrollBias() {
        return scrollBias;
    }
    public static synchronized void setScrollScale(float scrollScale_) {
        scrollScale = scrollScale_;
    }

    public static synchronized void setResourcesPending(boolean resourcesPending_) {
        resourcesPending = resourcesPending_;
    }
    public static synchronized float getScreenHeight() {
        return screenHeight;
    }
    public static synchronized void setScrollBias(float scrollBias_) {
        scrollBias = scrollBias_;
    }


    public static synchronized float getTouchX() {
        return touchX;
    }

    public static synchronized void setScreenHeight(float screenHeight_) {
        screenHeight = screenHeight_;
    }

    public static synchronized float getTouchY() {
        return touchY;
    }

    public static synchronized void setScreenWidth(float screenWidth_) {
        screenWidth = screenWidth_;
    }

    public static synchronized float getTargetScroll() {
        return targetScroll;
    }

    public static synchronized void setTouchX(float touchX_) {
        touchX = touchX_;
    }

    public static synchronized int getOrientation() {
        return orientation;
    }

    public static synchronized void setTouchY(float touchY_) {
        touchY = touchY_;
    }

    public static synchronized Canvas getCanvas() {
        return canvas;
    }

    public static synchronized void setTargetScroll(float targetScroll_) {
        targetScroll = targetScroll_;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized boolean getParticlesPending() {
        return particlesPending;
    }

    public static synchronized boolean getScrollPending() {
        return scrollPending;
    }

    public static synchronized boolean getResourcesPending() {
        return resourcesPending;
    }

}
