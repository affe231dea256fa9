/*
 * Main menu screen of a tabla app, with ad handling and a server-fed list of other apps. onCreate
 * sizes and animates the menu views in proportion to the screen width, wires clicks to store
 * links, sharing and DrumScreen, and asks a server for a "more apps" grid, showing a static block
 * when that fails. Banner, interstitial and rewarded ads from Google Mobile Ads, Audience Network
 * and Unity Ads share static flags and the static activity reference, so the static show methods
 * work only after onCreate has run. For the first 7.5 seconds isShowads is true, and an AdMob or
 * Unity interstitial that finishes loading then is shown at once. The back key opens an exit
 * dialog, and onResume can open a star-rating dialog.
 */
package com.ixterix.tabla;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixterix.retrofit.APIClient;
import com.ixterix.retrofit.APIInterface;
import com.ixterix.retrofit.GetRingToneByCategory;
import com.ixterix.retrofit.MyConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBannerSize;
import com.unity3d.services.banners.UnityBanners;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Unity Ads initialization listener so that SetupUnityAds can pass this activity
 * and receive onInitializationComplete here.
 */
public class MainActivity extends Activity implements View.OnClickListener,IUnityAdsInitializationListener {
	private static final String TAG = "TABLA";
	/**
	 * Static view references let the static ad callbacks below reach the loading overlay without
	 * an instance.
	 */
	static TextView loading;
	ImageView rotate_tabla, piano, drum, drum_mix;
	Button moreNmore;
	TextView StartGame, start_lights;
	private int heightPixels;
	LinearLayout adViewFacebook;
	/**
	 * Starts true and marks the loading window in which a freshly loaded interstitial shows
	 * itself. The 7.5 s timer and every ad show or close set it back to false, so it is not raised
	 * again by the code shown.
	 */
	static Boolean isShowads = true;
	/**
	 * Built in SetupFacebookAds and loaded only through loadInterstialAdsFb; static so
	 * showInterstitialFB and UnityAdsShow can use it from other screens.
	 */
	public static InterstitialAd interstitialAdFb;
	/**
	 * Non-null only while an AdMob interstitial is loaded and not yet shown. The show callback and
	 * load failures null it, and callers treat null as "nothing to show".
	 */
	public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialAdmob;

	/**
	 * Full-screen loading overlay, hidden by the startup timer or when an interstitial is
	 * dismissed.
	 */
	static FrameLayout loadingLayout;

	RecyclerView moreapp_recycle;
	LinearLayout static_moreapp;
	private Call<GetRingToneByCategory> call;
	private APIInterface apiInterface;
	private List<GetRingToneByCategory.Datum> moreAppList;
	/**
	 * Shared singleton holding the screen size in pixels, which DrawScreen fills and every
	 * getWidth call in this class depends on.
	 */
	static AppData myData = AppData.getInstance();

	/**
	 * When true, dismissing the Audience Network interstitial finishes the activity and ends the
	 * process instead of returning to the menu.
	 */
	private static boolean isFromExit = false;
	/**
	 * Static handle used by static ad listeners and show methods for resources and as the Activity
	 * to show ads on; set in onCreate.
	 */
	public static Activity activity = null;
	/**
	 * Gives a grid of spanCount columns gutters of equal width by sharing each gap between the two
	 * neighbouring cells.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		/**
		 * With includeEdge, spacing 10 and four columns, integer division gives left/right of
		 * 10/2, 8/5, 5/7 and 3/10 for columns 0 to 3, so each inner gap adds up to 10 and both
		 * outer edges get 10.
		 */
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view); // item position
			// Works because the grid is filled row by row with one span per item; items spanning
			// several columns would break the arithmetic.
			int column = position % spanCount; // item column

			if (includeEdge) {
				outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

				// Only the first row gets a top gap; every row gets a bottom gap, so rows are
				// separated by one spacing and not two.
				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing; // item bottom
			} else {
				// Without edges the outer columns touch the border: with spacing 10 and four
				// columns, column 0 gets left 0 and column 3 gets right 10 - 40/4 = 0.
				outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
				// Here the vertical gap sits above each row except the first, so the grid has no
				// top or bottom margin.
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Offers the rating dialog on every resume until the app is marked rated, but only while
	 * PreferenceManager.isFromDrum is set; showRateDialog itself refuses to open a second copy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!PreferenceManager.GetRATED())
		{
			if (PreferenceManager.isFromDrum )
			{
				showRateDialog();
			}
		}
	}

	/**
	 * Order matters: the window flags precede setContentView, the views must exist before
	 * DefineIds, and DefineIds must fill the screen size before setMoreApps and the banner code
	 * read it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// The completion listener is empty; ad loads below are not held back until initialization
		// ends.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		AudienceNetworkAds.initialize(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Set before any ad setup, because the static listeners and show methods dereference it.
		activity = MainActivity.this;
		// DefineIds also runs DrawScreen, which fills myData.Width and Height. setMoreApps needs
		// those values for the grid size, so this call has to come first.
		DefineIds();
		// Container that the AdMob banner or the Unity fallback banner is placed into.
		adViewFacebook = (LinearLayout) findViewById(R.id.banner_fb);
		setMoreApps();
		LoadAdmobBanner();
		SetupFacebookAds();
		// Unity initialization reports back through onInitializationComplete, which is where the
		// Unity placements start loading.
		SetupUnityAds();
		SetupAdmobInterstitial();
		// After 7500 ms the loading overlay goes, the auto-show window for interstitials closes
		// and the spinning tabla stops.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(View.GONE);
				isShowads = false;
				// Guarded so that a failure in clearing the animation cannot crash the delayed
				// task.
				try {
					if (rotate_tabla.getAnimation() != null)
						rotate_tabla.clearAnimation();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} ,7500);
	}

	@Override
	public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
		return super.getOnBackInvokedDispatcher();
	}

	/**
	 * Every failure path (no network, a body-less response, status false, a network failure or an
	 * exception while sending) shows the static_moreapp block and hides the grid; only a
	 * successful status shows the grid.
	 */
	private void setMoreApps() {
		moreapp_recycle = findViewById(R.id.moreapp_recycle);
		try {
			if (isNetworkAvailable()) {
				apiInterface = APIClient.getClient().create(APIInterface.class);
				GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
				// The decoration's column count must match the GridLayoutManager's 4 for the
				// gutter arithmetic to hold.
				moreapp_recycle.addItemDecoration(new GridSpacingItemDecoration(4, myData.getWidth(10), true));
				moreapp_recycle.setItemAnimator(new DefaultItemAnimator());
				moreapp_recycle.setLayoutManager(layoutManager);
				LinearLayout.LayoutParams recyclerparams = (LinearLayout.LayoutParams) moreapp_recycle.getLayoutParams();
				// Sized from the stored screen size against a 1280x720 reference; a 1920x1080
				// screen gives 1920*750/1280 = 1125 by 1080*450/720 = 675 pixels.
				recyclerparams.width = myData.Width * 750 / 1280;
				recyclerparams.height = myData. Height * 450 / 720;

				try {
					// The request body is a JSON object with a single "sha1" property holding the
					// value MyConstants computes for this app.
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("sha1", MyConstants.getCertificateSHA1Fingerprint(getApplicationContext()));
					call = apiInterface.getMoreApps(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// If building the call threw above, call is still null, enqueue throws, and the
				// catch below falls back to the static block.
				try {
					call.enqueue(new Callback<GetRingToneByCategory>() {
						@Override
						public void onResponse(Call<GetRingToneByCategory> call, Response<GetRingToneByCategory> response) {
							response.code();
							// error responses carry no body
							if (response.body() == null) {
								static_moreapp.setVisibility(View.VISIBLE);
								moreapp_recycle.setVisibility(View.GONE);
								return;
							}
							// The server's message is toasted in both branches; on success its
							// data list becomes the grid's adapter and the static block is hidden.
							if (response.body().status) {
								moreAppList = response.body().data;
								System.out.println("More App : 11 ");
								Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
								MoreAppAdapter adapter = new MoreAppAdapter(moreAppList);
								moreapp_recycle.setAdapter(adapter);
								static_moreapp.setVisibility(View.GONE);
								moreapp_recycle.setVisibility(View.VISIBLE);
							} else {
								System.out.println("More App : " + response.body().toString());
								Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
								static_moreapp.setVisibility(View.VISIBLE);
								moreapp_recycle.setVisibility(View.GONE);
							}
						}

						// Runs for network or parsing failures, not for HTTP error codes, which
						// arrive in onResponse with a null body.
						@Override
						public void onFailure(Call<GetRingToneByCategory> call, Throwable t) {
							Toast.makeText(getApplicationContext(), "Can't connect to server", Toast.LENGTH_SHORT).show();
							static_moreapp.setVisibility(View.VISIBLE);
							moreapp_recycle.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					static_moreapp.setVisibility(View.VISIBLE);
					moreapp_recycle.setVisibility(View.GONE);
				}
			} else {
				static_moreapp.setVisibility(View.VISIBLE);
				moreapp_recycle.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by both Unity placements; loads are told apart by comparing the placement id with the
	 * string resources.
	 */
	public static IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
		@Override
		public void onUnityAdsAdLoaded(String placementId) {
			if(activity.getResources().getString(R.string.InterstitialUnity).equals(placementId))
			{
				isUnityAdsLoaded = true;
				// An interstitial that loads during the startup window is shown immediately, and
				// clearing the flag first keeps AdMob from showing a second one.
				if (isShowads)
				{
					isShowads = false;
					UnityAds.show(activity, activity.getResources().getString(R.string.InterstitialUnity), new UnityAdsShowOptions(), showListener);
					System.out.println("UNITY SHOW 0 ");
				}
			}
			else if(activity.getResources().getString(R.string.RewardedUnity).equals(placementId))
			{
				isUnityRewardedAdsLoaded=true;
			}

		}

		// Clears only the interstitial flag, whichever placement failed; the rewarded flag keeps
		// its last value.
		@Override
		public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
			Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
			isUnityAdsLoaded = false;
		}
	};

	/**
	 * Passed to every Unity show made by this class so start and completion update the shared
	 * flags and reload placements.
	 */
	public static IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
		@Override
		public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
			Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
		}

		// Once an ad starts, its placement is no longer counted as loaded, so the show methods
		// will not try to show it again before a reload.
		@Override
		public void onUnityAdsShowStart(String placementId) {
			Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
			if(placementId.equals(activity.getResources().getString(R.string.InterstitialUnity)))
				isUnityAdsLoaded = false;

			else if(placementId.equals(activity.getResources().getString(R.string.RewardedUnity)))
				isUnityRewardedAdsLoaded = false;
			isShowads = false;
		}

		@Override
		public void onUnityAdsShowClick(String placementId) {
			Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
		}

		// Hides the loading overlay for any outcome, but only the COMPLETED state reloads a
		// placement.
		@Override
		public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
			Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
			System.out.println("UNITY SHOW 2 "+state );
			loadingLayout.setVisibility(View.GONE);
			isShowads = false;
			if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
				if(placementId.equals(activity.getResources().getString(R.string.RewardedUnity)))
				{
					System.out.println("UNITY SHOW 1 3: "+state );
					// For the rewarded placement, message 55 goes to Musics.handler when that
					// handler exists; otherwise no reward message is sent.
					if (Musics.handler!=null)
					{
						System.out.println("UNITY SHOW 1 4: "+state );
						Musics.handler.sendEmptyMessage(55);
					}
					else
					{
						System.out.println("UNITY SHOW 1 5: "+state );
					}

					UnityAds.load(activity.getResources().getString(R.string.RewardedUnity), loadListener);
				}
				else if(placementId.equals(activity.getResources().getString(R.string.InterstitialUnity)))
					UnityAds.load(activity.getResources().getString(R.string.InterstitialUnity), loadListener);
			}
		}
	};

	AdView BannerFacebook;
	/**
	 * Unity initialization succeeded; both placements start loading with the shared loadListener,
	 * whose callbacks set the loaded flags.
	 */
	@Override
	public void onInitializationComplete() {
		UnityAds.load(getResources().getString(R.string.InterstitialUnity), loadListener);
		UnityAds.load(getResources().getString(R.string.RewardedUnity), loadListener);
	}

	/**
	 * True between a successful interstitial load and the start of its show; UnityAdsShow and
	 * showInterstitialFB check it.
	 */
	private static  boolean isUnityAdsLoaded = false;
	/**
	 * Same as the interstitial flag but for the rewarded placement, read by UnityRewardedAdsShow.
	 */
	protected static boolean isUnityRewardedAdsLoaded = false;
	/**
	 * Only constructs the Audience Network objects; the interstitial is not requested until
	 * loadInterstialAdsFb is called.
	 */
	private void SetupFacebookAds() {

		BannerFacebook =  new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		interstitialAdFb = new InterstitialAd(this, getResources().getString(R.string.FbInterstitial));
	}

	// start banner Admob
	private void LoadAdmobBanner() {

		// Request a banner ad
		AdRequest adRequest = new AdRequest.Builder().build();

		// The AdMob banner is created in code and placed into the container only once it has
		// loaded, so an empty ad never takes up layout space.
		com.google.android.gms.ads.AdView adViewAdmob = new com.google.android.gms.ads.AdView(this);
		adViewAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adViewAdmob.setAdUnitId(getResources().getString(R.string.banner_admob));
		adViewAdmob.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Clears the container first so a previous banner is replaced, not stacked.
				adViewFacebook.removeAllViews();
				adViewFacebook.addView(adViewAdmob);
			}

			// A failed AdMob banner falls back to a Unity banner in the same container.
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError adError) {
				LoadUnityBanner();
			}
			@Override
			public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
			}

			@Override
			public void onAdClicked() {
				// Code to be executed when the user clicks on an ad.
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when the user is about to return
				// to the app after tapping on an ad.
			}

		});
		adViewAdmob.loadAd(adRequest);
	}
	// end banner Admob

	private void SetupAdmobInterstitial() {
		LoadAdmobInterstitial();
	}

	/**
	 * Requests one AdMob interstitial; the dismiss callback below calls this again, so a new ad is
	 * requested after each one is closed.
	 */
	private void LoadAdmobInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.interstitial_admob),
				adRequest,  new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd i) {
						interstitialAdmob = i;
						Log.i(TAG, "onAdLoaded  " );
						System.out.println("ADMOB ADS START SETUP ++++ 2");
						// If still inside the startup window, the ad is shown at once and the flag
						// is cleared so no other network shows one too.
						if (isShowads)
						{
							isShowads = false;
							interstitialAdmob.show(activity);
						}
						// The callback is attached to each newly loaded ad, as it belongs to that
						// ad object.
						interstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								Log.d("TABLA", "The ad was dismissed.");
								System.out.println("ADMOB ADS START SETUP ++++ 3");
								// Requests the next interstitial as soon as this one closes, so
								// interstitialAdmob can be ready for the next show call.
								LoadAdmobInterstitial();
								if (isShowads)
									isShowads= false;
								try {
									loadingLayout.setVisibility(View.GONE);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
								// Called when fullscreen content failed to show.
								Log.d("TABLA", "The ad failed to show.");
								System.out.println("ADMOB ADS START SETUP ++++ 4");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								interstitialAdmob = null;
								// Nulling the reference here is what makes later null checks treat
								// the ad as used.
								isShowads = false;
								Log.d("TABLA", "The ad was shown.");
								System.out.println("ADMOB ADS START SETUP ++++ 5");

							}
						});
						Log.i(TAG, "onAdLoaded 1 " );
						System.out.println("ADMOB ADS START SETUP ++++ 6");

					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error
						Log.i(TAG, loadAdError.getMessage());
						// No retry is made after a failed load; the reference stays null until
						// something calls LoadAdmobInterstitial again.
						interstitialAdmob = null;
						System.out.println("ADMOB ADS START SETUP ++++ 7"+ loadAdError.getCode());

					}
				});
	}
	// start facebook interstitial Ad
	public static void loadInterstialAdsFb() {
		// Static and uses interstitialAdFb, so SetupFacebookAds must have run first or this throws
		// a NullPointerException.
		interstitialAdFb.loadAd();
		// Each call installs a new listener, and the dismiss handler calls this method again to
		// request and listen for the next ad.
		interstitialAdFb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				loadInterstialAdsFb();
				// Closing the ad also ends the loading overlay and the startup auto-show window.
				loadingLayout.setVisibility(View.GONE);
				isShowads = false;
				// The exit path clears the flag, finishes the activity and ends the process after
				// the ad closes.
				if (isFromExit) {
					isFromExit=false;
					try {
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.gc();
					System.exit(0);
				}
			}

			@Override
			public void onError(Ad ad, com.facebook.ads.AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

		});
	}

	/**
	 * Picks one interstitial: a valid Audience Network ad first, else a ready AdMob ad, else the
	 * Unity interstitial, and Unity only when isFromUnReward is true and it has loaded.
	 */
	public static void showInterstitialFB(boolean isFromUnReward) {
		try {
			// With no Audience Network object the method skips straight to the AdMob and Unity
			// fallbacks at the end.
			if (interstitialAdFb!=null) {
				if (interstitialAdFb.isAdLoaded()) {
					// A loaded but invalidated Audience Network ad cannot be shown, so a fallback
					// is shown instead and a fresh ad is requested.
					if (interstitialAdFb.isAdInvalidated()) {
						if (interstitialAdmob != null)
							interstitialAdmob.show(activity);
						else if (isUnityAdsLoaded && isFromUnReward)
							UnityAdsShow();

						loadInterstialAdsFb();
					} else
						interstitialAdFb.show();
				} else {
					// Not loaded yet: fall back without asking Audience Network for a new load.
					if (interstitialAdmob != null)
						interstitialAdmob.show(activity);
					else if (isUnityAdsLoaded && isFromUnReward)
						UnityAdsShow();
				}
			}
			else
			{
				// Exceptions from any show call are caught below, so a failed show only prints a
				// stack trace.
				if (interstitialAdmob != null) {
					interstitialAdmob.show(activity);
				}
				else if (isUnityAdsLoaded && isFromUnReward)
				{
					UnityAdsShow();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	// end facebook interstitial Ad

	private void SetupUnityAds() {
		// The third argument turns test mode off; this activity receives the initialization
		// result.
		UnityAds.initialize(this, getResources().getString(R.string.unity_gameid), false,this);

	}

	/**
	 * Replaces the default back action with an exit confirmation; the activity is finished only
	 * through the dialog's Yes button.
	 */
	public void onBackPressed() {
		final Dialog ExitDialog = new Dialog(MainActivity.this, R.style.DialogTheme);
		ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitDialog.setContentView(R.layout.out_of_chips);
		// Not cancelable, so the back key and outside touches leave it open and only its buttons
		// close it.
		ExitDialog.setCancelable(false);
		LinearLayout MainFrame = (LinearLayout) ExitDialog.findViewById(R.id.main_frame);
		TextView title_text = (TextView) ExitDialog.findViewById(R.id.title_text);
		ImageView title_underline = (ImageView) ExitDialog.findViewById(R.id.title_underline);
		TextView message_text = (TextView) ExitDialog.findViewById(R.id.message_text);
		Button button = (Button) ExitDialog.findViewById(R.id.button);
		Button button1 = (Button) ExitDialog.findViewById(R.id.button1);
		Button close_btn = (Button) ExitDialog.findViewById(R.id.close_btn);
		ViewGroup.LayoutParams outerParams = MainFrame.getLayoutParams();
		outerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		outerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// The dialog has its own Audience Network banner, separate from the main screen's banner
		// container.
		LinearLayout FbadViewFacebook = (LinearLayout) ExitDialog.findViewById(R.id.banner_fb);
		// Create an ad view
		AdView fbBannerView = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		// FB banner to be shown
		FbadViewFacebook.addView(fbBannerView);
		fbBannerView.loadAd();
		// The banner goes with its dialog, so repeated exit dialogs leave no ad views behind.
		ExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				fbBannerView.destroy();
			}
		});
		// If the dialog banner fails, the legacy Unity banner API is asked for a banner to put in
		// the same container.
		fbBannerView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, com.facebook.ads.AdError adError) {
				// fall back to a Unity banner
				UnityBanners.setBannerListener(new UnityBannerListener());
				// The loaded banner is delivered to the UnityBannerListener below, which adds it
				// to the dialog.
				UnityBanners.loadBanner(MainActivity.this, getResources().getString(R.string.unity_banner));
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}
			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

			// Local to this listener so that it can reach the dialog's banner container when the
			// Unity banner arrives.
			class UnityBannerListener implements IUnityBannerListener {
				@Override
				public void onUnityBannerLoaded(String placementId, View view) {
					// Also stored in UnitybannerView, the same field the main screen's BannerView
					// listener writes.
					UnitybannerView = view;
					FbadViewFacebook.addView(view);
				}

				@Override
				public void onUnityBannerUnloaded(String placementId) {
					UnitybannerView = null;
				}

				@Override
				public void onUnityBannerShow(String placementId) {

				}

				@Override
				public void onUnityBannerClick(String placementId) {

				}

				@Override
				public void onUnityBannerHide(String placementId) {

				}

				@Override
				public void onUnityBannerError(String message) {

				}
			}
		});

		// Dialog parts are sized with myData.getWidth, the same scaling used across the main
		// screen.
		FrameLayout.LayoutParams title_textParams = (FrameLayout.LayoutParams) title_text.getLayoutParams();
		title_textParams.width = myData.getWidth(550);

		LinearLayout.LayoutParams title_underlineParams = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
		title_underlineParams.height = myData.getWidth(5);
		title_underlineParams.topMargin = myData.getWidth(5);

		LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) FbadViewFacebook.getLayoutParams();
		bannerParams.topMargin = myData.getWidth(10);

		LinearLayout.LayoutParams msgParams = (LinearLayout.LayoutParams) message_text.getLayoutParams();
		msgParams.height = myData.getWidth(150);

		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		buttonParams.height = myData.getWidth(50);
		buttonParams.width = myData.getWidth(130);

		LinearLayout.LayoutParams button1Params = (LinearLayout.LayoutParams) button1.getLayoutParams();
		button1Params.height = myData.getWidth(50);
		button1Params.width = myData.getWidth(130);
		button1Params.leftMargin = myData.getWidth(50);
		// btn layout
		View btnLInearLayout = ExitDialog.findViewById(R.id.btn_layout);

		LinearLayout.LayoutParams button_frameParams = (LinearLayout.LayoutParams) btnLInearLayout.getLayoutParams();
		button_frameParams.topMargin = myData.getWidth(5);



		FrameLayout.LayoutParams close_btnParams = (FrameLayout.LayoutParams) close_btn.getLayoutParams();
		// The close button is square: one getWidth(40) value is used for height and width.
		close_btnParams.height = close_btnParams.width = myData.getWidth(40);
		close_btnParams.topMargin = myData.getWidth(10);
		close_btnParams.rightMargin = myData.getWidth(10);

		message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(30));

		// These visibility settings are overridden further down, where the Rate Us button is set
		// to GONE.
		button1.setVisibility(View.VISIBLE);
		button1.setText("Rate Us");
		button.setText("Yes");
		title_text.setText("Confirmation !");
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(26));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(26));
		title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(15));
		button.setBackgroundResource(R.drawable.coin_btn);
		button1.setBackgroundResource(R.drawable.coin_btn);
		button.setVisibility(View.VISIBLE);
		button1.setVisibility(View.VISIBLE);
		message_text.setText("Are you sure?\n want to leave amazing Tabla.");
		// Yes dismisses the dialog, finishes the activity and ends the process.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Skipped if the activity is already finishing, so a second tap does nothing.
				if (!isFinishing()) {
					ExitDialog.dismiss();
					MainActivity.this.finish();
					System.exit(0);
				}
			}
		});

		// The close button only dismisses the dialog, and the dismiss listener destroys its
		// banner.
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ExitDialog!=null && ExitDialog.isShowing())
				{
					ExitDialog.dismiss();
				}
			}
		});
			// Runs after the earlier VISIBLE calls, so the Rate Us button ends up hidden while
			// keeping its click handler.
			button1.setVisibility(View.GONE);
			button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					showRateDialog();
					if (ExitDialog!=null && ExitDialog.isShowing())
					{
						ExitDialog.dismiss();
					}
				}
			});


		// Shown only after every view is sized and wired, so the dialog appears in its final
		// layout.
		ExitDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Must run after setContentView; all lookups come first because DrawScreen dereferences every
	 * one of these fields.
	 */
	private void DefineIds() {
		// These views are static fields, so they point to the views of the most recently created
		// MainActivity.
		loading = (TextView) findViewById(R.id.loading);
		rotate_tabla = (ImageView) findViewById(R.id.rotate_tabla);
		piano = (ImageView) findViewById(R.id.piano);
		drum = (ImageView) findViewById(R.id.drum);
		drum_mix = (ImageView) findViewById(R.id.drum_mix);
		moreNmore = (Button) findViewById(R.id.moreNmore);
		StartGame = (TextView) findViewById(R.id.start);
		start_lights = (TextView) findViewById(R.id.start_light);
		loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);

		static_moreapp = findViewById(R.id.static_moreapp);

		share_btn = (Button) findViewById(R.id.share_btn);
		share_linear = (LinearLayout) findViewById(R.id.share_linear);
		share_txt = (TextView) findViewById(R.id.share_txt);

		ads_btn = (Button) findViewById(R.id.ads_btn);
		ads_linear = (LinearLayout) findViewById(R.id.ads_linear);
		ads_txt = (TextView) findViewById(R.id.ads_txt);

		// DrawScreen stores the screen size that the later setup steps read from myData.
		DrawScreen();
	}

	/**
	 * Stores the display size in pixels, then sizes views from the width against two reference
	 * widths, 720 for the menu icons and 1280 for the share and ads blocks.
	 */
	private void DrawScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Later getWidth calls and setMoreApps read these stored values.
		myData.Height = metrics.heightPixels;
		myData.Width = metrics.widthPixels;
		int deviceW = myData.Width;

		LinearLayout.LayoutParams drumMixLayoutParams = (LinearLayout.LayoutParams) drum_mix.getLayoutParams();
		// Integer arithmetic on a 1440 px wide screen: icons are 1440*45/720 = 90 px square with a
		// 70 px left margin.
		drumMixLayoutParams.width = drumMixLayoutParams.height = deviceW * 45 / 720;
		drumMixLayoutParams.leftMargin = deviceW * 35 / 720;

		LinearLayout.LayoutParams moreNmoreLayoutParams = (LinearLayout.LayoutParams) moreNmore.getLayoutParams();
		moreNmoreLayoutParams.width = moreNmoreLayoutParams.height = deviceW * 45 / 720;
		moreNmoreLayoutParams.leftMargin = deviceW * 35 / 720;

		LinearLayout.LayoutParams drumLayoutParams = (LinearLayout.LayoutParams) drum.getLayoutParams();
		drumLayoutParams.width = drumLayoutParams.height = deviceW * 45 / 720;
		drumLayoutParams.leftMargin = deviceW * 35 / 720;

		FrameLayout.LayoutParams startGamePlayParams = (FrameLayout.LayoutParams) StartGame.getLayoutParams();
		startGamePlayParams.width = startGamePlayParams.height = deviceW * 110 / 720;
		startGamePlayParams.bottomMargin = deviceW * 15 / 720;

		FrameLayout.LayoutParams start_lightParams = (FrameLayout.LayoutParams) start_lights.getLayoutParams();
		start_lightParams.width = start_lightParams.height = deviceW * 190 / 720;
		start_lightParams.bottomMargin = deviceW * 15 / 720;
		// A negative right margin pushes the light ring partly past the right edge of its parent.
		start_lightParams.rightMargin = -myData.getWidth(20);

		FrameLayout.LayoutParams share_linearParams = (FrameLayout.LayoutParams) share_linear.getLayoutParams();
		// Against the 1280 reference: on a 1920 px screen the share block is 150 px wide with a
		// 135 px right margin.
		share_linearParams.rightMargin = myData.Width * 90 / 1280;
		share_linearParams.width = myData.Width*100/1280;
		share_linear.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		share_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.Width * 20 / 1280);
		LinearLayout.LayoutParams share_btnParams = (LinearLayout.LayoutParams) share_btn.getLayoutParams();
		share_btnParams.width = share_btnParams.height = myData.Width * 70 / 1280;
		share_btnParams.bottomMargin = myData.Width * 5 / 1280;



		FrameLayout.LayoutParams ads_linearParams = (FrameLayout.LayoutParams) ads_linear.getLayoutParams();
		ads_linearParams.bottomMargin = ads_linearParams.rightMargin = myData.Width * 5 / 1280;
		ads_linearParams.width = myData.Width*70/1280;
		ads_linear.setOnClickListener(this);
		ads_btn.setOnClickListener(this);
		ads_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.Width * 17 / 1280);
		LinearLayout.LayoutParams ads_btnParams = (LinearLayout.LayoutParams) ads_btn.getLayoutParams();
		ads_btnParams.width = ads_btnParams.height = myData.Width * 70 / 1280;
		ads_btnParams.bottomMargin = myData.Width * 5 / 1280;

		LinearLayout.LayoutParams pianoLayoutParams = (LinearLayout.LayoutParams) piano.getLayoutParams();
		pianoLayoutParams.width = pianoLayoutParams.height = deviceW * 45 / 720;

		LinearLayout.LayoutParams rotate_tablaParms = (LinearLayout.LayoutParams) rotate_tabla.getLayoutParams();
		rotate_tablaParms.width = rotate_tablaParms.height = deviceW * 70 / 720;
		rotate_tablaParms.bottomMargin = myData.getWidth(12);
		// Spins the tabla image about its centre once a second without end; the startup timer
		// clears it.
		RotateAnimation rotation_tabla = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		rotation_tabla.setDuration(1000);
		rotation_tabla.setRepeatCount(Animation.INFINITE);
		rotation_tabla.setRepeatMode(Animation.RESTART);
		// setAnimation, not startAnimation, so the spin begins when the view is next drawn.
		rotate_tabla.setAnimation(rotation_tabla);

		RotateAnimation rotation_light = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		rotation_light.setDuration(1500);
		rotation_light.setRepeatCount(Animation.INFINITE);
		rotation_light.setRepeatMode(Animation.RESTART);
		start_lights.startAnimation(rotation_light);


		// Turns the share button a full turn backwards, then reverses, swinging back and forth.
		RotateAnimation rotation_share = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotation_share.setRepeatMode(Animation.REVERSE);
		rotation_share.setRepeatCount(Animation.INFINITE);
		rotation_share.setDuration(1200);
		share_btn.startAnimation(rotation_share);




		drum_mix.setOnClickListener(this);
		moreNmore.setOnClickListener(this);
		piano.setOnClickListener(this);
		drum.setOnClickListener(this);
		// One animation instance is shared by four icons, so they all pulse in step between 95%
		// and 100% size.
		ScaleAnimation iconPulse = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		iconPulse.setRepeatCount(Animation.INFINITE);
		iconPulse.setRepeatMode(ScaleAnimation.REVERSE);
		iconPulse.setDuration(500);
		drum.startAnimation(iconPulse);
		drum_mix.startAnimation(iconPulse);
		piano.startAnimation(iconPulse);
		moreNmore.startAnimation(iconPulse);
		StartGame.setOnClickListener(this);
	}

	/**
	 * Routes every registered click by comparing the view with the stored references.
	 */
	public void onClick(View v) {
		// Each store link tries the store app's market URI first and opens the web page when no
		// activity handles it.
		if (v == piano) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixterix.piano")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.piano")));
			}
		} else if (v == drum_mix) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.ixterix.electrodrummixture")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.ixterix.electrodrummixture")));
			}
		} else if (v == drum) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixterix.electrodrum")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.electrodrum")));
			}
		} else if (v == moreNmore) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "IxteRix+Inc.")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="
								+ "IxteRix+Inc.")));
			}
		} else if (v == StartGame) {
			// StartGame is the only entry to the drum screen from this menu.
			startActivity(new Intent(getApplicationContext(), DrumScreen.class));
		} else if (v == share_linear || v == share_btn)
		{
			// Sends the share text to whatever app handles ACTION_SEND for plain text.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Check Out World Best Tabla app at: https://play.google.com/store/apps/details?id=com.ixterix.tabla");
			shareIntent.setType("text/plain");
			startActivity(shareIntent);
		} else if (v == ads_linear || v == ads_btn)
		{
			// The share and ads blocks each register both the container and the button, so a tap
			// on either one lands here.
			try {
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixterix.tablapro")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.tablapro")));
			}
		}

	}

	LinearLayout share_linear, ads_linear;
	TextView share_txt,ads_txt;
	Button share_btn,ads_btn;


	/**
	 * Prefers the Unity interstitial, then a loaded Audience Network ad, then a ready AdMob ad.
	 */
	public static void UnityAdsShow()
	{
		// Clearing isShowads before the show also closes the startup auto-show window.
		if (isUnityAdsLoaded)
		{
			isShowads = false;
			UnityAds.show(activity, activity.getResources().getString(R.string.InterstitialUnity), new UnityAdsShowOptions(), showListener);
		}
		else
		{
			// Requires interstitialAdFb to be built already, as this branch dereferences it
			// without a null check.
			if (interstitialAdFb.isAdLoaded())
				interstitialAdFb.show();
			else
			{
				if (interstitialAdmob!=null)
					interstitialAdmob.show(activity);
			}
		}
	}
	/**
	 * Holds the last Unity banner view loaded, from either banner path.
	 */
	private View UnitybannerView;
	/**
	 * Non-null once LoadUnityBanner has run, which prevents a second BannerView from being
	 * created.
	 */
	BannerView unitybannerView;
	private  BannerView.IListener unityBannerListener;

	// Implementation of a simple BannerView.Listener, prints logs and adds the loaded banner to the layout.
	private BannerView.IListener bannerListener = new BannerView.IListener() {
		// Replaces whatever is in the main banner container with the loaded Unity banner.
		@Override
		public void onBannerLoaded(BannerView bannerAdView) {
			Log.v("UnityAdsExample", "onBannerLoaded: " + bannerAdView.getPlacementId());
			UnitybannerView = bannerAdView;
			try {
				adViewFacebook.removeAllViews();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Added outside the try, so it runs even if clearing the container threw.
			adViewFacebook.addView(UnitybannerView);
		}

		@Override
		public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
			Log.e("UnityAdsExample", "Unity Ads failed to load banner for " + bannerAdView.getPlacementId() + " with error: [" + errorInfo.errorCode + "] " + errorInfo.errorMessage);
		}

		@Override
		public void onBannerClick(BannerView bannerAdView) {
			Log.v("UnityAdsExample", "onBannerClick: " + bannerAdView.getPlacementId());
		}

		@Override
		public void onBannerLeftApplication(BannerView bannerView) {
			Log.v("UnityAdsExample", "onBannerLeftApplication: " + bannerView.getPlacementId());
		}

		@Override
		public void onBannerShown(BannerView bannerView) {
		}
	};

	/**
	 * Fallback for the main banner, called when the AdMob banner fails to load.
	 */
	private void LoadUnityBanner()
	{
		// A single BannerView is created per activity instance, whatever the number of AdMob
		// failures.
		if (unitybannerView == null) {
			// The banner size comes from myData.getWidth(320) by myData.getWidth(50).
			unitybannerView = new BannerView(activity, getResources().getString(R.string.unity_banner),
					new UnityBannerSize(myData.getWidth(320), myData.getWidth(50)));
			// Set the listener for banner lifecycle events:
			unitybannerView.setListener(bannerListener);
			unitybannerView.load();

		}
	}

	@Override
	public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

	}

	/**
	 * Does nothing unless the rewarded placement has reported loaded.
	 */
	public static void UnityRewardedAdsShow() {
		if (isUnityRewardedAdsLoaded) {
			UnityAds.show(activity, activity.getResources().getString(R.string.RewardedUnity));
		}
	}
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Caches the icon, name and clickable container of one grid cell.
	 */
	private class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView app_icon;
		TextView app_name;
		ConstraintLayout main_container;

		public MyViewHolder(View view) {
			super(view);
			app_icon = (ImageView) view.findViewById(R.id.app_icon);
			app_name = (TextView) view.findViewById(R.id.app_name);
			main_container = (ConstraintLayout) view.findViewById(R.id.main_container);
		}
	}
	/**
	 * Holds the most recent rating dialog, read by the duplicate guard and the button handlers.
	 */
	private AlertDialog rate_dialog;

	/**
	 * Star rating dialog; Rate acts on whole stars: 0 asks again in red, 1 to 4 thank and close, 5
	 * opens the store page.
	 */
	private void showRateDialog()
	{
		// A rating dialog already on screen is kept, so a second resume opens no other.
		if (rate_dialog != null && rate_dialog.isShowing())
			return;
		// A new view and dialog are built on each call; only the open check above stops
		// duplicates.
		final View dialogView = getLayoutInflater().inflate(R.layout.rate_dialog, null);
		final TextView titleTxt = (TextView) dialogView.findViewById(R.id.title_txt);
		final TextView descTxt = (TextView) dialogView.findViewById(R.id.desc_txt);
		final TextView suggestion_txt = (TextView) dialogView.findViewById(R.id.suggestion_txt);
		final ImageView laterImg = (ImageView) dialogView.findViewById(R.id.later_img);
		final ImageView rateImg = (ImageView) dialogView.findViewById(R.id.rate_img);
		final ImageView closeImg = (ImageView) dialogView.findViewById(R.id.close_img);
		final ImageView emoji_img = (ImageView) dialogView.findViewById(R.id.emoji_img);
		final RatingBar rate_bar = (RatingBar) dialogView.findViewById(R.id.rate_bar);

		// Updates the prompt and face as the stars change; the live text stays grey, and only an
		// empty submit turns it red.
		rate_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Casting truncates, so 4.5 stars counts as 4 and gets the "okay" text.
				int rate = (int) rating;
				switch (rate) {
					case 0:
						suggestion_txt.setTextColor(getResources().getColor(R.color.gray));
						suggestion_txt.setText(getResources().getString(R.string.give_rating));
						emoji_img.setImageDrawable(getResources().getDrawable(R.drawable.sad));
						break;
					case 1:
						suggestion_txt.setTextColor(getResources().getColor(R.color.gray));
						suggestion_txt.setText(R.string.dont_like);
						emoji_img.setImageDrawable(getResources().getDrawable(R.drawable.sad));
						break;
					case 2:
						suggestion_txt.setTextColor(getResources().getColor(R.color.gray));
						suggestion_txt.setText(R.string.having_issue);
						emoji_img.setImageDrawable(getResources().getDrawable(R.drawable.sad));
						break;
					case 3:
						suggestion_txt.setTextColor(getResources().getColor(R.color.gray));
						suggestion_txt.setText(R.string.suggestion);
						emoji_img.setImageDrawable(getResources().getDrawable(R.drawable.sad));
						break;
					case 4:
						suggestion_txt.setTextColor(getResources().getColor(R.color.gray));
						suggestion_txt.setText(R.string.its_okay);
						emoji_img.setImageDrawable(getResources().getDrawable(R.drawable.wow));
						break;
					case 5:
						suggestion_txt.setTextColor(getResources().getColor(R.color.gray));
						suggestion_txt.setText(R.string.love);
						emoji_img.setImageDrawable(getResources().getDrawable(R.drawable.heart));
						break;
				}
			}
		});

		// Later and close only dismiss; neither marks the app rated, so the dialog can come back
		// on a later resume.
		laterImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate_dialog.dismiss();
			}
		});

		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate_dialog.dismiss();
			}
		});

		// Reads the rating at submit time, not from the change listener.
		rateImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Truncated like the live text: 4.9 stars counts as 4, thanks the user and closes,
				// without opening the store.
				final int numStars = (int) rate_bar.getRating();
				switch (numStars) {

					// No rating yet: the prompt turns red and the dialog stays open.
					case 0:
						suggestion_txt.setTextColor(getResources().getColor(R.color.red));
						suggestion_txt.setText(R.string.give_rating);
						break;
					case 1:
						Toast.makeText(getApplicationContext(), getString(R.string.thanks_u), Toast.LENGTH_LONG).show();
						if (rate_dialog.isShowing())
							rate_dialog.dismiss();
						break;
					case 2:
						Toast.makeText(getApplicationContext(), getString(R.string.thanks_u), Toast.LENGTH_LONG).show();
						if (rate_dialog.isShowing())
							rate_dialog.dismiss();
						break;
					case 3:
						Toast.makeText(getApplicationContext(), getString(R.string.thanks_u), Toast.LENGTH_LONG).show();
						if (rate_dialog.isShowing())
							rate_dialog.dismiss();
						break;

					case 4:
						Toast.makeText(getApplicationContext(),getString(R.string.thanks_u), Toast.LENGTH_LONG).show();
						if (rate_dialog.isShowing())
							rate_dialog.dismiss();
						break;
					// Five stars send the user to this app's store page; rateUs also closes the
					// dialog.
					case 5:
						rateUs();
						break;
				}

				// A rating of at least one whole star marks the app as rated, which stops onResume
				// from offering the dialog again. A submit under one star keeps asking.
				if (numStars != 0)
					PreferenceManager.SetRATED(true);

			}
		});

		// Built with the custom view only, so the buttons come from the layout, not from
		// AlertDialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		// Cancelable, so back or an outside tap closes it without marking the app rated.
		builder.setCancelable(true);

		rate_dialog = builder.create();

		// A transparent window background lets the layout's own shape show, and the style supplies
		// fade animations.
		rate_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransparent)));
		rate_dialog.getWindow().getAttributes().windowAnimations = R.style.FadIn_FadOutAnimation;
		if (!rate_dialog.isShowing())
			rate_dialog.show();
	}

	/**
	 * Opens the store page for this app's own package, using the web page when no store app
	 * handles the market URI.
	 */
	private void rateUs() {
		String packageName = getPackageName();

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}

		// Dismissed after the store intent starts, so the dialog is gone when the user returns.
		if (rate_dialog!=null && rate_dialog.isShowing())
		{
			rate_dialog.dismiss();
		}
	}

	/**
	 * Adapter for the server's app list; it holds the list itself and removes this app's own entry
	 * from it.
	 */
	private class MoreAppAdapter extends RecyclerView.Adapter<MyViewHolder> {
		/**
		 * Holds the same list object as moreAppList, so removals here show up there too.
		 */
		private final List<GetRingToneByCategory.Datum> datalist;

		public MoreAppAdapter(List<GetRingToneByCategory.Datum> datalist) {
			this.datalist = datalist;
		}

		/**
		 * Delegates to the base class, which calls the two-argument onBindViewHolder below.
		 */
		@Override
		public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
			super.onBindViewHolder(holder, position, payloads);
		}

		/**
		 * Inflates each row without attaching it, as RecyclerView attaches rows itself.
		 */
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.moreapp_custom, parent, false);
			return new MyViewHolder(view);
		}

		/**
		 * Sizes each cell, loads its icon and name, and queues the check that removes this app's
		 * own entry.
		 */
		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// Cell width matches its grid column, so the decoration's gutters decide spacing.
			holder.main_container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

			ConstraintLayout.LayoutParams app_iconParams = (ConstraintLayout.LayoutParams) holder.app_icon.getLayoutParams();
			app_iconParams.width = app_iconParams.height = myData.getWidth(70);

			ConstraintLayout.LayoutParams app_nameParams = (ConstraintLayout.LayoutParams) holder.app_name.getLayoutParams();
			app_nameParams.width = myData.getWidth(70);

			holder.app_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(17));
			// Selection lets a single-line name scroll as marquee if the layout allows it.
			holder.app_name.setSelected(true);

			// The icon URL is the client's base URL with "api/home/" removed, followed by the
			// item's relative image path; a failed load shows the default app icon.
			Picasso.get()
					.load(APIClient.getClient().baseUrl().toString().replace("api/home/", "") + datalist.get(position).ringtone_image_url)
					.error(android.R.mipmap.sym_def_app_icon)
					.into(holder.app_icon);
			holder.app_name.setText(datalist.get(position).ringtone_name);
			// Posted because RecyclerView rejects adapter changes during a layout or bind pass;
			// the removal runs after it ends.
			try {
				// drop this app itself from the list; a row bound past the end of the list, after an
				// earlier removal, is skipped
				moreapp_recycle.post(new Runnable() {
					@Override
					public void run() {
						// The bounds check covers a position captured earlier that an earlier
						// removal has pushed past the end of the list.
						if (position < datalist.size() && datalist.get(position).ringtone_url
								.equalsIgnoreCase("https://play.google.com/store/apps/details?id="+getPackageName())) {
							// notifyItemRangeChanged rebinds the rows that moved up, so their
							// click handlers capture the new positions.
							datalist.remove(position);
							notifyItemRemoved(position);
							notifyItemRangeChanged(position, datalist.size());
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Opens the item's link in any app that handles it; this app's own entry gets a toast
			// instead.
			holder.main_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (!datalist.get(position).ringtone_url.equalsIgnoreCase("https://play.google.com/store/apps/details?id="+getPackageName())) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(datalist.get(position).ringtone_url)));
					} else {
						Toast.makeText(getApplicationContext(), "You already in this app", Toast.LENGTH_LONG).show();
					}
				}
			});

		}

		/**
		 * Counts the live list, so it shrinks as self-entries are removed.
		 */
		@Override
		public int getItemCount() {
			return datalist.size();
		}
	}

}
