/*
 * Runs the app once under Robolectric and prints the home screen as text. A static block points
 * the server url property at a MasjidServer when no url was given, so WebUrl's constants, built
 * when that class first loads, pick it up. The test then launches the manifest's launcher
 * activity, drains its background loads and main-thread callbacks, and walks the window's views,
 * printing each visible text and each list row.
 */
package com.galmeren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import masjidserver.MasjidServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start (README): starts the stand-in server, unless -Dmasjid.server.url names another
 * one, launches the launcher activity under Robolectric and prints what the home screen shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static {
        if (System.getProperty("masjid.server.url") == null) {
            try {
                System.setProperty("masjid.server.url", new MasjidServer(0).getBaseUrl());
            } catch (Exception e) {
                // Failing here stops the class from loading, so the test never runs without a
                // server url.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // AsyncTasks queued from here on wait until runAll, so the loop below decides when they
        // run.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galmeren");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity home = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                intent).setup().get();
        // Main-thread steps can start more tasks, and tasks post more main-thread steps, so this
        // repeats until a pass runs no task; the last idle then delivers the results of that final
        // batch.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("\n== " + home.getClass().getSimpleName() + " (server " + System.getProperty("masjid.server.url") + ")");
        print(home.getWindow().getDecorView(), "");
    }

    /** Prints each shown text of the screen, and each row of its lists. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "  - ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
