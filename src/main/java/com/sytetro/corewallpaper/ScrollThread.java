/*
 * Eases the horizontal wallpaper scroll toward the target offset in WallpaperState, one step every
 * 25 ms. Offsets from 0 to 1 map to pixel positions through scrollUnit. The first thread after a
 * surface change rebuilds that mapping in initScroll. Each step picks a speed from the remaining
 * distance and publishes the new position with setScrollPos. The thread stops when position and
 * target match, unless the target moved in the meantime.
 */
package com.sytetro.corewallpaper;

import android.util.Log;

import com.sytetro.aquarium.FishSettings;

public class ScrollThread extends Thread {
    /**
     * Offset per pixel of scroll. It is static, so later threads that skip initScroll keep using
     * it.
     */
    static float scrollUnit;
    static float currentScroll;
    static final int[] speedTable = new int[] { 330, 200, 106 };
    static float longSideSize = 0;
    static float shortSideSize = 0;
    static float reachedOffset = 0;
    float targetUnits;

    private volatile boolean running = true;
    final long frameDelay = 25;

    volatile boolean done = false;

    /**
     * Sets position, scale and bias to half the spare long-side length in pixels. With sides 1920
     * and 1080, travel is 420 and px is 0.5/420, so each value is 0.5/px = 420, the centre
     * position.
     */
    public static void updateScrollScale() {
        float w = WallpaperState.getLongSide();
        float h = WallpaperState.getShortSide();
        float wallpaperTravel = (w - h) / 2;
        
        if (w != 0 || h != 0) {

            float scrollX = 0.5f;
            float px = scrollX / wallpaperTravel;
            WallpaperState.setScrollPos(0.5f / px);
            WallpaperState.setScrollScale(0.5f / px);
            WallpaperState.setScrollBias(0.5f / px);


        }
    }

    public ScrollThread() {
    }

    /**
     * Shorter remaining distances give slower steps, so motion decelerates near the target. With a
     * 1920 long side, dx under 0.001 gives about 1.07 pixels per step. At 0.09 or more, speedTable
     * is indexed by FishSettings.speedSlide, which must be 0, 1 or 2; index 0 gives about 5.8
     * pixels.
     */
    public float speedForDistance(float dx) {
        if (dx < 0.001) {
            return longSideSize / 1800f;
        } else if (dx < 0.002) {
            return longSideSize / 1700f;
        } else if (dx < 0.003) {
            return longSideSize / 1600f;
        } else if (dx < 0.004) {
            return longSideSize / 1500f;
        } else if (dx < 0.005) {
            return longSideSize / 1400f;
        } else if (dx < 0.006) {
            return longSideSize / 1300f;
        } else if (dx < 0.007) {
            return longSideSize / 1200f;
        } else if (dx < 0.008) {
            return longSideSize / 1100f;
        } else if (dx < 0.01) {
            return longSideSize / 1000f;
        } else if (dx < 0.02) {
            return longSideSize / 900f;
        } else if (dx < 0.03) {
            return longSideSize / 800f;
        } else if (dx < 0.04) {
            return longSideSize / 700f;
        } else if (dx < 0.05) {
            return longSideSize / 600f;
        } else if (dx < 0.06) {
            return longSideSize / 500f;
        } else if (dx < 0.07) {
            return longSideSize / 400f;
        } else if (dx < 0.08) {
            return longSideSize / 300f;
        } else if (dx < 0.09) {
            return longSideSize / 200f;
        } else {
            return longSideSize / speedTable[FishSettings.speedSlide];
        }
    }

    public void stepTowardTarget() {
        float currentTarget = WallpaperState.getTargetScroll();
        targetUnits = currentTarget / scrollUnit;

        if (currentScroll == targetUnits) {
            done = true;
            // A target set before done turned true started no new thread: this one goes on to it.
            if (WallpaperState.getTargetScroll() != currentTarget) {
                done = false;
                return;
            }
            running = false;
            return;
        }

        // The distance is measured in offset units from the last reached offset. It shrinks as the
        // thread moves, so the speed band drops step by step.
        float distance = (currentTarget < reachedOffset) ? (reachedOffset - currentTarget) : (currentTarget - reachedOffset);
        float speed = speedForDistance(distance);

        if (currentScroll < targetUnits) {
            // A step never passes the target: a gap smaller than speed snaps straight onto it.
            if ((targetUnits - currentScroll) >= speed) {
                currentScroll += speed;
            } else {
                currentScroll = targetUnits;
            }

            reachedOffset = currentScroll * scrollUnit;
            WallpaperState.setScrollPos(currentScroll);

        } else if (currentScroll > targetUnits) {
            if ((currentScroll - targetUnits) >= speed) {
                currentScroll -= speed;
            } else {
                currentScroll = targetUnits;
            }

            reachedOffset = currentScroll * scrollUnit;
            WallpaperState.setScrollPos(currentScroll);
        }
    }
    
    public void setRunning(boolean value) {
        running = value;
    }

    public void initScroll(){
        longSideSize = WallpaperState.getLongSide();
        shortSideSize = WallpaperState.getShortSide();

        // half of the scrollable travel
        targetUnits = (longSideSize - shortSideSize) / 2;

        // With sides 1920 and 1080 the half travel is 420 pixels, so scrollUnit is 0.5/420. Offset
        // 0.5 then maps to 420, and offsets 0 and 1 map to 0 and 840.
        scrollUnit = 0.5f / targetUnits;

        targetUnits = 0.5f / scrollUnit;    //Current Scroll Bar at Center
        currentScroll = 0.5f / scrollUnit;

        WallpaperState.setScrollPos(currentScroll);
        WallpaperState.setScrollScale(0.5f / scrollUnit);
        WallpaperState.setScrollBias(0.5f / scrollUnit);

        // Scale and bias keep the centre values, but the position set above is replaced by the
        // stored target. The scroll therefore starts where the last target pointed rather than
        // easing in from the centre.
        float storedTarget = WallpaperState.getTargetScroll();
        reachedOffset = storedTarget;

        // start at stored position
        targetUnits = storedTarget / scrollUnit;
        currentScroll = targetUnits;
        WallpaperState.setScrollPos(currentScroll);
        Log.d("logo", "xovserr " + storedTarget);
    }

    public void run() {
        // scrollPending is re-armed by onSurfaceChanged. Only the first thread after that
        // rebuilds the scroll scale.
        if (WallpaperState.getScrollPending()) {
            WallpaperState.setScrollPending(false);
            initScroll();
        }

        // An interrupt during sleep lands in the catch, which leaves the loop once running is
        // false.
        while (running) {

            try {
                sleep(frameDelay);
                stepTowardTarget();
            }
            catch (Exception e) {
                if (running) {
                }
                else
                    break;
            }
        }
    }

}
