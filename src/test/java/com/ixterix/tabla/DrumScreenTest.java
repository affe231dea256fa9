/*
 * Robolectric tests for the drum screen, which touch its six pads, tap its instrument buttons and
 * read which raw resources the shared MusicManager's SoundPool played, through its shadow. Each
 * check clears the recorded playbacks after asserting, so every assertion sees only the sound of
 * the single action before it. The last test checks that leaving releases the sounds and that a
 * later visit gets a fresh MusicManager that still plays.
 */
package com.ixterix.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrumScreenTest {
    private static final int[] PADS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};

    /** Opens the drum screen with the Intent that MainActivity's Start sends. */
    private static DrumScreen open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DrumScreen.class);
        return Robolectric.buildActivity(DrumScreen.class, start).setup().get();
    }

    /**
     * Looks the MusicManager up on every call instead of caching it, since release drops the
     * instance and a later visit builds a new pool.
     */
    private static ShadowSoundPool sounds() {
        return shadowOf(MusicManager.getInstance(RuntimeEnvironment.getApplication()).soundPool);
    }

    private static void touch(View pad) {
        long now = SystemClock.uptimeMillis();
        // Pads are driven by a touch-down at (1,1) inside the view, not by a click.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Exactly one playback of that resource, then the record is cleared so the next check starts
     * from zero.
     */
    private static void assertOnlyPlayed(int sound) {
        assertEquals(1, sounds().getResourcePlaybacks(sound).size());
        sounds().clearPlayed();
    }

    @Test
    public void padsPlayTheSoundsOfTheSelectedSet() {
        DrumScreen drum = open();
        int[] set1 = {R.raw.small_outer1, R.raw.small_middle1, R.raw.small_inner1, R.raw.big_outer1, R.raw.big_middle1, R.raw.big_inner1};
        // After radio1 is chosen, the pads use the second set with big and small swapped: pad 1
        // plays big_outer2 and pad 4 plays small_outer2.
        int[] set2 = {R.raw.big_outer2, R.raw.big_middle2, R.raw.big_inner2, R.raw.small_outer2, R.raw.small_middle2, R.raw.small_inner2};
        sounds().clearPlayed();
        for (int i = 0; i < PADS.length; i++) {
            touch(drum.findViewById(PADS[i]));
            assertOnlyPlayed(set1[i]);
        }
        drum.findViewById(R.id.radio1).performClick();
        for (int i = 0; i < PADS.length; i++) {
            touch(drum.findViewById(PADS[i]));
            assertOnlyPlayed(set2[i]);
        }
        long now = SystemClock.uptimeMillis();
        // The last assertOnlyPlayed cleared the record, so any big_outer2 playback found next
        // could only come from this ACTION_UP.
        drum.findViewById(PADS[0]).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(sounds().getResourcePlaybacks(R.raw.big_outer2).isEmpty());
    }

    @Test
    public void instrumentsPlayTheirSounds() {
        DrumScreen drum = open();
        int[] buttons = {R.id.dhol, R.id.sitar, R.id.jack, R.id.chimes};
        int[] played = {R.raw.dhol, R.raw.sitar, R.raw.jack, R.raw.chimes};
        sounds().clearPlayed();
        for (int i = 0; i < buttons.length; i++) {
            drum.findViewById(buttons[i]).performClick();
            assertOnlyPlayed(played[i]);
        }
    }

    @Test
    public void playlistOpensTheTracksAndTheEarphoneHintFollows() {
        DrumScreen drum = open();
        assertNull(ShadowToast.getLatestToast());
        // No toast at launch; it must be there once 1.5 s of main-looper time has run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("Use Earphones for Better Experience", ShadowToast.getTextOfLatestToast());

        drum.findViewById(R.id.playlist).performClick();
        assertEquals(Musics.class.getName(), shadowOf(drum).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReleasesTheSoundsAndTheNextVisitPlaysAgain() {
        DrumScreen drum = open();
        MusicManager first = MusicManager.getInstance(RuntimeEnvironment.getApplication());
        // Back must finish the activity and drop the shared MusicManager, so getInstance now
        // returns a different object.
        drum.onBackPressed();
        assertTrue(drum.isFinishing());
        assertNotSame(first, MusicManager.getInstance(RuntimeEnvironment.getApplication()));

        DrumScreen again = open();
        sounds().clearPlayed();
        // Pad 1 on the default set plays on the new pool, showing that the sounds load again after
        // release.
        touch(again.findViewById(R.id.button1));
        assertOnlyPlayed(R.raw.small_outer1);
    }
}
