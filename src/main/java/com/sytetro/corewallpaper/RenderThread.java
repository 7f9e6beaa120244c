/*
 * Background thread that advances the scene with Scene.updateFrame every 25 ms while unpaused and
 * polls every 400 ms while paused. It starts paused, and the engine unpauses it from each drawn
 * frame.
 */
package com.sytetro.corewallpaper;

import com.sytetro.sprites.Scene;

public class RenderThread extends Thread {
    private volatile boolean running = true;
    private volatile boolean paused = true;

    final long frameDelay = 25;

    public RenderThread () {}

    public void setRunning(boolean value) {
        running = value;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    public void run() {

        while (running) {
            try {
                if (!paused) {
                    Scene.updateFrame();
                    sleep(frameDelay);
                }
                else {
                    sleep(400);
                }
            }
            catch (Exception e) {
                // An interrupt ends the loop once running is false. Other exceptions are ignored.
                if (running) {
                }
                else
                    break;
            }
        }

    }

}
