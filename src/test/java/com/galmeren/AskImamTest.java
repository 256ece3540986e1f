/*
 * Drives the Ask Imam screens against the server: the latest list and its search, the categories
 * tab and each category's list, and the ask-question form with its checks and its post. Each test
 * launches the home screen, opens Ask Imam from the side bar, and compares rows as text, one line
 * per row with its text views joined by " | ".
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AskImamTest extends AppTest {

    /**
     * These are all six questions in the order the list shows them; the categories test expects
     * the same six split 3, 2 and 1.
     */
    private static final String ALL_QUESTIONS = "Can I pray Maghrib late while travelling? | Yes, it may be joined with Isha.\n"
            + "Is Witr prayer obligatory? | It is a stressed sunnah.\n"
            + "How many rakat is Taraweeh? | Eight or twenty are both reported.\n"
            + "Does brushing teeth break the fast? | No, if nothing is swallowed.\n"
            + "Who must make up missed fasts? | Anyone who missed them without lasting excuse.\n"
            + "Is zakat due on savings? | Yes, once they reach the nisab for a lunar year.\n";

    private void search(AskImamLatestQAActivity askImam, String text) {
        ((EditText) askImam.findViewById(R.id.et_search)).setText(text);
        // Setting the text alone does not update the list; the filtering and the list refresh
        // happen when the loopers are idled.
        runTasks();
    }

    private static String questions(AskImamLatestQAActivity askImam) {
        return rows((ListView) askImam.findViewById(R.id.listview_latest_qa));
    }

    @Test
    public void latestQaListsAllQuestionsAndTheSearchFiltersThemIgnoringCase() throws Exception {
        AskImamLatestQAActivity askImam = openFromSideBar(launch(), R.id.tv_side_ask_imam, AskImamLatestQAActivity.class);
        assertEquals(ALL_QUESTIONS, questions(askImam));

        // Upper-case PRAY matches "pray" in the first question and "prayer" in the second, so only
        // those two rows remain.
        search(askImam, "PRAY");
        assertEquals("Can I pray Maghrib late while travelling? | Yes, it may be joined with Isha.\n"
                + "Is Witr prayer obligatory? | It is a stressed sunnah.\n", questions(askImam));
        search(askImam, "nothing matches");
        assertEquals("", questions(askImam));
        search(askImam, "");
        assertEquals(ALL_QUESTIONS, questions(askImam));
    }

    @Test
    public void categoriesShowTheirCountsAndOpenTheirOwnQuestions() throws Exception {
        AskImamLatestQAActivity askImam = openFromSideBar(launch(), R.id.tv_side_ask_imam, AskImamLatestQAActivity.class);
        click(askImam, R.id.rb_categories);
        ListView categories = (ListView) askImam.findViewById(R.id.listview_categories);
        assertEquals("Prayer | 3\nFasting | 2\nZakat | 1\n", rows(categories));

        // Position 1 is zero-based, so this opens the second row, Fasting, whose count of 2
        // matches the two rows expected.
        categories.performItemClick(null, 1, 0);
        runTasks();
        assertEquals("Does brushing teeth break the fast? | No, if nothing is swallowed.\n"
                + "Who must make up missed fasts? | Anyone who missed them without lasting excuse.\n", questions(askImam));
        // The search now filters only this category's questions, so the one row left comes from
        // these two, not from all six.
        search(askImam, "BRUSHING");
        assertEquals("Does brushing teeth break the fast? | No, if nothing is swallowed.\n", questions(askImam));
    }

    @Test
    public void askQuestionChecksInOrderThenPostsAndCloses() throws Exception {
        AskImamLatestQAActivity askImam = openFromSideBar(launch(), R.id.tv_side_ask_imam, AskImamLatestQAActivity.class);
        click(askImam, R.id.tv_ask_question);
        AskQuestionActivity ask = next(askImam, AskQuestionActivity.class);
        EditText email = (EditText) ask.findViewById(R.id.et_ask_imam_email);
        EditText question = (EditText) ask.findViewById(R.id.et_ask_imam_ask_question);

        // Each press stops at the first unmet check, so the messages come in order: missing
        // e-mail, malformed e-mail, missing question.
        click(ask, R.id.btn_save);
        assertEquals("Please enter E-mail.", dialogMessage());
        email.setText("yusuf@example");
        click(ask, R.id.btn_save);
        assertEquals("please enter valid E-mail.", dialogMessage());
        email.setText("yusuf@example.com");
        click(ask, R.id.btn_save);
        assertEquals("Please enter ask question.", dialogMessage());

        // A question of only spaces gets its own message and leaves the screen open, so the blank
        // case is kept apart from the empty one.
        question.setText("   ");
        click(ask, R.id.btn_save);
        assertEquals("Please send question.", dialogMessage());
        assertFalse(ask.isFinishing());

        question.setText("Is zakat due on gold?");
        click(ask, R.id.btn_save);
        assertEquals("Your question has been sent to the Imam.", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        // The server records each post's fields by name, and the last ask_question post is the one
        // this click sent, with public set to "no".
        Map<String, String> posted = server.posts("ask_question").get(server.posts("ask_question").size() - 1);
        assertEquals("yusuf@example.com", posted.get("email"));
        assertEquals("Is zakat due on gold?", posted.get("question"));
        assertEquals("no", posted.get("public"));
    }
}
