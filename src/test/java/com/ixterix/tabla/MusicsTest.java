/*
 * Robolectric tests for the track list: which of the eight tracks start locked, play and pause by
 * tap, unlocking a locked track with a rewarded video, and releasing the player on leaving. Track
 * states are saved through PreferenceManager as JSON {"data":[...]} with one number per track,
 * where the tests expect 1 for an unlocked track and 3 for a locked one. The create listener
 * records every MediaPlayer, so the last entry in players is the one made by the latest tap.
 */
package com.ixterix.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicsTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.pointAppAtServer();
        // The device's part: the tracks' media, as a device would have the files.
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 8; i++) {
            // Looks up music1 to music8 by name, so the loop follows the naming of the raw
            // resources.
            int track = app.getResources().getIdentifier("music" + i, "raw", app.getPackageName());
            // ShadowMediaPlayer fails on data sources it has no info for, so each track gets a
            // 3000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + track),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Opens the tracks as the drum screen's playlist button does. */
    private static ActivityController<Musics> start() {
        // Going through the drum screen's click means Musics gets exactly the Intent that
        // DrumScreen builds.
        DrumScreen drum = Robolectric.buildActivity(DrumScreen.class).setup().get();
        drum.findViewById(R.id.playlist).performClick();
        Intent playlist = shadowOf(drum).getNextStartedActivity();
        return Robolectric.buildActivity(Musics.class, playlist).setup();
    }

    private static Musics open() {
        return start().get();
    }

    private static View row(Musics musics, int track) {
        // Idles first so the GridView has laid out its rows; the child index matches the track
        // index only while every row is on screen.
        ShadowLooper.idleMainLooper();
        return ((GridView) musics.findViewById(R.id.gridview)).getChildAt(track);
    }

    private static void tap(Musics musics, int track) {
        row(musics, track).findViewById(R.id.black_img).performClick();
    }

    private static int icon(Musics musics, int track) {
        return shadowOf(row(musics, track).findViewById(R.id.playing_img).getBackground()).getCreatedFromResId();
    }

    private static boolean locked(Musics musics, int track) {
        return row(musics, track).findViewById(R.id.lock_img).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstStartUnlocksThreeTracksAndALaterStartReadsTheSavedStates() throws Exception {
        Musics musics = open();
        for (int track = 0; track < 8; track++) {
            // Tracks 0 to 2 are open and 3 to 7 locked on first start.
            assertEquals(track > 2, locked(musics, track));
            if (track < 3) {
                assertEquals(R.drawable.play, icon(musics, track));
            }
        }
        // The first start saves the states: three 1s, then five 3s.
        assertEquals("[1,1,1,3,3,3,3,3]", new JSONObject(PreferenceManager.GetId()).getJSONArray("data").toString());

        // A saved state wins over the default: index 1 becomes locked and index 7 open.
        PreferenceManager.SetId("{\"data\":[1,3,1,3,3,3,3,1]}");
        musics = open();
        assertTrue(locked(musics, 1));
        assertFalse(locked(musics, 7));
        // Labels are 1-based, so index 7 reads Track 8.
        assertEquals("Track 8", ((TextView) row(musics, 7).findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void tapsPlayPauseResumeAndSwitchTracks() {
        Musics musics = open();
        tap(musics, 0);
        // The most recently created player is the one this tap made.
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.pause, icon(musics, 0));

        // A second tap pauses the same player instead of making a new one, and a third resumes it.
        tap(musics, 0);
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.play, icon(musics, 0));

        tap(musics, 0);
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.pause, icon(musics, 0));

        // Tapping another track releases the first player into END and plays a new one, and only
        // the playing track shows the pause icon.
        tap(musics, 2);
        MediaPlayer other = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(other.isPlaying());
        assertEquals(R.drawable.play, icon(musics, 0));
        assertEquals(R.drawable.pause, icon(musics, 2));
    }

    @Test
    public void aWatchedRewardedVideoUnlocksTheLockedTrack() throws Exception {
        // A MainActivity launch first, so isUnityRewardedAdsLoaded is set by the time Yes is
        // tapped below.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Musics musics = open();
        tap(musics, 4);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Alert", ((TextView) alert.findViewById(R.id.title_text)).getText().toString());
        alert.findViewById(R.id.button).performClick();
        assertFalse(alert.isShowing());

        // The result shows only after the main looper has been idled, so the next dialog is read
        // after that.
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Congratulations!", ((TextView) notice.findViewById(R.id.title_text)).getText().toString());
        assertTrue(notice.isShowing());
        assertFalse(locked(musics, 4));
        assertEquals(R.drawable.play, icon(musics, 4));
        // The unlock is saved as 1 in the track's state and still holds when the screen is opened
        // again.
        assertEquals(1, new JSONObject(PreferenceManager.GetId()).getJSONArray("data").getInt(4));
        assertFalse(locked(open(), 4));
    }

    @Test
    public void withoutALoadedVideoNothingUnlocksAndCloseDismisses() throws Exception {
        Musics musics = open();
        // Cleared after open, so the screen builds as usual but no video counts as loaded when Yes
        // is tapped.
        MainActivity.isUnityRewardedAdsLoaded = false;
        tap(musics, 5);
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        // Without a video a toast explains, the track stays locked and its saved state stays 3.
        assertEquals("Video not Available,Try Again Later", ShadowToast.getTextOfLatestToast());
        assertTrue(locked(musics, 5));
        assertEquals(3, new JSONObject(PreferenceManager.GetId()).getJSONArray("data").getInt(5));

        // The alert can still be closed after the failed try.
        alert.findViewById(R.id.close_btn).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void backStopsPlaybackAndCloses() {
        Musics musics = open();
        tap(musics, 1);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Back must release the playing player as well as finish.
        musics.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(musics.isFinishing());
    }

    @Test
    public void closingOtherThanByBackReleasesThePlayer() {
        ActivityController<Musics> controller = start();
        tap(controller.get(), 1);
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Ending through the lifecycle instead of back must release the player too.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
