/*
 * Re-arms the midnight and 7:00 reminder alarms through Constants after the device finishes
 * booting, after the system clock is changed, or after this app is updated, because the alarm
 * manager drops its alarms at reboot. The PendingIntents are fixed, so repeated calls replace the
 * alarms instead of stacking them.
 */
package com.obdevia.trackweight.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver
{
 @Override
 public void onReceive(Context context, Intent intent) {
  Log.e("Boot","SystemBootReceiver");
  if (intent != null) {
   String action = intent.getAction();
   if (action == null || action.isEmpty()) {
    return;
   }
   switch (action) {
    case "android.intent.action.BOOT_COMPLETED":
     Constants.remind24(context);
     Constants.remind3hour(context);
     break;

    case Intent.ACTION_TIME_CHANGED:
     Constants.remind24(context);
     Constants.remind3hour(context);
     break;

    case "android.intent.action.MY_PACKAGE_REPLACED":
     Constants.remind24(context);
     Constants.remind3hour(context);
     break;
    // Other package broadcasts and any unlisted action fall through and do nothing.
    case "android.intent.action.PACKAGE_ADDED":
    case "android.intent.action.PACKAGE_REPLACED":
    case "android.intent.action.PACKAGE_REMOVED":
     break;
    case "android.intent.action.PACKAGE_RESTARTED":
     break;

    default:
     break;
   }
  }
}
 }
