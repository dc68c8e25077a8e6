/*
 * Robolectric test of the info page. The info tab turns the main pager to position 2, whose
 * figures pager shows its first page of three texts; a move shows the second, and a trip to the
 * count tab and back must show the second page again. Each check reads a text view through the
 * activity and requires it both shown and holding its string resource.
 */
package com.peltevan.ebola.info.figures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.peltevan.ebola.MainActivity;
import com.peltevan.ebola.Network;
import com.peltevan.ebola.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FiguresFragmentTest {

    private MainActivity activity;

    @Test
    public void theInfoTabShowsTheFirstFiguresAndASwipeTheSecond() {
        Network.wifi(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.infoTab).performClick();
        // Lets the page change and the views it makes finish before any check.
        settle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertShown(R.id.info_figures_1_1_text, R.string.info_figures_1_1_text);
        assertShown(R.id.info_figures_1_2_text, R.string.info_figures_1_2_text);
        assertShown(R.id.info_figures_1_3_text, R.string.info_figures_1_3_text);
        // The first figures page reports its screen view when it is shown.
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("&cd=Figures Info 1"));

        ViewPager figures = (ViewPager) activity.findViewById(R.id.figures_pager);
        // Animated, as a swipe would move it.
        figures.setCurrentItem(1);
        settle();
        assertEquals(1, figures.getCurrentItem());
        assertShown(R.id.info_figures_2_1_text, R.string.info_figures_2_1_text);
        assertShown(R.id.info_figures_2_2_text, R.string.info_figures_2_2_text);
        assertShown(R.id.info_figures_2_3_text, R.string.info_figures_2_3_text);

        // The page's view is made again when the tab bar comes back to it
        activity.findViewById(R.id.countTab).performClick();
        settle();
        activity.findViewById(R.id.infoTab).performClick();
        settle();
        // The second figures page, not the first, must show: the figures pager has to keep its
        // position when the info page's view is made again.
        assertShown(R.id.info_figures_2_1_text, R.string.info_figures_2_1_text);
    }

    private void assertShown(int view, int text) {
        TextView shown = (TextView) activity.findViewById(view);
        // isShown needs the view and every parent visible and attached, so a text left in a
        // detached page fails it.
        assertTrue(shown.isShown());
        assertEquals(activity.getString(text), shown.getText().toString());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
