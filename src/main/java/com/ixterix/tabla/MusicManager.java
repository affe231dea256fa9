/*
 * Keeps one lazily created SoundPool for the whole process and loads every raw resource in SOUNDS
 * into it when the instance is built. Each named method plays one fixed slot through play(index).
 * Callers reach the shared object through getInstance, which needs a Context only for the first
 * call after start or after release.
 */
package com.ixterix.tabla;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The drum screen's sixteen sounds, loaded into one SoundPool. release() frees the pool and drops
 * the instance, so the next getInstance loads afresh.
 */
public class MusicManager {
    /**
     * Order matters: each named method below passes a fixed index into this array, so reordering
     * or inserting an entry changes which sound those methods play.
     */
    private static final int[] SOUNDS = {
            R.raw.small_outer1, R.raw.small_middle1, R.raw.small_inner1,
            R.raw.big_outer1, R.raw.big_middle1, R.raw.big_inner1,
            R.raw.small_outer2, R.raw.small_middle2, R.raw.small_inner2,
            R.raw.big_outer2, R.raw.big_middle2, R.raw.big_inner2,
            R.raw.dhol, R.raw.chimes, R.raw.sitar, R.raw.jack};
    private static MusicManager instance;
    /**
     * Package-private so the tests can read the pool's playbacks through its Robolectric shadow.
     */
    final SoundPool soundPool;
    /**
     * Sample ids from SoundPool.load, kept in the same order as SOUNDS, so index i plays resource
     * SOUNDS[i].
     */
    private final int[] soundIds = new int[SOUNDS.length];

    /**
     * The lazy check is not synchronized, so it relies on calls from one thread; the context is
     * used only when a new instance is built.
     */
    public static MusicManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicManager(context);
        }
        return instance;
    }

    private MusicManager(Context context) {
        // At most six streams sound together.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < SOUNDS.length; i++) {
            // Loading is asynchronous, so a play made before its sample has loaded may be silent.
            soundIds[i] = soundPool.load(context, SOUNDS[i], 1);
        }
    }

    private void play(int index) {
        // Full volume on both channels, priority 1, no loop, normal rate.
        soundPool.play(soundIds[index], 1f, 1f, 1, 0, 1f);
    }

    public void SmallOuter1() { play(0); }

    public void SmallMiddle1() { play(1); }

    public void SmallInner1() { play(2); }

    public void BigOuter1() { play(3); }

    public void BigMiddle1() { play(4); }

    public void BigInner1() { play(5); }

    public void SmallOuter2() { play(6); }

    public void SmallMiddle2() { play(7); }

    public void SmallInner2() { play(8); }

    public void BigOuter2() { play(9); }

    public void BigMiddle2() { play(10); }

    public void BigInner2() { play(11); }

    public void Dhol() { play(12); }

    public void chimes() { play(13); }

    public void sitarsound() { play(14); }

    public void jack_1() { play(15); }

    public void release() {
        soundPool.release();
        // Clearing the field makes the next getInstance build a new pool instead of handing out
        // the released one; a caller still holding the old reference must not play through it.
        instance = null;
    }
}
