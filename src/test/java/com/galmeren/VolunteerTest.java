/*
 * Opens the volunteer sign-up dialog by calling dialogForRegistration on a detail screen, then
 * submits it. For a service, each empty or invalid field is reported in turn (name, e-mail, e-mail
 * format, phone, phone format). After that, a post of type "service" is sent and the dialog closes
 * with a thank-you. For a masjid update, the dialog posts with only an e-mail and a phone and
 * sends no first name.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The volunteer sign-up dialog, which no button opens (as the code's comment says). */
public class VolunteerTest extends AppTest {

    private void submit(Dialog dialog) {
        dialog.findViewById(R.id.btn_submit).performClick();
        // Running the queued tasks lets the post and its reply finish, so the message checked next
        // is the one this submit produced.
        runTasks();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static Map<String, String> lastPost() {
        // Reads the most recent "volunteer" post, the one the latest submit should have added.
        return server.posts("volunteer").get(server.posts("volunteer").size() - 1);
    }

    @Test
    public void serviceSignUpChecksInOrderThenPostsAndShowsTheServersMessage() throws Exception {
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class).setup().get();
        detail.dialogForRegistration();
        Dialog dialog = ShadowDialog.getLatestDialog();

        String[][] steps = { { "", "", "Please enter first name" }, { "Bilal", "", "Please enter E-mail." },
                { "Bilal", "bilal", "please enter valid E-mail." },
                { "Bilal", "bilal@example.com", "Please enter phone number." } };
        for (String[] step : steps) {
            type(dialog, R.id.et_name, step[0]);
            type(dialog, R.id.et_email, step[1]);
            submit(dialog);
            assertEquals(step[2], dialogMessage());
        }
        // This number is rejected, while the 10-digit "0770090012" next is accepted.
        type(dialog, R.id.et_mobile, "07700 900");
        submit(dialog);
        assertEquals("Please enter valid phone number.", dialogMessage());

        type(dialog, R.id.et_mobile, "0770090012");
        submit(dialog);
        assertEquals("Thank you for registering as a volunteer.", dialogMessage());
        assertFalse(dialog.isShowing());
        assertEquals("Bilal", lastPost().get("firstname"));
        assertEquals("0770090012", lastPost().get("mobile"));
        assertEquals("service", lastPost().get("type"));
    }

    @Test
    public void masjidUpdateSignUpPostsWithoutAName() throws Exception {
        MasjidUpdateDetailActivity detail = Robolectric.buildActivity(MasjidUpdateDetailActivity.class).setup().get();
        detail.dialogForRegistration();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_email, "hana@example.com");
        type(dialog, R.id.et_mobile, "0113496000");
        submit(dialog);

        assertEquals("Thank you for registering as a volunteer.", dialogMessage());
        assertFalse(dialog.isShowing());
        assertEquals("hana@example.com", lastPost().get("email"));
        // The name field was never typed, and the post carries no first name at all.
        assertNull(lastPost().get("firstname"));
    }
}
