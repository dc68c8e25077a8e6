/*
 * Shows two figure pages in a swipeable pager. onCreateView inflates the layout, refills the
 * fragments list with one page of each kind, and hands the pager an adapter over that list. The
 * adapter reads the list by position, so the count constant must match how many pages were added.
 */
package com.peltevan.ebola.info.figures;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltevan.ebola.R;

import java.util.ArrayList;
import java.util.List;

/*
    Figures about Ebola outbreak fragment
*/

public class FiguresFragment extends Fragment {

	/**
	 * Positions of the two pages in the list and the pager; FRAGMENTS is their count.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	public static final int FRAGMENTS = 2;

	private ViewPager viewPager;
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	private FragmentPagerAdapter fragmentPagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_figures_layout,
				container, false);

		// ArrayList.add(index, ...) needs index 0 filled before index 1, so the two adds keep this
		// order. A view made again starts the list anew.
		fragments.clear();
		fragments.add(FRAGMENT_ONE, new FiguresInfo1Fragment());

		fragments.add(FRAGMENT_TWO, new FiguresInfo2Fragment());
		// The child fragment manager keeps the pages nested under this fragment.
		fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager())
		{
			@Override
			public int getCount()
			{
				return FRAGMENTS;
			}

			@Override
			public Fragment getItem(int position)
			{
				// Any position past 1 would throw, since the list holds exactly two pages.
				return fragments.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				// No page has a title.
				return null;
			}
		};

		viewPager = (ViewPager) rootView.findViewById(R.id.figures_pager);
		viewPager.setAdapter(fragmentPagerAdapter);
		// Opens on the first page.
		viewPager.setCurrentItem(FRAGMENT_ONE);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
