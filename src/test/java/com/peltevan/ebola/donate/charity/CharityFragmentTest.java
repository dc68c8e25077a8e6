/*
 * Robolectric tests of the donate section's charity and rate-app pages: the amount picker, the
 * purchase request each amount makes, the route by which a purchase result reaches the charity
 * page, and the rate-app label. Each test starts the activity offline and taps the donate tab
 * first, so the donate page is made and can be found at pager position 3. Purchases are judged by
 * the lines the helper logs under IabHelper, and payment is switched on through the charity page's
 * helper.
 */
package com.peltevan.ebola.donate.charity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.peltevan.ebola.MainActivity;
import com.peltevan.ebola.Network;
import com.peltevan.ebola.R;
import com.peltevan.ebola.donate.DonateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CharityFragmentTest {

    private MainActivity activity;
    private DonateFragment donate;

    @Before
    public void start() {
        Network.wifi(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.donateTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; position
        // 3 is the donate page in MainActivity.
        donate = (DonateFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3");
    }

    @Test
    public void tenDollarsArePickedAndBoughtOnlyWhenPaid() {
        CharityFragment charity = (CharityFragment) donate.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.donate_pager + ":0");
        // The charity page logged its screen view when it resumed.
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("&cd=Charity Fragment"));
        FrameLayout banner = (FrameLayout) activity.findViewById(R.id.bannerLayout);
        // Only the type of the banner's first child is checked: an ad view must have been put into
        // the frame when the page was made.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        NumberPicker picker = (NumberPicker) activity.findViewById(R.id.donate_picker);
        // Label 3 of the picker reads 10 $, so value 3 picks ten dollars.
        assertEquals("10 $", picker.getDisplayedValues()[3]);
        picker.setValue(3);
        // setValue does not call the change listener, so the test calls it itself with old value 0
        // and new value 3, as a user's scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 3);
        assertEquals(activity.getString(R.string.donate_charity_3_3_text),
                ((TextView) activity.findViewById(R.id.donate_charity_3_text)).getText().toString());

        activity.findViewById(R.id.donate_button).performClick();
        // Ten dollars ask for the product donate10 with request code 10004; with paying off the
        // helper only logs the request, and no thanks toast appears.
        assertTrue(ShadowLog.getLogsForTag("IabHelper").toString()
                .contains("sku com.peltevan.ebola.donate10, request code 10004"));
        assertNull(ShadowToast.getLatestToast());

        // With paying on, the same tap completes the purchase and the page shows its thanks.
        charity.mHelper.setPaying(true);
        activity.findViewById(R.id.donate_button).performClick();
        assertEquals("Thanks for your donation", ShadowToast.getTextOfLatestToast());

        // The page made again shows "1 $" and buys that
        remakeTheDonatePage();
        // The new page starts at value 0 and keeps nothing of the earlier pick, so its tap asks
        // for donate1 with request code 10001.
        assertEquals(0, ((NumberPicker) activity.findViewById(R.id.donate_picker)).getValue());
        activity.findViewById(R.id.donate_button).performClick();
        assertTrue(ShadowLog.getLogsForTag("IabHelper").toString()
                .contains("sku com.peltevan.ebola.donate1, request code 10001"));
    }

    @Test
    public void aResultThatComesBackToTheActivityReachesTheCharityPagesHelper() {
        // Remaking the page first means the result must reach the new charity page's helper, not
        // one of a page taken down.
        remakeTheDonatePage();
        // The result goes to the activity, which finds the donate page and then its charity page
        // by their pager tags and passes the result on.
        shadowOf(activity).callOnActivityResult(10004, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("IabHelper").toString()
                .contains("handleActivityResult request code 10004"));
    }

    /** Turns the pager away and back without animation, so that the donate page is made again. */
    private void remakeTheDonatePage() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Page 0 is three away from the donate page, beyond the one neighbour the pager keeps, so
        // the donate page's view is taken down and made again on return.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRateAppLabelTurnsToTheRatePageWhichOpensTheMarket() {
        activity.findViewById(R.id.donate_rate_app_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the donate pager is the rate-app page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.donate_pager)).getCurrentItem());
        assertEquals(R.drawable.white_bar_line_half, shadowOf(
                activity.findViewById(R.id.rateappFrame).getBackground()).getCreatedFromResId());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("&cd=Rate App Fragment"));

        activity.findViewById(R.id.rateAppFrame).performClick();
        // Robolectric records the started intent instead of starting it, so its action and data
        // can be read back.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.peltevan.ebola"), market.getData());
    }
}
