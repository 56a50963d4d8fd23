/*
 * Launches the app the way the launcher would, by resolving the launcher intent instead of naming
 * a class. It then prints the content views and whether the loading overlay shows, and renders the
 * whole window into a PNG under target. Native graphics mode makes the draw produce real pixels
 * instead of an empty bitmap.
 */
package com.elremex.farmday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Starts the app as the launcher would: mvn -B test -Dtest=LaunchExample */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage("com.elremex.farmday");
        // The launcher component comes from the manifest through the package manager. asSubclass
        // throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view gets a real size; a zero width or height
        // would make createBitmap throw.
        Activity activity = Robolectric.buildActivity(type, launcher).create().start().resume().visible().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("content view " + i + ": " + content.getChildAt(i));
        }
        System.out.println("loading overlay shows: " + (activity.findViewById(R.id.fake_loading).getVisibility() == View.VISIBLE));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target must already exist.
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/launch.png");
    }
}
