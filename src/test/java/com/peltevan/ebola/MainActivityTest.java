/*
 * Robolectric tests of the main screen. Each test starts the activity offline, lets the main
 * looper run what was posted while starting, then checks the pager and the four tab images. A page
 * is judged by the pager's current item and a tab by the drawable resource its background was made
 * from. The tabs array is in the order count, news, info, donate, which must match the page order
 * of MainActivity for index i to mean the same page in both.
 */
package com.peltevan.ebola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ViewPager pager;
    private ImageView[] tabs;

    @Before
    public void start() {
        // Wi-Fi and mobile are both off, so the activity starts as on a device without a
        // connection.
        Network.wifi(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the pages posted while starting, so pages and tab states are in place
        // before any check.
        shadowOf(Looper.getMainLooper()).idle();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        tabs = new ImageView[] {
                (ImageView) activity.findViewById(R.id.countTab),
                (ImageView) activity.findViewById(R.id.newsTab),
                (ImageView) activity.findViewById(R.id.infoTab),
                (ImageView) activity.findViewById(R.id.donateTab)};
    }

    @Test
    public void startsOnTheCountPageWithItsTabPressed() {
        assertEquals(0, pager.getCurrentItem());
        assertPressed(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Tracker hits are logged under the tag Tracker with the screen name in their cd field;
        // the three names are the screens that report at start, both counter pages and the news
        // page, which the pager makes as the neighbour of the first page.
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        for (String screen : new String[] {"Official Count Fragment", "Unofficial Count Fragment",
                "NewsFragment"}) {
            assertTrue(screen, hits.contains("&cd=" + screen));
        }
    }

    @Test
    public void aPageShowsItsOwnPagesAgainOnReturn() {
        // Without animation, so that the pages left behind are taken down as on a device
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 3 is three away from page 0, beyond the one neighbour the pager keeps, so the count
        // page's view was taken down; this passes only if its inner pages are made again with it.
        assertTrue(activity.findViewById(R.id.mort_percent).isShown());
    }

    @Test
    public void aTapOnATabTurnsToItsPageAndPressesOnlyIt() {
        // The order visits every page and ends back at the first, so each tab is checked both
        // pressed and released.
        for (int page : new int[] {1, 2, 3, 0}) {
            tabs[page].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            assertPressed(page);
        }
    }

    @Test
    public void aSwipeMovesThePressedTab() {
        // Animated, as a swipe would be, unlike the tab taps; the pressed tab must follow the
        // pager's page change alone.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertPressed(2);
    }

    private void assertPressed(int page) {
        // Row i holds the normal and pressed art of tab i, and column 1 is chosen only for the
        // expected page: for page 2, tabs 0, 1 and 3 must show normal art and tab 2 pressed art.
        int[][] art = {
                {R.drawable.btn_count_normal, R.drawable.btn_count_pressed},
                {R.drawable.btn_news_normal, R.drawable.btn_news_pressed},
                {R.drawable.btn_info_normal, R.drawable.btn_info_pressed},
                {R.drawable.btn_donate_normal, R.drawable.btn_donate_pressed}};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals("tab " + tab, art[tab][tab == page ? 1 : 0],
                    shadowOf(tabs[tab].getBackground()).getCreatedFromResId());
        }
    }
}
