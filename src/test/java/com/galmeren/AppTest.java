package com.galmeren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import masjidserver.MasjidServer;

import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the app under Robolectric against the stand-in server, started here on a free port before
 * WebUrl reads its base url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so the server starts and sets the property when the class initialises, before any
     * test can touch WebUrl.
     */
    static MasjidServer server = startServer(0);

    private PausedExecutorService executor;

    static MasjidServer startServer(int port) {
        try {
            MasjidServer masjidServer = new MasjidServer(port);
            // Must happen before WebUrl loads, since its urls are fixed at that point.
            System.setProperty("masjid.server.url", masjidServer.getBaseUrl());
            return masjidServer;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void pauseAsyncTasks() {
        // A new executor for each test, so tasks left over from one test never run in the next.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs every waiting AsyncTask, and those they start, with their main-thread steps. */
    void runTasks() {
        // Tasks post results to loopers and may start further tasks, so idling and running
        // alternate until a round runs nothing.
        do {
            idleLoopers();
        } while (executor.runAll() > 0);
        idleLoopers();
    }

    /** Idles the background loopers (a list filter's, say), then the main one. */
    private static void idleLoopers() {
        // Background loopers go first so that what they post to the main looper is delivered in
        // the same pass.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of AsyncTasks that are waiting to run in the background. */
    int runWaitingTasksOnly() {
        // Runs the queued tasks without idling any looper, so their main-thread results stay
        // pending; returns how many ran.
        return executor.runAll();
    }

    /** The launcher activity, resolved from the manifest, with its first load done. */
    HomeActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galmeren");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The cast below throws if the manifest's launcher is not HomeActivity.
        Activity home = Robolectric.buildActivity(launcher, intent).setup().get();
        runTasks();
        return (HomeActivity) home;
    }

    /** Starts the screen that the given one started last, as the system would, and runs its load. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric removes the intent it returns, so each started screen can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        runTasks();
        return activity;
    }

    /** Opens a screen from the side bar, as the user does, and runs its load. */
    <T extends Activity> T openFromSideBar(Activity from, int item, Class<T> screen) {
        // The menu must be opened first, or the side bar item cannot be clicked.
        click(from, R.id.iv_menu);
        click(from, item);
        return next(from, screen);
    }

    /** Clicks a view, then lets what it started run. */
    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        runTasks();
    }

    /** The texts of each row of a list, its text views joined by " | ". */
    static String rows(AdapterView<?> list) {
        StringBuilder text = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is inflated anew by passing no view to reuse.
            text.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return text.toString();
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Children are joined depth first with " | ", and an empty group gives "". A row with a
        // question view and an answer view gives "question | answer".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(i > 0 ? " | " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The HTML a web view was last given, by loadData or by loadDataWithBaseURL. */
    static String webData(Activity activity, int id) {
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(id));
        // When both load calls were made, the loadData content wins.
        if (webView.getLastLoadData() != null) {
            return webView.getLastLoadData().data;
        }
        return webView.getLastLoadDataWithBaseURL() == null ? null : webView.getLastLoadDataWithBaseURL().data;
    }

    /** Stops the stand-in server while the action runs, then starts it again on its port. */
    static void withServerDown(ThrowingRunnable action) throws Throwable {
        // Each run of non-digits becomes a space, so this holds only when the port is the url's
        // only digits, as with host localhost and port 8765, which gives 8765.
        int port = Integer.parseInt(server.getBaseUrl().replaceAll("\\D+", " ").trim());
        server.stop();
        try {
            action.run();
        } finally {
            // Restarted in finally, so later tests still find a server even if the action throws;
            // the same port is needed because WebUrl keeps its first base url.
            server = startServer(port);
        }
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown yet; otherwise the latest one, even if an earlier
        // step opened it.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
