/*
 * Tests the news list of NewsActivity against the local server: refresh from the header, paging on
 * scroll, how page answers merge into the per-section cache held in the static
 * NewsActivity.saveBean, back navigation, saving on exit with an offline relaunch, server alerts,
 * retry dialogs and recreation. Offline and failure cases come from clearing the shadow
 * ConnectivityManager's active network or from pointing the http.proxyPort property at a closed
 * port. Many tests drive the activity directly through loadRequest, showNewsResponse and openNews,
 * and wait on its loading field or on the static menu state.
 */
package com.zallalio.europacalcio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsItem;
import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.europacalcio.model.NewsResponse;
import com.zallalio.europacalcio.model.SavedState;
import com.zallalio.utils.MessageDialog;
import com.zallalio.utils.PullToRefreshListView;
import com.zallalio.utils.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListTest extends AppHarness {

    private static ListView newsList(NewsActivity activity) {
        return (ListView) activity.pagerAdapter.getPageView(1).findViewById(R.id.lvNews);
    }

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Points the proxy setting at a local port with nothing on it. */
    private static void breakServer() throws Exception {
        // Port 0 yields a free port; the socket closes when the try block ends, so nothing listens
        // there and every request through the proxy fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /**
     * Returns null unless the latest dialog is a showing MessageDialog titled "Warning", so
     * runUntil can poll it.
     */
    private static Dialog warning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MessageDialog && dialog.isShowing() && ((TextView) dialog.findViewById(R.id.title)).getText()
                .toString().equals("Warning") ? dialog : null;
    }

    @Test
    public void tappingTheHeaderDropsAndReloadsTheSection() {
        NewsActivity activity = launch();
        // The cached home answer, keyed by the empty section id, kept to prove below that the
        // refresh replaced it.
        NewsResponse before = NewsActivity.saveBean.getNewsBySection().get("");
        List<String> titles = shownTitles(activity).subList(0, 5);
        ListView list = newsList(activity);
        View header = list.getAdapter().getView(0, null, list);
        header.performClick();
        // The header shows its progress until the answer is in.
        assertEquals(View.VISIBLE, header.findViewById(R.id.pull_to_refresh_progress).getVisibility());
        // The header drops the cached entry first, so this waits for a new one to be stored.
        runUntil(() -> NewsActivity.saveBean.getNewsBySection().get("") != null);
        waitForList(activity);
        assertNotSame(before, NewsActivity.saveBean.getNewsBySection().get(""));
        // The list may already have asked for its next page once the first one fits the screen.
        assertEquals(titles, shownTitles(activity).subList(0, 5));
    }

    @Test
    public void scrollingToTheEndAppendsPagesWhileTheServerHasMoreAndANewListOpensAtItsTop() {
        NewsActivity activity = launch();
        // Section "1", neither custom nor right-hand; false here, as against true in the
        // recreation test, asks for no further page.
        activity.loadRequest(new NewsRequest("1", false, true), false);
        waitForList(activity);
        NewsResponse cached = NewsActivity.saveBean.getNewsBySection().get("1");
        // A fling that lands on the last row asks for the next page too.
        int before = cached.getNews().size();
        PullToRefreshListView list = (PullToRefreshListView) newsList(activity);
        // First visible row count - 2 with two rows visible puts the last row on screen, as a
        // fling landing there would.
        list.onScroll(list, list.getCount() - 2, 2, list.getCount());
        runUntil(() -> !activity.loading);
        assertTrue(cached.getNews().size() > before);
        // Scrolled as a finger does, in touch mode, where a list keeps its offset unless told.
        newsList(activity).getViewRootImpl().touchModeChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls 200 pixels a turn, as many turns as there are rows, and each turn waits until
        // loading ends or the cache already holds recordCount items.
        for (int row = 0; row < newsList(activity).getCount(); row++) {
            newsList(activity).scrollListBy(200);
            shadowOf(Looper.getMainLooper()).idle();
            runUntil(() -> !activity.loading || cached.getNews().size() == cached.getRecordCount());
        }
        // The cache counts pages from 0, so page 2 means three pages, giving 12 rows in all.
        assertEquals(12, shownTitles(activity).size());
        assertEquals(2, NewsActivity.saveBean.getNewsBySection().get("1").getCurrentPage());

        activity.loadRequest(new NewsRequest("", false, true), false);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first row after the header, so the new list opens at its top with the
        // header scrolled away.
        assertEquals(1, newsList(activity).getFirstVisiblePosition());
    }

    /**
     * Builds an answer of the given page with recordCount 40 and one item for each id, its title
     * equal to the id.
     */
    private static NewsResponse page(int number, String... ids) {
        NewsResponse response = new NewsResponse();
        response.setCurrentPage(number);
        response.setRecordCount(40);
        response.setNews(new ArrayList<NewsItem>());
        for (String id : ids) {
            response.getNews().add(new Gson().fromJson("{\"id\": \"" + id + "\", \"title\": \"" + id + "\"}", NewsItem.class));
        }
        return response;
    }

    @Test
    public void onlyALaterPageWithNewsMovesTheCacheOn() {
        NewsActivity activity = launch();
        activity.loadRequest(new NewsRequest("derby", true, true), false);
        waitForList(activity);
        NewsResponse cached = NewsActivity.saveBean.getNewsBySection().get("derby");

        // A later page without news leaves the cache on page 0, with the record count still 40.
        activity.showNewsResponse(page(1));
        assertEquals(0, cached.getCurrentPage());
        assertEquals(40, cached.getRecordCount());
        // A page-0 answer is shown as it stands, while the cache keeps its single item.
        activity.showNewsResponse(page(0, "x"));
        assertEquals(Arrays.asList("x"), shownTitles(activity));
        assertEquals(1, cached.getNews().size());
        // A later page with news is appended to the cached list, moving it to page 1, so the
        // cached item comes before "y".
        activity.showNewsResponse(page(1, "y"));
        assertEquals(1, cached.getCurrentPage());
        assertEquals(Arrays.asList("<strong>Milan</strong> wins at home", "y"), shownTitles(activity));
    }

    @Test
    public void backClosesTheArticleReturnsToTheListShowsTheMenuThenExits() {
        NewsActivity activity = launch();
        activity.openNews("103");
        runUntil(() -> NewsActivity.menu.isLoading());
        // Back from the article closes it: the menu no longer reports an article open and the
        // animator shows the list.
        activity.findViewById(R.id.btBack).performClick();
        assertFalse(NewsActivity.menu.isLoading());
        assertEquals(0, ((ViewAnimator) activity.findViewById(R.id.viewAnimator)).getDisplayedChild());
        activity.showPage(2);
        // Back from page 2 goes to the list, from the list to the left menu, and only from there
        // does it finish.
        activity.onBackPressed();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitSavesWhatWasReadAndAnOfflineLaunchOpensIt() throws Exception {
        NewsActivity activity = launch();
        activity.loadRequest(new NewsRequest("1", false, true), false);
        waitForList(activity);
        activity.openNews("103");
        runUntil(() -> NewsActivity.menu.isLoading());
        // Back is pressed until the activity finishes, waiting after each press for any list load
        // it starts.
        while (!activity.isFinishing()) {
            activity.onBackPressed();
            waitForList(activity);
        }
        SavedState saved = new Gson().fromJson(SettingsStore.getSave(activity), SavedState.class);
        // Only section "1" is saved as opened, only article 103 as viewed, and each saved section
        // keeps a single item.
        assertEquals(1, saved.getSections().size());
        assertEquals("1", saved.getSections().get(0).getId());
        assertEquals(Collections.singleton("103"), saved.getViewedNews().keySet());
        assertEquals("103", saved.getNewsBySection().get("").getNews().get(0).getId());
        assertEquals(1, saved.getNewsBySection().get("").getNews().size());
        assertEquals(1, saved.getNewsBySection().get("1").getNews().size());

        news.pause().stop().destroy();
        // Clears the static state as a new process would, so the offline launch can only show what
        // was saved.
        newProcess();
        goOffline();
        NewsActivity offline = launch();
        // The left menu rebuilt from the save holds Home and the one opened section, and the home
        // list holds the saved item.
        assertEquals(Arrays.asList("Home", "Serie A"), menuNames(offline, 0));
        assertEquals(Arrays.asList("<strong>Juventus</strong> wins at home"), shownTitles(offline));
        offline.openNews("103");
        // Article 103 opens offline from the saved viewed news.
        assertEquals("103", NewsActivity.menu.getSelectedNews().getId());
    }

    @Test
    public void anOfflineLaunchWithNothingSavedFinishes() {
        goOffline();
        ActivityController<SplashActivity> splash = launchSplash();
        // Offline with nothing saved, the splash opens no screen and shows only the
        // connection_down toast.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(splash.get().getString(R.string.connection_down), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlertShowsAndOkOpensTheStoreThenGoesOn() throws Exception {
        // Fills the alert text and the alert package, which are empty in the stub.
        startServer("\"alert\": \"\"", "\"alert\": \"Update the app\"",
                "\"alertPackageName\": \"\"", "\"alertPackageName\": \"com.example.update\"");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Update the app", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        // The left button is OK.
        alert.findViewById(R.id.buttonLeft).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.example.update", store.getDataString());
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        // NewsActivity receives the sections of the same answer in its saveBean extra, three of
        // them in zone 0, the left menu.
        assertEquals(3, ((SavedState) next.getSerializableExtra("saveBean")).getSections().stream()
                .filter(section -> section.getZone() == 0).count());
    }

    @Test
    public void failuresAreAskedAgainTwiceThenYesRetriesAndNoCloses() throws Exception {
        NewsActivity activity = launch();
        breakServer();
        activity.loadRequest(new NewsRequest("2", false, true), false);
        // The warning comes only once retryCount has reached 3.
        runUntil(() -> warning() != null);
        assertEquals(3, activity.retryCount);
        // The port is put back before yes, so the retried request reaches the server.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        warning().findViewById(R.id.buttonLeft).performClick();
        waitForList(activity);
        assertEquals(Arrays.asList("Real Madrid through to the last sixteen"), shownTitles(activity));

        // An unknown article fails the same way; no dismisses the warning and leaves no article
        // open.
        activity.openNews("999");
        runUntil(() -> warning() != null);
        assertEquals(3, activity.retryCount);
        Dialog dialog = warning();
        dialog.findViewById(R.id.buttonMiddle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(NewsActivity.menu.isLoading());

        breakServer();
        // The splash retries three times too, and then opens no screen.
        ActivityController<SplashActivity> splash = launchSplash();
        assertEquals(3, splash.get().retryCount);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void recreationRestoresPageSectionAndArticleAndFetchesGoOn() {
        NewsActivity activity = launch();
        // A further page first, so that the restored list asks for none, whose answer would move
        // the pager to the list.
        activity.loadRequest(new NewsRequest("", false, true), true);
        waitForList(activity);
        activity.showPage(2);
        news.recreate();
        NewsActivity restored = news.get();
        // Waits until the restored activity is ready and back on page 2, where the old one was
        // left.
        runUntil(() -> restored.ready && restored.viewPager.getCurrentItem() == 2);
        assertNotSame(activity, restored);
        // The old activity's receiver went with it.
        assertEquals(1, shadowOf(restored.getApplication()).getRegisteredReceivers().size());

        // Section "5", not left, belongs to the right menu.
        restored.loadRequest(new NewsRequest("5", false, false), false);
        waitForList(restored);
        assertEquals(Arrays.asList("Bayern beats Dortmund"), shownTitles(restored));
        restored.openNews("101");
        runUntil(() -> NewsActivity.menu.isLoading());
        // Recreated step by step, so that a fetch starts while the restore still waits.
        Bundle state = new Bundle();
        // Saves the state into a bundle and builds the new activity step by step, holding back
        // visible() until after the next load.
        news.saveInstanceState(state).pause().stop().destroy();
        news = Robolectric.buildActivity(NewsActivity.class, restored.getIntent());
        news.create(state).start().restoreInstanceState(state).postCreate(state).resume();
        NewsActivity again = news.get();
        runUntil(() -> again.ready);
        // This fetch starts while the restore of section 5 with article 101 is still pending.
        again.loadRequest(new NewsRequest("3", false, true), false);
        news.visible();
        // The restore wins: the query goes back to section 5 with the article open, though the
        // answer for "3" was still cached.
        runUntil(() -> new NewsRequest("5", false, false).equals(NewsActivity.menu.getQuery())
                && NewsActivity.menu.isLoading());
        assertTrue(NewsActivity.saveBean.getNewsBySection().containsKey("3"));
        // Pager on the list page, animator on the article, and the Milan title back in place.
        assertEquals(1, again.viewPager.getCurrentItem());
        assertEquals(1, ((ViewAnimator) again.findViewById(R.id.viewAnimator)).getDisplayedChild());
        assertEquals("Milan wins at home",
                ((TextView) again.findViewById(R.id.txtTitleNews)).getText().toString());
    }
}
