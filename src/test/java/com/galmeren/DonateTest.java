/*
 * Opens the donation screens from the home screen's donate tile. With donation type 1 stored, the
 * tile leads to DonateReasonGrid, which lists the reasons, keeps the page text and styles its pay
 * button from the stored colours and alpha. With no type stored, the tile leads to DonateActivity,
 * whose web view shows the same page text.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.GridView;

import com.galmeren.utill.SPMasjid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DonateTest extends AppTest {

    @Test
    public void reasonGridShowsTheDonationReasons() throws Exception {
        // These values are stored before launch so they are already in place when the grid is
        // created; "#FFFFFF" is what Color.WHITE equals, and "0.9" is read as the alpha 0.9f.
        SPMasjid.setIntValue(RuntimeEnvironment.getApplication(), SPMasjid.DONATION_TYPE, 1);
        SPMasjid.setValue(RuntimeEnvironment.getApplication(), SPMasjid.donate_btn_BackColor, "#1B5E20");
        SPMasjid.setValue(RuntimeEnvironment.getApplication(), SPMasjid.donate_btn_ForeColor, "#FFFFFF");
        SPMasjid.setValue(RuntimeEnvironment.getApplication(), SPMasjid.donate_btn_alpha, "0.9");
        HomeActivity home = launch();
        click(home, R.id.ll_donate);
        DonateReasonGrid grid = next(home, DonateReasonGrid.class);
        assertEquals("Zakat\nSadaqah\nMasjid building fund\nFood bank\n",
                rows((GridView) grid.findViewById(R.id.gridview_reason)));
        assertEquals("<p>Support the running costs of the masjid. Every donation helps.</p>", grid.donationPageText);
        Button payNow = (Button) grid.findViewById(R.id.btn_pay_now);
        assertEquals(Color.parseColor("#1B5E20"), ((ColorDrawable) payNow.getBackground()).getColor());
        assertEquals(Color.WHITE, payNow.getCurrentTextColor());
        assertEquals(0.9f, payNow.getAlpha(), 0);
    }

    @Test
    public void donateShowsTheDonationPageText() throws Exception {
        // No donation type is stored here, and the tile still opens DonateActivity, as it does for
        // type 0.
        HomeActivity home = launch();
        click(home, R.id.ll_donate);
        DonateActivity donate = next(home, DonateActivity.class);
        assertEquals("<p>Support the running costs of the masjid. Every donation helps.</p>",
                webData(donate, R.id.webview_donate));
    }
}
