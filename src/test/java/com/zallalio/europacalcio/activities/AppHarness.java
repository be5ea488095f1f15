package com.zallalio.europacalcio.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.utils.ApiClient;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests: the news server stand-in from stubs/ on a local port with the
 * proxy setting pointed at it, the app's static state back to a fresh start, and the main looper
 * run (with its clock) until the app has done what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected NewsServer server;
    /** The NewsActivity that launch() reached. */
    protected ActivityController<NewsActivity> news;

    @Before
    public void startServer() throws Exception {
        startServer(new File("stubs/news.json"));
        newProcess();
    }

    /** Puts the app's static state back as a new process has it. */
    protected static void newProcess() throws Exception {
        NewsActivity.menu.getFeaturedItems().clear();
        NewsActivity.menu.getOtherItems().clear();
        NewsActivity.menu.setNews(new ArrayList<NewsItem>());
        NewsActivity.menu.setQuery(null);
        NewsActivity.menu.setSelectedNews(null);
        NewsActivity.menu.setLoading(false);
        NewsActivity.newsId = null;
        ((Collection<?>) staticField(NewsActivity.class, "history")).clear();
        Map<?, ?> methodEnabled = (Map<?, ?>) staticField(ApiClient.class, "methodEnabled");
        if (methodEnabled != null) {
            methodEnabled.clear();
        }
    }

    protected void startServer(File data) throws Exception {
        server = new NewsServer(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Serves, in place of stubs/news.json, a copy with each text given replaced: from, to, from, to... */
    protected void startServer(String... replacements) throws Exception {
        server.stop();
        File data = File.createTempFile("news", ".json", new File("stubs"));
        data.deleteOnExit();
        String text = new String(Files.readAllBytes(new File("stubs/news.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(data.toPath(), text.getBytes(StandardCharsets.UTF_8));
        startServer(data);
    }

    @After
    public void stopServer() {
        server.stop();
        ImageLoader.getInstance().destroy();
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Runs the main looper, 50 ms of its clock a turn, until done holds. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app as its launcher does and returns the splash, run until it ends. */
    protected ActivityController<SplashActivity> launchSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil(() -> splash.get().isFinishing());
        return splash;
    }

    /** Launches the app and returns the NewsActivity that the splash opened, its list loaded. */
    protected NewsActivity launch() {
        ActivityController<SplashActivity> splash = launchSplash();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        news = Robolectric.buildActivity(NewsActivity.class, next).setup();
        NewsActivity activity = news.get();
        runUntil(() -> !activity.loading && !NewsActivity.menu.getNews().isEmpty());
        return activity;
    }

    /** The rows that the menu of page 0 or 2 shows, as its adapter binds them. */
    protected static List<View> menuRows(NewsActivity activity, int page) {
        ListView list = (ListView) activity.pagerAdapter.getPageView(page).findViewById(R.id.lvMenuItems);
        List<View> rows = new ArrayList<View>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    protected static List<String> menuNames(NewsActivity activity, int page) {
        List<String> names = new ArrayList<String>();
        for (View row : menuRows(activity, page)) {
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    protected static View menuRow(NewsActivity activity, int page, String name) {
        return menuRows(activity, page).get(menuNames(activity, page).indexOf(name));
    }

    /** Runs until the news list has its answer. */
    protected static void waitForList(NewsActivity activity) {
        runUntil(() -> !activity.loading);
    }

    /** The titles the news list of page 1 shows, as its adapter binds them. */
    protected static List<String> shownTitles(NewsActivity activity) {
        ListView list = (ListView) activity.pagerAdapter.getPageView(1).findViewById(R.id.lvNews);
        List<String> titles = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
