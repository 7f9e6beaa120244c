/*
 * Builds the aquarium scene from the static values in FishSettings. initResources pushes derived
 * scales, speeds and counts into Fish and Sprite, then has BitmapLoader reload the background,
 * fish, bubble and ray bitmaps sized to the screen's long side. resetParticles separately rebuilds
 * the sprite arrays (bubbles or minnows, five fish tiers and sparkles) against the current screen
 * size. Both methods catch every exception and only log it, so a failure keeps whatever was
 * assigned up to that point.
 */
package com.sytetro.aquarium;

import android.util.Log;

import com.sytetro.corewallpaper.WallpaperState;
import com.sytetro.sprites.Bubbles;
import com.sytetro.sprites.Fish;
import com.sytetro.sprites.Minnow;
import com.sytetro.sprites.Sparkle;
import com.sytetro.sprites.Sprite;

import java.util.Random;

/**
 * Инициализация и управление ресурсами аквариума.
 * Загружает битмапы, настраивает параметры рыб, пузырей и лучей,
 * а также пересоздаёт объекты частиц.
 */
public class AquariumInitializer {

    /** Инициализация всех ресурсов аквариума. */
    public static void initResources() {
        // Order matters: loadBackground sets BitmapLoader.scaleFactor, which loadRayBitmap reads,
        // and loadFishBitmaps reads Fish.scale, so the settings are applied before any bitmaps
        // load.
        int maxSize = (int) WallpaperState.getLongSide();
        applySettings(maxSize);
        BitmapLoader.loadBackground(maxSize);
        BitmapLoader.loadFishBitmaps();
        BitmapLoader.loadBubbleBitmaps();
        BitmapLoader.loadRayBitmap(maxSize);
    }

    /** Применение статических настроек из FishSettings */
    static void applySettings(int maxSize) {
        try {
            int activity = FishSettings.fishActivity;
            // An activity above 10 selects mode 2 with the excess, so 14 gives setMode(2, 4); the
            // default 10 gives setMode(1, 10).
            if (activity > 10) { Fish.setMode(2, activity - 10); }
            else { Fish.setMode(1, activity); }

            // Inverts the speed setting to 120 - fishSpeed, so the default 64 gives 56 and a
            // faster setting gives a smaller number.
            Fish.setSpeeds(maxSize, ((FishSettings.fishSpeed - 100) * -1 + 20));

            // Maps fishSize 0..100 onto 0.2..2.0, so the default 50 gives 1.1; bubbles below map
            // 0..100 onto 0.2..1.0, so the default 30 gives 0.44.
            float fishScale = ((1.8F * FishSettings.fishSize) / 100.0F) + 0.2F;
            Fish.setScale(fishScale);
            float bubbleScale = ((0.8F * FishSettings.bubbleSize) / 100.0F) + 0.2F;
            Sprite.setScale(bubbleScale);
            Sprite.applySpeeds(maxSize, FishSettings.bubbleSpeed);
            Sprite.setCount(FishSettings.bubbleCount);
        } catch (Exception err) {
            Log.d("logo", "Error AdditProcessing..");
        }
    }

    /** Пересоздание объектов частиц */
    public static void resetParticles() {
        try {
            Fish.setBounds(WallpaperState.getLongSide(), WallpaperState.getScreenHeight());
            Sprite.setScreenSize(WallpaperState.getLongSide(), WallpaperState.getScreenHeight());

                // With bubbles on, bubbleType 1 uses a single Bubbles instance; any other type
                // builds bubbleCount Minnow sprites, each with a random image index from 0 to 4.
                if (FishSettings.hideBubbles) {
                    if (FishSettings.bubbleType == 1) {
                        Bubbles.instance = new Bubbles();
                    } else {
                        int count = FishSettings.bubbleCount;
                        Minnow.minnows = new Minnow[count];
                        // A zero count gives an empty array and no iterations.
                        for (int i = 0; count != i; i++) {
                            Minnow.minnows[i] = new Minnow();
                            Minnow.minnows[i].setImage(new Random().nextInt(5));
                            Minnow.minnows[i].reset();
                            Minnow.minnows[i].randomize();
                        }
                    }
                }
                // Each fishTypeN is a count: tier N gets that many Fish of kind N-1, reset and
                // placed at a random x, while a zero count leaves that tier's previous array in
                // place.
                int f1 = FishSettings.fishType1, f2 = FishSettings.fishType2,
                    f3 = FishSettings.fishType3, f4 = FishSettings.fishType4,
                    f5 = FishSettings.fishType5;
                if (f1 > 0) {
                    Fish.fishTier1 = new Fish[f1];
                    for (int i = 0; i != f1; i++) {
                        Fish.fishTier1[i] = new Fish();
                        Fish.fishTier1[i].setKind(0);
                        Fish.fishTier1[i].reset();
                        Fish.fishTier1[i].randomizeX();
                    }
                }
                if (f2 > 0) {
                    Fish.fishTier2 = new Fish[f2];
                    for (int i = 0; i != f2; i++) {
                        Fish.fishTier2[i] = new Fish();
                        Fish.fishTier2[i].setKind(1);
                        Fish.fishTier2[i].reset();
                        Fish.fishTier2[i].randomizeX();
                    }
                }
                if (f3 > 0) {
                    Fish.fishTier3 = new Fish[f3];
                    for (int i = 0; i != f3; i++) {
                        Fish.fishTier3[i] = new Fish();
                        Fish.fishTier3[i].setKind(2);
                        Fish.fishTier3[i].reset();
                        Fish.fishTier3[i].randomizeX();
                    }
                }
                if (f4 > 0) {
                    Fish.fishTier4 = new Fish[f4];
                    for (int i = 0; i != f4; i++) {
                        Fish.fishTier4[i] = new Fish();
                        Fish.fishTier4[i].setKind(3);
                        Fish.fishTier4[i].reset();
                        Fish.fishTier4[i].randomizeX();
                    }
                }
                if (f5 > 0) {
                    Fish.fishTier5 = new Fish[f5];
                    for (int i = 0; i != f5; i++) {
                        Fish.fishTier5[i] = new Fish();
                        Fish.fishTier5[i].setKind(4);
                        Fish.fishTier5[i].reset();
                        Fish.fishTier5[i].randomizeX();
                    }
                }
                // The sparkle array is always reallocated to rayCount but filled only when rays
                // are on; otherwise its slots stay null.
                Sparkle.sparkles = new Sparkle[FishSettings.rayCount];
                if (FishSettings.stateRays) {
                    for (int i = 0; FishSettings.rayCount != i; i++)
                        Sparkle.sparkles[i] = new Sparkle();
                }
        } catch (Exception err) {
            Log.d("logo", "Error ResetClass..");
        }
    }
}
