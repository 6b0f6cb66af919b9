/*
 * Handles both reminder alarms set in Constants and tells them apart by the alarmRequestCode
 * extra. Code 111, the midnight alarm, only schedules the 7:00 alarm. Code 112, the 7:00 alarm,
 * posts the reminder notification and schedules the next midnight alarm, but only while
 * AppPref.isDAILY is true. Any other code, including the 0 returned when the extra is missing,
 * does nothing.
 */
package com.obdevia.trackweight.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.R;

public class DailyAlarmReceiver extends BroadcastReceiver{
    /**
     * The builder and code are instance fields, but both are assigned anew on each broadcast
     * before they are used, so nothing carries over between alarms.
     */
    Notification.Builder mNotifyBuilder;
    public static final String NOTIFICATION_CHANNEL_ID = "QuitTrackerNotificationChannel";
    int code=0;
    /**
     * A fixed notification id, so each new reminder replaces the previous one instead of stacking.
     */
    public static int MID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        code = intent.getIntExtra("alarmRequestCode",0);
        if (code==111){
            remind3hour(context);
            return;
        }
        if (code==112){
            // Returning before remind24 means no further midnight alarm is set from here; only
            // AppPref.setDAILY(true) or setFirstLaunch starts the chain again.
            if(!AppPref.isDAILY(context)){
                return;
            }
            setNofication(context);
            Constants.remind24(context);
            return;
        }
    }

    private void remind3hour(Context context) {
        Constants.remind3hour(context);
    }

    public void setNofication(Context context) {
        Log.d("Dolar","set notification");

        NotificationManager n_manager;
        n_manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(context, MainActivity.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens MainActivity, and CLEAR_TOP removes any activities above
        // an existing MainActivity in its task.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 26 a notification needs a channel. Creating a channel whose id already exists
        // does not change its importance, so the LOW level applies as first created. Older
        // versions use the priority and vibration defaults in the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "DailyNotification", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            n_manager.createNotificationChannel(notificationChannel);

            mNotifyBuilder = new Notification.Builder(context,NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle("Weight Tracker")
                    .setContentText("Record your weight to track your weight.")
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher_round));

        }else{
            mNotifyBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle("Weight Tracker")
                    .setContentText("Record your weight to track your weight.")
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher_round));
        }
        n_manager.notify(MID, mNotifyBuilder.build());
    }
}
