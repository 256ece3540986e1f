/*
 * Checks NamazReminder's alarms through Robolectric's alarm manager. setAlarm reads an "h:mm a"
 * time and schedules an alarm 20 minutes before it, with a request code derived from the namaz id.
 * When that moment is too close, the alarm moves to the next day. Firing the alarm starts
 * AzaanReminderServices, whose notification text names the prayer. The tests also cover
 * deleteAlarm, the Friday rule for Dhuhr and inputs that schedule nothing.
 */
package com.galmeren.utill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NamazReminderTest {

    private static final long MINUTE = 60 * 1000;

    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** The alarm of one namaz id, or null. */
    private ScheduledAlarm alarm(int namazId) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are matched by their pending intent's request code, the namaz id times 100
            // plus 20; for id 100003 that is 10000320.
            if (shadowOf(alarm.operation).getRequestCode() == namazId * 100 + 20) {
                return alarm;
            }
        }
        return null;
    }

    private static String inMinutes(long minutes) {
        // Formats a clock time some minutes from now in the "h:mm a" form setAlarm reads; the
        // seconds are dropped, so the time can be up to a minute earlier than exact.
        return new SimpleDateFormat("h:mm a", Locale.US).format(new Date(System.currentTimeMillis() + minutes * MINUTE));
    }

    /** The hour and minute the alarm of a namaz id goes off at, as "HH:mm". */
    private String alarmClock(int namazId) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(alarm(namazId).triggerAtTime));
    }

    private String notificationWhenFired(int namazId) {
        alarms.fireAlarm(alarm(namazId));
        // Firing the alarm only records the started service intent; the service is built from that
        // intent and started by hand so that it posts its notification.
        Robolectric.buildService(AzaanReminderServices.class, shadowOf(context).getNextStartedService())
                .create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void reminderGoesOffTwentyMinutesEarlyShowsItsMessageAndCanBeCancelled() {
        NamazReminder.setAlarm(context, "Asr", inMinutes(120), 100003);
        long early = alarm(100003).triggerAtTime - System.currentTimeMillis();
        // 120 minutes ahead minus the 20-minute lead leaves 100 minutes, and the dropped seconds
        // can make it up to one minute less.
        assertTrue("" + early, early > 99 * MINUTE && early <= 100 * MINUTE);
        assertEquals("20 minutes remaining for Asr Iqamah at Masjid.", notificationWhenFired(100003));

        NamazReminder.deleteAlarm(context, 100003);
        assertEquals(null, alarm(100003));
    }

    @Test
    public void timesReadAsTwelveHourClockWithTwelveAsMidnightAndNoon() {
        NamazReminder.setAlarm(context, "Fajr", "12:15 AM", 100000);
        NamazReminder.setAlarm(context, "Zawal", "12:15 PM", 100004);
        NamazReminder.setAlarm(context, "Isha", "1:05 PM", 100005);
        NamazReminder.setAlarm(context, "Maghrib", "11:40 PM", 100003);
        // Each alarm is 20 minutes before its time: 12:15 AM is 00:15, giving 23:55; 12:15 PM is
        // 12:15, giving 11:55; 1:05 PM is 13:05, giving 12:45; 11:40 PM gives 23:20.
        assertEquals("23:55", alarmClock(100000));
        assertEquals("11:55", alarmClock(100004));
        assertEquals("12:45", alarmClock(100005));
        assertEquals("23:20", alarmClock(100003));
    }

    @Test
    public void timeWithinTwentyOneMinutesMovesToTheNextDay() throws Exception {
        String soon = inMinutes(10);
        NamazReminder.setAlarm(context, "Fajr", soon, 100000);
        NamazReminder.setAlarm(context, "Asr", inMinutes(30), 100003);

        Calendar today = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(soon));
        today.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, 0);
        // Ten minutes ahead is already inside the 20-minute lead, so the alarm falls on tomorrow:
        // today at that clock time plus 24 hours minus 20 minutes, within one second.
        assertEquals(today.getTimeInMillis() + 24 * 60 * MINUTE - 20 * MINUTE, alarm(100000).triggerAtTime, 1000);
        long later = alarm(100003).triggerAtTime - System.currentTimeMillis();
        // Thirty minutes ahead stays today, 10 minutes from now less up to a minute of dropped
        // seconds.
        assertTrue("" + later, later > 8 * MINUTE && later <= 10 * MINUTE);
    }

    @Test
    public void jumuahMessageFridayRuleAndIgnoredIds() {
        NamazReminder.setAlarm(context, "Jumuah", inMinutes(120), 100001);
        assertEquals("20 minutes remaining for Jumuah.", notificationWhenFired(100001));

        NamazReminder.setAlarm(context, "Dhuhr", inMinutes(120), 100002);
        boolean friday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        // Dhuhr is scheduled on every day except Friday.
        assertEquals(!friday, alarm(100002) != null);

        // None of these calls changes the alarm count: id 100006, a time without AM or PM, a null
        // time and deleting an id that has no alarm.
        int before = alarms.getScheduledAlarms().size();
        NamazReminder.setAlarm(context, "Tahajjud", inMinutes(120), 100006);
        NamazReminder.setAlarm(context, "Fajr", "5:30", 100000);
        NamazReminder.setAlarm(context, "Fajr", null, 100000);
        NamazReminder.deleteAlarm(context, 99999);
        assertEquals(before, alarms.getScheduledAlarms().size());
    }
}
