/*
 * Robolectric tests of the count page: its official and unofficial counters, how each steps per
 * hour, stops while paused and goes on after resume, and the label that switches between them. The
 * activity starts offline; the count page is found by the main pager's tag for position 0 and its
 * counters by the count pager's tags. Time moves by idling the main looper for whole hours, so the
 * counters must schedule their steps on the main looper for these checks to see them.
 */
package com.peltevan.ebola.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevan.ebola.MainActivity;
import com.peltevan.ebola.Network;
import com.peltevan.ebola.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class CountFragmentTest {

    /**
     * Index d holds the image of digit d, so a character c of the total maps to DIGITS[c - '0'].
     */
    private static final int[] DIGITS = {R.drawable.zero, R.drawable.one, R.drawable.two,
            R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven,
            R.drawable.eight, R.drawable.nine};
    /**
     * Image ids of the five case digits, leftmost first; DEATHS lists the death digits the same
     * way.
     */
    private static final int[] CASES = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five};
    private static final int[] DEATHS = {R.id.oneDead, R.id.twoDead, R.id.threeDead,
            R.id.fourDead, R.id.fiveDead};

    private ActivityController<MainActivity> controller;
    private CountFragment count;

    @Before
    public void start() {
        Network.wifi(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives the
        // fragments it adds, so the page is found without any reference held by the activity.
        count = (CountFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    @Test
    public void theOfficialCounterShowsItsTotalsAndStepsEachHourUntilPaused() {
        OfficialCountFragment official = (OfficialCountFragment) page(0);
        int cases = official.currentVal;
        int deaths = official.currentValDead;
        // The official counter starts at 16698 cases at midnight UTC of that day and adds 6 an
        // hour, so (cases - 16698) / 6 is the hours passed: 16710 cases means 2 hours.
        assertHoursSince("2014-11-04", (cases - 16698) / 6);
        assertCounter(official.getView(), cases, deaths);
        // The rate is truncated, not rounded: 100 deaths of 300 cases give 33.33, shown as 33%.
        assertEquals((int) (deaths * 100.0 / cases) + "%", text(official.getView(), R.id.mort_percent));

        // One hour adds one step: 6 cases and 3 deaths.
        hours(1);
        assertCounter(official.getView(), cases + 6, deaths + 3);

        // Two hours pass while paused and the totals must stay where they were, so pausing must
        // stop the hourly step.
        controller.pause();
        hours(2);
        assertEquals(cases + 6, official.currentVal);
        assertEquals(deaths + 3, official.currentValDead);
        // Resuming draws the totals again and adds no step
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertCounter(official.getView(), cases + 6, deaths + 3);
        hours(1);
        // After resume the next hour steps again from the totals held at pause, 12 cases and 6
        // deaths over the start in all.
        assertCounter(official.getView(), cases + 12, deaths + 6);
    }

    @Test
    public void aTapOnUnofficialTurnsToTheUnofficialCounterAndMovesTheHighlight() {
        count.unOfficialText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the count pager is the unofficial counter.
        assertEquals(1, ((ViewPager) count.getView().findViewById(R.id.count_pager)).getCurrentItem());
        assertEquals(R.drawable.white_bar_line_half,
                shadowOf(count.unOfficialFrame.getBackground()).getCreatedFromResId());
        // The official label's background is a colour with alpha 0, so only the unofficial label
        // shows the highlight.
        assertEquals(0, ((ColorDrawable) count.officialFrame.getBackground()).getAlpha());

        UnofficialCountFragment unofficial = (UnofficialCountFragment) page(1);
        int cases = unofficial.currentVal;
        int deaths = unofficial.currentValDead;
        // The unofficial counter starts at 22375 cases at midnight UTC of that day and adds 15
        // cases and 8 deaths an hour.
        assertHoursSince("2014-10-16", (cases - 22375) / 15);
        // A pause and resume in a row must leave the counter stepping: an hour later it has added
        // one step.
        controller.pause().resume();
        hours(1);
        assertCounter(unofficial.getView(), cases + 15, deaths + 8);
    }

    private Object page(int position) {
        return count.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.count_pager + ":" + position);
    }

    private static void hours(int hours) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours));
    }

    /** The counters keep the current milliseconds in their start, so they may be an hour short. */
    private static void assertHoursSince(String day, int hours) {
        // toHours drops the part hour, so 26.5 hours gives 26, and the check then accepts 26 or
        // 25.
        long since = Duration.between(Instant.parse(day + "T00:00:00Z"), Instant.now()).toHours();
        assertTrue(hours + " hours since " + day, hours == since || hours == since - 1);
    }

    private static void assertCounter(View counter, int cases, int deaths) {
        assertDigits(counter, CASES, cases);
        assertDigits(counter, DEATHS, deaths);
    }

    private static void assertDigits(View counter, int[] images, int total) {
        // Five images show the last five digits
        String digits = String.format("%05d", total % 100000);
        for (int i = 0; i < 5; i++) {
            ImageView image = (ImageView) counter.findViewById(images[i]);
            assertEquals(total + " at " + i, DIGITS[digits.charAt(i) - '0'],
                    shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
