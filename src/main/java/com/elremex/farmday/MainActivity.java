/*
 * Connects the Unity game to Android services. It shows a loading overlay at start, hides the
 * system bars, starts the DoodleAds SDK only when the device allows it, and logs a one-time CPU
 * report to Flurry. Unity calls the public methods to schedule or cancel notifications, check the
 * network, read device facts, show ads and buy goods. Any work that touches views or the store
 * goes through MyHandler. The doodleAdsCreated flag guards every DoodleAds call, and pending
 * purchases wait until SetUnityInterfaceAvailable is called.
 */
package com.elremex.farmday;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class MainActivity extends DoodleGame implements DoodleAdsListener {
	private static final int HANDLER_HIDE_LOADING = 1000;
	private static final int HANDLER_CONSUME_PENDING = 1001;

	private static final int HANDLER_BILLING = 14;

	private RelativeLayout fakeLoading;

	private SharedPreferences mSharedPreferences;
	private DisplayMetrics displayMetrics;

	/**
	 * Becomes true only after DoodleAds.onCreate succeeds in initDoodleAds. Every later DoodleAds
	 * call checks it, so on devices without ads those calls do nothing.
	 */
	boolean doodleAdsCreated = false;
	/**
	 * Makes ShowFullScreen skip its first request and show an interstitial on each later one.
	 */
	private boolean isFirstShowFullScreenSmall = true;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. Messages posted here from any thread therefore run their view and store
	 * work on the UI thread.
	 */
	private MyHandler myHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("Unity", "MainActivity before oncreate");
		super.onCreate(savedInstanceState);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} catch (Exception e) {
		}
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// The loading layout is added on top of the content that already exists, so it covers the
		// game until HideFakeLoading hides fake_loading.
		addContentView(getLayoutInflater().inflate(R.layout.loading, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fakeLoading = findViewById(R.id.fake_loading);

		mSharedPreferences = getSharedPreferences("mobile", Context.MODE_PRIVATE);
		// The flag defaults to true, so the CPU report runs on the first launch only. commit()
		// writes the change at once, so the report is not sent again even if the app is killed
		// right after.
		if (mSharedPreferences.getBoolean("first", true)) {
			flurryEventCpu();
			mSharedPreferences.edit().putBoolean("first", false).commit();
		}

		Log.e("Unity", "end oncreate");
		hideSystemUI();

		initDoodleAds();
	}

	void initDoodleAds() {
		// Below KitKat, and when Play services are not available, the SDK is never created and
		// doodleAdsCreated stays false.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			doodleAdsCreated = false;
			return;
		}
		GoogleApiAvailabilityLight api = GoogleApiAvailabilityLight.getInstance();
		int resultCode = api.isGooglePlayServicesAvailable(this);
		Log.e("gms", "resultCode=" + resultCode);
		if (ConnectionResult.SUCCESS != resultCode) {
			Log.e("gms", "google api not availability the resultCode=" + resultCode);
			doodleAdsCreated = false;
			return;
		}
		DoodleAds.onCreate(this, this);
		doodleAdsCreated = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus gain runs hideSystemUI again, so the bars are hidden again after dialogs or app
		// switches.
		if(hasFocus)
			hideSystemUI();
	}

	void hideSystemUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final View decorView = getWindow().getDecorView();
			int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
			// immersive sticky mode is only applied from KitKat on
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				decorView.setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		Log.e("Unity", "end onStart");
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(doodleAdsCreated) DoodleAds.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(doodleAdsCreated) DoodleAds.onResume();
		// store.onResume and store.onDestroy are called whether or not ads were created.
		store.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(doodleAdsCreated) DoodleAds.onDestroy();
		store.onDestroy();
	}

	public void CancelNotification(int count) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancels the alarms with request codes 0 to count-1. The intent uses the same receiver
		// and action as SetNotification, so it matches alarms set with those ids; a count of 0
		// cancels nothing.
		for (int id = 0; id < count; id++) {
			Intent intent = new Intent(this, FarmBroadcastReceiver.class)
					.setAction(FarmBroadcastReceiver.class.getName());
			// From Android 12 (S), a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
			// added there. Older versions get the flag alone.
			alarmManager.cancel(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
					? PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)
					: PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
		}
	}

	/**
	 * delay is in milliseconds from now. For example, 3600000 fires the alarm one hour later as an
	 * RTC_WAKEUP alarm.
	 */
	public void SetNotification(int id, String title, String content, long delay) {
		LogUnity.i("Android SetNotification " + id + " " + title + " " + content + " " + delay);
		try {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this, FarmBroadcastReceiver.class)
					.setAction(FarmBroadcastReceiver.class.getName());
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			// id is also the PendingIntent request code. With FLAG_UPDATE_CURRENT, calling again
			// with the same id replaces the earlier alarm's title and content instead of adding a
			// second alarm.
			intent.putExtra("id", id);
			long now = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, now + delay,
						PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, now + delay,
						PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		} catch (Exception e) {
		}
	}

	public boolean IsNetWorkAvailable() {
		try {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// Returns false when there is no active network, and also when the lookup throws.
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void SetLoginBonus() {
		DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
		// GetLogindays returns -1 after this call, while the already-taken count is read again
		// from DGlobalPrefences.
		LoginDays = -1;
		LoginDaysAlready = DGlobalPrefences.GetBonusAlreadyGet();
	}

	public int GetLogindays() {
		return LoginDays;
	}

	public int GetLogindaysAlready() {
		return LoginDaysAlready;
	}

	// total memory in MB, 1024 if it cannot be read
	public long getTotalMemorySize() {
		int totalMb;
		try {
			// Reads only the first line of /proc/meminfo.
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 2048);
			String line = br.readLine();
			String memTotal = line.substring(line.indexOf("MemTotal:"));
			br.close();
			// Strips every non-digit and converts kB to MB. For example, "MemTotal: 3906524 kB"
			// gives 3906524 / 1024 = 3814.
			totalMb = Integer.parseInt(memTotal.replaceAll("\\D+", "")) / 1024;
		} catch (Exception e) {
			e.printStackTrace();
			return 1024L;
		}
		return totalMb;
	}

	public void OnGoodClick(int index) {
		LogUnity.i("OnGoodClick " + index);
		// The index is boxed into the message, and the purchase itself runs later on the main
		// thread in HANDLER_BILLING.
		myHandler.sendMessage(myHandler.obtainMessage(HANDLER_BILLING, Integer.valueOf(index)));
	}

	public void CloseFullScreen() {
	}

	public void ShowFullScreen() {
		LogUnity.e("ShowFullScreen aaa");
		if(isFirstShowFullScreenSmall){
			isFirstShowFullScreenSmall = false;
			return;
		}else{
			if(doodleAdsCreated) DoodleAds.showInterstitial();
			return;
		}
	}

	public void ShowFullScreenExt() {
	}

	public boolean isFullScreenShowing() {
		return Platform.isFullScreenSmallShowing();
	}

	public void ShowMoreGames() {
		// Hands the request to the Platform handler as message code 2; Rate uses code 8 the same
		// way.
		Platform.getHandler(this).sendEmptyMessage(2);
	}

	public void ShowFeatherView() {
		
		if(doodleAdsCreated) DoodleAds.showBanner(true);
	}

	public void CloseFeatureView() {
		if(doodleAdsCreated) DoodleAds.showBanner(false);
	}

	public void Rate() {
		Platform.getHandler(this).sendEmptyMessage(8);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onVideoAdsClosed(AdsType dataType) {
		Log.d("DoodleAds", " onVideoAdsClosed:" + dataType);
	}

	@Override
	public void onVideoAdsReady(AdsType datatype) {
		Log.d("DoodleAds", " onVideoAdsReady:" + datatype);
	}

	@Override
	public void onVideoAdsSkipped(AdsType dataType) {
		Log.d("DoodleAds", " onVideoAdsSkiped:" + dataType);
	}

	@Override
	public void onVideoAdShowFailed(AdsType dataType) {
	}

	@Override
	public int onAdaptiveBannerHeight(int height) {
		return 0;
	}

	@Override
	public void onInterstitialAdClosed() {
	}

	@Override
	public void onInterstitialAdLoadError(AdsType dataType, int errorCode) {
	}

	@Override
	public void onInterstitialAdLoaded() {
	}

	@Override
	public void onVideoAdLoadError(AdsType dataType, int errorCode) {
	}

	@Override
	public void onVideoShowStart(AdsType dataType) {
	}

	public void logEvent(String name, String key, String value) {
		try {
			// Flurry receives each event with a single parameter, key mapped to value. Any failure
			// is printed and does not reach the caller.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(key, value);
			FlurryAgent.logEvent(name, hashMap);
		} catch (Exception e) {
			System.out.println("flurry exception");
			e.printStackTrace();
		}
	}

	public void HideFakeLoading() {
		myHandler.sendEmptyMessage(HANDLER_HIDE_LOADING);
	}

	private class MyHandler extends android.os.Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_HIDE_LOADING:
				try {
					fakeLoading.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Runs only after SetUnityInterfaceAvailable finds a pending purchase. Unity is told
			// the stored item index first, then the purchase is consumed and the pending flag is
			// cleared.
			case HANDLER_CONSUME_PENDING:
				try {
					Log.e("Unity", "onInAppBillingStartConsume 2");
					LogUnity.e("SetUnityInterfaceAvailable isUnityPendingSku " + isUnityPendingSku);
					UnityPlayer.UnitySendMessage(UNITY_INTERFACE, "OnAppBillingConsume", String.valueOf(unityPendingSkuIndex));
					LogUnity.e("SetUnityInterfaceAvailable  after send");
					store.consumePurchase(purchase);
					isUnityPendingSku = false;
					LogUnity.e("SetUnityInterfaceAvailable  after consume");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case HANDLER_BILLING:
				// The index must lie within goodsArray, because store.buy gets the item at that
				// position.
				int index = (Integer)msg.obj;
				store.buy(goodsArray[index]);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		return new BannerConfig[] { new BannerConfig(AdsType.Admob,
				"ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID", true, BannerSize.BANNER) };
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return new DAdsConfig[] { new DAdsConfig(AdsType.Admob,
				"ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID") };
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		// Returns null, so no video ad configuration is supplied.
		return null;
	}


	public void SetUnityInterfaceAvailable() {
		// Set before the pending check, so later purchases can go to Unity directly.
		isUnityInterfaceAvailable = true;
		LogUnity.e("SetUnityInterfaceAvailable");
		if (isUnityPendingSku) {
			myHandler.sendEmptyMessage(HANDLER_CONSUME_PENDING);
		}

	}

	public String getVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getCpuName() {

		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			// Splits the first cpuinfo line at the first colon and its following whitespace, and
			// returns the text after it. A read error falls through to the placeholder string.
			String[] array = text.split(":\\s+", 2);
			br.close();
			fr.close();
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "?????";
	}

	public boolean isSupportNeon() {
		boolean rt_value = false;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			// Reads to the end of the file. It stops early at the first Features line whose value
			// contains neon, and skips lines that have no colon separator.
			while (true) {
				String text = br.readLine();
				if (text == null) {
					break;
				}
				String[] array = text.split(":\\s+", 2);
				if (array.length != 2) {
					continue;
				}
				String key = array[0].trim();
				String value = array[1].trim();
				Log.i("mytest", key);
				Log.i("mytest", value);
				if (key.compareToIgnoreCase("Features") == 0) {
					if (value.contains("neon")) {
						rt_value = true;
						break;
					}
				}
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt_value;
	}

	public void flurryEventCpu() {
		String t_version = getVersion();
		String t_cpuname = getCpuName();
		boolean neonsupport = isSupportNeon();
		// The SDK version, CPU name and NEON support are each paired with one another under four
		// event names, so each can be looked up by either key.
		logEvent("ABI_VERSION", t_cpuname, t_version);
		logEvent("VERSION_ABI", t_version, t_cpuname);
		logEvent("NEON_VERSION", t_version, String.valueOf(neonsupport));
		logEvent("NEON_ABI", t_cpuname, String.valueOf(neonsupport));
	}
}
