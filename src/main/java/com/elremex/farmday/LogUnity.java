/*
 * Logs under the "Unity" tag at error, verbose or info level, but only while the build's LOG_DEBUG
 * flag is true.
 */
package com.elremex.farmday;

import android.util.Log;

public class LogUnity {

    private static boolean isDebug = BuildConfig.LOG_DEBUG;

    public static void e(String msg){
        if (isDebug) {
            Log.e("Unity", msg);
        }
    }


    public static void v(String msg){
        if (isDebug) {
            Log.v("Unity", msg);
        }
    }
    public static void i(String msg){
        if (isDebug) {
            Log.i("Unity", msg);
        }
    }

}
