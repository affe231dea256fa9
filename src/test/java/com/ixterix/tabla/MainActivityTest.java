/*
 * Robolectric tests for the main screen: layout scaling and the timed loading overlay, the store
 * links with their browser fallback, sharing, the exit dialog, the rating dialog shown on return
 * from the drum screen, and the rounding helper. The class points the app at the local TestServer
 * once before any test, so the more-apps request each MainActivity makes has a server to reach.
 * Static flags on MainActivity and PreferenceManager carry over from one test to the next, so each
 * test sets the ones it depends on before it builds the activity.
 */
package com.ixterix.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.pointAppAtServer();
    }

    private static MainActivity launch() {
        // Cleared on every launch because the rating-dialog tests set this static flag to true.
        PreferenceManager.isFromDrum = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work before the test touches the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launchSizesTheLayoutShowsLoadingRunsTheAdsAndStartOpensTheDrumScreen() {
        // Cleared first, so the later assertion proves that this launch set it.
        MainActivity.isUnityRewardedAdsLoaded = false;
        // Only create runs here, so the checks before start see the state that onCreate leaves.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertTrue(activity.getApplication() instanceof PreferenceManager);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, AppData.getInstance().Width);
        assertEquals(metrics.heightPixels, AppData.getInstance().Height);
        // Width 45 at the 720 px layout scale, truncated as in AppData.getWidth: on a 1080 px wide
        // screen, 1080*45/720 = 67.5 gives 67.
        assertEquals(metrics.widthPixels * 45 / 720, activity.piano.getLayoutParams().width);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertNotNull(activity.rotate_tabla.getAnimation());

        // The rest of the lifecycle, after which the banner must hold an AdView and the
        // rewarded-ads flag must be set.
        controller.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        LinearLayout banner = activity.findViewById(R.id.banner_fb);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(MainActivity.isUnityRewardedAdsLoaded);

        // After 7.5 s of looper time the overlay must be hidden, its spin animation cleared and
        // isShowads false.
        ShadowLooper.idleMainLooper(7500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertNull(activity.rotate_tabla.getAnimation());
        assertFalse(MainActivity.isShowads);

        activity.StartGame.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrumScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void storeLinksOpenTheMarketAndFallBackToTheWebListing() {
        MainActivity activity = launch();
        // Links and expected URIs pair up by index; the fourth link opens a publisher search
        // instead of a single app's page.
        View[] links = {activity.piano, activity.drum, activity.drum_mix, activity.moreNmore, activity.ads_btn};
        String[] markets = {"market://details?id=com.ixterix.piano", "market://details?id=com.ixterix.electrodrum",
                "market://details?id=com.ixterix.electrodrummixture", "market://search?q=pub:IxteRix+Inc.",
                "market://details?id=com.ixterix.tablapro"};
        String[] webs = {STORE + "com.ixterix.piano", STORE + "com.ixterix.electrodrum",
                STORE + "com.ixterix.electrodrummixture", "https://play.google.com/store/apps/developer?id=IxteRix+Inc.",
                STORE + "com.ixterix.tablapro"};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            assertEquals(markets[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // No store app: only a browser handles the links.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (String web : webs) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            assertEquals(webs[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void shareSendsTheStoreAddressAsPlainText() {
        MainActivity activity = launch();
        activity.share_btn.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // contains rather than equals, so the shared text may carry more words around the address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.ixterix.tabla"));
    }

    @Test
    public void backOpensTheExitDialogWithABannerAndCloseDismissesIt() {
        MainActivity activity = launch();
        // Back opens a confirmation dialog instead of finishing.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Confirmation !", ((TextView) exit.findViewById(R.id.title_text)).getText().toString());
        assertTrue(((TextView) exit.findViewById(R.id.message_text)).getText().toString().startsWith("Are you sure?"));
        assertEquals("Yes", ((Button) exit.findViewById(R.id.button)).getText().toString());
        // Only the Yes button shows; button1 is hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.button1).getVisibility());
        LinearLayout banner = exit.findViewById(R.id.banner_fb);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The Yes button must still fit inside the window once the banner has loaded and the
        // layout has run.
        MoreAppsTest.assertInsideWindow(exit.findViewById(R.id.button));

        exit.findViewById(R.id.close_btn).performClick();
        assertFalse(exit.isShowing());
        // Close only dismisses the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateDialogHintsByStarsAndSavesANonZeroRating() {
        // Set before building, so the rating dialog shows on this launch.
        PreferenceManager.isFromDrum = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(rate.isShowing());
        RatingBar stars = rate.findViewById(R.id.rate_bar);
        TextView hint = rate.findViewById(R.id.suggestion_txt);
        ImageView emoji = rate.findViewById(R.id.emoji_img);
        // Indexed by star count minus one: 1 to 3 stars show the sad emoji, 4 shows wow and 5
        // shows the heart, each with its own hint.
        int[] hints = {R.string.dont_like, R.string.having_issue, R.string.suggestion, R.string.its_okay, R.string.love};
        int[] emojis = {R.drawable.sad, R.drawable.sad, R.drawable.sad, R.drawable.wow, R.drawable.heart};
        for (int i = 0; i < hints.length; i++) {
            stars.setRating(i + 1);
            assertEquals(rate.getContext().getString(hints[i]), hint.getText().toString());
            assertEquals(emojis[i], shadowOf(emoji.getDrawable()).getCreatedFromResId());
        }

        // Rating 0 is refused: the hint turns red, the dialog stays open and no rating is saved.
        stars.setRating(0);
        rate.findViewById(R.id.rate_img).performClick();
        assertEquals(rate.getContext().getColor(R.color.red), hint.getCurrentTextColor());
        assertTrue(rate.isShowing());
        assertFalse(PreferenceManager.GetRATED());

        // A rating of 3 thanks the user by toast, closes the dialog and saves the rated flag.
        stars.setRating(3);
        rate.findViewById(R.id.rate_img).performClick();
        assertEquals(rate.getContext().getString(R.string.thanks_u), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());
        assertTrue(PreferenceManager.GetRATED());

        // Once rated, pause and resume open no new dialog, so the latest one is still the closed
        // one.
        controller.pause().resume();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fiveStarsOpenTheListingAndLaterOrCloseDismiss() {
        PreferenceManager.isFromDrum = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Later dismisses without saving, so the next resume opens the dialog again.
        rate.findViewById(R.id.later_img).performClick();
        assertFalse(rate.isShowing());

        // Close also dismisses without saving the rated flag.
        controller.pause().resume();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.close_img).performClick();
        assertFalse(rate.isShowing());
        assertFalse(PreferenceManager.GetRATED());

        controller.pause().resume();
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rate_bar)).setRating(5);
        // Five stars open this app's store page, close the dialog and save the rated flag.
        rate.findViewById(R.id.rate_img).performClick();
        assertEquals("market://details?id=com.ixterix.tabla", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        assertTrue(PreferenceManager.GetRATED());
    }

    @Test
    public void roundTo2DecimalsRoundsHalfEvenWithADotInAnyLocale() {
        Locale saved = Locale.getDefault();
        // The German default locale writes decimals with a comma, so these checks pass only if the
        // rounding does not depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14, PreferenceManager.RoundTo2Decimals(3.14159), 0);
            // Half-even on exactly representable values: 0.125 rounds down to the even 0.12, and
            // 0.375 rounds up to the even 0.38.
            assertEquals(0.12, PreferenceManager.RoundTo2Decimals(0.125), 0);
            assertEquals(0.38, PreferenceManager.RoundTo2Decimals(0.375), 0);
            assertEquals(2.0, PreferenceManager.RoundTo2Decimals(2.0), 0);
        } finally {
            // Restored in finally because the default locale is JVM-wide and would leak into later
            // tests.
            Locale.setDefault(saved);
        }
    }
}
