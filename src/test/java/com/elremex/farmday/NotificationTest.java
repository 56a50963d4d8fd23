/*
 * Checks that SetNotification schedules one RTC_WAKEUP alarm per id. When fired, that alarm must
 * post the given title and text under that id on the farmday channel, opening MainActivity, and
 * cancelled alarms must post nothing. Each test gets a fresh activity and its alarm and
 * notification services from launch(). fire() sends an alarm's PendingIntent and then idles the
 * main looper, so whatever the intent starts has run before the checks.
 */
package com.elremex.farmday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void fire(PendingIntent operation) throws PendingIntent.CanceledException {
        // send() throws CanceledException once the PendingIntent is cancelled;
        // cancelledAlarmsPostNothing depends on this.
        operation.send();
        MainActivityTest.idle();
    }

    @Test
    public void firedAlarmPostsTheNotification() throws Exception {
        // The start time is taken before scheduling, so the trigger lies at least 60000 ms later;
        // the 5000 ms upper margin allows for a slow run.
        long now = System.currentTimeMillis();
        activity.SetNotification(3, "Harvest", "Your wheat is ready", 60000);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        long delay = scheduled.get(0).getTriggerAtMs() - now;
        // The last argument is a delay in milliseconds: 60000 means about one minute from now.
        assertTrue(delay >= 60000 && delay < 65000);

        fire(scheduled.get(0).operation);
        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("Harvest", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your wheat is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("farmday_channel_id", notification.getChannelId());
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Posting must create exactly one channel.
        assertEquals(1, notifications.getNotificationChannels().size());
    }

    @Test
    public void sameIdReplacesTheAlarm() throws Exception {
        activity.SetNotification(3, "Harvest", "Your wheat is ready", 60000);
        // A second call with the same id must replace the first alarm rather than add one, so the
        // later text is what gets posted.
        activity.SetNotification(3, "Harvest", "Your corn is ready", 120000);

        assertEquals(1, alarms.getScheduledAlarms().size());
        fire(alarms.getScheduledAlarms().get(0).operation);
        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("Your corn is ready", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cancelledAlarmsPostNothing() throws Exception {
        activity.SetNotification(0, "Harvest", "Your wheat is ready", 60000);
        activity.SetNotification(1, "Harvest", "Your corn is ready", 60000);
        activity.CancelNotification(0);
        // CancelNotification(0) is expected to leave both alarms, while CancelNotification(2) is
        // expected to remove those for ids 0 and 1.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The list is kept before cancelling so the old operations can still be fired.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();

        activity.CancelNotification(2);
        assertEquals(0, alarms.getScheduledAlarms().size());
        // A cancelled operation may throw on send; that is accepted, since all that matters is
        // that nothing gets posted.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            try {
                fire(alarm.operation);
            } catch (PendingIntent.CanceledException expected) {
            }
        }
        assertNull(shadowOf(notifications).getNotification(0));
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
