package com.galmeren.utill;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galmeren.R;

/**
 * Service started by the namaz alarm; shows the alarm's "Message" as a notification
 *
 */
public class AzaanReminderServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent nothing is shown, but the service still stops below.
        if (intent != null) {
            String message = intent.getStringExtra("Message");
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_home)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Each prayer's reminder has its own message, so one notification is kept per prayer.
            notificationManager.notify(message.hashCode(), notification);
        }
        // Stopping by startId ends the service only if no later start has arrived in the meantime.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service for this start.
        return START_NOT_STICKY;
    }
}
