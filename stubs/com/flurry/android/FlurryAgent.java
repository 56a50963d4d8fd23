/*
 * Unlike Flurry's agent, whose Builder.build starts the SDK, every call here only writes a log
 * line.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Flurry analytics agent. It sends nothing: it logs sessions and events. */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static String versionName;

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "start session " + apiKey + " version " + versionName);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "end session version " + versionName);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        Log.i(TAG, "event " + event + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "build " + apiKey + " version " + versionName + " log " + logEnabled);
        }
    }
}
