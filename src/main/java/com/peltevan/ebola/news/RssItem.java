package com.peltevan.ebola.news;

import android.text.Html;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/*
	A news (item) of an RSS 2.0 feed of a publisher
*/

public class RssItem {

	private static final String TAG = "com.peltevan.ebola.news";

	// Timeouts of one feed download, in milliseconds
	private static final int TIMEOUT = 5000;

	// First picture in the description, used when the item names none of its own
	private static final Pattern IMG_SRC = Pattern.compile(
			"<img[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private String title;
	private String description;
	private String link;
	private Date pubDate;
	private String publisher;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/*
	 * Download the feeds of all publishers and return their news, newest first. A feed that can't
	 * be fetched or read is left out. The locale is the language the publishers were chosen by.
	 */
	public static List<RssItem> getRssItems(List<Publisher> publishers,
			String locale) {
		List<RssItem> rssItems = new ArrayList<RssItem>();
		for (Publisher publisher : publishers) {
			try {
				rssItems.addAll(readFeed(publisher));
			} catch (Exception e) {
				Log.d(TAG, "feed skipped: " + publisher.feedUrl + " " + e);
			}
		}
		Collections.sort(rssItems, new Comparator<RssItem>() {
			@Override
			public int compare(RssItem a, RssItem b) {
				return b.pubDate.compareTo(a.pubDate);
			}
		});
		return rssItems;
	}

	private static List<RssItem> readFeed(Publisher publisher) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				publisher.feedUrl).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		NodeList items;
		InputStream in = connection.getInputStream();
		try {
			items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in).getElementsByTagName("item");
		} finally {
			in.close();
			connection.disconnect();
		}

		List<RssItem> rssItems = new ArrayList<RssItem>();
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			RssItem rssItem = new RssItem();
			rssItem.pubDate = parseDate(text(item, "pubDate"));
			// The news list shows the date of every item
			if (rssItem.pubDate == null) {
				continue;
			}
			String description = text(item, "description");
			rssItem.title = text(item, "title");
			rssItem.link = text(item, "link");
			// Pictures become object marks in the text, which are dropped
			rssItem.description = Html.fromHtml(description).toString()
					.replace("\uFFFC", "").trim();
			rssItem.publisher = publisher.publisher;
			rssItem.imageUrl = attribute(item, "enclosure", "url");
			if (rssItem.imageUrl == null) {
				rssItem.imageUrl = attribute(item, "media:content", "url");
			}
			if (rssItem.imageUrl == null) {
				rssItem.imageUrl = attribute(item, "media:thumbnail", "url");
			}
			Matcher img = IMG_SRC.matcher(description);
			if (rssItem.imageUrl == null && img.find()) {
				rssItem.imageUrl = img.group(1);
			}
			rssItems.add(rssItem);
		}
		return rssItems;
	}

	// Text of the first child with this tag, or "" when there is none
	private static String text(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	// Attribute of the first child with this tag, or null when it is missing or empty
	private static String attribute(Element item, String tag, String name) {
		NodeList nodes = item.getElementsByTagName(tag);
		String value = nodes.getLength() == 0 ? "" : ((Element) nodes.item(0))
				.getAttribute(name);
		return value.length() == 0 ? null : value;
	}

	// RFC 822 date, the day name being optional; null when it can't be read
	private static Date parseDate(String date) {
		try {
			return new SimpleDateFormat("dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
					.parse(date.substring(date.indexOf(',') + 1).trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
