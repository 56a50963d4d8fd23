package com.doodlemobile.helper;

import android.app.Activity;

/** Part of the ad library stand-in (see DoodleAds): what the app tells the ads and hears back. */
public interface DoodleAdsListener {
    Activity getActivity();

    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    int onAdaptiveBannerHeight(int height);

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();

    void onInterstitialAdLoadError(AdsType dataType, int errorCode);

    void onVideoAdsReady(AdsType dataType);

    void onVideoShowStart(AdsType dataType);

    void onVideoAdsClosed(AdsType dataType);

    void onVideoAdsSkipped(AdsType dataType);

    void onVideoAdShowFailed(AdsType dataType);

    void onVideoAdLoadError(AdsType dataType, int errorCode);
}
