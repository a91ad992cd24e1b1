/*
 * Posts a notification when a scheduled broadcast arrives. onReceive records the package name and
 * hands the intent to TriggerNotification, which reads the extras and builds a base notification
 * that opens the Unity activity. It then applies a custom small layout or a big-picture style
 * according to notification_type. The style helpers read the static mPackageName, so they depend
 * on onReceive having set it first. Any exception while building or posting is caught and logged,
 * and then nothing is shown.
 */
package obrevik.localnotification.src;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import obrevik.localnotification.androidutility.R;

/**
 * Receives a scheduled local notification intent and posts the notification it describes.
 */
public class LocalNotificationPublisher extends BroadcastReceiver {

	/**
	 * Written by onReceive and read by both style helpers and by the resource lookups in the
	 * switch.
	 */
	static String mPackageName;

	/**
	 * Values for the notification_type extra; any other value, including the default -1, leaves
	 * the notification without a custom style.
	 */
	private static final int		mDefaultStyle = 0;
	public static final int			mSmallStyle = 1;
	public static final int			mBigPictureStyle = 2;

    public static final String 		UNITY_CLASS = "com.unity3d.player.UnityPlayerActivity";

    @Override
    public void onReceive(Context context, Intent intent) {

    	mPackageName = context.getPackageName();
    	Log.d("99NOTIFICATION-PLUGIN","LocalNotificationPublisher OnReceive");
        TriggerNotification(context, intent);
    }

    /**
     * Public and static, so it can be called without a receiver instance, but the style helpers
     * then rely on mPackageName from an earlier onReceive.
     */
    public static void TriggerNotification(Context inContext, Intent inIntent)
    {
        try
        {
            // Stays null if the class is missing; building the Intent below then throws, and the
            // outer catch logs it.
            Class<?> unityClassActivity = null;
            try
            {
                unityClassActivity = Class.forName(UNITY_CLASS);
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }

	        String smallIconName = inIntent.getStringExtra("small_icon_name");
	        String titleText = inIntent.getStringExtra("title_text");
	        String contentText = inIntent.getStringExtra("content_text");
	        // Fallbacks are id 99 when the extra is absent and type -1, which matches no case in
	        // the switch below.
	        int notificationID = inIntent.getIntExtra("notification_id", 99);
	        int notificationType = inIntent.getIntExtra("notification_type", -1);
	        String largeIconName = inIntent.getStringExtra("large_icon_name");
	        String bigPictureName = inIntent.getStringExtra("big_picture_name");
	        String backgroundImageName = inIntent.getStringExtra("background-image-name");
	        String launcherIconName = inIntent.getStringExtra("launcher-icon-name");

	        // A missing color gives 0, which as ARGB is fully transparent.
	        int bgColor = inIntent.getIntExtra("background_color",0);

	        Notification.Builder notificationBuilder;

	        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        // Vibration pattern: wait 250 ms, then vibrate for 350 ms.
	        long[] vibration = {250, 350};

            // getIdentifier returns 0 when no drawable has that name, and the icon id is used as
            // it is.
            int resIcon = inContext.getResources().getIdentifier(smallIconName, "drawable", inContext.getPackageName());

            Intent intent = new Intent(inContext, unityClassActivity);
            intent.putExtra("notification_id", Integer.toString(notificationID));
            // Using the notification id as the request code keeps a separate open intent per id,
            // and FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent openIntent = PendingIntent.getActivity(inContext, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) inContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later a channel is required. Creating one again with an existing id
            // does not change its importance, and on those versions the channel's settings govern
            // sound and vibration rather than the builder's.
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				int importance = NotificationManager.IMPORTANCE_LOW;

				CharSequence name = "Reminder";
				NotificationChannel mChannel = new NotificationChannel("reminder", name, importance);

				notificationManager.createNotificationChannel(mChannel);
	            notificationBuilder = new Notification.Builder(inContext, "reminder");
            } else {
            	notificationBuilder = new Notification.Builder(inContext);
            }

            notificationBuilder.setContentTitle(titleText)
                    .setContentText(contentText).setSmallIcon(resIcon)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setVibrate(vibration)
                    .setContentIntent(openIntent);

            switch(notificationType) {
            	case mDefaultStyle:
            		Log.d("99NOTIFICATION-PLUGIN","mDefaultStyle");
            		break;
            	case mSmallStyle:
		            // These stay -1 only if the lookup throws; a name that is not found yields 0
		            // instead.
		            int backgroundImageID = -1;
		            int LauncherIconID = -1;
		            try {
		            	backgroundImageID = inContext.getResources().getIdentifier(backgroundImageName, "drawable" , mPackageName);
		            } catch(Exception e) {
		            	Log.d("99NOTIFICATION-PLUGIN","Provide image names, placed in /Assets/Plugins/Android/LocalNotificationPlugin/res folder");
		            	Log.e("99NOTIFICATION-PLUGIN", e.getMessage());
		            }
		            try {
		            	LauncherIconID = inContext.getResources().getIdentifier(launcherIconName, "drawable" , mPackageName);
		            } catch(Exception e) {
		            	Log.d("99NOTIFICATION-PLUGIN","Provide image names, placed in /Assets/Plugins/Android/LocalNotificationPlugin/res folder");
		            	Log.e("99NOTIFICATION-PLUGIN", e.getMessage());
		            }
		            notificationBuilder = setSmallStyleNotification(
		            		notificationBuilder, inContext,
		            		titleText, contentText,
		            		backgroundImageID, LauncherIconID, bgColor);
	            	break;
	            case mBigPictureStyle:
		        	// As in the small style, -1 survives only when the lookup throws.
		        	int largeiconID = -1;
		        	int bigPictureID = -1;
		        	try {
		        		largeiconID = inContext.getResources().getIdentifier(largeIconName, "drawable" , mPackageName);	
		        	} catch(Exception e) {
		        		Log.d("99NOTIFICATION-PLUGIN","Provide large icon name, placed in /Assets/Plugins/Android/LocalNotificationPlugin/res/drawable folder");
		        		Log.e("99NOTIFICATION-PLUGIN", e.getMessage());
		        	}
		        	try
		        	{
		        		bigPictureID = inContext.getResources().getIdentifier(bigPictureName, "drawable" , mPackageName);
		        	}
		        	catch(Exception e) {
		        		Log.d("99NOTIFICATION-PLUGIN","Provide big picture name, placed in /Assets/Plugins/Android/LocalNotificationPlugin/res/drawable folder");
		        		Log.e("99NOTIFICATION-PLUGIN", e.getMessage());
		        	}
		        	notificationBuilder = setBigPictureStyleNotification(notificationBuilder, inContext, largeiconID, bigPictureID);
		        	break;
            }
            // Posting with an id that is already shown replaces that notification, and
            // CancelShownNotification uses the same id to remove it.
            notificationManager.notify(notificationID, notificationBuilder.build());

        } catch (Exception e)
        {
            // Any exception from the steps above is logged here, and no notification is posted.
            Log.d("99NOTIFICATION-PLUGIN","Passed Intent has missing fields");
            Log.d("99NOTIFICATION-PLUGIN",e.toString());
        }
    }

	private static Notification.Builder setSmallStyleNotification(
			Notification.Builder inNotificationBuilder, Context inContext,
			String inTitleText, String inContentText,
			int inBackgroundID, int inLauncherID, int backgroundColor) {

		// The layout must be named customnotification and contain the views whose ids come from
		// the R class of the utility package; getIdentifier gives 0 if the layout is missing.
		int customLayout = inContext.getResources().getIdentifier("customnotification", "layout", mPackageName);
		RemoteViews contentView = new RemoteViews(mPackageName, customLayout);
		// -1 means no id was set and 0 that the name was not found; either way the background is
		// left as the layout defines it.
		if (inBackgroundID != -1 && inBackgroundID != 0)
			contentView.setInt(R.id.bgImage, "setBackgroundResource", inBackgroundID);

		contentView.setImageViewResource(R.id.image, inLauncherID);
		contentView.setTextViewText(R.id.title, inTitleText);
		contentView.setTextViewText(R.id.text, inContentText);

		Log.d("99NOTIFICATION-PLUGIN", "setSmallStyleNotification color: " + backgroundColor);
		// The color is applied unconditionally, so with the default 0 the top layout becomes
		// transparent.
		contentView.setInt(R.id.layout_top, "setBackgroundColor", backgroundColor);

		// Android N added setCustomContentView; older versions take the same RemoteViews through
		// setContent.
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			inNotificationBuilder.setCustomContentView(contentView);
		}
		else {
			inNotificationBuilder.setContent(contentView);
		}

		return inNotificationBuilder;
	}

    private static Notification.Builder setBigPictureStyleNotification(
    		Notification.Builder inNotificationBuilder, Context inContext,
    		int largeiconID, int bigPictureID) {

		// decodeResource returns null when the id cannot be decoded into a bitmap, and that null
		// is passed on to the builder.
		Bitmap largeIconBitMap = BitmapFactory.decodeResource(inContext.getResources(), largeiconID);
		Bitmap bigPictureBitMap = BitmapFactory.decodeResource(inContext.getResources(), bigPictureID);
		inNotificationBuilder.setLargeIcon(largeIconBitMap);
		inNotificationBuilder.setStyle(new Notification.BigPictureStyle(inNotificationBuilder).bigPicture(bigPictureBitMap)).build();

		// The builder is returned so TriggerNotification can keep using it and finally build it.
		return inNotificationBuilder;
    }
}
