package com.lorlatec.wuye.utils;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.lorlatec.wuye.R;

/**
 * Plays the app's short alert sounds through one SoundPool, loaded once for the application.
 */
public class SoundManager {
    /** The alert of a push shown in the app. */
    public static final int DEFAULT_SOUND = R.raw.cry_delayed;

    private static SoundManager instance;
    private final Application application;
    private final SoundPool soundPool;
    private final java.util.Map<Integer, Integer> loaded = new java.util.HashMap<>();

    private SoundManager(Application application) {
        this.application = application;
        soundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
                .build();
    }

    public static synchronized SoundManager getInstance(Application application) {
        if (instance == null) {
            instance = new SoundManager(application);
        }
        return instance;
    }

    /**
     * Plays a raw sound resource once; it is loaded the first time and played when ready.
     */
    public void play(final int rawRes) {
        Integer id = loaded.get(rawRes);
        if (id != null) {
            soundPool.play(id, 1f, 1f, 1, 0, 1f);
            return;
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
        loaded.put(rawRes, soundPool.load(application, rawRes, 1));
    }
}
