/*
 * Shows the rate page of the donate section. It inflates its layout, sets two asset fonts on the
 * four labels, opens the market page of the running package when the rate frame is tapped, and
 * sends a screen view each time it resumes. The tracker is fetched in onCreate and used in
 * onResume, and the fragment lifecycle always runs onCreate before onResume.
 */
package com.peltevan.ebola.donate.rate_app;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.peltevan.ebola.R;

/**
 * Rate app page. A tap on the rate frame opens the app's page in the market.
 */
public class RateAppFragment extends Fragment {

	/**
	 * Root of the inflated layout, kept from onCreateView and handed back to the framework as the
	 * page's view.
	 */
	View view;

	/**
	 * Tracker of the activity, set in onCreate; onResume relies on it, so it must not be used
	 * before onCreate has run.
	 */
	Tracker tracker;

	public RateAppFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.donate_rate_app_layout, container,
				false);

		// Both fonts are read from the app's assets each time the view is made, so a remake of the
		// page loads them again.
		Typeface typefaceBebasNeue = Typeface.createFromAsset(
				getActivity().getAssets(), "BebasNeue.ttf");
		Typeface typefaceRobotoLt = Typeface.createFromAsset(getActivity()
				.getAssets(), "RobotoLt.ttf");

		((TextView) view.findViewById(R.id.donate_rate_1_text))
				.setTypeface(typefaceBebasNeue);
		((TextView) view.findViewById(R.id.donate_rate_2_text))
				.setTypeface(typefaceBebasNeue);
		((TextView) view.findViewById(R.id.donate_rate_3_text))
				.setTypeface(typefaceRobotoLt);
		((TextView) view.findViewById(R.id.donate_rate_4_text))
				.setTypeface(typefaceBebasNeue);

		// Rate app when click rate frame
		view.findViewById(R.id.rateAppFrame).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The link is built from the package name the app runs under, so the
						// market opens the details page of this very app whatever its id is.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("market://details?id="
								+ getActivity().getPackageName()));
						startActivity(i);
					}
				});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen name is set before the hit is sent, so the app-view hit carries it; since
		// this runs on every resume, each return to the page counts again.
		tracker.set(Fields.SCREEN_NAME, "Rate App Fragment");
		tracker.send(MapBuilder.createAppView().build());
	}
}
