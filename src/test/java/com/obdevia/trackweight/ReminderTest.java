/*
 * Tests the two daily reminder alarms. Constants.remind24 schedules request code 111 for the
 * coming midnight, and Constants.remind3hour schedules code 112 for 07:00. Firing an alarm through
 * the shadow alarm manager runs DailyAlarmReceiver, which arms the other alarm; for 112 it also
 * posts a notification when daily reminders are on. Boot, time-change and package-replaced
 * broadcasts arm both. setUp shifts the default zone so local time is about 03:00, so both trigger
 * times lie ahead; tearDown restores the zone.
 */
package com.obdevia.trackweight;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.DailyAlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder alarms, with the default time zone set so that it is about 03:00 locally. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final long DAY = 24 * 3600_000L;
    private TimeZone savedZone;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Fixtures.resetStatics(); // loads Constants, whose date formats keep the zone they were made in
        savedZone = TimeZone.getDefault();
        // Worked example: at 10:00 UTC, 3 h − 10 h = −7 h, and floorMod gives 17 h. Because that
        // is at least 12 h, the zone uses 17 h − 24 h = −7 h, so local time is 03:00. The offset
        // always stays within −12 h to +12 h.
        long offset = Math.floorMod(3 * 3600_000L - System.currentTimeMillis() % DAY, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= DAY / 2 ? offset - DAY : offset), "03:00"));
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /** Today at hour (24: the coming midnight) in the default zone. */
    private static long at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Checks the pending intent's request code, that it targets DailyAlarmReceiver with the same
     * code in its "alarmRequestCode" extra, and the trigger time.
     */
    private static void assertAlarm(ScheduledAlarm alarm, int code, long time) {
        assertEquals(code, shadowOf(alarm.operation).getRequestCode());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyAlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getIntExtra("alarmRequestCode", 0));
        assertEquals(time, alarm.triggerAtTime);
    }

    /** Fires the only scheduled alarm, as the system would, and lets the receiver run. */
    private void fireOnly() {
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Fires the alarm, then idles the main looper so the receiver's broadcast is delivered
        // before the caller asserts.
        alarms.fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void midnightAlarmArmsTheSevenOClockAlarm() {
        Constants.remind24(app);
        assertAlarm(alarms.getScheduledAlarms().get(0), 111, at(24));
        fireOnly();
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Firing 111 leaves exactly one alarm, 112 for today at 07:00, which is still ahead at
        // 03:00; no notification is posted.
        assertAlarm(scheduled.get(0), 112, at(7));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void sevenOClockAlarmNotifiesAndRearmsMidnight() {
        Constants.remind3hour(app);
        fireOnly(); // daily reminders are on by default
        // Exactly one notification, titled Weight Tracker, whose tap opens MainActivity.
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Weight Tracker", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The 112 alarm hands over to 111 for the coming midnight, so the two alarms alternate.
        assertAlarm(scheduled.get(0), 111, at(24));
    }

    @Test
    public void sevenOClockAlarmWithDailyOffPostsNothing() {
        AppPref.setDAILY(app, false);
        Constants.remind3hour(app);
        fireOnly();
        assertTrue(posted().isEmpty());
        // With daily reminders off, firing 112 posts nothing and leaves no alarm scheduled at all.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootTimeChangeAndReplaceArmBothAlarms() {
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
            // The action is the assertion message, so a failure names the broadcast.
            assertEquals(action, 2, scheduled.size());
            for (ScheduledAlarm alarm : scheduled) {
                int code = shadowOf(alarm.operation).getRequestCode();
                assertAlarm(alarm, code, code == 111 ? at(24) : at(7));
                ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
            }
        }
    }
}
