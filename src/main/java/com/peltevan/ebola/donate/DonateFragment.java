/*
 * Shows a two-page pager of child fragments, a charity page and a rate-app page, under two text
 * tabs, and keeps the tab highlight in step with the visible page. onCreateView fills the
 * fragments list, builds an adapter that reads pages from that list by position, and wires each
 * tab click to setCurrentItem. Every page change, whether from a swipe or from a tab click,
 * reaches onPageSelected, which calls changeMainTab. changeMainTab first clears both tabs with
 * resetTabs and then highlights the selected one. FRAGMENTS must equal the number of fragments
 * added to the list.
 */
package com.peltevan.ebola.donate;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltevan.ebola.R;
import com.peltevan.ebola.donate.charity.CharityFragment;
import com.peltevan.ebola.donate.rate_app.RateAppFragment;

import java.util.ArrayList;
import java.util.List;

public class DonateFragment extends Fragment {

	TextView charity;
	TextView rateapp;

	FrameLayout charityFrame;
	FrameLayout rateappFrame;

	View view;

	Typeface typefaceRobotoLt;
	Typeface typefaceRobotoReg;
	Typeface typefaceRobotoTh;

	/**
	 * Read by the adapter's getItem by page position, so the order fragments are added here is the
	 * page order.
	 */
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private FragmentPagerAdapter fragmentPagerAdapter;

	/**
	 * Page count given to the pager; it must match the list size, since getItem indexes the list
	 * directly.
	 */
	public static final int FRAGMENTS = 2;
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;

	public DonateFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_donate_layout, container, false);

		Typeface typefaceBebasNeue = Typeface.createFromAsset(
				getActivity().getAssets(), "BebasNeue.ttf");
		typefaceRobotoLt = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoLt.ttf");
		typefaceRobotoReg = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoReg.ttf");
		typefaceRobotoTh = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoTh.ttf");

		// Create fragments to use them in viewPager; a view made again starts the list anew
		fragments.clear();
		// Adding at index 0 and then index 1 to the just-cleared list appends in order; adding at
		// index 1 first would fail because the index would exceed the list size.
		fragments.add(FRAGMENT_ONE, new CharityFragment());
		fragments.add(FRAGMENT_TWO, new RateAppFragment());

		charity = (TextView) view.findViewById(R.id.donate_charity_tab);
		rateapp = (TextView) view.findViewById(R.id.donate_rate_app_tab);

		charityFrame = (FrameLayout) view.findViewById(R.id.charityFrame);
		rateappFrame = (FrameLayout) view.findViewById(R.id.rateappFrame);

		// The charity tab starts highlighted to match the first page, which is selected below.
		charity.setTextColor(Color.WHITE);
		charityFrame.setBackgroundResource(R.drawable.white_bar_line_half);

		charity.setTypeface(typefaceBebasNeue);
		rateapp.setTypeface(typefaceBebasNeue);

		// Adapter for viewPager
		fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return FRAGMENTS;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// No titles, since the tab TextViews serve as the page labels.
				return null;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		viewPager = (ViewPager) view.findViewById(R.id.donate_pager);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setCurrentItem(FRAGMENT_ONE);
		// Tab clicks only move the pager; the restyling comes from this callback, so swipes and
		// clicks share one path.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int currentIndex) {
				changeMainTab(currentIndex);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});

		View.OnClickListener onCharityTab = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(FRAGMENT_ONE);
			}
		};

		View.OnClickListener onRateAppTab = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(FRAGMENT_TWO);
			}
		};

		charity.setOnClickListener(onCharityTab);
		rateapp.setOnClickListener(onRateAppTab);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Positions other than 0 or 1 leave the tabs unchanged. For a swipe to page 1, both tabs are
	 * reset to dark text on a clear background, and then the rate-app tab gets white text and the
	 * bar drawable.
	 */
	public void changeMainTab(int position) {
		if (position == 0) {
			resetTabs();
			charity.setTextColor(Color.WHITE);
			charityFrame.setBackgroundResource(R.drawable.white_bar_line_half);
		}
		if (position == 1) {
			resetTabs();
			rateapp.setTextColor(Color.WHITE);
			rateappFrame.setBackgroundResource(R.drawable.white_bar_line_half);
		}
	}

	public void resetTabs() {
		// Unselected style is near-black text rgb(20, 20, 20) with a transparent background, which
		// replaces the bar drawable set on the selected tab.
		charity.setTextColor(Color.rgb(20, 20, 20));
		charityFrame.setBackgroundColor(Color.TRANSPARENT);

		rateapp.setTextColor(Color.rgb(20, 20, 20));
		rateappFrame.setBackgroundColor(Color.TRANSPARENT);
	}

}
