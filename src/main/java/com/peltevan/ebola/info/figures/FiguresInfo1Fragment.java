/*
 * Shows the first page of outbreak figures. onCreateView inflates its layout and gives its three
 * text views a light Roboto typeface. onResume reports a screen view to Google Analytics through
 * the tracker obtained in onCreate, so onCreate must have run before onResume.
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
 * Fragment for figures about Ebola outbreak
 */

public class FiguresInfo1Fragment extends Fragment {

	private Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept in a field so that each onResume can reuse it.
		tracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.figures_1_layout, container,
				false);

		// The typeface is loaded from the app assets each time the view is made, so the file name
		// must match an asset.
		Typeface robotoLt = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoLt.ttf");

		// Each id must exist in figures_1_layout; otherwise findViewById yields null and
		// setTypeface below fails.
		TextView info_figures_1_1_text = (TextView) rootView
				.findViewById(R.id.info_figures_1_1_text);
		TextView info_figures_1_2_text = (TextView) rootView
				.findViewById(R.id.info_figures_1_2_text);
		TextView info_figures_1_3_text = (TextView) rootView
				.findViewById(R.id.info_figures_1_3_text);

		info_figures_1_1_text.setTypeface(robotoLt);
		info_figures_1_2_text.setTypeface(robotoLt);
		info_figures_1_3_text.setTypeface(robotoLt);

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
		tracker.set(Fields.SCREEN_NAME, "Figures Info 1");
		// The screen name set just above is attached to this hit, so a view is recorded on every
		// resume.
		tracker.send(MapBuilder.createAppView().build());
	}

}
