/*
 * Holds the aquarium's bitmaps in static fields and reloads them from assets: a square background,
 * a 5x4x20 table of fish animation frames, five bubble sizes and one ray image. Each loader first
 * recycles the previous bitmaps, so the old pixels are freed before the new ones are decoded.
 * Every decode uses ARGB_8888 without density scaling. loadBackground also sets scaleFactor, which
 * loadRayBitmap reads, so the background must load first. Failed loads are logged and attempted
 * again in a loop instead of being skipped.
 */
package com.sytetro.aquarium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sytetro.corewallpaper.WallpaperState;
import com.sytetro.sprites.Fish;

import java.io.InputStream;

/**
 * Загрузка и управление битмапами аквариума.
 */
public class BitmapLoader {

    public static Bitmap background = null;
    public static Bitmap[] bubbleBitmaps = null;
    /**
     * Indexed [kind][motion][frame]: 5 fish kinds, 4 motion folders and 20 frames each; kinds
     * whose count in FishSettings is zero stay null.
     */
    public static Bitmap[][][] fishBitmaps = null;
    public static Bitmap rayBitmap = null;
    /**
     * The ratio of the screen's long side to 1024 when that side exceeds 1024, otherwise 1.0;
     * loadRayBitmap switches to fixed sizes when this is above 1.
     */
    public static float scaleFactor = 1.0F;

    /**
     * Native frame sizes per kind, used only when Fish.scale is below 1; for example, kind 0 at
     * scale 0.5 becomes 74 x 47.
     */
    static final int[] fishHeights = { 95, 94, 84, 95, 91 };
    static final int[] fishWidths = { 148, 174, 143, 161, 139 };

    /** Освобождение фонового изображения */
    public static void recycleBackground() {
        try {
            if (background != null) {
                background.recycle();
                background = null;
            }
        } catch (Exception err) {}
    }

    /** Загрузка битмапа фона */
    public static void loadBackground(int screenWidth) {
        boolean success = false;
        // Loops until one attempt succeeds; each attempt recycles the previous background first.
        while (!success) {
            try {
                recycleBackground();
                Context ctx = WallpaperState.getContext();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inScaled false the asset keeps its pixel size whatever the screen density.
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                InputStream inputStream = ctx.getAssets().open(
                        "Background/background_" + FishSettings.background + ".jpg");
                int size = screenWidth;
                // Sides above 1024 are capped at 1024 and the ratio is kept, so 2048 gives a 1024
                // x 1024 bitmap and scaleFactor 2.0; smaller screens get a square of their own
                // side length.
                if (screenWidth > 1024.0F) {
                    scaleFactor = ScaleMath.computeProportion(1024.0F, screenWidth, 1.0F);
                    size = 1024;
                } else {
                    scaleFactor = 1.0F;
                }
                background = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeStream(inputStream, null, options),
                        size, size, false);
                inputStream.close();
                success = true;
            } catch (Exception err) {
                Log.d("logo", "Error: setHeiWei");
            }
        }
    }

    /** Загрузка битмапов рыб всех видов и направлений */
    public static void loadFishBitmaps() {
        Context ctx = WallpaperState.getContext();
        recycleFishBitmaps();
        fishBitmaps = new Bitmap[5][4][20];
        String[] motion = { "MotionLeft", "MotionRing", "MotionTurnleft", "MotionTurnringt" };
        String prefix = "Fish_";
        int[] fishTypes = {
            FishSettings.fishType1,
            FishSettings.fishType2,
            FishSettings.fishType3,
            FishSettings.fishType4,
            FishSettings.fishType5
        };
        float scale = Fish.scale;
        int k = 0;
        // a kind that fails to load is retried until it succeeds
        while (k != 5) {
            try {
                // A zero count skips that kind's frames; k only advances once a kind finishes, so
                // an exception restarts the kind from its first frame.
                if (fishTypes[k] != 0) {
                    for (int j = 0; j != 4; j++) {
                        for (int i = 0; i != 20; i++) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inScaled = false;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            InputStream stream = ctx.getAssets().open(
                                    prefix + (k + 1) + "/" + motion[j] + "/fishanim_" + (i + 1) + ".png");
                            fishBitmaps[k][j][i] = BitmapFactory.decodeStream(stream, null, options);
                            // Frames are only ever shrunk; at scale 1 or above the decoded size is
                            // kept.
                            if (scale < 1.0F) {
                                fishBitmaps[k][j][i] = Bitmap.createScaledBitmap(
                                        fishBitmaps[k][j][i],
                                        (int) (fishWidths[k] * scale),
                                        (int) (fishHeights[k] * scale), false);
                            }
                            stream.close();
                        }
                    }
                }
                k++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Загрузка битмапа лучей */
    public static void loadRayBitmap(int screenWidth) {
        boolean success = false;
        while (!success) {
            try {
                recycleRayBitmap();
                // Recycling happens before this check, so turning rays off leaves rayBitmap null.
                if (!FishSettings.stateRays) {
                    return;
                }
                Context ctx = WallpaperState.getContext();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                InputStream inputStream = ctx.getAssets().open("ray.png");
                // Scales the 108 x 664 reference to the screen, so 512 gives 54 x 332; when the
                // background was capped (scaleFactor above 1) the reference size is used
                // unchanged, which matches a 1024 side.
                float width = ScaleMath.computeProportion(1024.0F, screenWidth, 108.0F);
                float height = ScaleMath.computeProportion(1024.0F, screenWidth, 664.0F);
                if (scaleFactor > 1.0F) {
                    width = 108.0F;
                    height = 664.0F;
                }
                rayBitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeStream(inputStream, null, options),
                        (int) width, (int) height, true);
                inputStream.close();
                success = true;
            } catch (Exception err) {
                Log.d("logo", "Error: CircleTouchEffect.setSpriteBitmap..");
            }
        }
    }

    /** Освобождение битмапов рыб */
    public static void recycleFishBitmaps() {
        try {
            if (fishBitmaps != null) {
                // Walks the full 5x4x20 table and skips null slots, so a partly loaded table is
                // handled.
                for (int k = 0; k != 5; k++) {
                    for (int j = 0; j != 4; j++) {
                        for (int i = 0; i != 20; i++) {
                            if (fishBitmaps[k][j][i] != null) {
                                fishBitmaps[k][j][i].recycle();
                                fishBitmaps[k][j][i] = null;
                            }
                        }
                    }
                }
                fishBitmaps = null;
            }
        } catch (Exception err) {}
    }

    /** Загрузка битмапов пузырей */
    public static void loadBubbleBitmaps() {
        Context ctx = WallpaperState.getContext();
        recycleBubbleBitmaps();
        // Bubble bitmaps exist only when hideBubbles is true; otherwise the field stays null after
        // recycling.
        if (FishSettings.hideBubbles) {
            bubbleBitmaps = new Bitmap[5];
            // Every size decodes the same bubble.png and scales it to a square of 100, 80, 60, 40
            // or 20 pixels.
            int[] sizes = { 100, 80, 60, 40, 20 };
            int i = 0;
            // a size that fails to load is retried until it succeeds
            while (i != 5) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    InputStream stream = ctx.getAssets().open("bubble.png");
                    bubbleBitmaps[i] = BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                    bubbleBitmaps[i] = Bitmap.createScaledBitmap(
                            bubbleBitmaps[i], sizes[i], sizes[i], false);
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Освобождение битмапов пузырей */
    public static void recycleBubbleBitmaps() {
        try {
            if (bubbleBitmaps != null) {
                for (int i = 0; i != 5; i++)
                    if (bubbleBitmaps[i] != null) {
                        bubbleBitmaps[i].recycle();
                        bubbleBitmaps[i] = null;
                    }
                bubbleBitmaps = null;
            }
        } catch (Exception err) {}
    }

    /** Освобождение битмапа лучей */
    public static void recycleRayBitmap() {
        try {
            if (rayBitmap != null) {
                rayBitmap.recycle();
                rayBitmap = null;
            }
        } catch (Exception err) {
            Log.d("logo", "Error: CircleTouchEffect.delSpriteBitmap..");
        }
    }
}
