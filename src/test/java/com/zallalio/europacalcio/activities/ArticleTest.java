/*
 * Tests opening articles, in NewsActivity and in SingleNewsActivity, against the local news server
 * that AppHarness starts from stubs/news.json. Each test reaches an article by tapping a row of
 * the page-1 news list, calling openNews or following a link. It then runs the main looper with
 * runUntil until NewsActivity.menu.isLoading() holds, which these tests use as the sign that an
 * article is open, and checks the views, intents and dialogs that follow. The zoom helper runs
 * against both activities, so both screens are held to the same size steps and the same hide
 * delay.
 */
package com.zallalio.europacalcio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ZoomControls;

import com.zallalio.europacalcio.R;
import com.zallalio.utils.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class ArticleTest extends AppHarness {

    /** Taps the row of the home list at the given position, the header being row 0. */
    private static void tapRow(NewsActivity activity, int position) {
        // Page 1 of the pager holds the news list; pages 0 and 2 hold the menus.
        ListView list = (ListView) activity.pagerAdapter.getPageView(1).findViewById(R.id.lvNews);
        // The row view is bound by the adapter itself, and the position doubles as the id, as the
        // list's click handling receives them from a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Row 2 is the Milan article, id 101: row 0 is the header and row 1 the undated Champions
     * League item, as LaunchTest's home feed order shows.
     */
    private static NewsActivity openMilan(AppHarness test) {
        NewsActivity activity = test.launch();
        tapRow(activity, 2);
        runUntil(() -> NewsActivity.menu.isLoading());
        return activity;
    }

    @Test
    public void tappingARowOpensItsArticleFirstFromTheServerThenFromMemory() {
        NewsActivity activity = openMilan(this);
        // Child 1 of the animator is the article view; child 0, the list, returns after back, as
        // ListTest checks.
        assertEquals(1, ((ViewAnimator) activity.findViewById(R.id.viewAnimator)).getDisplayedChild());
        assertEquals("Milan wins at home", text(activity, R.id.txtTitleNews));
        // The list shows the title's raw markup, while the article renders it, so the bold part
        // arrives as a StyleSpan on the text.
        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.txtTitleNews)).getText();
        assertEquals(Typeface.BOLD, title.getSpans(0, title.length(), StyleSpan.class)[0].getStyle());
        assertTrue(text(activity, R.id.txtDateNews).startsWith("Published "));
        assertEquals("Editorial staff", text(activity, R.id.txtEditorNews));
        assertTrue(text(activity, R.id.txtBodyNews).startsWith("The derby ended 2-1."));
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
        ImageView image = (ImageView) activity.findViewById(R.id.imageNews);
        // The image turns visible only once its load completes, so this waits for that instead of
        // asserting at once.
        runUntil(() -> image.getVisibility() == View.VISIBLE);

        activity.onBackPressed();
        // With the server stopped, the second open below can only come from what the first one
        // kept in memory.
        server.stop();
        tapRow(activity, 2);
        // Checked at once, with no runUntil, so the article must be shown without waiting for any
        // answer.
        assertTrue(NewsActivity.menu.isLoading());
        assertEquals("101", NewsActivity.menu.getSelectedNews().getId());
    }

    @Test
    public void anArticleKeepsCharactersThatTheAnswerSplitsBetweenReads() throws Exception {
        // Three-byte characters, well past the 8192 bytes that the app reads at a time.
        String euros = "\u20ac".repeat(10000);
        // Puts the long run of euro signs in place of one sentence of the body of article 102 in
        // the served copy.
        startServer("Inter played on Sunday.", euros);
        NewsActivity activity = launch();
        activity.openNews("102");
        runUntil(() -> NewsActivity.menu.isLoading());
        // The whole run must come back intact and be followed by the text that comes after the
        // replaced sentence in the stub; a character cut between two reads would break the prefix.
        assertTrue(text(activity, R.id.txtBodyNews).startsWith(euros + " Full report"));
    }

    @Test
    public void tappingAnUndatedRowLoadsTheSectionOfItsId() throws Exception {
        NewsActivity activity = launch();
        // Row 1 has no date, so instead of an article it loads the section whose id it carries,
        // "2".
        tapRow(activity, 1);
        waitForList(activity);
        assertEquals("2", NewsActivity.menu.getQuery().getId());
        assertEquals(Arrays.asList("Real Madrid through to the last sixteen"), shownTitles(activity));
    }

    @Test
    public void aPortalLinkOpensInTheAppAndAnyOtherGoesOut() {
        NewsActivity activity = openMilan(this);
        Spanned body = (Spanned) ((TextView) activity.findViewById(R.id.txtBodyNews)).getText();
        ClickableSpan[] links = body.getSpans(0, body.length(), ClickableSpan.class);
        // The first link in the Milan body points at a portal page, so it opens article 102 inside
        // the app.
        links[0].onClick(activity.findViewById(R.id.txtBodyNews));
        runUntil(() -> "102".equals(NewsActivity.menu.getSelectedNews().getId()));
        assertEquals("Inter answers", text(activity, R.id.txtTitleNews));

        // The second link is not a portal address, so it leaves the app as a plain view intent.
        links[1].onClick(activity.findViewById(R.id.txtBodyNews));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.example.org/table", out.getDataString());
    }

    /** Taps the article, then zooms in five times and out once, checking sizes and buttons. */
    private static void zoom(Activity activity) {
        ZoomControls controls = (ZoomControls) activity.findViewById(R.id.zoomControls);
        TextView body = (TextView) activity.findViewById(R.id.txtBodyNews);
        ImageView image = (ImageView) activity.findViewById(R.id.imageNews);
        float size = body.getTextSize();
        int height = image.getLayoutParams().height;
        assertEquals(View.GONE, controls.getVisibility());
        body.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Four taps on child 1, zoom in, add 2 to the text size and 4 to the image height each, so
        // 8 and 16 in all, after which zoom in is disabled.
        for (int i = 0; i < 4; i++) {
            controls.getChildAt(1).performClick();
        }
        assertEquals(size + 8, body.getTextSize(), 0.01f);
        assertEquals(height + 16, image.getLayoutParams().height);
        assertFalse(controls.getChildAt(1).isEnabled());
        // One tap on child 0, zoom out, takes the size back by 2, to size + 6, and enables zoom in
        // again.
        controls.getChildAt(0).performClick();
        assertEquals(size + 6, body.getTextSize(), 0.01f);
        assertTrue(controls.getChildAt(1).isEnabled());
        // At 1900 ms after the last tap the controls still show, and by 2100 ms they have hidden,
        // which brackets a hide delay of about two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void zoomChangesTextAndImageAndHidesTwoSecondsAfterTheLastTap() {
        zoom(openMilan(this));
    }

    @Test
    public void shareSendsTheTitleAndPermalinkOfTheOpenArticle() {
        NewsActivity activity = launch();
        activity.shareButton.performClick();
        // Before any article is open, share starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRow(activity, 2);
        runUntil(() -> NewsActivity.menu.isLoading());
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject keeps the title's raw markup as served; the text is the article's permalink.
        assertEquals("<strong>Milan</strong> wins at home", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.newsportal.example/news/milan-101.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ActivityController<SingleNewsActivity> openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(SingleNewsActivity.class, intent).setup();
    }

    @Test
    public void aPortalLinkOpensItsArticleInItsOwnScreenWithZoom() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.newsportal.example/news/inter-answers-102.html"));
        // The manifest's intent filters must route a portal article address to SingleNewsActivity.
        assertEquals(SingleNewsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        SingleNewsActivity activity = openLink(view.getDataString()).get();
        // The article arrives from the server, so the title stays empty until the answer is in.
        runUntil(() -> text(activity, R.id.txtTitleNews).length() > 0);
        assertEquals("Inter answers", text(activity, R.id.txtTitleNews));
        assertEquals("Editorial staff", text(activity, R.id.txtEditorNews));
        zoom(activity);

        // With no link, or with no active network, the screen finishes without showing anything.
        assertTrue(openLink(null).get().isFinishing());
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(openLink(view.getDataString()).get().isFinishing());
    }

    @Test
    public void anArticleLinkThatFailsAsksAgainThenNoClosesTheScreen() {
        SingleNewsActivity activity = openLink("http://www.newsportal.example/news/gone-999.html").get();
        // The dialog only comes after three failed tries, as retryCount shows.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(3, activity.retryCount);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button, yes, resets retryCount to 0 and tries again, which fails once more and
        // brings a new dialog.
        dialog.findViewById(R.id.buttonLeft).performClick();
        assertEquals(0, activity.retryCount);
        runUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The middle button, no, closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonMiddle).performClick();
        assertTrue(activity.isFinishing());
    }
}
