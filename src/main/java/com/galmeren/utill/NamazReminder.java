/*
 * Schedules and cancels AlarmManager alarms that start AzaanReminderServices 20 minutes before a
 * prayer time. setAlarm parses a 12-hour time onto today's date and moves it to tomorrow when it
 * is less than 21 minutes away. It then registers a PendingIntent whose request code is derived
 * from namazId. deleteAlarm rebuilds a PendingIntent with the same request code and target service
 * and cancels it. Only the ids 100000 to 100005 have any effect in either method.
 */
package com.galmeren.utill;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * Class to set reminder for namaz time
 */
public class NamazReminder {


    /**
     * Expects time as "h:mm AM" or "h:mm PM" with a single space. If a part is missing or a field
     * is not numeric, the code throws, the catch prints the error, and no alarm is set.
     */
    public static void setAlarm(Context context, String namaz,String time,int namazId ) {

        if(time!=null) {
            try {
                System.out.println("tag Time string"+time);
                String[] str = time.split(" ");
                String am_pm = str[1];
                System.out.println(am_pm);
                String[] timeArray = str[0].split(":");

                Calendar AlarmCal = Calendar.getInstance();
                AlarmCal.setTimeInMillis(System.currentTimeMillis());

                //Set Time
                System.out.println("theHour=" + timeArray[0]);
                System.out.println("theMinute=" + timeArray[1]);

                // 12-hour clock: 12 AM is hour 0, 12 PM is hour 12
                if (am_pm.equalsIgnoreCase("PM")) {
                    // Example: "1:30 PM" gives 1 % 12 + 12 = 13, and "12:45 PM" gives 0 + 12 = 12.
                    // Any suffix other than PM, in any letter case, takes the else branch.
                    AlarmCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]) % 12 + 12);
                } else {
                    AlarmCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]) % 12);
                }
                AlarmCal.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
                AlarmCal.set(Calendar.SECOND, 0);

                long alarmMili = AlarmCal.getTimeInMillis();
                long curntMili = System.currentTimeMillis();

                System.out.println("Time Compairation="+alarmMili + " cu" + curntMili + "diff" + (alarmMili - curntMili));

                // too close to or already past: move to the next day
                if (alarmMili < (curntMili + (21 * 60 * 1000))) {

                    alarmMili = alarmMili + (24 * 60 * 60 * 1000);
                }

                // Ids that are not listed fall through the switch and schedule nothing.
                switch (namazId){
                    case 100000:
                    case 100003:
                    case 100004:
                    case 100005:
                        Intent iqamaFutureIntent = new Intent(context,AzaanReminderServices.class);
                        iqamaFutureIntent.putExtra("Message","20 minutes remaining for "+namaz+" Iqamah at Masjid.");
                        // For id 100000 the request code is 100000*100+20 = 10000020, well within
                        // int range. deleteAlarm computes the same number to find this alarm.
                        PendingIntent pending = PendingIntent.getService(context, (namazId*100) + 20,
                                iqamaFutureIntent,
                                0);
                        
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        am.set(AlarmManager.RTC_WAKEUP, alarmMili - (20 * 60 * 1000), pending);

                        System.out.println(namaz + "Setted" + (namazId*100) + 20);
                        break;
                    case 100001:
                        Intent intentJama = new Intent(context,AzaanReminderServices.class);
                        // This case uses a message without the Iqamah wording; its scheduling
                        // matches the cases above.
                        intentJama.putExtra("Message","20 minutes remaining for "+namaz+".");
                        PendingIntent pendingJama = PendingIntent.getService(context, (namazId*100) + 20,
                                intentJama,
                                0);

                        AlarmManager amJama = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        amJama.set(AlarmManager.RTC_WAKEUP, alarmMili - (20 * 60 * 1000), pendingJama);

                        System.out.println(namaz + "Setted" + (namazId*100) + 20);
                        break;
                    case 100002:

                        // The weekday comes from the current date, not from alarmMili, even when
                        // the time has been moved to the next day.
                        int dayNo = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        // On Fridays nothing is scheduled for this id, and any alarm already
                        // registered under its request code stays in place.
                        if(dayNo!=Calendar.FRIDAY) {
                            Intent iqamaIntentFriday = new Intent(context, AzaanReminderServices.class);
                            iqamaIntentFriday.putExtra("Message", "20 minutes remaining for " + namaz + " Iqamah at Masjid.");
                            PendingIntent pendingFriday = PendingIntent.getService(context, (namazId * 100) + 20,
                                    iqamaIntentFriday,
                                    0);

                            AlarmManager amFriday = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            amFriday.set(AlarmManager.RTC_WAKEUP, alarmMili - (20 * 60 * 1000), pendingFriday);
                        }
                        break;


                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }else{
            Log.e("Time is","Time is null");
        }
    }


    public static void deleteAlarm(Context context, int namazId){

        switch (namazId) {
            case 100000:
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:


                // PendingIntent matching ignores extras, so a bare Intent to the same service with
                // the same request code finds the alarm that setAlarm set, whatever its message.
                PendingIntent pendingAlarmIntent = PendingIntent.getService(context, namazId * 100 + 20,
                        new Intent(context, AzaanReminderServices.class)  , 0);

                AlarmManager alarm =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                alarm.cancel(pendingAlarmIntent);

                System.out.println("deleted" + (namazId * 100) + "20");
                break;
        }
    }
}
