/*
 * Robolectric tests of NewsActivity's two side menus, its search box, the tags a user adds and its
 * back history. Each test launches the activity with launch(), drives it by clicks, keyboard
 * actions or direct calls, and then waits with runUntil or waitForList for the asynchronous load
 * before it asserts anything. The viewPager assertions show the page layout: page 0 holds the left
 * menu, page 1 the news list and page 2 the right menu. Results are read from the static
 * NewsActivity.menu query and from the shown titles. Tags are also read from SettingsStore, which
 * still holds them after a fresh launch.
 */
package com.zallalio.europacalcio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.model.NewsRequest;
import com.zallalio.utils.PullToRefreshListView;
import com.zallalio.utils.SettingsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MenuTest extends AppHarness {

    @Test
    public void sectionsMenuLoadsATappedSectionAndFollowsARotation() {
        NewsActivity activity = launch();
        activity.findViewById(R.id.btMenuLeft).performClick();
        runUntil(() -> activity.viewPager.getCurrentItem() == 0);
        assertEquals(View.VISIBLE, activity.addSectionButton.getVisibility());
        assertEquals(Arrays.asList("Home", "Serie A", "Champions League", "Premier League"), menuNames(activity, 0));
        activity.findViewById(R.id.btNext).performClick();
        activity.findViewById(R.id.btMenuRight).performClick();
        runUntil(() -> activity.viewPager.getCurrentItem() == 2);
        assertEquals(Arrays.asList("La Liga", "Bundesliga"), menuNames(activity, 2));
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());

        // Tapping a row sends its section id as NewsRequest("5", false, false) and moves the pager
        // back to page 1. Only the tapped row gets the list_selected background; the other row
        // keeps list_selector.
        menuRow(activity, 2, "Bundesliga").performClick();
        waitForList(activity);
        assertEquals(new NewsRequest("5", false, false), NewsActivity.menu.getQuery());
        assertEquals(Arrays.asList("Bayern beats Dortmund"), shownTitles(activity));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(R.drawable.list_selected,
                shadowOf(menuRow(activity, 2, "Bundesliga").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.list_selector,
                shadowOf(menuRow(activity, 2, "La Liga").getBackground()).getCreatedFromResId());
        // The end-of-list trigger of a list that the section fills whole leaves the menu open; a
        // tap on the section shown goes back to the list.
        activity.findViewById(R.id.btMenuRight).performClick();
        runUntil(() -> activity.viewPager.getCurrentItem() == 2);
        PullToRefreshListView list = (PullToRefreshListView) activity.pagerAdapter.getPageView(1).findViewById(R.id.lvNews);
        list.onScroll(list, 0, 1, 2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        // A tap on the section already loaded only switches the pager back to page 1; the test
        // waits for no load here.
        menuRow(activity, 2, "Bundesliga").performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.showPage(0);
        runUntil(() -> activity.viewPager.getCurrentItem() == 0);
        // Switching to landscape while page 0 is shown must, once news.configurationChange() has
        // run, leave the list page shifted left by one full screen width, checked within half a
        // pixel.
        RuntimeEnvironment.setQualifiers("+land");
        news.configurationChange();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(-width, activity.pagerAdapter.getPageView(1).getTranslationX(), 0.5f);
    }

    @Test
    public void searchListsTheMatchingNewsAndAnEmptyBoxDoesNothing() {
        NewsActivity activity = launch();
        activity.showPage(0);
        EditText box = (EditText) activity.pagerAdapter.getPageView(0).findViewById(R.id.txtSearch);
        // A box holding only spaces counts as empty, so the button click leaves the query id
        // empty.
        box.setText("  ");
        activity.pagerAdapter.getPageView(0).findViewById(R.id.btSearch).performClick();
        assertEquals("", NewsActivity.menu.getQuery().getId());

        box.setText("derby");
        // The keyboard's search action also starts the search, giving NewsRequest("derby", true,
        // true); the expected title keeps its HTML tags.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForList(activity);
        assertEquals(new NewsRequest("derby", true, true), NewsActivity.menu.getQuery());
        assertEquals(Arrays.asList("<strong>Milan</strong> wins at home"), shownTitles(activity));
    }

    /**
     * Types a tag into the add dialog and presses buttonLeft. If the latest dialog is still open,
     * as it is after a refused tag, it is reused; otherwise addSectionButton opens a new one. The
     * dialog is returned so callers can check whether it closed.
     */
    private static Dialog addTag(NewsActivity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            activity.addSectionButton.performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        dialog.findViewById(R.id.buttonLeft).performClick();
        return dialog;
    }

    @Test
    public void addingATagStoresItShowsItAndLoadsItsNews() {
        NewsActivity activity = launch();
        activity.showPage(0);
        // A refused tag leaves the dialog open and stores nothing.
        Dialog dialog = addTag(activity, " i9n ");
        assertTrue(dialog.isShowing());
        assertNull(SettingsStore.getSection(activity));

        // An accepted tag closes the dialog and is stored trimmed and upper-cased with its digit
        // dropped, so " ge9noa " becomes "GENOA". It then gets a menu row ending in " *" and is
        // searched at once.
        dialog = addTag(activity, " ge9noa ");
        assertFalse(dialog.isShowing());
        waitForList(activity);
        assertEquals("GENOA", SettingsStore.getSection(activity));
        assertTrue(menuNames(activity, 0).contains("GENOA *"));
        assertEquals(new NewsRequest("GENOA", true, true), NewsActivity.menu.getQuery());
        assertEquals(Arrays.asList("<strong>Genoa</strong> wins at home"), shownTitles(activity));

        activity.showPage(0);
        // Adding the same tag again in lower case stores no duplicate and adds no second row.
        addTag(activity, "genoa");
        assertEquals("GENOA", SettingsStore.getSection(activity));
        assertEquals(1, menuNames(activity, 0).stream().filter("GENOA *"::equals).count());

        // A fresh launch still lists the tag, read back from SettingsStore.
        assertTrue(menuNames(launch(), 0).contains("GENOA *"));
    }

    @Test
    public void deletingATagTakesOnlyItsWholeEntryOutOfTheStoredListAndTheMenu() {
        NewsActivity activity = launch();
        activity.showPage(0);
        for (String tag : new String[] {"lazio", "roma", "la roma"}) {
            addTag(activity, tag);
            waitForList(activity);
        }
        // Tags are stored comma-joined, in the order they were added.
        assertEquals("LAZIO,ROMA,LA ROMA", SettingsStore.getSection(activity));

        menuRow(activity, 0, "ROMA *").performLongClick();
        // buttonMiddle on the long-press dialog leaves the stored list unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonMiddle).performClick();
        assertEquals("LAZIO,ROMA,LA ROMA", SettingsStore.getSection(activity));

        menuRow(activity, 0, "ROMA *").performLongClick();
        // buttonLeft removes the exact entry ROMA and keeps LA ROMA, although LA ROMA contains it.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonLeft).performClick();
        assertEquals("LAZIO,LA ROMA", SettingsStore.getSection(activity));
        // A tag added after a delete gets an id of its own, so deleting it leaves the others.
        addTag(activity, "pisa");
        waitForList(activity);
        menuRow(activity, 0, "PISA *").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonLeft).performClick();
        assertEquals("LAZIO,LA ROMA", SettingsStore.getSection(activity));
        // The menu lists the fixed sections first, then the stored tags in stored order.
        assertEquals(Arrays.asList("Home", "Serie A", "Champions League", "Premier League", "LAZIO *", "LA ROMA *"),
                menuNames(activity, 0));
    }

    @Test
    public void historyKeepsTheLastFiveRequestsWithoutRepeats() {
        NewsActivity activity = launch();
        // There are six loads, and the last repeats the first. The history drops the earlier "1"
        // and keeps 2, 3, derby and milan behind the current 1, so back presses return requests 4,
        // 3, 2 and 1 in turn. A fifth back press finds no history left: it opens the left menu on
        // page 0 and keeps requests[1] as the query.
        NewsRequest[] requests = {new NewsRequest("1", false, true), new NewsRequest("2", false, true),
                new NewsRequest("3", false, true), new NewsRequest("derby", true, true),
                new NewsRequest("milan", true, true), new NewsRequest("1", false, true)};
        for (NewsRequest request : requests) {
            activity.loadRequest(request, false);
            waitForList(activity);
        }
        for (int back : new int[] {4, 3, 2, 1}) {
            activity.onBackPressed();
            waitForList(activity);
            assertEquals(requests[back], NewsActivity.menu.getQuery());
        }
        activity.onBackPressed();
        runUntil(() -> activity.viewPager.getCurrentItem() == 0);
        assertEquals(requests[1], NewsActivity.menu.getQuery());
    }
}
