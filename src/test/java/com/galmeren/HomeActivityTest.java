/*
 * Covers the home screen and the moves between screens. It checks what start-up shows and that
 * choosing an address stores that masjid and opens its profile with map and directions. It also
 * checks that the menu button toggles a side bar whose items each open one screen and hide the bar
 * again. Finally, it checks that the bottom tiles either finish the current screen or start
 * another, and that the donate tile follows the stored donation type.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmeren.utill.SPMasjid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {

    @Test
    public void startShowsStoredNameIslamicDateAddressesNavAndSideBar() throws Exception {
        SPMasjid.setValue(RuntimeEnvironment.getApplication(), SPMasjid.Masjid_Name, "Al-Noor Islamic Centre");
        HomeActivity home = launch();

        assertEquals("Al-Noor Islamic Centre", text(home, R.id.tv_masjid_label));
        // Only the shape is checked, since the date depends on today: a day number, a capitalised
        // month name and a year from 1400 to 1499.
        assertTrue(text(home, R.id.tv_islamic_date).matches("\\d+ [A-Z][a-z' ]+ 14\\d\\d"));
        // Each address row joins its parts with " , ", one row per address.
        assertEquals("12 Station Road , Leeds , West Yorkshire , LS1 4AB\n"
                + "40 Park Lane , Bradford , West Yorkshire , BD7 1DP\n",
                rows((ListView) home.findViewById(R.id.lv_masjid_address)));
        assertEquals("Prayer", texts(home.findViewById(R.id.ll_prayer)));
        assertEquals(View.GONE, home.findViewById(R.id.ll_side_bar).getVisibility());
    }

    @Test
    public void choosingAnAddressStoresItAndShowsTheMasjidOnTheMap() throws Exception {
        HomeActivity home = launch();
        ListView addresses = (ListView) home.findViewById(R.id.lv_masjid_address);
        // The row view is built from the adapter and clicked itself, so the row's own click
        // handler runs rather than the list's item click.
        addresses.getAdapter().getView(0, null, addresses).performClick();

        // Choosing the address stores the name and latitude as strings and sets the Ramadan
        // countdown flag to 1.
        assertEquals("Al-Noor Islamic Centre", SPMasjid.getValue(home, SPMasjid.Masjid_Name));
        assertEquals("53.7960", SPMasjid.getValue(home, SPMasjid.LATITUDE));
        assertEquals(1, SPMasjid.getIntValue(home, SPMasjid.RAMDAN_COUNTDOWN_FLAG));
        ProfileAndMapActivity profile = next(home, ProfileAndMapActivity.class);
        assertEquals("Masjid Al-Noor", text(profile, R.id.tv_masjid_title));
        assertEquals("12 Station Road Leeds West Yorkshire LS1 4AB", text(profile, R.id.tv_address));
        // The map fragment's view is read as text; it must contain the marker and end with the
        // camera move, so the camera is set last, at zoom 16.
        String map = texts(profile.getSupportFragmentManager().findFragmentById(R.id.map_location).getView());
        assertTrue(map, map.contains("Marker Masjid Al-Noor at 53.796, -1.547"));
        assertTrue(map, map.endsWith("Camera at 53.796, -1.547 zoom 16.0"));

        click(profile, R.id.tv_direction_map);
        Intent navigation = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation URI carries the coordinates as doubles, so the stored "53.7960" appears
        // as 53.796, followed by the title "Route".
        assertEquals("google.navigation:ll=53.796,-1.547&title=Route", navigation.getDataString());

        // With activity checking on, Robolectric refuses to start an intent that no activity
        // handles, so the second tap must fall back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(profile, R.id.tv_direction_map);
        assertEquals("No navigation app found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonTogglesTheSideBarWhoseItemsOpenTheirScreens() throws Exception {
        HomeActivity home = launch();
        click(home, R.id.iv_menu);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_side_bar).getVisibility());
        click(home, R.id.iv_menu);
        assertEquals(View.GONE, home.findViewById(R.id.ll_side_bar).getVisibility());

        // items[i] and screens[i] pair each side-bar entry with the activity it must start; the
        // menu is reopened before each tap because every item hides the side bar again.
        int[] items = { R.id.tv_side_announcement, R.id.tv_side_masjid_update, R.id.tv_side_ask_imam,
                R.id.tv_side_contact_us, R.id.tv_side_local_business };
        Class<?>[] screens = { AnnouncementActivity.class, MasjidUpdateActivity.class,
                AskImamLatestQAActivity.class, ContactUsListActivity.class, AdvertisementActivity.class };
        for (int i = 0; i < items.length; i++) {
            click(home, R.id.iv_menu);
            click(home, items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, home.findViewById(R.id.ll_side_bar).getVisibility());
        }
    }

    @Test
    public void navBarGoesBackOrOpensEventsAndServices() throws Exception {
        AnnouncementActivity announcements = openFromSideBar(launch(), R.id.tv_side_announcement,
                AnnouncementActivity.class);
        click(announcements, R.id.ll_events);
        next(announcements, EventActivity.class);
        assertTrue(announcements.isFinishing());

        // These screens are built directly rather than reached by navigation, so each one's tiles
        // are checked on their own: the prayer tile and the home icon only finish their screen,
        // while the events and services tiles start the other list.
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        click(services, R.id.ll_prayer);
        assertTrue(services.isFinishing());
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        click(events, R.id.ll_services);
        next(events, ServiceActivity.class);
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        click(donate, R.id.iv_home);
        assertTrue(donate.isFinishing());
    }

    @Test
    public void donateOpensTheScreenOfTheStoredDonationType() throws Exception {
        // Type 0 opens DonateActivity, 1 opens DonateReasonGrid and 2 starts nothing; in every
        // case the tap finishes the updates screen. A fresh activity is built for each type.
        for (int type = 0; type <= 2; type++) {
            SPMasjid.setIntValue(RuntimeEnvironment.getApplication(), SPMasjid.DONATION_TYPE, type);
            MasjidUpdateActivity updates = Robolectric.buildActivity(MasjidUpdateActivity.class).setup().get();
            click(updates, R.id.ll_donate);
            Intent started = shadowOf(updates).getNextStartedActivity();
            if (type == 2) {
                assertNull(started);
            } else {
                assertEquals((type == 0 ? DonateActivity.class : DonateReasonGrid.class).getName(),
                        started.getComponent().getClassName());
            }
            assertTrue(updates.isFinishing());
        }
    }
}
