package com.doodlemobile.gamecenter.fullscreen;

/** Part of the cross-promotion platform stand-in (see Platform): the listeners that the app sets. */
public class Resources {
    public interface FullScreenTaskBeginListener {
        void onFullScreenTaskBegined();
    }

    public interface GetFullScreenResultListener {
        void onFullScreenResultRecived(String result, int code);
    }

    public interface FullScreenCloseListener {
        void onFullSCreenClosed();
    }

    public interface FullScreenClickListener {
        void onFullScreenClicked();
    }

    public interface AdmobFullCloseListener {
        void onAdmobFullClosed();
    }
}
