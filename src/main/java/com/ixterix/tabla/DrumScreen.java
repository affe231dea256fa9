/*
 * Runs the tabla drum screen: six touch pads play drum strokes through the shared MusicManager,
 * four instrument buttons play extra sounds, and a playlist button opens the Musics screen.
 * onCreate must read the screen width before defineIds, because every size and margin is scaled
 * from it by getWidth, and defineIds in turn calls DrawScreen to size the frames and buttons. A
 * radio group picks one of two sound sets for the pads, and a banner slot is filled by AdMob
 * first, falling back to a Unity banner when AdMob fails.
 */
package com.ixterix.tabla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.Random;

public class DrumScreen extends Activity implements View.OnTouchListener,View.OnClickListener{
    AdView BannerFacebook;
    LinearLayout adViewFacebook;
    LinearLayout uppr_layer;
    /**
     * Screen width in pixels, the basis for all scaling in getWidth; it stays 0 if reading the
     * display metrics throws, and then every scaled size is 0.
     */
    private int Width;
    Button[] electrobutton = new Button[6];
    RadioGroup radioGroup;
    /**
     * radio holds 0 or 1 from the radio group and picks the pad sound set in onTouch; clickCount
     * counts each ACTION_DOWN on any pad.
     */
    int radio=0,clickCount = 0;
    FrameLayout left_frame, right_frame;
    private MusicManager musicManager;
    Button dhol,sitar,jack,chimes;
    Animation scale;
    Button playlist;
    LinearLayout button_main;
    private boolean isShowads = true;
    @Override
    public void onBackPressed() {
        // The release failure is caught so that finish still runs and the screen always closes on
        // back.
        try{
            musicManager.release();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finish();
        System.gc();
    }
    protected void onResume(){
        super.onResume();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drum_screen);
       try{
           DisplayMetrics displaymetrics = new DisplayMetrics();
           getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
           Width = displaymetrics.widthPixels;
       }
       catch (Exception e){
           e.printStackTrace();
       }
        musicManager = MusicManager.getInstance(getApplicationContext());
        defineIds();

        // Passes true, the same value the listener passes when radio1 is checked; if the group
        // starts on radio0, the two disagree until the user changes the selection.
        MainActivity.showInterstitialFB(true);
        SetupFacebookAds();
        Handler handler  = new Handler();
        // The handler was created on the main thread, so this runnable already runs there and
        // runOnUiThread executes the toast at once, 1.5 seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DrumScreen.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Use Earphones for Better Experience",Toast.LENGTH_LONG).show();

                    }
                });
            }
        }, 1500);
        // nextInt(3) yields 0, 1 or 2, so isFromDrum is set true on about one visit in three and
        // false otherwise.
        int roll = new Random().nextInt(3);
        if (roll ==2){
            PreferenceManager.isFromDrum = true;
        }
        else {
            PreferenceManager.isFromDrum = false;
        }
    }


    private void SetupFacebookAds(){
        // Sizes the banner container to a scaled 350 but never below 350 px. For example, on a 480
        // px screen 480*350/720 = 233, so the width is raised to 350; on a 1080 px screen it
        // becomes 525.
        adViewFacebook= (LinearLayout)findViewById(R.id.banner_fb);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)adViewFacebook.getLayoutParams();
        int bannerWidth = getWidth(350);
        if (bannerWidth<350){
            layoutParams.width  = 350;
        }
        else {
            layoutParams.width  = bannerWidth;
        }
        LoadAdmobBanner();
    }

    private void LoadAdmobBanner(){
        AdRequest adRequest = new AdRequest.Builder().build();
        final com.google.android.gms.ads.AdView adViewAdmob = new com.google.android.gms.ads.AdView(this);
        adViewAdmob.setAdSize(AdSize.BANNER);
        adViewAdmob.setAdUnitId(getResources().getString(R.string.banner_admob));
        adViewAdmob.setAdListener(new AdListener(){
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // A loaded AdMob banner replaces whatever the container held before.
                adViewFacebook.removeAllViews();
                adViewFacebook.addView(adViewAdmob);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Falls back to a Unity banner only after AdMob reports a load failure.
                LoadUnityBanner();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
            }

        });
        adViewAdmob.loadAd(adRequest);

    }
    private View UnitybannerView = null;
    private void LoadUnityBanner(){

        // Requests a Unity banner only when none is held, so repeated AdMob failures do not stack
        // several Unity banners in the container.
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(DrumScreen.this, getResources().getString(R.string.unity_banner));
        }
    }
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            UnitybannerView = view;
            adViewFacebook.addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Clearing the reference lets a later AdMob failure request a fresh Unity banner.
            UnitybannerView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {

        }


        @Override
        public void onUnityBannerError(String message) {
        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }
    }



    private void defineIds() {
        scale = AnimationUtils.loadAnimation(this, R.anim.scale);
        dhol = (Button) findViewById(R.id.dhol);
        sitar = (Button) findViewById(R.id.sitar);
        jack = (Button) findViewById(R.id.jack);
        chimes = (Button) findViewById(R.id.chimes);
        playlist = (Button)findViewById(R.id.playlist);
        uppr_layer = (LinearLayout)findViewById(R.id.uppr_layer);
        for(int i=0;i<electrobutton.length;i++){
            // Looks up pads button1 to button6 by resource name, so the layout must define all
            // six; a missing name gives id 0 and a null view here.
            electrobutton[i] = (Button) findViewById(getResources().
                    getIdentifier("button" + (i+1),
                            "id", getPackageName()));
            electrobutton[i].setOnTouchListener(this);
            // Pads 1 and 2 (scaled 215 and 125) and pads 4 and 5 (scaled 170 and 100) get square
            // sizes; pads 0 and 3 keep their layout sizes. On a 1080 px screen pad 1 becomes
            // 1080*215/720 = 322 px.
            if (i != 0 && i < 3) {
                if (i == 1) {
                    FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) electrobutton[i].getLayoutParams();
                    leftParams.width = leftParams.height = getWidth(215);
                } else if (i == 2) {
                    FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) electrobutton[i].getLayoutParams();
                    leftParams.width = leftParams.height = getWidth(125);
                }

            } else {
                if (i != 0) {
                    if (i == 4) {
                        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) electrobutton[i].getLayoutParams();
                        rightParams.width = rightParams.height = getWidth(170);
                    }
                    else if (i == 5) {
                        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) electrobutton[i].getLayoutParams();
                        rightParams.width = rightParams.height = getWidth(100);
                    }
                }
            }

        }
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);

        RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting radio0 or radio1 switches the pad sound set and also passes false or
                // true to MainActivity.showInterstitialFB.
                switch(checkedId) {
                    case R.id.radio0:
                        radio=0;
                        MainActivity.showInterstitialFB(false);
                        break;

                    case R.id.radio1:
                        radio=1;
                        MainActivity.showInterstitialFB(true);
                        break;
                }
            }
        };

        radioGroup.setOnCheckedChangeListener(checkListener);
        button_main = (LinearLayout)findViewById(R.id.button_main);
        left_frame = (FrameLayout) findViewById(R.id.left_frame);
        right_frame = (FrameLayout) findViewById(R.id.right_frame);
        // Runs after all views above are found, since DrawScreen reads their layout params.
        DrawScreen();

        // Pulses the playlist button between 100% and 108% around its centre; with 500 ms per
        // direction and reverse repeat, one grow-and-shrink cycle lasts one second and loops
        // forever.
        Animation playlistPulse = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        playlistPulse.setDuration(500);
        playlistPulse.setRepeatCount(Animation.INFINITE);
        playlistPulse.setRepeatMode(Animation.REVERSE);
        playlist.startAnimation(playlistPulse);
    }

    private void DrawScreen(){
        // Params are changed in place during onCreate, before the first layout pass, so the new
        // sizes apply when the views are first measured.
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) left_frame.getLayoutParams();
        leftParams.width = leftParams.height = getWidth(310);

        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) right_frame.getLayoutParams();
        rightParams.width = rightParams.height = getWidth(255);
        rightParams.leftMargin = getWidth(60);
        rightParams.bottomMargin = getWidth(6);

        FrameLayout.LayoutParams upperParams = (FrameLayout.LayoutParams) uppr_layer.getLayoutParams();
        upperParams.rightMargin = getWidth(15);
        upperParams.topMargin = getWidth(5);

        FrameLayout.LayoutParams main_buttonParams = (FrameLayout.LayoutParams) button_main.getLayoutParams();
        main_buttonParams.topMargin = getWidth(10);

        FrameLayout.LayoutParams radioParams = (FrameLayout.LayoutParams) radioGroup.getLayoutParams();
        radioParams.topMargin = getWidth(5);

        LinearLayout.LayoutParams dholParams = (LinearLayout.LayoutParams) dhol.getLayoutParams();
        dholParams.width = dholParams.height = getWidth(42);

        LinearLayout.LayoutParams jackParams = (LinearLayout.LayoutParams) jack.getLayoutParams();
        jackParams.width = jackParams.height = getWidth(42);
        jackParams.leftMargin = getWidth(15);

        // chimes and sitar receive the very same params object as jack, so all three share a
        // 42-unit size and a 15-unit left margin, and a later change to one changes all of them.
        chimes.setLayoutParams(jackParams);
        sitar.setLayoutParams(jackParams);

        FrameLayout.LayoutParams pltParam = (FrameLayout.LayoutParams) playlist.getLayoutParams();
        pltParam.width = pltParam.height = getWidth(45);
        pltParam.topMargin =getWidth(80);
        pltParam.leftMargin=getWidth(8);

        dhol.setOnClickListener(this);
        chimes.setOnClickListener(this);
        sitar.setOnClickListener(this);
        jack.setOnClickListener(this);
        playlist.setOnClickListener(this);
    }

    /**
     * Gives the outer, middle-white and inner-black tabla images to pads 0 to 2 and again to pads
     * 3 to 5, pairing the two drums ring by ring.
     */
    private void SetTrack1BackGround() {
        electrobutton[0].setBackgroundResource(R.drawable.outer_tabla);
        electrobutton[1].setBackgroundResource(R.drawable.middle_white_tabla);
        electrobutton[2].setBackgroundResource(R.drawable.middler_black_tabla);
        electrobutton[3].setBackgroundResource(R.drawable.outer_tabla);
        electrobutton[4].setBackgroundResource(R.drawable.middle_white_tabla);
        electrobutton[5].setBackgroundResource(R.drawable.middler_black_tabla);
    }

    // Scales a size laid out for a 720 px wide screen to the actual screen width.
    private int getWidth(int px) {
       // Multiplies before dividing so integer division loses less; for example, with Width 1080,
       // getWidth(42) = 45360/720 = 63.
       return (Width * px)/720;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {

        // Acts only on the first touch of a press, so holding or moving a finger never repeats the
        // sound.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            if (view == electrobutton[0]) {
                electrobutton[0].startAnimation(scale);
                // Radio 0 gives pads 0 to 2 the Small…1 sounds and pads 3 to 5 the Big…1 sounds.
                // Radio 1 swaps the sides: pads 0 to 2 play Big…2 and pads 3 to 5 play Small…2.
                if (radio == 0) {
                    musicManager.SmallOuter1();
                } else if (radio == 1) {
                    musicManager.BigOuter2();
                }
            }
            else if (view == electrobutton[1]) {
                electrobutton[1].startAnimation(scale);
                if (radio == 0) {
                    musicManager.SmallMiddle1();
                }
                else if (radio == 1) {
                    musicManager.BigMiddle2();
                }
            }
            else if (view == electrobutton[2]) {
                electrobutton[2].startAnimation(scale);
                if (radio == 0) {
                    musicManager.SmallInner1();
                }
                else if (radio == 1) {
                    musicManager.BigInner2();
                }
            }
            else if (view == electrobutton[3]) {
                electrobutton[3].startAnimation(scale);
                if (radio == 0) {
                    musicManager.BigOuter1();
                }
                else if (radio == 1) {
                    musicManager.SmallOuter2();
                }
            }
            else if (view == electrobutton[4]) {
                electrobutton[4].startAnimation(scale);
                if (radio == 0) {
                    musicManager.BigMiddle1();
                }
                else if (radio == 1) {
                    musicManager.SmallMiddle2();
                }
            }
            else if (view == electrobutton[5]) {
                electrobutton[5].startAnimation(scale);
                if (radio == 0) {
                    musicManager.BigInner1();
                }
                else if (radio == 1) {
                    musicManager.SmallInner2();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs after the sound starts.
        return false;
    }


    @Override
    public void onClick(View v) {
        // Instrument buttons trigger one sound each, and the playlist button opens the Musics
        // activity on top of this screen.
        if(v == dhol){
            musicManager.Dhol();
        }
        else if(v == chimes){
            musicManager.chimes();
        }
        else if(v == sitar){
            musicManager.sitarsound();
        }
        else if(v == jack){
            musicManager.jack_1();
        }
        else if(v == playlist){
            Intent musicIntent = new Intent(getApplicationContext(),Musics.class);
            startActivity(musicIntent);
        }
    }
}
