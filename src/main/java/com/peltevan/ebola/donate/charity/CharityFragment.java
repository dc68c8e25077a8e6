/*
 * Donation page: a wheel picker selects one of six amounts, the donate button starts an in-app
 * billing purchase for the matching product id, and an ad banner sized from the screen's smallest
 * dimension is loaded. current_donate is the state shared between the picker's listener, which
 * writes it, and the button's listener, which reads it. The billing helper is created and set up
 * in onCreateView, used by the button, passed activity results in onActivityResult and disposed in
 * onDestroy. Purchase, inventory and consume results come back through the three listener fields.
 * An analytics screen view is sent on each resume.
 */
package com.peltevan.ebola.donate.charity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peltevan.ebola.R;
import com.peltevan.ebola.util.IabHelper;
import com.peltevan.ebola.util.IabResult;
import com.peltevan.ebola.util.Inventory;
import com.peltevan.ebola.util.Purchase;

public class CharityFragment extends Fragment {

	View view;
	
	private AdView adView;
	private static final String BUNNER_UNIT_ID = "YOUR_AD_UNIT_ID";

	TextView donate_text;
	Button donate_button;
	NumberPicker donate_picker;
	Button button_2_dollars;
	Button button_3_dollars;
	Button button_4_dollars;

	Tracker tracker;

	Typeface typefaceRobotoLt;
	Typeface typefaceRobotoReg;
	Typeface typefaceRobotoTh;

	TextView donate_charity_1_text;
	TextView donate_charity_2_text;
	TextView donate_charity_3_text;
	TextView donate_charity_4_text;
	TextView donate_charity_5_text;
	TextView donate_charity_6_text;
	TextView resultText;

	/**
	 * Index 0 to 5 of the chosen amount; it equals the picker value and the index into
	 * donate_value, and the click handler maps it to a product id and request code.
	 */
	int current_donate = 0;

	// Product ids of the donations
	static final String ITEM_SKU = "android.test.refunded";
	static final String ONE_SKU = "com.peltevan.ebola.donate1";
	static final String TWO_SKU = "com.peltevan.ebola.donate2";
	static final String FIVE_SKU = "com.peltevan.ebola.donate5";
	static final String TEN_SKU = "com.peltevan.ebola.donate10";
	static final String TWENTY_SKU = "com.peltevan.ebola.donate20";
	static final String FIFTY_SKU = "com.peltevan.ebola.donate50";
	
	// Log tag
    private static final String TAG = "com.peltevan.ebola.donate.charity";
    
	// The helper object
	IabHelper mHelper;

	// Change this to your public key
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Index i holds the label for current_donate i, in the same order as ONE_SKU through
	 * FIFTY_SKU.
	 */
	String[] donate_value = new String[6];

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {

			if (result.isFailure()) {
				return;
			} else if (purchase.getSku().equals(ITEM_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			} else if (purchase.getSku().equals(ONE_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			} else if (purchase.getSku().equals(TWO_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			} else if (purchase.getSku().equals(FIVE_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			} else if (purchase.getSku().equals(TEN_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			} else if (purchase.getSku().equals(TWENTY_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			} else if (purchase.getSku().equals(FIFTY_SKU)) {
				Toast info = Toast.makeText(getActivity()
						.getApplicationContext(),
						"Thanks for your donation", Toast.LENGTH_LONG);
				info.setGravity(Gravity.BOTTOM, 0, 0);
				info.show();
			}
		}
	};

	/**
	 * Started by consumeItem; on success it consumes the ITEM_SKU purchase from the returned
	 * inventory and reports the outcome to mConsumeFinishedListener.
	 */
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				// Nothing to consume on failure
			} else {
				mHelper.consumeAsync(
						inventory.getPurchase(ITEM_SKU),
						mConsumeFinishedListener);
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// Nothing to do after consumption
			}
		}
	};

	public CharityFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for onResume, which sends the screen view through it.
		tracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get the view from donate_charity_layout.xml
		view = inflater
				.inflate(R.layout.donate_charity_layout, container, false);

		// Set types of fonts
		Typeface typefaceBebasNeue = Typeface.createFromAsset(
				getActivity().getAssets(), "BebasNeue.ttf");
		typefaceRobotoLt = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoLt.ttf");
		typefaceRobotoReg = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoReg.ttf");
		typefaceRobotoTh = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoTh.ttf");
		
		// smallest Screen dimension for AdMob Banner
		DisplayMetrics metrics = new DisplayMetrics();
		// Pixels divided by density give dp. For example, 1080x1920 px at density 3.0 is 360x640
		// dp, so smallestWidth is 360 and the large-banner branch below applies.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
	    int heightPixels = metrics.heightPixels;
	    float scaleFactor = metrics.density;
	    float widthDp = widthPixels / scaleFactor;
	    float heightDp = heightPixels / scaleFactor;
	    float smallestWidth = Math.min(widthDp, heightDp);
		
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(getActivity().getApplicationContext(), base64EncodedPublicKey);
	
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);
		
		// Start setup. This is asynchronous and the specified listener will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		public void onIabSetupFinished(IabResult result) {
		
			if (!result.isSuccess()) {
				Log.d(TAG, "In-app Billing setup failed: " + result);
			} else {
				Log.d(TAG, "In-app Billing is set up OK");
			}
		}});

		// Donate when click donate button
		View.OnClickListener onDonateClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (mHelper != null) {
					mHelper.flagEndAsync();
				}

				// Each index picks a product id and its own request code; for example, index 3
				// launches TEN_SKU with code 10004. An index outside 0 to 5 launches nothing.
				if (current_donate == 0) {
					mHelper.launchPurchaseFlow(getActivity(), ONE_SKU, 10001, mPurchaseFinishedListener,
							"DONATE 1 DOLLAR");
				} else if (current_donate == 1) {
					mHelper.launchPurchaseFlow(getActivity(), TWO_SKU, 10002, mPurchaseFinishedListener,
							"DONATE 2 DOLLAR");
				} else if (current_donate == 2) {
					mHelper.launchPurchaseFlow(getActivity(), FIVE_SKU, 10003, mPurchaseFinishedListener,
							"DONATE 5 DOLLAR");
				} else if (current_donate == 3) {
					mHelper.launchPurchaseFlow(getActivity(), TEN_SKU, 10004, mPurchaseFinishedListener,
							"DONATE 10 DOLLAR");
				} else if (current_donate == 4) {
					mHelper.launchPurchaseFlow(getActivity(), TWENTY_SKU, 10005, mPurchaseFinishedListener,
							"DONATE 20 DOLLAR");
				} else if (current_donate == 5) {
					mHelper.launchPurchaseFlow(getActivity(), FIFTY_SKU, 10006, mPurchaseFinishedListener,
							"DONATE 50 DOLLAR");
				}
			}
		};

		// Create donate picker
		donate_picker = (NumberPicker) view.findViewById(R.id.donate_picker);
		// A view made again starts its picker at "1 $", so the choice starts there too
		current_donate = 0;

		// Create donate button
		donate_button = (Button) view.findViewById(R.id.donate_button);

		// Set values for donate button
		donate_button.setTextColor(Color.rgb(69, 153, 179));
		donate_button.setTypeface(typefaceBebasNeue);
		donate_button.setOnClickListener(onDonateClick);

		// Define TextViews
		donate_charity_1_text = (TextView) view
				.findViewById(R.id.donate_charity_1_text);
		donate_charity_2_text = (TextView) view
				.findViewById(R.id.donate_charity_2_text);
		donate_charity_3_text = (TextView) view
				.findViewById(R.id.donate_charity_3_text);
		donate_charity_4_text = (TextView) view
				.findViewById(R.id.donate_charity_4_text);
		donate_charity_5_text = (TextView) view
				.findViewById(R.id.donate_charity_5_text);

		// Set fonts for TextViews
		donate_charity_1_text.setTypeface(typefaceRobotoLt);
		donate_charity_2_text.setTypeface(typefaceBebasNeue);
		donate_charity_3_text.setTypeface(typefaceRobotoLt);
		donate_charity_4_text.setTypeface(typefaceBebasNeue);
		donate_charity_5_text.setTypeface(typefaceRobotoLt);

		// Create values for donate picker
		donate_value[0] = "1 $";
		donate_value[1] = "2 $";
		donate_value[2] = "5 $";
		donate_value[3] = "10 $";
		donate_value[4] = "20 $";
		donate_value[5] = "50 $";

		// Define donate picker as number
		donate_picker.setMinValue(0);
		donate_picker.setMaxValue(donate_value.length - 1);
		donate_picker.setWrapSelectorWheel(true);
		// Set values
		donate_picker.setDisplayedValues(donate_value);

		// Keep the picker's text field from taking focus and opening the keyboard
		donate_picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		// Write text for each different value
		donate_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Each value replaces the text of donate_charity_3_text and stores the index. For
				// example, scrolling to "10 $" (value 3) shows donate_charity_3_3_text and sets
				// current_donate to 3.
				if (newVal == 0) {
					donate_charity_3_text
							.setText(R.string.donate_charity_3_text);
					current_donate = 0;
				} else if (newVal == 1) {
					donate_charity_3_text
							.setText(R.string.donate_charity_3_1_text);
					current_donate = 1;
				} else if (newVal == 2) {
					donate_charity_3_text
							.setText(R.string.donate_charity_3_2_text);
					current_donate = 2;
				} else if (newVal == 3) {
					donate_charity_3_text
							.setText(R.string.donate_charity_3_3_text);
					current_donate = 3;
				} else if (newVal == 4) {
					donate_charity_3_text
							.setText(R.string.donate_charity_3_4_text);
					current_donate = 4;
				} else if (newVal == 5) {
					donate_charity_3_text
							.setText(R.string.donate_charity_3_5_text);
					current_donate = 5;
				}
			}
		});

		// The banner is built in code and added to the bannerLayout frame below.
		adView = new AdView( getActivity().getApplicationContext() );
		adView.setAdUnitId( BUNNER_UNIT_ID );
		
		// At 360 dp and above the banner is LARGE_BANNER, and below 360 it is SMART_BANNER. For
		// example, a 320x533 dp screen gives a smallestWidth of 320 and a smart banner.
		if (smallestWidth >= 600) {
			// Large banner
			adView.setAdSize(AdSize.LARGE_BANNER);
		} else if (smallestWidth >= 360) {
			// Large banner
			adView.setAdSize(AdSize.LARGE_BANNER);
		} else if (smallestWidth >= 320) {
			// Small phones: smart banner
			adView.setAdSize(AdSize.SMART_BANNER);
		} else {
			// Less than 320dp: smart banner
			adView.setAdSize(AdSize.SMART_BANNER);
		}

		FrameLayout frameView = (FrameLayout) view.findViewById( R.id.bannerLayout );
		frameView.addView( adView );
		
		// A default request with no extra settings.
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		
		adView.loadAd( adRequest );
		
		return view;
	}
		

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			}
	
}
    
/**
 * Starts the chain: inventory query, then mReceivedInventoryListener, then consumeAsync, then
 * mConsumeFinishedListener.
 */
public void consumeItem() {
    mHelper.queryInventoryAsync(mReceivedInventoryListener);
}
    
@Override
public void onDestroy() {
	super.onDestroy();

		// Disposing releases the helper's billing connection; setting the field to null afterwards
		// lets the null check in the click handler see that no helper exists.
		if (mHelper != null) {
			mHelper.dispose();
		}
	mHelper = null;
}
@Override
public void onResume() {
  super.onResume();
  // Sets the screen name on the tracker before sending the app-view hit, so each resume records
  // one view for this screen.
  tracker.set(Fields.SCREEN_NAME, "Charity Fragment");
  tracker.send(MapBuilder.createAppView().build());
}

	
}
