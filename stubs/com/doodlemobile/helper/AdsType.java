package com.doodlemobile.helper;

/** Part of the ad library stand-in (see DoodleAds): the ad networks. */
public enum AdsType {
    Admob
}
