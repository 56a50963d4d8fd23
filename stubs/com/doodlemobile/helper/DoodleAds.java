package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad library. It loads no ads: it reads its ad units from the listener, and logs
 * which banner or interstitial it would show or hide.
 */
public class DoodleAds {
    private static final String TAG = "DoodleAds";

    private static BannerConfig[] bannerConfigs;
    private static DAdsConfig[] interstitialConfigs;

    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        bannerConfigs = adsListener.getAdmobBannerConfigs();
        interstitialConfigs = adsListener.getInterstitialConfigs();
        Log.i(TAG, "onCreate " + activity.getPackageName());
    }

    public static void showBanner(boolean show) {
        Log.i(TAG, (show ? "show" : "hide") + " banner " + bannerConfigs[0].id);
    }

    public static void showInterstitial() {
        Log.i(TAG, "show interstitial " + interstitialConfigs[0].id);
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
