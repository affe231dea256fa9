/*
 * Robolectric tests for the main screen's more-apps area, run against the local TestServer. With a
 * signing certificate the server's apps fill a grid, while a false status, an unreachable server
 * or no active network leaves the built-in static list showing. Each launch waits on the real
 * network by sleeping and idling the main looper until exactly one of the two lists is visible.
 * assertInsideWindow is also used by the exit-dialog test in MainActivityTest.
 */
package com.ixterix.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixterix.retrofit.APIClient;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() throws Exception {
        TestServer.pointAppAtServer();
        // The device's part: Android creates the manifest's providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void giveTheAppASigningCertificate() {
        Context app = RuntimeEnvironment.getApplication();
        // Gives the package one made-up certificate, so getCertificateSHA1Fingerprint has
        // signature bytes to digest and the request carries a sha1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02, 0x03})};
    }

    /** Runs the main looper until the answer of the server has hidden one of the two lists. */
    private static MainActivity launchAndAwaitAnswer() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop ends once the two lists differ in visibility and gives up after 200 rounds of
        // 50 ms, about 10 s.
        for (int i = 0; i < 200 && activity.moreapp_recycle.getVisibility() == activity.static_moreapp.getVisibility(); i++) {
            // The request runs on another thread, so real time has to pass before its callback is
            // posted to the main looper.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /** Once the ads have loaded and the layout has run, the view lies inside its window with a height above 0. */
    static void assertInsideWindow(View view) {
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.getHeight() > 0);
        // The bottom edge, its top y plus its height, must not pass the root view's height.
        assertTrue(at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    @Test
    public void serverAppsShowInTheGridWithoutThisAppAndOpenTheirStorePage() throws Exception {
        giveTheAppASigningCertificate();
        MainActivity activity = launchAndAwaitAnswer();
        assertEquals(View.GONE, activity.static_moreapp.getVisibility());
        RecyclerView grid = activity.moreapp_recycle;
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertInsideWindow(grid);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        // Three entries in the order given, and none for this app.
        assertEquals(Arrays.asList("Piano", "Electro Drum", "Drum Mixture"), names);
        ImageView icon = grid.getChildAt(0).findViewById(R.id.app_icon);
        // Picasso fetches the icon on a worker thread, so this polls up to 100 times at 50 ms,
        // about 5 s.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The icon comes from the same server, not the error image.
        assertNotNull(icon.getDrawable());
        assertNotEquals(android.R.mipmap.sym_def_app_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Tapping the tile's container, not the icon, opens the store page.
        grid.getChildAt(0).findViewById(R.id.main_container).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "com.ixterix.piano", open.getDataString());
    }

    @Test
    public void statusFalseOrNoServerShowsTheStaticList() throws Exception {
        // Without a signing certificate the request carries no sha1, and the server answers false.
        MainActivity activity = launchAndAwaitAnswer();
        assertEquals(View.VISIBLE, activity.static_moreapp.getVisibility());
        assertEquals(View.GONE, activity.moreapp_recycle.getVisibility());

        giveTheAppASigningCertificate();
        // Nothing is expected to listen on this loopback port, so the request fails and the static
        // list must show even with a certificate.
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:9/moreapp/api/home/");
        activity = launchAndAwaitAnswer();
        assertEquals(View.VISIBLE, activity.static_moreapp.getVisibility());
        assertEquals(View.GONE, activity.moreapp_recycle.getVisibility());
        assertInsideWindow(activity.static_moreapp);
    }

    @Test
    public void noActiveNetworkMakesNoRequestAndShowsTheStaticList() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no request is made: the grid never gets a layout manager and
        // the static list shows at once, with no waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(activity.moreapp_recycle.getLayoutManager());
        assertEquals(View.VISIBLE, activity.static_moreapp.getVisibility());
        assertEquals(View.GONE, activity.moreapp_recycle.getVisibility());
    }
}
