/*
 * Checks LocalNotificationActivity against Robolectric's alarm and notification shadows.
 * Scheduling is expected to set an RTC_WAKEUP alarm whose broadcast goes to
 * LocalNotificationPublisher, and firing that alarm is expected to post the notification. fire()
 * chains scheduling, the alarm and the looper so that tests can inspect the posted notification.
 * Style 1 is expected to carry the custom layout and style 2 the big picture.
 */
package obrevik.localnotification.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import obrevik.localnotification.androidutility.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private UnityPlayerActivity activity;
    private LocalNotificationActivity plugin;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager shown;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        plugin = new LocalNotificationActivity();
        plugin.setCurrentActivity(activity);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        shown = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    private void schedule(int id, int style, String title) {
        // Icons are passed by resource name, the delay is 60000 ms and the colour is the ARGB int
        // 0xFF336699.
        plugin.ScheduleNotification("ic_launcher", title, "Come back", "tick", id, style, 60000,
                "ic_launcher", "ic_launcher", "ic_launcher", "ic_launcher", 0xFF336699);
    }

    private Notification fire(int id, int style) {
        schedule(id, style, "Soup " + id);
        // Fires the first scheduled alarm and idles the main looper so that the broadcast reaches
        // the receiver and the notification is posted before it is read by id.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        return shown.getNotification(id);
    }

    @Test
    public void scheduleSetsOneWakeUpAlarmForThePublisher() {
        long before = System.currentTimeMillis();
        schedule(5, 1, "Soup");
        long after = System.currentTimeMillis();
        // Scheduling the same id twice must leave a single alarm that carries the second title,
        // Stew, so a later call replaces the earlier one.
        schedule(5, 1, "Stew");
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time must fall between 60000 ms after the first call started and 60000 ms
        // plus one second after it ended, which gives a second of slack.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= after + 60000 + 1000);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationPublisher.class.getName(), intent.getComponent().getClassName());
        assertEquals("Stew", intent.getStringExtra("title_text"));
        assertEquals(5, intent.getIntExtra("notification_id", 0));
        assertEquals(1, intent.getIntExtra("notification_type", 0));
        assertEquals(0xFF336699, intent.getIntExtra("background_color", 0));
    }

    @Test
    public void firedAlarmPostsTheNotification() {
        Notification posted = fire(5, -1);
        assertEquals("Soup 5", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is resolved from the name ic_launcher to a resource id, and mapping that
        // id back gives the same name.
        assertEquals("ic_launcher", activity.getResources().getResourceEntryName(posted.getSmallIcon().getResId()));
    }

    @Test
    public void customStyleCarriesTheLayoutWithTitleAndText() {
        // contentView holds the custom layout; applying it into a throwaway FrameLayout inflates
        // it so that the title and text views can be read.
        View custom = fire(5, 1).contentView.apply(activity, new FrameLayout(activity));
        assertEquals("Soup 5", ((TextView) custom.findViewById(R.id.title)).getText().toString());
        assertEquals("Come back", ((TextView) custom.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void bigPictureStyleSetsThePicture() {
        assertNotNull(fire(5, 2).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void cancelShownRemovesOneAndCancelAllTheRest() {
        fire(1, -1);
        fire(2, 0);
        plugin.CancelShownNotification(1);
        assertEquals(1, shown.size());
        assertNotNull(shown.getNotification(2));
        plugin.CancelAllShownNotification();
        assertEquals(0, shown.size());
    }

    @Test
    public void cancelScheduledRemovesTheAlarm() {
        schedule(5, 0, "Soup");
        plugin.CancelScheduledNotification(5);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void broadcastWithNoSmallIconNamePostsNothing() {
        activity.sendBroadcast(new Intent(activity, LocalNotificationPublisher.class).putExtra("notification_id", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown.size());
        // The broadcast carries only notification_id, so the receiver is expected to post nothing
        // and to log the missing-fields message as its second line under its tag.
        assertEquals("Passed Intent has missing fields", ShadowLog.getLogsForTag("99NOTIFICATION-PLUGIN").get(1).msg);
    }
}
