/*
 * Schedules local notifications by setting a wake-up alarm whose PendingIntent broadcasts to
 * LocalNotificationPublisher, with the notification's details as extras. It also cancels scheduled
 * alarms and notifications already shown. The static mActivity must be set through
 * setCurrentActivity before any other call, since every method builds intents or looks up system
 * services with it. The notification id ties the pieces together: it is the alarm's request code,
 * the publisher's notify id and the key for each cancel method.
 */
package obrevik.localnotification.src;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Schedules and cancels local notifications that are posted by LocalNotificationPublisher.
 */
public class LocalNotificationActivity extends UnityPlayerActivity {

    /**
     * Set on each ScheduleNotification call from Unity's current activity and used only for the
     * small-icon check.
     */
    private static Context mContext;
    private static String mPackageName;
    public static UnityPlayerActivity mActivity;

    /**
     * Must run first, because the scheduling and cancelling methods dereference mActivity.
     */
    public void setCurrentActivity(UnityPlayerActivity inAct)
    {
    	mActivity = inAct;
    }

    public void ScheduleNotification(String smallIconName, String titleText, String contentText, String tickerText,
    			int notificationId, int notificationType, long delay, String launcherIconName,
    			String backgroundImageName, String largeIconName, String bigPictureName, int backgroundColor)
    {
        Log.d("NOTIFICATION", "scheduleNotification called" + Integer.toString(notificationId));

        mContext = UnityPlayer.currentActivity;
        mPackageName = mContext.getPackageName();

        // Check if small icon exist or not
        try {
            // A name that is not found gives 0 without throwing, so that is logged as well.
            if (mContext.getResources().getIdentifier(smallIconName, "drawable" , mPackageName) == 0)
                throw new Resources.NotFoundException(smallIconName);
        } catch(Exception e) {
            Log.d("NOTIFICATION","Provide small icon name, placed in /Assets/Plugins/Android/LocalNotificationPlugin/res/drawable folder");
            Log.e("NOTIFICATION", e.getMessage());
        }

        Intent notificationIntent = new Intent(mActivity, LocalNotificationPublisher.class);
        // These extra keys must match the ones LocalNotificationPublisher reads, including the
        // hyphenated ones.
        notificationIntent.putExtra("small_icon_name", smallIconName);
        notificationIntent.putExtra("title_text", titleText);
        notificationIntent.putExtra("content_text", contentText);
        notificationIntent.putExtra("ticker_text", tickerText);
        notificationIntent.putExtra("notification_id", notificationId);
        notificationIntent.putExtra("notification_type", notificationType);

        notificationIntent.putExtra("launcher-icon-name", launcherIconName);
        notificationIntent.putExtra("large_icon_name", largeIconName);
        notificationIntent.putExtra("big_picture_name", bigPictureName);
        notificationIntent.putExtra("background-image-name", backgroundImageName);

        notificationIntent.putExtra("delay_time", delay);
        notificationIntent.putExtra("background_color", backgroundColor);

        // The id is the request code, so scheduling again with the same id updates the extras of
        // the existing PendingIntent, and the new alarm replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    	// The delay is in milliseconds of wall-clock time: a delay of 60000 fires about one minute
    	// later and wakes the device if it is asleep.
    	long futureInMillis = System.currentTimeMillis() + delay;
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }

    public void CancelShownNotification(int notificationID)
    {
    	Log.d("NOTIFICATION", "CancelNotification" + notificationID);
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationID);
    }

    public void CancelAllShownNotification()
    {
    	Log.d("NOTIFICATION", "CancelAllScheduledNotification");
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void CancelScheduledNotification(int notificationId)
    {
    	AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mActivity, LocalNotificationPublisher.class);
		// PendingIntent matching ignores extras, so a bare intent for the same receiver and id
		// finds the one ScheduleNotification made and cancels its alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
		Log.d("NOTIFICATION", "CANCEL SCHEDULED NOTIFICSATION");
    }
}
