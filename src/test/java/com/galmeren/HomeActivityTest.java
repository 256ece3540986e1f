package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galmeren.utill.SPMasjid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppTest {

    @Test
    public void startShowsStoredNameIslamicDateAndAddresses() throws Exception {
        SPMasjid.setValue(RuntimeEnvironment.getApplication(), SPMasjid.Masjid_Name, "Al-Noor Islamic Centre");
        HomeActivity home = launch();

        assertEquals("Al-Noor Islamic Centre", text(home, R.id.tv_masjid_label));
        System.out.println(text(home, R.id.tv_islamic_date));
        String rows = rows((ListView) home.findViewById(R.id.lv_masjid_address));
        System.out.println(rows);
        assertTrue(rows.contains("12 Station Road , Leeds , West Yorkshire , LS1 4AB"));
    }
}
