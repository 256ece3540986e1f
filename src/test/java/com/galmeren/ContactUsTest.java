/*
 * Drives the contact screens reached from the side bar. The first test opens the subject list,
 * picks the second subject and submits the form again and again. Each missing or invalid field is
 * reported in a fixed order, then a valid post is sent and the form closes on OK. The second test
 * leaves the subject list while it is still loading and checks that the loading dialog closes and
 * that the late result leaves the list empty.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ContactUsTest extends AppTest {

    @Test
    public void subjectOpensTheFormWhichChecksInOrderPostsAndClosesOnOk() throws Exception {
        ContactUsListActivity subjects = openFromSideBar(launch(), R.id.tv_side_contact_us, ContactUsListActivity.class);
        ListView list = (ListView) subjects.findViewById(R.id.lv_contact_us_list);
        assertEquals("General enquiry\nNikah booking\nVolunteering\n", rows(list));
        // Position 1 is the second subject, which the post later carries as subject_id "2".
        list.performItemClick(null, 1, 0);
        ContactUsActivity form = next(subjects, ContactUsActivity.class);

        // Each pair is the text typed this round and the message expected after submitting.
        // fields[i] names where that text goes, and 0 means nothing is typed, so the first submit
        // runs on an empty form. Filling one more field each round moves the check on to the next
        // field: e-mail, e-mail format, name, number, comment.
        String[][] steps = { { "", "Please Enter E-mail Id." }, { "amina@", "Please Enter Valid E-mail." },
                { "amina@example.com", "Please Enter Name." }, { "Amina", "Please Enter Contact Number." },
                { "0113 496 0000", "Please Enter Comment." } };
        int[] fields = { 0, R.id.et_contact_email, R.id.et_contact_email, R.id.et_contact_name, R.id.et_contact };
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                ((EditText) form.findViewById(fields[i])).setText(steps[i][0]);
            }
            click(form, R.id.btn_contact_submit);
            assertEquals(steps[i][1], dialogMessage());
        }
        ((EditText) form.findViewById(R.id.et_contact_comment)).setText("Is the hall free on Saturday?");
        click(form, R.id.btn_contact_submit);

        assertEquals("Thank you for contacting us.", dialogMessage());
        // The thank-you dialog alone does not close the form; only its OK button, followed by the
        // queued tasks, does.
        assertFalse(form.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runTasks();
        assertTrue(form.isFinishing());
        Map<String, String> posted = server.posts("contact").get(server.posts("contact").size() - 1);
        assertEquals("2", posted.get("subject_id"));
        assertEquals("amina@example.com", posted.get("email"));
        assertEquals("Is the hall free on Saturday?", posted.get("message"));
    }

    @Test
    public void leavingWhileSubjectsLoadClosesTheirDialogAndDropsTheResult() throws Exception {
        ActivityController<ContactUsListActivity> subjects = Robolectric.buildActivity(ContactUsListActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        subjects.pause().stop().destroy();
        // Destroying the screen closes its loading dialog; the queued load then finishes without
        // filling the list, which stays at 0 rows.
        assertFalse(loading.isShowing());
        runTasks();
        assertEquals(0, ((ListView) subjects.get().findViewById(R.id.lv_contact_us_list)).getCount());
    }
}
