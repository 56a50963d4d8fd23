/*
 * Tests MainActivity against the library stubs by reading what each stub logged. It covers the
 * view stack and window flags at start, the CPU events sent only on first launch, hiding the
 * loading overlay, lifecycle and focus forwarding, the daily login bonus, analytics sessions, the
 * network check, and device facts from /proc and Build. Other test classes reuse the logs and idle
 * helpers.
 */
package com.elremex.farmday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** What the stand-ins logged under tag, in order. */
    static List<String> logs(String tag) {
        // Log entries pile up across launches within one test, so callers filter by prefix or
        // clear the log first, as the first test does.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    static void idle() {
        // Runs every message posted to the main looper; Robolectric holds them until asked. Calls
        // that post UI work need this before their effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsLoadingOverUnityAndLogsCpuEventsOnFirstLaunchOnly() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // UnityPlayer is the first child and the overlay the second, so the overlay draws above
        // the game area.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(R.id.fake_loading, content.getChildAt(1).getId());
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The DoodleStore stub logs how many goods the activity passed to it.
        assertTrue(logs("DoodleStore").contains("onCreate with 13 goods"));
        assertTrue(logs("Platform").contains("onCreate true true"));

        // CPU and NEON values are read back from the activity, so the expected events hold on any
        // host. 35 is what getVersion returns here, as checked in deviceFactsComeFromProcAndBuild.
        String cpu = activity.getCpuName();
        String neon = String.valueOf(activity.isSupportNeon());
        List<String> events = logs("FlurryAgent").stream()
                .filter(message -> message.startsWith("event ")).toList();
        // Each event carries a one-entry map, which the Flurry stub prints as {key=value}. The
        // pairs are logged both ways: CPU to version, version to CPU, version to NEON and CPU to
        // NEON.
        assertEquals(List.of(
                "event ABI_VERSION {" + cpu + "=35}",
                "event VERSION_ABI {35=" + cpu + "}",
                "event NEON_VERSION {35=" + neon + "}",
                "event NEON_ABI {" + cpu + "=" + neon + "}"), events);

        // Clearing the log isolates the second launch. It is expected to count as a repeat launch
        // and log no CPU events.
        ShadowLog.clear();
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(logs("FlurryAgent").stream().noneMatch(message -> message.startsWith("event ")));
    }

    @Test
    public void hideFakeLoadingHidesTheOverlay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The overlay is expected to turn GONE only after queued main-looper work runs.
        activity.HideFakeLoading();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
    }

    @Test
    public void lifecycleFocusAndKeysReachUnityPlatformAndStore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        // Back is expected neither to be consumed nor to finish the activity.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        controller.pause();
        // Order matters: init with GLES mode 1 during setup, then resume, the focus change, and
        // the pause.
        assertEquals(List.of("init gles_mode 1", "resume", "windowFocusChanged true", "pause"), logs("UnityPlayer"));

        activity.finish();
        controller.resume().pause().stop().destroy();
        // subList(4, 8) skips the four lines checked above. The finishing cycle is expected to log
        // resume, pause and then quit twice.
        assertEquals(List.of("resume", "pause", "quit", "quit"), logs("UnityPlayer").subList(4, 8));
        assertTrue(logs("Platform").containsAll(List.of("onStart", "onResume", "onPause", "onStop", "onDestroy")));
        assertTrue(logs("DoodleStore").containsAll(List.of("onResume", "onDestroy")));
    }

    @Test
    public void loginBonusIsTakenOncePerDayAcrossLaunches() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Trace with the DGlobalPrefences stub: nothing is stored yet, so the last day is -1 and
        // the count is 1, with 0 days already taken. SetBonusDay then stores today and 1. After
        // that, today's count gives -1 and the days already taken give 1.
        assertEquals(1, activity.GetLogindays());
        assertEquals(0, activity.GetLogindaysAlready());

        activity.SetLoginBonus();
        assertEquals(-1, activity.GetLogindays());
        assertEquals(1, activity.GetLogindaysAlready());

        // A new launch reads the same SharedPreferences, so the bonus stays taken for the rest of
        // the day.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(-1, activity.GetLogindays());
        assertEquals(1, activity.GetLogindaysAlready());
    }

    @Test
    public void analyticsGetEventsAndSessions() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().logEvent("harvest", "crop", "wheat");
        controller.pause().stop();
        List<String> logs = logs("FlurryAgent");
        // The key and the version 1.0.6 appear as the Flurry stub prints them: apiKey and then the
        // name given to setVersionName.
        assertTrue(logs.contains("start session YOUR_FLURRY_API_KEY version 1.0.6"));
        assertTrue(logs.contains("event harvest {crop=wheat}"));
        // The end-of-session line must be the last Flurry line once the activity has stopped.
        assertEquals("end session version 1.0.6", logs.get(logs.size() - 1));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is expected to count as available; with no active network at
        // all, the check must give false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.IsNetWorkAvailable());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.IsNetWorkAvailable());
    }

    @Test
    public void deviceFactsComeFromProcAndBuild() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<String> meminfo = Files.readAllLines(Paths.get("/proc/meminfo"));
        // Reads the host's own /proc, so this test needs Linux. Stripping non-digits from a first
        // line like "MemTotal: 16384000 kB" gives 16384000 kB, and dividing by 1024 gives 16000
        // MB.
        long memTotalKb = Long.parseLong(meminfo.get(0).replaceAll("[^0-9]", ""));
        assertEquals(memTotalKb / 1024, activity.getTotalMemorySize());
        assertEquals("35", activity.getVersion());

        List<String> cpuinfo = Files.readAllLines(Paths.get("/proc/cpuinfo"));
        // Drops everything up to the first colon and its following whitespace, so "Processor : X"
        // gives "X".
        assertEquals(cpuinfo.get(0).replaceFirst("^[^:]*:\\s+", ""), activity.getCpuName());
        // NEON counts as present when any "features" line, in any case, mentions neon.
        boolean neon = cpuinfo.stream().anyMatch(line -> line.matches("(?i)features\\s*:.*neon.*"));
        assertEquals(neon, activity.isSupportNeon());
    }
}
