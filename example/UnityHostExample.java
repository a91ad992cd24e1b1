/*
 * Drives the plugins as a Unity game would, inside Robolectric, and prints what each call
 * produces: it round-trips text through both GZPluginAndroid classes, feeds a sequence of
 * Localytics calls, hands an event to the Lanviren bridge, then schedules, fires and cancels a
 * local notification. Each input has a default that a -Dname=value property replaces through in().
 * The activity is set up first because its onCreate stores it in UnityPlayer.currentActivity,
 * which is where LocalyticsPluginBase.getActivity looks for it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import com.ixsafen.LocalyticsPlugin;
import com.lanviren.sdk.unity3d.LanvirenUnityAuxiliaryFunctions;
import com.unity3d.player.UnityPlayerActivity;

import obrevik.localnotification.androidutility.R;
import obrevik.localnotification.src.LocalNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Plays the Unity engine and the game's scripts: starts the game's activity, then calls each
 * plugin as the scripts do. Run it with: mvn -q test -Dtest=UnityHostExample [-Dname=value ...]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Reads the system property name and falls back to value when it is not set, so -Dtext=... on
     * the mvn command line replaces the default text.
     */
    private static String in(String name, String value) {
        return System.getProperty(name, value);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, including the lines the plugins and
        // analytics classes log, so it appears next to the printed results.
        ShadowLog.stream = System.out;
        // setup() runs create, start and resume, and creating the activity is what sets
        // UnityPlayer.currentActivity for the plugins below.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = game.get();

        System.out.println("== GZ");
        String text = in("text", "Fantastic Chefs: today's special is tomato soup");
        String cipher = com.ObreVik.cipher.GZPluginAndroid.GZcompress(text);
        System.out.println("cipher GZcompress: " + cipher);
        System.out.println("cipher GZdecompress: " + com.ObreVik.cipher.GZPluginAndroid.GZdecompress(cipher));
        String fan = com.ObreVik.fan.GZPluginAndroid.GZcompress(text);
        System.out.println("fan GZcompress: " + fan);
        System.out.println("fan GZdecompress: " + com.ObreVik.fan.GZPluginAndroid.GZdecompress(fan));

        System.out.println("== Analytics");
        String event = in("event", "level_complete");
        String attributes = in("attributes", "{\"level\":3,\"stars\":\"two\"}");
        LocalyticsPlugin analytics = LocalyticsPlugin.instance();
        analytics.init();
        analytics.setLoggingEnabled(true);
        analytics.setCustomerId(in("customer", "chef-42"));
        analytics.setProfileAttribute("kitchen", "pastry");
        analytics.setValueForIdentifier("email", "chef@example.com");
        analytics.setCustomDimension(0, "free");
        analytics.startSession();
        analytics.tagScreen(in("screen", "menu"));
        analytics.tagEvent(event);
        analytics.tagEventWithAttributes(event, attributes);
        analytics.tagEventWithAttributesAndCustomerValue(event, attributes, Long.parseLong(in("value", "5")));
        LocalyticsPlugin.onPause();
        LocalyticsPlugin.onResume();
        System.out.println("-- the activity pauses and resumes");
        // Real activity pause and resume, so any life-cycle callbacks that init() registered log
        // their calls here.
        game.pause().resume();

        System.out.println("== Event bridge");
        LanvirenUnityAuxiliaryFunctions.eventJSON(event, attributes);

        System.out.println("== Notifications");
        String icon = in("icon", "ic_launcher");
        int id = Integer.parseInt(in("id", "7"));
        int style = Integer.parseInt(in("style", "1"));
        long delay = Long.parseLong(in("delay", "60000"));
        // Shadows of the activity's alarm and notification services, used below to fire pending
        // alarms and to read posted notifications.
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowNotificationManager shown = shadowOf(activity.getSystemService(NotificationManager.class));
        LocalNotificationActivity notifications = new LocalNotificationActivity();
        notifications.setCurrentActivity(activity);
        // The colour is parsed as hex into a long and then cast to int, because FF336699 is above
        // Integer.MAX_VALUE and Integer.parseInt would reject it; the cast keeps the low 32 bits,
        // giving the ARGB int 0xFF336699, which is -13408615.
        notifications.ScheduleNotification(icon, in("title", "Soup is ready"), in("content", "Come back to the kitchen"),
                "ticker", id, style, delay, icon, icon, icon, icon, (int) Long.parseLong(in("color", "FF336699"), 16));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Prints the time left before the alarm fires, which is the delay minus the time spent
        // since scheduling, so just under 60000 ms with the default delay.
        System.out.println("alarm scheduled, type " + alarm.getType() + ", in "
                + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms");
        System.out.println("-- the alarm's time comes");
        alarms.fireAlarm(alarm);
        // Firing the alarm only queues the broadcast; idling the main looper delivers it, so the
        // receiver posts the notification before it is looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shown.getNotification(id);
        if (posted == null) {
            System.out.println("no notification " + id + " posted");
        } else {
            // Turns the small icon's resource id back into its entry name, so the output can be
            // compared with the icon argument.
            System.out.println("posted notification " + id + ": title " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ", text " + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + ", small icon "
                    + (posted.getSmallIcon() == null ? "none" : activity.getResources().getResourceEntryName(posted.getSmallIcon().getResId())));
            if (posted.contentView != null) {
                // Inflates the custom layout into a throwaway FrameLayout parent so that its title
                // and text TextViews can be read.
                View custom = posted.contentView.apply(activity, new FrameLayout(activity));
                System.out.println("custom view: title " + ((TextView) custom.findViewById(R.id.title)).getText()
                        + ", text " + ((TextView) custom.findViewById(R.id.text)).getText());
            }
            if (posted.extras.containsKey(Notification.EXTRA_PICTURE))
                System.out.println("big picture set: " + (posted.extras.get(Notification.EXTRA_PICTURE) != null));
        }
        notifications.CancelShownNotification(id);
        System.out.println("shown after CancelShownNotification(" + id + "): " + shown.size());
        // Schedules the same id again so that cancelling the scheduled notification has an alarm
        // to remove; the printed count shows what remains.
        notifications.ScheduleNotification(icon, "again", "again", "ticker", id, style, delay, icon, icon, icon, icon, 0);
        notifications.CancelScheduledNotification(id);
        System.out.println("alarms after CancelScheduledNotification(" + id + "): " + alarms.getScheduledAlarms().size());
        notifications.CancelAllShownNotification();
        System.out.println("shown after CancelAllShownNotification(): " + shown.size());
    }
}
