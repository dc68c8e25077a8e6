/*
 * Keeps a strip of four tab images in step with a ViewPager. Tapping a tab moves the pager to a
 * page from 0 to 3, and each page selection restyles the tabs so that only the matching one shows
 * its pressed background. The tab views and the pager are looked up through the hosting
 * MainActivity in onActivityCreated, which runs after onCreateView has inflated this fragment's
 * layout. changeMainTab and resetTabs use the tab fields set there, so calling them earlier
 * dereferences null fields.
 */
package com.peltevan.ebola;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TabFragment extends Fragment {

    public ImageView countTab;
    MainActivity mainActivity;
    public ImageView newsTab;
    public ImageView infoTab;
    public ImageView donateTab;

    ViewPager viewPager;

    View windows;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();

        // Looked up in the activity's view hierarchy rather than in windows, so these ids resolve
        // anywhere in the activity's layout.
        countTab = (ImageView) getActivity().findViewById(R.id.countTab);

        newsTab = (ImageView) getActivity().findViewById(R.id.newsTab);

        infoTab = (ImageView) getActivity().findViewById(R.id.infoTab);

        donateTab = (ImageView) getActivity().findViewById(R.id.donateTab);

        // Highlights page 0's tab at start without waiting for a page-selection event.
        countTab.setBackgroundResource(R.drawable.btn_count_pressed);

        viewPager = (ViewPager) mainActivity.findViewById(R.id.pager);

        // Only onPageSelected acts, so both swipes and tab taps that call setCurrentItem restyle
        // the tabs through this one path.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentIndex) {
                changeMainTab(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab order fixes the pager index: count 0, news 1, info 2, donate 3. This order must
        // match changeMainTab and the pager's page order.
        View.OnClickListener onCountTab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        };

        View.OnClickListener onNewsTab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        };

        View.OnClickListener onInfoTab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        };

        View.OnClickListener onDonateTab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        };

        countTab.setOnClickListener(onCountTab);
        newsTab.setOnClickListener(onNewsTab);
        infoTab.setOnClickListener(onInfoTab);
        donateTab.setOnClickListener(onDonateTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        windows = inflater.inflate(R.layout.main_tab, container, false);
        return windows;
    }

    /**
     * Each matching branch clears all four tabs first, leaving exactly one pressed. For example,
     * position 2 sets all four tabs to normal, then sets info to pressed. A position outside 0 to
     * 3 leaves the tabs unchanged.
     */
    public void changeMainTab(int position) {
        if (position == 0) {
            resetTabs();
            countTab.setBackgroundResource(R.drawable.btn_count_pressed);
        }
        if (position == 1) {
            resetTabs();
            newsTab.setBackgroundResource(R.drawable.btn_news_pressed);
        }
        if (position == 2) {
            resetTabs();
            infoTab.setBackgroundResource(R.drawable.btn_info_pressed);
        }
        if (position == 3) {
            resetTabs();
            donateTab.setBackgroundResource(R.drawable.btn_donate_pressed);
        }
    }

    /**
     * Restores every tab's normal background before a pressed state is applied.
     */
    public void resetTabs() {
        countTab.setBackgroundResource(R.drawable.btn_count_normal);
        newsTab.setBackgroundResource(R.drawable.btn_news_normal);
        infoTab.setBackgroundResource(R.drawable.btn_info_normal);
        donateTab.setBackgroundResource(R.drawable.btn_donate_normal);
    }
}
