package com.doodlemobile.helper;

/** Part of the ad library stand-in (see DoodleAds): an ad unit of a network. */
public class DAdsConfig {
    public final AdsType type;
    public final String id;

    public DAdsConfig(AdsType type, String id) {
        this.type = type;
        this.id = id;
    }
}
