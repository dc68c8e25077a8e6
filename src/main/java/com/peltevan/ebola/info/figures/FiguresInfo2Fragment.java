/*
 * Shows the second page of outbreak figures, in the same way as the first. onCreateView inflates
 * figures_2layout and applies a light Roboto typeface to three text views. onResume sends a Google
 * Analytics screen view under its own name, using the tracker fetched in onCreate.
 */
package com.peltevan.ebola.info.figures;

import android.graphics.Typeface;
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

/*
 * Fragment for the second figures about Ebola outbreak
 */

public class FiguresInfo2Fragment extends Fragment {
	private Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched once per fragment instance; onResume depends on this having run.
		tracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.figures_2layout, container,
				false);

		// Read from the assets folder on every view creation; a missing file makes this call fail.
		Typeface robotoLt = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoLt.ttf");

		TextView info_figures_2_1_text = (TextView) rootView
				.findViewById(R.id.info_figures_2_1_text);
		TextView info_figures_2_2_text = (TextView) rootView
				.findViewById(R.id.info_figures_2_2_text);
		// All three ids must be present in figures_2layout, or the setTypeface calls below hit
		// null.
		TextView info_figures_2_3_text = (TextView) rootView
				.findViewById(R.id.info_figures_2_3_text);

		info_figures_2_1_text.setTypeface(robotoLt);
		info_figures_2_2_text.setTypeface(robotoLt);
		info_figures_2_3_text.setTypeface(robotoLt);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {

		super.onResume();

		// Send a screen view.
		tracker.set(Fields.SCREEN_NAME, "Figures Info 2");
		// Each resume sends one more hit under the name set just above.
		tracker.send(MapBuilder.createAppView().build());
	}

}
