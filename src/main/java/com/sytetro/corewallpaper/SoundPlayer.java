/*
 * Keeps at most one MediaPlayer. applyState either builds a fresh one from the raw sound resource
 * or releases it, as the engine's visibility changes and destroy call for.
 */
package com.sytetro.corewallpaper;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import com.sytetro.aquarium.FishSettings;
import com.sytetro.aquarium.R;

/**
 * Plays the looping background sound
 */

public class SoundPlayer {
    public static final int START = 1;
    public static final int STOP = 2;
    /**
     * Has the same value as STOP, so applyState treats it as a stop.
     */
    public static final int DESTROY = 2;

    public MediaPlayer player = null;

    // init
    private void startMedia() {
        try {
            // An earlier player is released first, so repeated starts never leave two players.
            if (player != null) {
                releaseMedia();
            }
            AssetFileDescriptor afd;

            Resources res = WallpaperState.getContext().getResources();
            afd = res.openRawResourceFd(R.raw.sound);
            player = new MediaPlayer();
            player.setLooping(true);
            player.setVolume(FishSettings.soundVolume, FishSettings.soundVolume);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            // prepare is synchronous, so the player is ready when start runs. The volume is read
            // from FishSettings when the player is built.
            player.prepare();
            player.start();
            afd.close();
        } catch (Exception e) {
            Log.d("logo", "Error: startMedia..");
        }

    }

    // free memory
    private void releaseMedia() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Log.d("logo", "Error: releaseMedia..");
        }
    }

    public void applyState(int state) {
        // Nothing happens unless FishSettings.hideSound is true. Any state other than START or
        // STOP (which DESTROY equals) is ignored.
        if (FishSettings.hideSound){
            switch (state) {
                case START: {
                    try {
                        startMedia();
                    } catch (Exception e) {
                        Log.d("logo", "Error: workMedia..");
                        releaseMedia();
                    }
                    break;
                }
                case STOP: {
                    releaseMedia();
                    break;
                }
            }
        }
    }

}
