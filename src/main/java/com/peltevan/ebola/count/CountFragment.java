/*
 * Hosts a two-page swipe pager with a pair of text tabs above it, and keeps the tabs and pages in
 * step. When the activity is ready, onActivityCreated finds the tab views, builds the page list
 * and an adapter over it, and wires both directions. A swipe fires onPageSelected, which calls
 * changeMainTab to recolor the tabs. A tab tap sets the pager's current page, which fires that
 * same listener. The tab views are shared fields, so changeMainTab and resetTabs must run only
 * after onActivityCreated has assigned them.
 */
package com.peltevan.ebola.count;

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

import java.util.ArrayList;
import java.util.List;

public class CountFragment extends Fragment {
	
	/**
	 * Page indexes used by the list, the pager and the tab click handlers; changeMainTab checks
	 * the literal values 0 and 1, so these values must stay in step with it.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
    /**
     * Page count reported by the adapter; it must equal the number of entries added to fragments,
     * or getItem would index past the end of the list.
     */
    public static final int FRAGMENTS = 2;
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter fragmentPagerAdapterCount;
	private ViewPager countViewPager;
	
	FrameLayout officialFrame;
	FrameLayout unOfficialFrame;
	TextView officialText;
	TextView unOfficialText;
	View view;
	int mCurCheckPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
	    final View view = inflater.inflate(R.layout.main_count_layout, container, false);
	    return view;
	}
	  
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//font
		String fontPath = "BebasNeue.ttf";
		// The font is loaded from the app's assets folder by file name, and the same typeface is
		// applied to both tabs.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		//assigning bars
		officialText = (TextView) getView().findViewById(R.id.officialText);
		unOfficialText = (TextView) getView().findViewById(R.id.unOfficialText);
		officialFrame = (FrameLayout)  getView().findViewById(R.id.officialFrame);
		unOfficialFrame = (FrameLayout)  getView().findViewById(R.id.unOfficialFrame);
		//highlighting active
		officialFrame.setBackgroundResource(R.drawable.white_bar_line_half);
		officialText.setTextColor(Color.WHITE);
		
		officialText.setTypeface(typeface);
		unOfficialText.setTypeface(typeface);
		
		// Each fragment is inserted at its page index, so the list order must match FRAGMENT_ONE
		// and FRAGMENT_TWO. A view made again starts the list anew.
		fragments.clear();
		fragments.add(FRAGMENT_ONE, new OfficialCountFragment());	
		fragments.add(FRAGMENT_TWO, new UnofficialCountFragment());	
	    
		//adapter initialization
	    fragmentPagerAdapterCount = new FragmentPagerAdapter(getChildFragmentManager()) {
		    
			@Override
			public int getCount() {      
		        return FRAGMENTS;
		    }
		
		    @Override
		    public Fragment getItem(int position) {
		        return fragments.get(position);
		    }
		    
			@Override
			public CharSequence getPageTitle(int position) {
				// No titles are supplied; the two TextViews above the pager act as the page
				// labels.
				return null;
		    }
		};
        
        //assigning pager
		countViewPager = (ViewPager) getView().findViewById(R.id.count_pager);
		countViewPager.setAdapter(fragmentPagerAdapterCount);
		countViewPager.setCurrentItem(FRAGMENT_ONE);
		
		//listenind of pager change
		countViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int currentIndex) {
				changeMainTab(currentIndex);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		//listenind of tab change
		View.OnClickListener onOfficialTab = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				countViewPager.setCurrentItem(FRAGMENT_ONE);
			}
		};
		View.OnClickListener onUnOfficialTab = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				countViewPager.setCurrentItem(FRAGMENT_TWO);
			}
		};
		officialText.setOnClickListener(onOfficialTab);
		unOfficialText.setOnClickListener(onUnOfficialTab);

	}
	
	//current position from click
	public void changeMainTab(int position) {
		if(position == 0){ 
			resetTabs();
			officialText.setTextColor(Color.WHITE);
			officialFrame.setBackgroundResource(R.drawable.white_bar_line_half);
		};
		if(position == 1){ 
			resetTabs();
			unOfficialText.setTextColor(Color.WHITE);
			unOfficialFrame.setBackgroundResource(R.drawable.white_bar_line_half);
		};				
	}
	
	public void resetTabs(){
		// Gives both tabs the inactive look, near-black text (20, 20, 20) and a transparent frame,
		// which replaces any bar drawable set earlier.
		officialText.setTextColor(Color.rgb(20, 20, 20));
		officialFrame.setBackgroundColor(Color.TRANSPARENT);
		unOfficialText.setTextColor(Color.rgb(20, 20, 20));
		unOfficialFrame.setBackgroundColor(Color.TRANSPARENT);
	}

}
