/*
 * Shows a running estimate of cases and deaths as two five-digit image counters, plus a mortality
 * percent. onCreateView computes both totals from the whole hours elapsed since a fixed GMT start,
 * at a fixed step per hour, and sets the percent text once. onResume splits each total into digits
 * with takeValue(0) or takeValueDead(0) and draws them. It then posts a Handler runnable that adds
 * one hourly step, redraws and reposts itself, and onPause removes both runnables. The totals and
 * digit arrays are fields shared by these methods, so onCreateView must run before onResume for
 * the counters to start from the computed values.
 */
package com.peltevan.ebola.count;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.peltevan.ebola.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class OfficialCountFragment extends Fragment {
	
    /**
     * Analytics tracker, obtained in onCreate and used in onResume to report a screen view.
     */
    private Tracker tracker;
    
    /**
     * Totals at the start moment; each elapsed hour adds DIGIT_PER_HOUR to cases and
     * DIGIT_PER_HOUR_DEAD to deaths.
     */
    int startVal = 16698;
    int startValDead = 7064;
    
    int DIGIT_PER_HOUR = 6;
    int DIGIT_PER_HOUR_DEAD = 3;
	
	/**
	 * A Handler built with no arguments posts to the Looper of the thread that creates the
	 * fragment, so the runnables run on that thread and can update the views.
	 */
	Handler timerHandlerOfficial = new Handler();
	Handler timerHandlerOfficialDead = new Handler();
	
	/**
	 * Digit arrays, most significant digit first, filled by takeValue and takeValueDead. They stay
	 * null until onResume first runs, and the draw methods check for that.
	 */
	int[] numbers;
	int[] numbersDead;
	int newVal;
	int newValDead;
	int currentVal ;
	int currentValDead;
	int mortalityPercent;
	
	ImageView one;
    ImageView two;
	ImageView three;
	ImageView four;
	ImageView five;
	ImageView oneDead;
    ImageView twoDead;
	ImageView threeDead;
	ImageView fourDead;
	ImageView fiveDead;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    tracker = EasyTracker.getInstance(getActivity()); 

	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
	    final View view = inflater.inflate(R.layout.official_count_layout, container, false);
	    
	    // set font
	    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"BebasNeue.ttf");
	    
	    //set fonts	    
	    TextView official_count_1_text = (TextView) view.findViewById(R.id.official_count_1_text);
	    TextView official_count_2_text = (TextView) view.findViewById(R.id.official_count_2_text);
	    TextView official_count_3_text = (TextView) view.findViewById(R.id.official_count_3_text); 
	    
	    official_count_1_text.setTypeface(typeface);
	    official_count_2_text.setTypeface(typeface);
	    official_count_3_text.setTypeface(typeface);
	    
	    TextView mort_percent = (TextView) view.findViewById(R.id.mort_percent);
	    
	 // creating counters
	    one = (ImageView) view.findViewById(R.id.one);
	    two = (ImageView) view.findViewById(R.id.two);
	    three = (ImageView) view.findViewById(R.id.three);
	    four = (ImageView) view.findViewById(R.id.four);
	    five = (ImageView) view.findViewById(R.id.five);
	    
	    oneDead = (ImageView) view.findViewById(R.id.oneDead);
	    twoDead = (ImageView) view.findViewById(R.id.twoDead);
		threeDead = (ImageView) view.findViewById(R.id.threeDead);
		fourDead = (ImageView) view.findViewById(R.id.fourDead);
		fiveDead = (ImageView) view.findViewById(R.id.fiveDead);
	    
	 //find out time difference
	    Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Calendar months count from zero, and set changes only the fields it lists.
		startDate.set(2014, 10, 4, 0, 0, 0);
		Date firstDate  = startDate.getTime();
		Date secondDate = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
		 
	    // Counts whole hours elapsed and drops the minutes, over any number of years. For 2 days
	    // 5 hours the result is 53.
	    int hour = (int) ((secondDate.getTime() - firstDate.getTime()) / 3600000);	    
	    
     //find current values
	    currentVal = startVal+DIGIT_PER_HOUR*hour;
	    currentValDead = startValDead+DIGIT_PER_HOUR_DEAD*hour;
	    
	    // The cast to double avoids integer division, which would give 0, and the final cast
	    // truncates. At hour 0, 7064 / 16698 ≈ 0.4230, so the text reads 42%. The hourly timer
	    // does not recompute this percent.
	    mortalityPercent =  (int) (((double) currentValDead/currentVal)*100);
	    
	    mort_percent.setText(mortalityPercent+"%");
	    
		return view;
	}
	  
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	    
	}

	
	/**
	 * Adds digitPerHour to currentVal and splits the new total into five decimal digits, filling
	 * the array from the last index so that numbers[0] holds the ten-thousands digit. For example,
	 * 16698 + 6 = 16704 gives {1, 6, 7, 0, 4}. A total above 99999 keeps only its last five
	 * digits, and newVal ends up holding the leftover high part rather than the total.
	 */
	public void takeValue(int digitPerHour ) {
		newVal = currentVal + digitPerHour;
		currentVal = newVal;
		       
	    numbers = new int [5];
	    for (int i = numbers.length-1; i >= 0; i--) {
	        numbers[i] = newVal %10;
	        newVal/=10;
	    }
	    }
	  /**
	   * Works like takeValue for the death total. For example, 7064 + 3 = 7067 gives {0, 7, 0, 6,
	   * 7}, so the leading image shows a zero.
	   */
	  public void takeValueDead(int digitPerHour ) {
			newValDead = currentValDead + digitPerHour;
			currentValDead = newValDead;
			     
		    numbersDead = new int [5];
		    for (int i = numbersDead.length-1; i >= 0; i--) {
		        numbersDead[i] = newValDead %10;
		        newValDead/=10;
		    }
		   
		}
	
	/**
	 * Maps each digit to its drawable and sets the five case images from left to right; it does
	 * nothing before the first takeValue call.
	 */
	public void drawCounter(){
		if (numbers != null){
		one.setImageResource(selectNumberImage(numbers[0]));
        two.setImageResource(selectNumberImage(numbers[1]));
        three.setImageResource(selectNumberImage(numbers[2]));
        four.setImageResource(selectNumberImage(numbers[3]));
        five.setImageResource(selectNumberImage(numbers[4]));
		}
	}
	
	public void drawCounterDead(){
		if (numbersDead != null){
		oneDead.setImageResource(selectNumberImage(numbersDead[0]));
        twoDead.setImageResource(selectNumberImage(numbersDead[1]));
        threeDead.setImageResource(selectNumberImage(numbersDead[2]));
        fourDead.setImageResource(selectNumberImage(numbersDead[3]));
        fiveDead.setImageResource(selectNumberImage(numbersDead[4]));
		}
	}
	
	
	/**
	 * Returns the drawable for a single digit from 0 to 9; any other value falls to the empty
	 * default and returns 0.
	 */
	public int selectNumberImage(int number){
		int imageNumber = 0;
		switch(number){
	    case 0: imageNumber = R.drawable.zero;
	                break;
	    case 1: imageNumber = R.drawable.one;
                break;
	    case 2: imageNumber = R.drawable.two;
                break;
	    case 3: imageNumber = R.drawable.three;
	                break;
	    case 4: imageNumber = R.drawable.four;
	                break;
	    case 5: imageNumber = R.drawable.five;
	                break;
	    case 6: imageNumber = R.drawable.six;
	                break;
	    case 7: imageNumber = R.drawable.seven;	                
	    			break;
	    case 8: imageNumber = R.drawable.eight;
	    			break;
	    case 9: imageNumber = R.drawable.nine;
	    			break;
	    default: 	
		}
		  return imageNumber;
		
	}
	
	/**
	 * Runs on timerHandlerOfficial and reposts itself every 3600000 ms, one hour, so it keeps
	 * adding steps until onPause removes it.
	 */
	private Runnable timerRunnableOfficial = new Runnable() {
	    	
	    	@Override
	    	public void run() {
	    		// The first run comes an hour after onResume, which draws the value computed in
	    		// onCreateView.
	    		takeValue(DIGIT_PER_HOUR);
	    		drawCounter();	    		
	    		timerHandlerOfficial.postDelayed(this, 3600000 );
	    	}
	    	};
	    	
	   /**
	    * Death loop on its own Handler; it adds DIGIT_PER_HOUR_DEAD each hour, separately from the
	    * case loop.
	    */
	   private Runnable timerRunnableOfficialDead = new Runnable() {
		    	
		    	@Override
		    	public void run() {
		    		takeValueDead(DIGIT_PER_HOUR_DEAD);
		    		drawCounterDead();
		    		timerHandlerOfficialDead.postDelayed(this, 3600000 );
		    	}
		    	};
		               
    @Override
    public void onPause() {
    	super.onPause();    	
    	// Stops both loops so nothing updates while the fragment is paused. onResume draws the
    	// current totals and restarts them an hour later, without adding a step.
    	timerHandlerOfficial.removeCallbacks(timerRunnableOfficial);
    	timerHandlerOfficialDead.removeCallbacks(timerRunnableOfficialDead);
    }
    
    @Override
    public void onResume() {    	    
    	super.onResume();    	    
    	
    	// Passing 0 leaves the totals unchanged but builds the digit arrays, which are still null
    	// on the first resume, so the draw calls have digits to show.
    	takeValue(0);
    	drawCounter();
    	// Each resume posts a fresh delayed run, so the earlier one must already be removed in
    	// onPause, or two loops would both add steps.
    	timerHandlerOfficial.postDelayed(timerRunnableOfficial, 3600000);
    	takeValueDead(0);
    	drawCounterDead();
    	timerHandlerOfficialDead.postDelayed(timerRunnableOfficialDead, 3600000);
    	// Sets the screen name on the tracker so that this hit and later hits carry it, then sends
    	// an app-view hit.
    	tracker.set(Fields.SCREEN_NAME, "Official Count Fragment");
         // Send a screen view.
        tracker.send(MapBuilder
         .createAppView()
        .build());
	}
   
		
}
