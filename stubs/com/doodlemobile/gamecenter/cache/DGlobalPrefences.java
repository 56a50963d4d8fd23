package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Working replacement for the platform's daily login bonus store. It keeps, in SharedPreferences,
 * the last day on which a bonus was taken and how many days in a row it has been taken. A day is
 * a time in seconds divided by 86400.
 */
public class DGlobalPrefences {
    private static final String LAST_DAY = "bonus_last_day";
    private static final String DAY_COUNT = "bonus_day_count";

    public static long serverTime;
    private static SharedPreferences preferences;

    /** Called by Platform.onCreate, before the bonus is read. */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("dglobal", Context.MODE_PRIVATE);
    }

    /** The day count that taking the bonus at time would give, or -1 when that day's is taken. */
    public static int GetBonusDayCount(long time) {
        long day = time / 86400;
        long lastDay = preferences.getLong(LAST_DAY, -1);
        if (lastDay == day) {
            return -1;
        }
        return lastDay == day - 1 ? preferences.getInt(DAY_COUNT, 0) + 1 : 1;
    }

    /** Days in a row taken so far, or 0 when the row broke before serverTime's day. */
    public static int GetBonusAlreadyGet() {
        long day = serverTime / 86400;
        long lastDay = preferences.getLong(LAST_DAY, -1);
        return lastDay == day || lastDay == day - 1 ? preferences.getInt(DAY_COUNT, 0) : 0;
    }

    public static void SetBonusDay(long time) {
        int count = GetBonusDayCount(time);
        if (count > 0) {
            preferences.edit().putLong(LAST_DAY, time / 86400).putInt(DAY_COUNT, count).commit();
        }
    }
}
