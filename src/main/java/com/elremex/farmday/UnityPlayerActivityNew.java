/*
 * Hosts the Unity player as a full-screen activity. onCreate builds, sets up and shows the player
 * view, and each later lifecycle, configuration, focus and key event is passed to the same
 * UnityPlayer instance.
 */
package com.elremex.farmday;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivityNew extends Activity  {
	private UnityPlayer mUnityPlayer;

	@Override protected void onCreate(Bundle savedInstanceState)  {
		Log.e("Unity", " UnityPlayerActivityNew before oncreate  111 ");
		super.onCreate(savedInstanceState);
		Log.e("Unity", " UnityPlayerActivityNew before oncreate  222 ");

        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        Log.e("Unity", " UnityPlayerActivityNew before oncreate  333 ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("Unity", " UnityPlayerActivityNew before oncreate  444 ");
		// The player is created before its settings are read, because hide_status_bar and
		// gles_mode both come from it.
		mUnityPlayer = new UnityPlayer(this);
		Log.e("Unity", " UnityPlayerActivityNew before oncreate  555 ");
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Log.e("Unity", " UnityPlayerActivityNew before oncreate  666 ");
		// Uses the stored GLES mode, or 1 if none is set, to set up the player.
		int glesMode = mUnityPlayer.getSettings ().getInt ("gles_mode", 1);
		mUnityPlayer.init (glesMode, false);
		Log.e("Unity", " UnityPlayerActivityNew before oncreate  7777 ");
		View playerView = mUnityPlayer.getView ();
		setContentView (playerView);
		// Gives the player view focus, so key events go to it.
		playerView.requestFocus ();
		Log.e("Unity", " UnityPlayerActivityNew before oncreate  8888 ");
	}

	@Override protected void onDestroy ()
	{
		super.onDestroy();
		mUnityPlayer.quit ();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause ();
		// When the activity is finishing, the player quits right after pausing; onDestroy calls
		// quit as well.
		if(isFinishing ())
		mUnityPlayer.quit ();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume ();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged (newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged (hasFocus);
	}

	@Override public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		// The key handlers return the player's own answer on whether it handled the event.
		return mUnityPlayer.onKeyMultiple (keyCode, repeatCount, event);
	}

	@Override public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.onKeyDown (keyCode, event);
	}

	@Override public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.onKeyUp (keyCode, event);
	}

}
