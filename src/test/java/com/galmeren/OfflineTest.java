/*
 * Checks the two network failures the app reports. With no active network, launching home shows a
 * connection toast and leaves the address list without an adapter. Submitting a question offline
 * shows the same toast and posts nothing. With the network back but the server down, launching
 * home shows "Network error" instead.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppTest {

    @Test
    public void offlineScreensAndFormsSayCheckYourConnectionAndAFailedRequestSaysNetworkError() throws Throwable {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline part; setting
        // null is what makes the app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = launch();
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) home.findViewById(R.id.lv_masjid_address)).getAdapter());

        int posts = server.posts("ask_question").size();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.et_ask_imam_email)).setText("omar@example.com");
        ((EditText) ask.findViewById(R.id.et_ask_imam_ask_question)).setText("When is Eid?");
        // Clears any earlier toast, so the next check can only see a toast raised by the save tap.
        ShadowToast.reset();
        click(ask, R.id.btn_save);
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.posts("ask_question").size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        withServerDown(() -> {
            HomeActivity offlineServer = launch();
            assertEquals("Network error", ShadowToast.getTextOfLatestToast());
            assertNull(((ListView) offlineServer.findViewById(R.id.lv_masjid_address)).getAdapter());
        });
    }
}
