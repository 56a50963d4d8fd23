/*
 * Checks how MainActivity's ad calls reach the DoodleAds stub, which writes each show or hide as a
 * line under the DoodleAds tag. shown() keeps just those lines. One test leaves Play Services
 * unavailable, as Robolectric reports by default, and expects no ad library and no ads. The other
 * mocks availability only while the activity is created, then expects the interstitial from the
 * second full-screen call on, plus banner show and hide. A third test expects Rate and
 * ShowMoreGames to start market intents.
 */
package com.elremex.farmday;

import static com.elremex.farmday.MainActivityTest.idle;
import static com.elremex.farmday.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private List<String> shown() {
        // The same tag also carries onCreate and lifecycle lines, so only show and hide lines are
        // kept; otherwise the list comparisons would fail.
        return logs("DoodleAds").stream().filter(m -> m.startsWith("show") || m.startsWith("hide")).toList();
    }

    @Test
    public void withoutPlayServicesNoAdsShow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.ShowFullScreen();
        activity.ShowFullScreen();
        activity.ShowFeatherView();
        // With Play Services missing, the ad library is never created, so none of the three calls
        // may log a show or hide.
        assertFalse(activity.doodleAdsCreated);
        assertEquals(List.of(), shown());
    }

    @Test
    public void withPlayServicesInterstitialFromSecondCallAndBanner() {
        ActivityController<MainActivity> controller;
        // The static mock is active only inside this try, so the availability check in onCreate
        // sees 0, the Play Services success code. Every later call runs after the mock is closed.
        try (MockedStatic<GoogleApiAvailabilityLight> availability = mockStatic(GoogleApiAvailabilityLight.class)) {
            GoogleApiAvailabilityLight api = mock(GoogleApiAvailabilityLight.class);
            when(api.isGooglePlayServicesAvailable(any())).thenReturn(0);
            availability.when(GoogleApiAvailabilityLight::getInstance).thenReturn(api);
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        MainActivity activity = controller.get();
        activity.ShowFullScreen();
        // The first ShowFullScreen is expected to show nothing; only the second one logs the
        // interstitial.
        assertEquals(List.of(), shown());
        activity.ShowFullScreen();
        activity.ShowFeatherView();
        activity.CloseFeatureView();
        assertEquals(List.of(
                "show interstitial ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID",
                "show banner ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID",
                "hide banner ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID"), shown());

        // Only resume, pause and destroy are expected to reach the ad library; the DoodleAds stub
        // has no stop call. Its "onCreate <package>" line is filtered out.
        controller.pause().stop().destroy();
        assertEquals(List.of("onResume", "onPause", "onDestroy"),
                logs("DoodleAds").stream().filter(m -> m.startsWith("on") && !m.startsWith("onCreate")).toList());
    }

    @Test
    public void rateAndMoreGamesOpenTheStore() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.Rate();
        // The store intent is started from a handler on the main looper, so the looper is idled
        // before the started activity is read.
        idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.elremex.farmday", rate.getDataString());

        activity.ShowMoreGames();
        idle();
        // The search query ends with the application label, which the Platform stub appends after
        // "pub:".
        assertEquals("market://search?q=pub:Farm", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
