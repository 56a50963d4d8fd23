package com.doodlemobile.helper;

/** Part of the ad library stand-in (see DoodleAds): a banner ad unit. */
public class BannerConfig extends DAdsConfig {
    public final boolean adaptive;
    public final BannerSize size;

    public BannerConfig(AdsType type, String id, boolean adaptive, BannerSize size) {
        super(type, id);
        this.adaptive = adaptive;
        this.size = size;
    }
}
