/*
 * Shows a grid of eight tracks that play from raw resources. On a first run the first three tracks
 * are open and the rest stay locked until a rewarded Unity ad is watched in full. Each track's
 * state lives in musicData, which the adapter reads when it builds a row, while lockedData mirrors
 * the JSON array kept under PreferenceManager's ID string. A tap on an open track goes to
 * playSong, which drives the single MediaPlayer and rewrites the states. A tap on a locked track
 * records videoIndex and opens the unlock popup, and a completed ad posts message 55 to the static
 * handler, whose callback runs UnlockLevel to save the unlock.
 */
package com.ixterix.tabla;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Musics extends Activity {
    /**
     * Supplies the getWidth and getSize values used for every size, margin and text size set on
     * this screen.
     */
    AppData myData = AppData.getInstance();
    GridView gridView;
    /**
     * Display state per track index, using the 1, 2 and 3 codes given in DefineIds; the adapter
     * holds this same list, so changes show once the grid is refreshed.
     */
    ArrayList<Integer> musicData = new ArrayList<Integer>();
    /**
     * Track states as read from or written to the stored JSON; at startup only entries equal to 3
     * carry over into musicData as locked.
     */
    ArrayList<Integer> lockedData = new ArrayList<Integer>();
    /**
     * Raw resource ids indexed like musicData; getIdentifier yields 0 for a name that has no
     * resource.
     */
    ArrayList<Integer> musicFiles = new ArrayList<Integer>();
    MusicAdapter musicAdapter;
    /**
     * Index of the track last loaded into mp; playSong compares it with the tapped index to choose
     * between pause, resume and switch.
     */
    private int pos = 0;
    /**
     * The one player shared by all tracks; it is null until the first play and again after
     * StopPlayingMusic or onDestroy.
     */
    private MediaPlayer mp;
    /**
     * Held statically; ShowUnlockPopup dismisses any instance that is still showing before it
     * builds a new one.
     */
    private static Dialog UnlockDialog;
    /**
     * DefineIds reads lockedData.get(h) for each h below this count, so the stored array needs at
     * least this many entries.
     */
    private int musicCount = 8;
    /**
     * The track waiting to be unlocked; it is set when a locked row is tapped and read by
     * UnlockLevel after the ad.
     */
    int videoIndex = 0;
    /**
     * Static so the ad show listener can post to it; it is set in onCreate and cleared on destroy
     * and on back, and the listener skips posting while it is null.
     */
    public static Handler handler;
    TextView title_rythm;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With handler cleared, onUnityAdsShowComplete finds no screen to unlock a track on.
        handler = null;
        // Released however the screen closes, not only through back.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onBackPressed() {
        // If nothing has played yet mp is null; the exception that follows is caught, so finish
        // still runs.
        try {
            mp.reset();
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        handler = null;
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musics);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // DefineIds looks up views from the layout set above, so it must run after setContentView.
        DefineIds();
        InitHandler();
    }

    private void InitHandler() {
        // Built on the main thread, so the unlock posted from the ad listener runs where the grid
        // may be changed.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 55: rewarded video finished, unlock the chosen track
                if (msg.what == 55) {
                    // ShowUnlockPopup also stops playback and marks open tracks as stopped;
                    // UnlockLevel then rebuilds the states from storage.
                    ShowUnlockPopup(Musics.this, "Congratulations!", "You Have Unlocked your Music\n Enjoy Free Listening.", "ok", false);
                    UnlockLevel();
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds both lists from the stored JSON with the entry at videoIndex forced to 1, saves the
     * result under ID and refreshes the grid. For example, stored [1,1,1,3,3,3,3,3] with
     * videoIndex 4 becomes [1,1,1,3,1,3,3,3]. On a JSONException the trace is printed and nothing
     * is saved.
     */
    private void UnlockLevel() {
        try {
            JSONObject storedData = new JSONObject(PreferenceManager.GetId());
            JSONArray storedStates = storedData.getJSONArray("data");
            lockedData.clear();
            musicData.clear();
            for (int s = 0; s < storedStates.length(); s++) {
                // musicData is rebuilt from the stored values, which this code writes only as 1 or
                // 3, so any playing state is dropped.
                if (videoIndex == s) {
                    lockedData.add(1);
                    musicData.add(1);
                } else {
                    // getString turns each stored number into text, which Integer.valueOf parses
                    // back.
                    lockedData.add(Integer.valueOf(storedStates.getString(s)));
                    musicData.add(Integer.valueOf(storedStates.getString(s)));
                }
            }
            JSONObject postData = new JSONObject();
            JSONArray data = new JSONArray();
            for (int i = 0; i < lockedData.size(); i++) {
                data.put(lockedData.get(i));
            }
            postData.put("data", data);
            // commit writes synchronously, so the unlock is saved before the grid redraws.
            PreferenceManager.SetId(postData.toString());
            musicAdapter.notifyDataSetChanged();
            // Setting the adapter again makes the grid build its rows anew; getView reads a
            // track's state only when it inflates a row.
            gridView.setAdapter(musicAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads or creates the stored states, derives the display state and resource id for each of
     * musicCount tracks, and then attaches the adapter.
     */
    private void DefineIds() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setVerticalSpacing(myData.getWidth(20));
        title_rythm = (TextView) findViewById(R.id.title_rythm);
        title_rythm.setTextSize(myData.getSize(20f));
        title_rythm.setPadding(0, myData.getWidth(5), 0, myData.getWidth(5));
        // Track states: 1 = stopped, 2 = playing, 3 = locked
        try {
            // GetId returns "{}" when nothing has been saved, which marks a first run.
            if (PreferenceManager.GetId().equals("{}")) {
                JSONObject postData = new JSONObject();
                JSONArray data = new JSONArray();
                for (int h = 0; h < musicCount; h++) {
                    // Indices 0 to 2 start open and 3 onward start locked; for musicCount 8 the
                    // saved array is [1,1,1,3,3,3,3,3].
                    if (h > 2) {
                        data.put(3);
                        lockedData.add(3);
                    } else {
                        data.put(1);
                        lockedData.add(1);
                    }
                }
                postData.put("data", data);
                PreferenceManager.SetId(postData.toString());
            } else {
                JSONObject storedData = new JSONObject(PreferenceManager.GetId());
                JSONArray storedStates = storedData.getJSONArray("data");
                // Every stored entry is loaded, however many there are; the loop below reads only
                // the first musicCount.
                for (int s = 0; s < storedStates.length(); s++) {
                    lockedData.add(Integer.valueOf(storedStates.getString(s)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int h = 0; h < musicCount; h++) {
            // Any stored value other than 3 becomes 1, so every open track starts as stopped.
            if (lockedData.get(h) == 3) {
                musicData.add(3);

            } else {
                musicData.add(1);

            }
            // Track h maps to the raw resource named music(h+1), so index 0 loads music1.
            musicFiles.add(Musics.this.getResources().getIdentifier("music" + (h + 1), "raw", getPackageName()));
        }
        musicAdapter = new MusicAdapter(musicData);
        gridView.setAdapter(musicAdapter);
    }

    /**
     * With mp null it creates and starts a player. If the tapped track is the loaded one it pauses
     * it while it plays and resumes it otherwise, and any other track replaces the old player.
     * Each play sets the tapped track to 2 and other open tracks to 1, a pause sets all open
     * tracks to 1, and then the grid is refreshed. Exceptions are printed and swallowed.
     */
    public void playSong(final int position, final ImageView playing_img) {

        try {
            if (mp != null) {

                // For example, tapping track 2 while track 2 plays pauses it, tapping it again
                // resumes it, and tapping track 5 switches to track 5.
                if (mp.isPlaying() && position == pos) {
                    mp.pause();
                    // The tapped row's icon is changed at once, before the grid is rebuilt.
                    playing_img.setBackgroundResource(R.drawable.play);
                    for (int i = 0; i < musicData.size(); i++) {
                        if (musicData.get(i) != 3) {
                            musicData.set(i, 1);
                        }
                    }
                    musicAdapter.notifyDataSetChanged();
                    gridView.setAdapter(musicAdapter);
                } else {
                    // mp still holds the track at pos after a pause or after it ends, so start
                    // resumes it or plays it again without reloading.
                    if (pos == position) {
                        try {
                            mp.start();
                            for (int i = 0; i < musicData.size(); i++) {
                                if (i == position) {
                                    if (musicData.get(i) != 3) {
                                        musicData.set(i, 2);
                                    }
                                } else {
                                    if (musicData.get(i) != 3) {
                                        musicData.set(i, 1);
                                    }
                                }
                            }
                            musicAdapter.notifyDataSetChanged();
                            gridView.setAdapter(musicAdapter);
                            // Returning skips the release and reload below; if start throws,
                            // control falls through and the same track is reloaded instead.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The old player is reset and released before mp is replaced, so its audio stops.
                    mp.reset();
                    mp.release();
                    // create() hands back a prepared player, so it is started at once.
                    mp = MediaPlayer.create(getApplicationContext(), musicFiles.get(position));
                    mp.start();
                    // Set on each new player; when a track plays to its end every open track goes
                    // back to stopped.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            for (int i = 0; i < musicData.size(); i++) {
                                if (musicData.get(i) != 3) {
                                    musicData.set(i, 1);
                                }
                            }
                            musicAdapter.notifyDataSetChanged();
                            gridView.setAdapter(musicAdapter);
                        }
                    });
                    pos = position;
                    playing_img.setBackgroundResource(R.drawable.pause);
                    for (int i = 0; i < musicData.size(); i++) {
                        if (i == position) {
                            musicData.set(i, 2);
                        } else {
                            if (musicData.get(i) != 3) {
                                musicData.set(i, 1);
                            }
                        }
                    }
                    musicAdapter.notifyDataSetChanged();
                    gridView.setAdapter(musicAdapter);

                }

            } else {
                // create() hands back a prepared player, so it is started at once.
                mp = MediaPlayer.create(getApplicationContext(), musicFiles.get(position));
                mp.start();
                playing_img.setBackgroundResource(R.drawable.pause);
                pos = position;

                for (int i = 0; i < musicData.size(); i++) {
                    if (i == position) {
                        if (musicData.get(i) != 3) {
                            musicData.set(i, 2);
                        }
                    } else {
                        if (musicData.get(i) != 3) {
                            musicData.set(i, 1);
                        }
                    }
                }
                musicAdapter.notifyDataSetChanged();
                gridView.setAdapter(musicAdapter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and clears the player and sets every open track back to 1, so the next playSong
     * takes the mp == null path.
     */
    private void StopPlayingMusic() {
        try {
            if (mp != null) {
                mp.reset();
                mp.release();
                mp = null;
            }
            for (int i = 0; i < musicData.size(); i++) {
                if (musicData.get(i) != 3) {
                    musicData.set(i, 1);
                }
                musicAdapter.notifyDataSetChanged();
                gridView.setAdapter(musicAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a popup sized through myData. With isShowVideo true its button shows the rewarded ad
     * if MainActivity reports one loaded, and otherwise shows a toast; with false the button only
     * closes the popup. The activity argument serves only as the dialog's context, while the ad
     * and the toast use this screen.
     */
    public void ShowUnlockPopup(final Activity activity, final String title, String messageText, String buttonTextAccept, final boolean isShowVideo) {
        // Playback stops whenever the popup opens, both before an ad and after an unlock.
        StopPlayingMusic();
        if (UnlockDialog != null && UnlockDialog.isShowing()) {
            AppData.dismissDialog(UnlockDialog);
        }
        UnlockDialog = new Dialog(activity, R.style.DialogTheme);
        UnlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        UnlockDialog.setContentView(R.layout.out_of_chips);
        // Back does not close it; only the close button or the main button dismisses it.
        UnlockDialog.setCancelable(false);

        LinearLayout main_frame = (LinearLayout) UnlockDialog.findViewById(R.id.main_frame);
        TextView title_text = (TextView) UnlockDialog.findViewById(R.id.title_text);
        ImageView title_underline = (ImageView) UnlockDialog.findViewById(R.id.title_underline);
        TextView message_text = (TextView) UnlockDialog.findViewById(R.id.message_text);
        Button button = (Button) UnlockDialog.findViewById(R.id.button);
        Button close_btn = (Button) UnlockDialog.findViewById(R.id.close_btn);

        ViewGroup.LayoutParams params = main_frame.getLayoutParams();
        params.height = myData.getWidth(350);
        params.width = myData.getWidth(550);

        LinearLayout.LayoutParams title_underlineParams = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        title_underlineParams.height = myData.getWidth(5);
        title_underlineParams.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams message_textParams = (LinearLayout.LayoutParams) message_text.getLayoutParams();
        message_textParams.height = myData.getWidth(150);
        message_textParams.topMargin = myData.getWidth(15);

        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonParams.height = myData.getWidth(60);
        buttonParams.width = myData.getWidth(155);
        buttonParams.topMargin = myData.getWidth(15);

        FrameLayout.LayoutParams close_btnParams = (FrameLayout.LayoutParams) close_btn.getLayoutParams();
        close_btnParams.height = close_btnParams.width = myData.getWidth(45);
        close_btnParams.topMargin = close_btnParams.rightMargin = myData.getWidth(10);

        FrameLayout.LayoutParams title_textParams = (FrameLayout.LayoutParams) title_text.getLayoutParams();
        title_textParams.width = myData.getWidth(470);
        title_textParams.topMargin = myData.getWidth(10);

        button.setTextSize(myData.getSize(12f));
        title_text.setTextSize(myData.getSize(19f));
        message_text.setTextSize(myData.getSize(15f));

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.dismissDialog(UnlockDialog);
            }
        });

        message_text.setText(messageText);
        title_text.setText(title);
        button.setText(buttonTextAccept);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowVideo) {
                    // loadListener sets this flag when the rewarded placement loads, and
                    // showListener clears it when that ad starts.
                    if (MainActivity.isUnityRewardedAdsLoaded) {
                        UnityAds.show(Musics.this, getResources().getString(R.string.RewardedUnity), new UnityAdsShowOptions(), showListener);
                        try {
                            // The popup closes as soon as the ad is requested; the unlock itself
                            // waits for onUnityAdsShowComplete.
                            AppData.dismissDialog(UnlockDialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The popup stays open here, so the button can be tried again.
                        try {
                            Toast.makeText(getApplicationContext(), "Video not Available,Try Again Later", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (UnlockDialog != null) {
                        if (UnlockDialog.isShowing()) {
                            AppData.dismissDialog(UnlockDialog);
                        }
                    }
                }
            }
        });
        AppData.showDialog(UnlockDialog);
    }

    /**
     * Records in MainActivity's shared flag whether the rewarded placement is ready; other
     * placements that load leave it unchanged, while any failure to load clears it.
     */
    public IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            if (placementId.equals(getResources().getString(R.string.RewardedUnity))) {
                MainActivity.isUnityRewardedAdsLoaded = true;
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
            MainActivity.isUnityRewardedAdsLoaded = false;
        }
    };

    /**
     * Keeps the ready flag in step with shown ads, reloads after each show, and starts the unlock
     * only for a completed rewarded view.
     */
    public IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
            // The flag may already be cleared, so another ad is loaded.
            UnityAds.load(placementId, loadListener);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
            // Once the ad has started the flag is cleared, so the button won't try to show it
            // again until a new load sets it.
            if (placementId.equals(getResources().getString(R.string.RewardedUnity))) {
                MainActivity.isUnityRewardedAdsLoaded = false;
            }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
            System.out.println("UNITY SHOW 2 " + state);
            // Only a fully watched ad unlocks a track. Any other completion state just loads the next ad.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                if (placementId.equals(getResources().getString(R.string.RewardedUnity))) {
                    System.out.println("UNITY SHOW 1 3: " + state);
                    // Once this screen is gone handler is null and no track is unlocked, but the
                    // next ad still loads.
                    if (handler != null) {
                        System.out.println("UNITY SHOW 1 4: " + state);
                        // Posting runs UnlockLevel through the handler's callback on the thread
                        // that created it.
                        handler.sendEmptyMessage(55);
                    } else {
                        System.out.println("UNITY SHOW 1 5: " + state);
                    }
                    UnityAds.load(getResources().getString(R.string.RewardedUnity), loadListener);
                }
            } else if (placementId.equals(getResources().getString(R.string.RewardedUnity))) {
                // A skipped ad is used up too, so the next one is loaded.
                UnityAds.load(placementId, loadListener);
            }
        }
    };


    ///////>>>>>>>>>   ADAPTER CLASS START   <<<<<<<<<<<<<////////
    private class MusicAdapter extends BaseAdapter {
        /**
         * The same list object as musicData, so getCount follows its size.
         */
        ArrayList<Integer> data;

        public MusicAdapter(ArrayList<Integer> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the track's state.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates, sizes and binds a row only when row is null; a reused row comes back from its
         * tag unchanged.
         */
        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            final TrackHolder holder;
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.music_list, parent, false);
                holder = new TrackHolder();
                holder.black_img = (ImageView) row.findViewById(R.id.black_img);
                holder.playing_img = (ImageView) row.findViewById(R.id.playing_img);
                holder.editText = (TextView) row.findViewById(R.id.editText);
                holder.lock_img = (ImageView) row.findViewById(R.id.lock_img);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.black_img.getLayoutParams();
                // One square params object, 100 scaled units wide with margins of 5, is shared by
                // three images, giving them the same size and position.
                layoutParams.height = layoutParams.width = myData.getWidth(100);
                layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.topMargin = myData.getWidth(5);

                holder.playing_img.setLayoutParams(layoutParams);
                holder.lock_img.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) holder.editText.getLayoutParams();
                editTextParams.topMargin = myData.getWidth(5);

                holder.editText.setTextSize(myData.getSize(12f));
                // Labels count from 1, so position 0 shows Track 1.
                holder.editText.setText("Track" + " " + (position + 1));

                // Codes map to icons: 1 shows play, 2 shows pause and 3 makes the lock image
                // visible.
                if (musicData.get(position) == 1) {
                    holder.playing_img.setBackgroundResource(R.drawable.play);
                } else if (musicData.get(position) == 2) {
                    holder.playing_img.setBackgroundResource(R.drawable.pause);
                } else if (musicData.get(position) == 3) {
                    holder.lock_img.setBackgroundResource(R.drawable.lock);
                    holder.lock_img.setVisibility(View.VISIBLE);
                }
                // Captures position and holder, so each click acts on the track this row was built
                // for.
                View.OnClickListener mClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (musicData.get(position) != 3)
                                playSong(position, holder.playing_img);
                            else {
                                // Remembered so the unlock, which runs only after the ad, knows
                                // which track to open.
                                videoIndex = position;
                                ShowUnlockPopup(Musics.this, "Alert", "Watch Video to Unlock this \nMusic for Free!", "Watch Video", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Taps on a row are handled through black_img only.
                holder.black_img.setOnClickListener(mClick);
                row.setTag(holder);
            } else {
                holder = (TrackHolder) row.getTag();
            }
            return row;
        }

        /**
         * The views of one row, cached in the row's tag.
         */
        class TrackHolder {
            ImageView black_img, lock_img, playing_img;
            TextView editText;
            FrameLayout icon_layout;
        }
    }
}
