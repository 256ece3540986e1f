/*
 * Checks that colours and alphas stored in SPMasjid restyle the ask-question screen's header and
 * save button. The first test stores values for both and expects them to be applied. The second
 * stores alphas of 0 and -1 and no colours, and expects alpha 1 and the layout's own header
 * colours.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.galmeren.utill.SPMasjid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ThemeTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so this is the application of the test being run.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    private static int background(TextView view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void storedColoursAndAlphasAreAppliedToHeaderAndButton() {
        SPMasjid.setValue(context, SPMasjid.inner_header_navigation_BackColor, "#123456");
        SPMasjid.setValue(context, SPMasjid.inner_header_navigation_ForeColor, "#FFEB3B");
        // Colours are hex strings for Color.parseColor and alphas are decimal strings; all are
        // stored before the activity is built, so they are in place when it sets up its views.
        SPMasjid.setValue(context, SPMasjid.inner_header_navigation_BackAlpha, "0.5");
        SPMasjid.setValue(context, SPMasjid.application_btn_BackColor, "#880E4F");
        SPMasjid.setValue(context, SPMasjid.application_btn_ForeColor, "#FFFFFF");
        SPMasjid.setValue(context, SPMasjid.application_btn_alpha, "0.8");
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();

        TextView header = (TextView) ask.findViewById(R.id.tv_serviice_text);
        TextView save = (TextView) ask.findViewById(R.id.btn_save);
        assertEquals(Color.parseColor("#123456"), background(header));
        assertEquals(Color.parseColor("#FFEB3B"), header.getCurrentTextColor());
        assertEquals(0.5f, header.getAlpha(), 0);
        assertEquals(Color.parseColor("#880E4F"), background(save));
        assertEquals(Color.WHITE, save.getCurrentTextColor());
        assertEquals(0.8f, save.getAlpha(), 0);
    }

    @Test
    public void alphaNotAboveZeroAndEmptyValuesKeepTheLayoutsOwn() {
        // Neither alpha is above zero, so both views keep the default 1; the colour keys are left
        // unset, so the header keeps title_strip and text_light.
        SPMasjid.setValue(context, SPMasjid.inner_header_navigation_BackAlpha, "0");
        SPMasjid.setValue(context, SPMasjid.application_btn_alpha, "-1");
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();

        TextView header = (TextView) ask.findViewById(R.id.tv_serviice_text);
        assertEquals(1f, header.getAlpha(), 0);
        assertEquals(1f, ask.findViewById(R.id.btn_save).getAlpha(), 0);
        assertEquals(context.getResources().getColor(R.color.title_strip), background(header));
        assertEquals(context.getResources().getColor(R.color.text_light), header.getCurrentTextColor());
    }
}
