package com.peltevan.ebola.news;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.peltevan.ebola.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows news from feeds chosen by device language; pulling the list down reloads them.
 */
public class NewsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/*
	 * News fragment uses RSS feeds defined below. Language of news depends on
	 * device language: if it is russian, ukrainian or kazakh - news in
	 * russian, if german - news in german, if spanish - news in spanish,
	 * otherwise news in english are provided.
	 */

	private Tracker tracker;

	/*
	 * "Pull to refresh" layout is used to refresh the list of news using
	 * intuitive motion.
	 */
	SwipeRefreshLayout mSwipeRefreshLayout;

	// Rss feed used if needed language of the app is russian
	private String ria = "http://ria.ru/export/rss2/Africa_Ebola_epidemic_31072014/index.xml";

	// Rss feed used if language of app is english
	private String guardian = "http://www.theguardian.com/world/ebola/rss";
	private String npr = "http://www.npr.org/rss/rss.php?id=147820238";
	private String who = "http://www.who.int/feeds/entity/mediacentre/news/en/rss.xml";
	private String wsj = "http://online.wsj.com/xml/rss/3_7085.xml";

	// Rss feed used if language of app is spanish
	private String elPais = "http://elpais.com/tag/rss/ebola";
	private String laRazon = "http://www.larazon.es/RSS-portlet/feed/la-razon/portada";
	private String elMundo = "http://estaticos.elmundo.es/elmundo/rss/internacional.xml";
	private String elPeriodico = "http://www.elperiodico.com/es/rss/sociedad/rss.xml";

	// Rss feeds used if language of app is german
	private String zeit_de = "http://newsfeed.zeit.de/suche/index?q=ebola";
	private String spiegel_de = "http://www.spiegel.de/thema/ebola/dossier.rss";
	private String sueddeutsche_de = "http://rss.sueddeutsche.de/rss/Thema/Ebola";

	/**
	 * Display name of the default language in its own language, matched against native names such
	 * as "deutsch".
	 */
	String locale;
	/**
	 * ISO language code, used only for the Kazakh check "kk".
	 */
	public String localeString;

	// Font of the news title
	Typeface typefaceRobotoReg;

	// Font of the news description
	Typeface typefaceRobotoLt;

	// Font of the date information under news
	Typeface typefaceRobotoTh;
	Configuration config;
	ListView rssListView = null;

	// Set of news downloaded from RSS feeds
	ArrayList<RssItem> rssItems = new ArrayList<RssItem>();

	ListAdapter adapter = null;

	// Publishers whose Rss feeds are loaded
	List<Publisher> publishers = new ArrayList<Publisher>();

	// News item currently shown by the list adapter
	RssItem rss;

	// Used to fill publishers
	Publisher publisher;

	TextView breakingNewsText;

	// Layout containing text notification that there is no internet connection,
	// news cannot be loaded
	LinearLayout linearLayout;

	// Selected news (clicked on) , used to redirect to open web page of the
	// news
	public static RssItem selectedRssItem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Allow network access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// The feeds are fetched off the main thread by refressRssList, so no network call relies
		// on this policy.
		StrictMode.setThreadPolicy(policy);

		tracker = EasyTracker.getInstance(getActivity());
		// Get locale of the device
		config = getActivity().getBaseContext().getResources()
				.getConfiguration();
		localeString = config.locale.getLanguage();
		// Read in onCreate because onCreateView uses locale to pick the publishers.
		locale = Locale.getDefault().getDisplayLanguage();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_news_layout, container,
				false);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.refresh);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		// Colors of pull to refresh list animation
		mSwipeRefreshLayout.setColorSchemeColors(
				Color.rgb(145, 145, 145),
				Color.rgb(67, 67, 67), 
				Color.rgb(145, 145, 145),
				Color.rgb(239, 93, 93));

		Typeface typefaceBebasNeue = Typeface.createFromAsset(getActivity()
				.getAssets(), "BebasNeue.ttf");
		typefaceRobotoLt = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoLt.ttf");
		typefaceRobotoReg = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoReg.ttf");
		typefaceRobotoTh = Typeface.createFromAsset(getActivity().getAssets(),
				"RobotoTh.ttf");

		breakingNewsText = (TextView) rootView
				.findViewById(R.id.breakingNewsText);
		breakingNewsText.setTypeface(typefaceBebasNeue);
		breakingNewsText.setTextColor(Color.WHITE);

		linearLayout = (LinearLayout) rootView
				.findViewById(R.id.errorInternetFrame);
		// Hidden until a connectivity check finds no network.
		linearLayout.setVisibility(View.GONE);
		TextView news_error_internet_text = (TextView) rootView
				.findViewById(R.id.news_error_internet_text);
		news_error_internet_text.setTypeface(typefaceRobotoLt);

		// Rss list init
		rssListView = (ListView) rootView.findViewById(R.id.rssListView);
		rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The click position indexes rssItems directly, because rssItems is the list
				// backing the adapter.
				selectedRssItem = rssItems.get(position);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(selectedRssItem.getLink()));
				startActivity(i);
			}

		});

		// Language change; a view made again must not add the feeds twice
		publishers.clear();
		if ((locale.equalsIgnoreCase("русский")
				|| locale.equalsIgnoreCase("українська") || localeString
					.equalsIgnoreCase("kk"))) {
			publisher = new Publisher();
			publisher.feedUrl = ria;
			publisher.publisher = "РИА Новости";
			publisher.language = "ru";
			publishers.add(publisher);
			publisher = new Publisher();
			publisher.feedUrl = "http://news.tut.by/rss/s~1815.rss";
			publisher.publisher = "TUT.BY";
			publisher.language = "ru";
			publishers.add(publisher);

			publisher = new Publisher();
			publisher.feedUrl = "http://www.gazeta.ru/export/rss/science_more.xml";
			publisher.publisher = "Газета.Ru";
			publisher.language = "ru";
			publishers.add(publisher);
			
			publisher = new Publisher();
			publisher.feedUrl = "http://www.who.int/feeds/entity/mediacentre/news/ru/rss.xml";
			publisher.publisher = "Новости ВОЗ";
			publisher.language = "ru";
			publishers.add(publisher);

		} else if (locale.equalsIgnoreCase("deutsch")) {

			// de
			publisher = new Publisher();
			publisher.feedUrl = zeit_de;
			publisher.publisher = "zeit.de";
			publisher.language = "de";
			publishers.add(publisher);
			publisher = new Publisher();
			publisher.feedUrl = spiegel_de;
			publisher.publisher = "spiegel.de";
			publisher.language = "de";
			publishers.add(publisher);
			publisher = new Publisher();
			publisher.feedUrl = sueddeutsche_de;
			publisher.publisher = "sueddeutsche.de";
			publisher.language = "de";
			publishers.add(publisher);
		} else if  (locale.equalsIgnoreCase("español")) {		

			// es
			publisher = new Publisher();
			publisher.feedUrl = elPais;
			publisher.publisher = "elpais.com";
			publisher.language = "es";
			publishers.add(publisher);

			publisher = new Publisher();
			publisher.feedUrl = laRazon;
			publisher.publisher = "larazon.es";
			publisher.language = "es";
			publishers.add(publisher);

			publisher = new Publisher();
			publisher.feedUrl = elMundo;
			publisher.publisher = "elmundo.es";
			publisher.language = "es";
			publishers.add(publisher);
			
			publisher = new Publisher();
			publisher.feedUrl = elPeriodico;
			publisher.publisher = "elPeriódico.com";
			publisher.language = "es";
			publishers.add(publisher);
		} else {
			// eng

			publisher = new Publisher();
			publisher.feedUrl = guardian;
			publisher.publisher = "The Guardian";
			publisher.language = "eng";
			publishers.add(publisher);

			// Publisher as Wall street journal
			publisher = new Publisher();
			publisher.feedUrl = wsj;
			publisher.publisher = "WSJ.com";
			publisher.language = "eng";
			publishers.add(publisher);

			// Publisher as national public radio
			publisher = new Publisher();
			publisher.feedUrl = npr;
			publisher.publisher = "npr.org";
			publisher.language = "eng";
			publishers.add(publisher);
			// Publisher as world health organization web page

			publisher = new Publisher();
			publisher.feedUrl = who;
			publisher.publisher = "WHO news";
			publisher.language = "eng";
			publishers.add(publisher);

		}

		// Must come after publishers is filled, since the load reads that list.
		checkInternetConnection();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/*
	 * Refresh the list of news
	 */
	private void refressRssList() {
		// Fetch in the background, then refill rssItems in place on the main thread. It is the
		// list handed to RssAdapter, so replacing the field would leave the adapter on the old list.
		// The task reads a copy of publishers, which a view made again refills.
		final List<Publisher> publishersToLoad = new ArrayList<Publisher>(publishers);
		new AsyncTask<Void, Void, List<RssItem>>() {
			@Override
			protected List<RssItem> doInBackground(Void... params) {
				return RssItem.getRssItems(publishersToLoad, locale);
			}

			@Override
			protected void onPostExecute(List<RssItem> newItems) {
				// Cleanup
				rssItems.clear();

				rssItems.addAll(newItems);
				((RssAdapter) adapter).notifyDataSetChanged();
			}
		}.execute();
	}

	/*
	 * Load the news from all rss feeds defined above if there is an internet
	 * connection, otherwise show the notification
	 */
	public void checkInternetConnection() {

		if (hasInternetConnection()) {
			linearLayout.setVisibility(View.GONE);

			// Each successful check builds a fresh adapter over the same rssItems list.
			adapter = new RssAdapter(getActivity().getApplicationContext());

			rssListView.setAdapter(adapter);

			refressRssList();

		} else {
			linearLayout.setVisibility(View.VISIBLE);
			// Offline, the items are cleared so no earlier news stays behind the notice.
			rssItems.clear();
			if (adapter != null) {
				((RssAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	/*
	 * Check and return if we have and internet connection
	 */
	public boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or a null network array counts as no connection.
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (NetworkInfo ni : netInfo) {
					// Only networks named WIFI or MOBILE count. The first connected one returns
					// true, and any other type returns false.
					if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
						if (ni.isConnected()) {
							Log.d(this.toString(), "test: wifi conncetion found");
							return true;
						}
					}
					if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
						if (ni.isConnected()) {
							Log.d(this.toString(),
									"test: mobile connection found");
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/*
	 * One task to load image in the news in parallel to the list update
	 */
	private class MyAsyncTask extends AsyncTask<ViewHolder, Void, ViewHolder> {

		// The picture this task loads, and what it got; the row may show another item by then
		private String imageURL;
		private Bitmap bitmap;

		@Override
		protected ViewHolder doInBackground(ViewHolder... params) {
			// Only the first holder is used, so each row starts its own task.
			ViewHolder viewHolder = params[0];
			imageURL = viewHolder.imageURL;

			try {
				URL url = new URL(imageURL);
				InputStream in = url.openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
			return viewHolder;
		}

		@Override
		protected void onPostExecute(ViewHolder result) {
			// Runs on the main thread. The image view is changed only when a bitmap is present
			// and the row still shows the item it was loaded for.
			if (bitmap != null && imageURL.equals(result.imageURL)) {
				result.bitmap = bitmap;
				result.imageView.setImageBitmap(result.bitmap);
			}
		}

	}

	/* A rss list adapter to handle all items (=news) of the rss list */
	private class RssAdapter extends ArrayAdapter<RssItem> {

		public RssAdapter(Context context) {
			super(context, R.layout.rss_list_item, rssItems);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			rss = getItem(position);
			String item;

			// Views and their ViewHolder are built only for new rows. Recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.rss_list_item, null);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.titleText);
				viewHolder.descriptionView = (TextView) convertView
						.findViewById(R.id.descriptionText);
				viewHolder.dateView = (TextView) convertView
						.findViewById(R.id.dateText);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.news_image);
				viewHolder.placeholder = viewHolder.imageView.getDrawable();

				viewHolder.titleView.setTypeface(typefaceRobotoReg,
						Typeface.BOLD);
				viewHolder.descriptionView.setTypeface(typefaceRobotoLt);
				viewHolder.dateView.setTypeface(typefaceRobotoTh);

				convertView.setTag(viewHolder);
			}

			TextView titleView = (TextView) convertView
					.findViewById(R.id.titleText);
			item = rss.getTitle();
			titleView.setText(item);

			TextView descriptionView = (TextView) convertView
					.findViewById(R.id.descriptionText);
			item = rss.getDescription();
			descriptionView.setText(item);

			// Add publisher and date of news
			TextView dateView = (TextView) convertView
					.findViewById(R.id.dateText);
			String publisher = rss.getPublisher();
			Date pubDate = rss.getPubDate();
			// Footer text, e.g. "WHO news, " followed by the GMT date. getPubDate must not return
			// null here.
			item = publisher + ", " + pubDate.toGMTString();
			dateView.setText(item);

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.imageURL = rss.getImageUrl();
			// A recycled row shows the placeholder until its own picture loads.
			holder.imageView.setImageDrawable(holder.placeholder);
			// Every getView call starts a new download for that row's image URL.
			new MyAsyncTask().execute(holder);

			return convertView;
		}

	}

	/*
	 * Pull to refresh activity, the refresh animation is kept for ten seconds
	 * before the news are reloaded
	 */
	@Override
	public void onRefresh() {
		// The spinner shows for 10000 ms. Then the reload starts in the background, and the
		// spinner is cleared.
		mSwipeRefreshLayout.setRefreshing(true);
		mSwipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The fragment may have left its activity during the wait
				if (getActivity() == null) {
					return;
				}
				checkInternetConnection();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, 10000);

	}

	@Override
	public void onResume() {

		super.onResume();

		// Send a screen view.
		tracker.set(Fields.SCREEN_NAME, "NewsFragment");
		// Sent on every resume, so each return counts as a screen view.
		tracker.send(MapBuilder.createAppView().build());
	}
}
