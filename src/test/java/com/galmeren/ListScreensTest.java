/*
 * Exercises the paged list screens (announcements, masjid updates, services and events) and the
 * local business page. Each list starts with 20 rows and gains a 5-row page when scrolled to its
 * end. Tapping a row opens a detail screen with a title, an HTML body and a 120 by 40 banner. One
 * test pins down when a scroll asks for the next page, and the last one swaps the server's local
 * business HTML for an empty string to reach the "No Business Found." dialog.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmeren.utill.SPMasjid;

import org.json.JSONObject;
import org.junit.Test;

public class ListScreensTest extends AppTest {

    private static ListView list(Activity activity) {
        // Every list screen here uses the same view id for its list.
        return (ListView) activity.findViewById(R.id.listView);
    }

    private static void clickRow(ListView list, int position) {
        // Passes the row view built by the adapter, so the item-click handler receives a real view
        // for that position rather than null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Scrolls near the end of the first 20 rows: the next page's 5 rows are added after them. */
    private void assertNextPageIsAdded(Activity activity) {
        // First visible row 13 plus 7 visible rows reaches row 20 of 20, which asks for the next
        // page; runTasks lets that request finish before the count is read.
        shadowOf(list(activity)).getOnScrollListener().onScroll(list(activity), 13, 7, 20);
        runTasks();
        assertEquals(25, list(activity).getAdapter().getCount());
    }

    /** The banner image view shows the stand-in's banner, 120 by 40. */
    private static void assertBanner(Activity activity, int id) {
        BitmapDrawable banner = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        assertEquals(120, banner.getBitmap().getWidth());
        assertEquals(40, banner.getBitmap().getHeight());
    }

    @Test
    public void announcementOpensItsDetailWithTitleHtmlAndBanner() throws Exception {
        AnnouncementActivity announcements = openFromSideBar(launch(), R.id.tv_side_announcement,
                AnnouncementActivity.class);
        String rows = rows(list(announcements));
        // Rows read as "title | text", and 20 are shown before any scroll.
        assertEquals(20, list(announcements).getAdapter().getCount());
        assertTrue(rows, rows.startsWith("Eid prayer time | Eid prayer time: Announcement 1 of the masjid.\n"));
        assertNextPageIsAdded(announcements);

        // Position 1 is the second announcement, so its title and HTML are those of item 2.
        clickRow(list(announcements), 1);
        AnnouncementDetailActivity detail = next(announcements, AnnouncementDetailActivity.class);
        assertEquals("Jumuah khutbah", text(detail, R.id.tv_announcement_title));
        assertEquals("<p><b>Jumuah khutbah</b>: Announcement 2 of the masjid.</p>",
                webData(detail, R.id.webview_announcement_detail));
        assertBanner(detail, R.id.iv_banner_announcement);
    }

    @Test
    public void masjidUpdateOpensItsDetailWithTitleHtmlAndBanner() throws Exception {
        MasjidUpdateActivity updates = openFromSideBar(launch(), R.id.tv_side_masjid_update,
                MasjidUpdateActivity.class);
        assertTrue(rows(list(updates)).startsWith("New carpet installed | New carpet installed: Update 1 of the masjid.\n"));
        assertNextPageIsAdded(updates);

        clickRow(list(updates), 0);
        MasjidUpdateDetailActivity detail = next(updates, MasjidUpdateDetailActivity.class);
        assertEquals("New carpet installed", text(detail, R.id.tv_service_title));
        assertEquals("<p><b>New carpet installed</b>: Update 1 of the masjid.</p>",
                webData(detail, R.id.webview_masjid_update_detail));
        assertBanner(detail, R.id.iv_banner_service_detail);
    }

    @Test
    public void servicesStoreTheSyncDateAndRegisterOpensContactSubjects() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.ll_services);
        ServiceActivity services = next(home, ServiceActivity.class);
        assertTrue(rows(list(services)).startsWith("Nikah service | Nikah service: Service 1 of the masjid.\n"));
        // Loading the services stores the sync time; only its "yyyy-MM-dd ..." shape is checked,
        // since the value depends on the clock.
        assertTrue(SPMasjid.getValue(services, SPMasjid.ServiceSyncDate).matches("\\d{4}-\\d\\d-\\d\\d .*"));

        clickRow(list(services), 2);
        ServiceDetailActivity detail = next(services, ServiceDetailActivity.class);
        assertEquals("Quran classes", text(detail, R.id.tv_service_title));
        assertEquals("<p><b>Quran classes</b>: Service 3 of the masjid.</p>", webData(detail, R.id.webview_servide_detail));
        assertBanner(detail, R.id.iv_banner_service_detail);
        click(detail, R.id.btn_register_volunter_service);
        next(detail, ContactUsListActivity.class);
    }

    @Test
    public void eventsListTheMasjidsEventsPageByPage() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.ll_events);
        EventActivity events = next(home, EventActivity.class);
        assertEquals(20, list(events).getAdapter().getCount());
        assertTrue(rows(list(events)).startsWith("Family picnic | Family picnic: Event 1 of the masjid.\n"));

        assertNextPageIsAdded(events);
        // The added page is appended rather than swapped in: the first row stays, and event 21
        // appears after the original 20.
        assertTrue(rows(list(events)).startsWith("Family picnic | Family picnic: Event 1 of the masjid.\n"));
        assertTrue(rows(list(events)).contains("\nFamily picnic 5 | Family picnic: Event 21 of the masjid.\n"));
    }

    @Test
    public void nextPageIsAskedNearTheEndOfMoreThanTenRowsAndNotWhileOneLoads() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.ll_services);
        ServiceActivity services = next(home, ServiceActivity.class);
        AbsListView.OnScrollListener scroll = shadowOf(list(services)).getOnScrollListener();

        // With first visible row 12, 8 visible and 20 rows in all, no request is made; with only
        // 10 rows none is made either, so runWaitingTasksOnly reports 0 waiting tasks.
        scroll.onScroll(list(services), 12, 8, 20);
        scroll.onScroll(list(services), 3, 8, 10);
        assertEquals(0, runWaitingTasksOnly());
        // Rows 13 and then 14 both reach the threshold, yet only one task waits: the second scroll
        // comes while the first page is still loading and is ignored.
        scroll.onScroll(list(services), 13, 7, 20);
        scroll.onScroll(list(services), 14, 6, 20);
        assertEquals(1, runWaitingTasksOnly());
        runTasks();
        assertEquals(25, list(services).getAdapter().getCount());
    }

    @Test
    public void localBusinessShowsTheServersHtmlOrNoBusinessFound() throws Exception {
        HomeActivity home = launch();
        AdvertisementActivity business = openFromSideBar(home, R.id.tv_side_local_business, AdvertisementActivity.class);
        assertTrue(webData(business, R.id.webview_advertisement).contains("Halal Butchers, 5 Market Street"));

        // The server's data is changed in place, so the finally block restores the original HTML
        // even if an assertion fails.
        JSONObject masjid = server.data.getJSONObject("20");
        String html = masjid.getString("local_business");
        masjid.put("local_business", "");
        try {
            openFromSideBar(home, R.id.tv_side_local_business, AdvertisementActivity.class);
            assertEquals("No Business Found.", dialogMessage());
        } finally {
            masjid.put("local_business", html);
        }
    }
}
