package com.doodlemobile.helper;

/** Part of the ad library stand-in (see DoodleAds): banner sizes. */
public enum BannerSize {
    BANNER
}
