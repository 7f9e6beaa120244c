/*
 * Draws the background bitmap onto the canvas held in WallpaperState for each frame, shifted by
 * the current scroll. drawFrame calls it just before Scene.drawFrame. The canvas translation is
 * not undone here, so anything drawn next on that canvas shares the horizontal shift.
 */
package com.sytetro.corewallpaper;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.sytetro.aquarium.BitmapLoader;
import com.sytetro.aquarium.FishSettings;

public class BackgroundDrawer {
    Matrix matrix = new Matrix();

    BackgroundDrawer() { }

    public void drawBackground() {
        try {
            Canvas c = WallpaperState.getCanvas();
            float scrollOffsetX = 0;
            float scrollOffsetY = 0;

            // Landscape shifts the bitmap up by the fixed bias. Portrait follows the live scroll
            // position only when statusSlide is set, and otherwise stays at the centre bias.
            if (WallpaperState.getOrientation() != WallpaperState.ORIENTATION_PORTRAIT) {
                scrollOffsetY = - WallpaperState.getScrollBias();
            } else {
                if (FishSettings.statusSlide){
                    scrollOffsetX = - WallpaperState.getScrollPos();
                }else {
                    scrollOffsetX = - WallpaperState.getScrollBias();
                }
            }

            c.translate(scrollOffsetX, 0);
            matrix.reset();
            matrix.postTranslate(0.0f, scrollOffsetY);
            // preScale applies before the translation, so the bitmap is scaled first and then
            // moved by scrollOffsetY in screen pixels.
            matrix.preScale(BitmapLoader.scaleFactor, BitmapLoader.scaleFactor);
            c.drawBitmap(BitmapLoader.background, matrix, null);
        } catch (Exception e) {
            Log.d("logo", "Error DravBackground..");
        }
    }
}
