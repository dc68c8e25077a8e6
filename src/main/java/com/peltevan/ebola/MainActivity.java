package com.peltevan.ebola;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.peltevan.ebola.count.CountFragment;
import com.peltevan.ebola.donate.DonateFragment;
import com.peltevan.ebola.info.figures.FiguresFragment;
import com.peltevan.ebola.news.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: a pager over the four pages with TabFragment's tab bar under it. TabFragment listens
 * to the pager, so the page order here must match its tab positions.
 */
public class MainActivity extends FragmentActivity {

	public static final int FRAGMENT_COUNT = 0;
	public static final int FRAGMENT_NEWS = 1;
	public static final int FRAGMENT_INFO = 2;
	public static final int FRAGMENT_DONATE = 3;
	public static final int FRAGMENTS = 4;

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter fragmentPagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		fragments.add(FRAGMENT_COUNT, new CountFragment());
		fragments.add(FRAGMENT_NEWS, new NewsFragment());
		fragments.add(FRAGMENT_INFO, new FiguresFragment());
		fragments.add(FRAGMENT_DONATE, new DonateFragment());

		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return FRAGMENTS;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(fragmentPagerAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The charity page starts its purchase flows from this activity, with request codes that
		// name no fragment, so their results stop here: hand them on to the page its pager shows.
		Fragment donate = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + FRAGMENT_DONATE);
		Fragment charity = donate == null ? null : donate.getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.donate_pager + ":" + DonateFragment.FRAGMENT_ONE);
		if (charity != null) {
			charity.onActivityResult(requestCode, resultCode, data);
		}
	}
}
