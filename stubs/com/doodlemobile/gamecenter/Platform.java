/*
 * Each lifecycle call only logs its name under Platform; onCreate also prepares the bonus store,
 * and the handler ignores message codes other than 8 and 2.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

/**
 * Stand-in for the cross-promotion platform. It shows no full screen of its own, so it never calls
 * the full screen listeners; its handler opens the store page to rate the app (message 8) or the
 * publisher's other games (message 2).
 */
public class Platform {
    private static final String TAG = "Platform";

    public static void onCreate(Activity activity, boolean first, boolean second) {
        Log.i(TAG, "onCreate " + first + " " + second);
        DGlobalPrefences.init(activity);
    }

    public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener listener) {
    }

    public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener listener) {
    }

    public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
    }

    public static void setFullScreenClickListener(Resources.FullScreenClickListener listener) {
    }

    public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener listener) {
    }

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static boolean isFullScreenSmallShowing() {
        return false;
    }

    public static Handler getHandler(final Activity activity) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String uri;
                if (msg.what == 8) {
                    uri = "market://details?id=" + activity.getPackageName();
                } else if (msg.what == 2) {
                    uri = "market://search?q=pub:" + activity.getApplicationInfo().loadLabel(activity.getPackageManager());
                } else {
                    return;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no store app for " + uri);
                }
            }
        };
    }
}
