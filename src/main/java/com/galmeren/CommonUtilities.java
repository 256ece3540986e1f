package com.galmeren;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	static final String TAG = "masijd";

	/**
	 * Sends the text as an app-wide broadcast under DISPLAY_MESSAGE_ACTION; any receiver
	 * registered for that action reads it from EXTRA_MESSAGE.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
