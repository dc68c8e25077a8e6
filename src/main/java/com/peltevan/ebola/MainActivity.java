package com.peltevan.ebola;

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
}
