/*
 * Robolectric tests of the news page against feeds served over HTTP by an in-process server on a
 * free port. A test fills the feeds map, points the page's publishers at those paths, switches
 * Wi-Fi on and asks the page to check its connection. The page's background tasks are held by a
 * paused executor and run only inside load, which also drains what they post back to the main
 * thread. Rows are read from the list's child views, so only rows the list has laid out are seen.
 * The server is stopped after each test.
 */
package com.peltevan.ebola.news;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevan.ebola.MainActivity;
import com.peltevan.ebola.Network;
import com.peltevan.ebola.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Namespace of the media:content and media:thumbnail tags, declared on each feed's rss element
     * so the prefixed tags belong to a declared namespace.
     */
    private static final String MEDIA = "http://search.yahoo.com/mrss/";

    /** Feeds served on this machine by path; a path without one answers 404. */
    private final Map<String, String> feeds = new ConcurrentHashMap<String, String>();
    /** Runs the app's background tasks when a test asks. */
    private final PausedExecutorService background = new PausedExecutorService();
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NewsFragment news;
    private ListView list;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port; the tests read it back with
        // getAddress().getPort() when building feed and picture URLs.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String feed = feeds.get(exchange.getRequestURI().getPath());
            byte[] body = feed == null ? new byte[0] : feed.getBytes(UTF_8);
            // A length of -1 sends the 404 with no body; a 200 carries the exact byte count of the
            // UTF-8 body.
            exchange.sendResponseHeaders(feed == null ? 404 : 200, feed == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        Network.wifi(false);
        // Background tasks of the page run on this executor, which holds each one until runAll, so
        // a test sees the page before any feed arrives.
        ShadowPausedAsyncTask.overrideExecutor(background);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        news = (NewsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        list = (ListView) news.getView().findViewById(R.id.rssListView);
    }

    @After
    public void stop() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void twoFeedsLoadNewestFirstAndATapOpensTheStory() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2 by 2 PNG is enough for the page to decode a bitmap from it.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // A longer path than /, so the server routes the picture to this handler instead of the
        // feed map.
        server.createContext("/picture.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // The dates differ by a day across two feeds, so the merged list must interleave them: 5
        // Nov from /a, 4 Nov from /b, 3 Nov from /a. Feed /b writes its zone as +0000 and /a as
        // GMT, and both must parse.
        feeds.put("/a", feed(item("A old", "Mon, 03 Nov 2014 10:00:00 GMT", "<p>Old <b>words</b></p>"),
                item("A new", "Wed, 05 Nov 2014 10:00:00 GMT", "New words", "<enclosure url='http://localhost:"
                        + server.getAddress().getPort() + "/picture.png'/>")));
        feeds.put("/b", feed(item("B mid", "Tue, 04 Nov 2014 10:00:00 +0000", "Mid words")));
        online("/a", "/b");

        // Newest first across both feeds, whatever the feed order.
        assertEquals(Arrays.asList("A new", "B mid", "A old"), shownTitles());
        // The first row's enclosure was fetched from the server and shown as a bitmap; a row
        // without a picture keeps a colour placeholder.
        assertTrue(picture(0) instanceof BitmapDrawable);
        View row = list.getChildAt(2);
        assertTrue(picture(2) instanceof ColorDrawable);
        // HTML tags are stripped from the description: <p>Old <b>words</b></p> reads Old words.
        assertEquals("Old words", text(row, R.id.descriptionText));
        // The date line joins the publisher's name, here the path /a, and the GMT form of the
        // date.
        assertEquals("/a, " + news.rssItems.get(2).getPubDate().toGMTString(),
                text(row, R.id.dateText));
        // toGMTString writes the day without a leading zero, so 03 Nov in the feed reads 3 Nov
        // 2014 10:00:00 GMT.
        assertEquals("3 Nov 2014 10:00:00 GMT", news.rssItems.get(2).getPubDate().toGMTString());

        // Row 1 is B mid; a tap starts a view intent for its link, which item builds from a fixed
        // base and the title.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://example.org/B mid"), opened.getData());

        // A newer story without a picture takes the first row, which the list shows first with
        // the old story and its picture, then hands on
        feeds.put("/b", feed(item("B mid", "Tue, 04 Nov 2014 10:00:00 +0000", "Mid words"),
                item("B newest", "Thu, 06 Nov 2014 10:00:00 GMT", "Newest words")));
        // Idling the main looper runs what the check posted there; load then runs the download
        // tasks and their results.
        news.checkInternetConnection();
        shadowOf(Looper.getMainLooper()).idle();
        load();
        assertEquals(Arrays.asList("B newest", "A new", "B mid"), shownTitles());
        // After the rows shift by one, each row must show its own story's picture: row 0 has none
        // and keeps the placeholder, row 1 has the bitmap.
        assertTrue(picture(0) instanceof ColorDrawable);
        assertTrue(picture(1) instanceof BitmapDrawable);
    }

    @Test
    public void pullToRefreshReloadsAfterTenSeconds() {
        // An empty description still makes a row.
        feeds.put("/a", feed(item("First", "Mon, 03 Nov 2014 10:00:00 GMT", "")));
        online("/a");
        feeds.put("/a", feed(item("First", "Mon, 03 Nov 2014 10:00:00 GMT", ""),
                item("Second", "Tue, 04 Nov 2014 10:00:00 GMT", "")));

        // onRefresh waits ten seconds before loading: after nine the list is unchanged and the
        // spinner still turns.
        news.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(Arrays.asList("First"), shownTitles());
        assertTrue(news.mSwipeRefreshLayout.isRefreshing());
        // At ten seconds the reload is queued but, with the executor paused, has not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The feeds load in the background, not on the main thread
        assertEquals(Arrays.asList("First"), shownTitles());
        load();
        assertEquals(Arrays.asList("Second", "First"), shownTitles());
        // The spinner stops once the reload has shown its rows.
        assertFalse(news.mSwipeRefreshLayout.isRefreshing());

        // Leaving the app before the refresh is due
        news.onRefresh();
        // Ten seconds then pass with the activity destroyed; the test passes only if the pending
        // refresh runs or is dropped without an exception.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void offlineTheNoticeShowsAndTheListEmpties() {
        View notice = news.getView().findViewById(R.id.errorInternetFrame);
        // Wi-Fi is off at start, so the page shows its no-connection notice.
        assertEquals(View.VISIBLE, notice.getVisibility());
        feeds.put("/a", feed(item("Story", "Mon, 03 Nov 2014 10:00:00 GMT", "")));
        online("/a");
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(1, shownTitles().size());

        Network.wifi(false);
        // With Wi-Fi off again, the next check shows the notice and clears the rows already shown.
        news.checkInternetConnection();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(0, shownTitles().size());
    }

    @Test
    public void aFeedThatFailsIsSkippedWhileTheOthersLoad() {
        // Cut off inside an item, so parsing throws; /missing answers 404, so getInputStream
        // throws. Each failure is caught for its own feed and logged, and /a still loads.
        feeds.put("/broken", "<rss><channel><item><title>Cut");
        feeds.put("/a", feed(item("Story", "Mon, 03 Nov 2014 10:00:00 GMT", "")));
        online("/missing", "/broken", "/a");
        assertEquals(Arrays.asList("Story"), shownTitles());
    }

    @Test
    public void eachItemGetsItsPictureAndAnItemWithoutADateIsLeftOut() {
        feeds.put("/a", feed(
                item("Enclosed", "Mon, 10 Nov 2014 10:00:00 GMT",
                        "<img src='http://x/ignored.jpg'>", "<enclosure url='http://x/e.jpg'/>"),
                item("Content", "Sun, 09 Nov 2014 10:00:00 GMT", "",
                        "<media:content url='http://x/c.jpg'/>"),
                item("Thumbnail", "Sat, 08 Nov 2014 10:00:00 GMT", "",
                        "<media:thumbnail url='http://x/t.jpg'/>"),
                item("Described", "07 Nov 2014 10:00:00 GMT",
                        "Look <img alt='x' src=\"http://x/d.jpg\"> here", ""),
                item("Plain", "Thu, 06 Nov 2014 10:00:00 GMT", "No picture"),
                item("Undated", "soon", "")));

        // Called directly on the test thread without the page, so order, dates and pictures come
        // from RssItem alone.
        List<RssItem> items = RssItem.getRssItems(local("/a"), "English");

        // Six items are served, and the one dated soon cannot be parsed and is dropped, leaving 5.
        assertEquals(5, items.size());
        // The enclosure wins over an img in the description.
        assertEquals("http://x/e.jpg", items.get(0).getImageUrl());
        assertEquals("http://x/c.jpg", items.get(1).getImageUrl());
        assertEquals("http://x/t.jpg", items.get(2).getImageUrl());
        // A date without a day name still parses: indexOf(',') gives -1, so substring(0) keeps the
        // whole 07 Nov 2014 10:00:00 GMT.
        assertEquals("http://x/d.jpg", items.get(3).getImageUrl());
        // The img becomes an object mark, which is removed, leaving both spaces around it: Look
        // here.
        assertEquals("Look  here", items.get(3).getDescription());
        // No enclosure, media tag or img, so the URL stays null.
        assertNull(items.get(4).getImageUrl());
    }

    @Test
    public void anEnglishDeviceGetsTheEnglishPublishers() {
        // The default test locale is English, so the page picks these four publishers in this
        // order.
        assertEquals(Arrays.asList("The Guardian", "WSJ.com", "npr.org", "WHO news"), names());
        // The page's view is made again when the pager comes back to it
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Position 3 is two away, beyond the one neighbour the pager keeps, so the news page's
        // view is taken down and made again on return to 1; the publishers must then be the same
        // four, not added a second time.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("The Guardian", "WSJ.com", "npr.org", "WHO news"), names());
    }

    @Test
    @Config(qualifiers = "de")
    public void aGermanDeviceGetsTheGermanPublishers() {
        // The de qualifier runs the test with a German device locale, which gives three publishers
        // of German feeds.
        assertEquals(Arrays.asList("zeit.de", "spiegel.de", "sueddeutsche.de"), names());
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Publisher publisher : news.publishers) {
            names.add(publisher.publisher);
        }
        return names;
    }

    /** Points the publishers at feeds of this machine, connects and loads them. */
    private void online(String... paths) {
        // The page's own list is changed in place, so its next load reads these paths.
        news.publishers.clear();
        news.publishers.addAll(local(paths));
        // Wi-Fi goes on before the check, so the page sees a connection and starts loading.
        Network.wifi(true);
        news.checkInternetConnection();
        load();
    }

    /** Runs the background tasks and what they hand back to the main thread, until all are done. */
    private void load() {
        // Background and main looper run in turns until no task is queued, so tasks that finished
        // work queues from the main thread are run as well.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
    }

    private Object picture(int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.news_image)).getDrawable();
    }

    /** Publishers of feeds of this machine, each named by its path. */
    private List<Publisher> local(String... paths) {
        List<Publisher> publishers = new ArrayList<Publisher>();
        for (String path : paths) {
            Publisher publisher = new Publisher();
            // Each publisher fetches from the server's port at its path and is named by that path,
            // which the date line then shows.
            publisher.feedUrl = "http://localhost:" + server.getAddress().getPort() + path;
            publisher.publisher = path;
            publishers.add(publisher);
        }
        return publishers;
    }

    /** Titles of the rows that the list shows. */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<String>();
        // getChildCount counts only the rows laid out, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.titleText));
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String feed(String... items) {
        // Wraps the items in an RSS 2.0 document with a channel title and the media namespace, so
        // items with media:content or media:thumbnail parse.
        return "<?xml version='1.0'?><rss version='2.0' xmlns:media='" + MEDIA + "'><channel>"
                + "<title>Feed</title>" + String.join("", items) + "</channel></rss>";
    }

    private static String item(String title, String date, String description, String... more) {
        // The link is a fixed base plus the title, so a title with a space gives a link with a
        // space; the description sits in CDATA so its HTML arrives as text; more holds extra tags
        // such as an enclosure.
        return "<item><title>" + title + "</title><link>http://example.org/" + title + "</link>"
                + "<description><![CDATA[" + description + "]]></description><pubDate>" + date
                + "</pubDate>" + String.join("", more) + "</item>";
    }
}
