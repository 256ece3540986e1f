/*
 * Checks that CommonUtilities.displayMessage sends its text as a broadcast. A receiver registered
 * for the "DISPLAY_MESSAGE" action copies the EXTRA_MESSAGE extra into a buffer, and once the main
 * looper has run, that buffer must hold exactly the text that was sent.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

    @Test
    public void displayMessageBroadcastsTheMessageUnderDisplayMessage() {
        Application context = RuntimeEnvironment.getApplication();
        final StringBuilder received = new StringBuilder();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.append(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
            }
        }, new IntentFilter("DISPLAY_MESSAGE"));

        CommonUtilities.displayMessage(context, "Jumuah at 1:30 PM");
        // Robolectric delivers the broadcast through the main looper's queue, so idling it runs
        // the delivery before the assertion; without it the buffer would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jumuah at 1:30 PM", received.toString());
    }
}
