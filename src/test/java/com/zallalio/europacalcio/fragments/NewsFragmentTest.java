/*
 * Checks what NewsFragment.setFormattedText expects to make of HTML: relative, full and
 * scheme-less links to the portal's news pages whose file name ends in a number become
 * newsportal-link URLs carrying that number as id, while links to other hosts or without a number
 * keep their href, and strong and em become bold and italic spans.
 */
package com.zallalio.europacalcio.fragments;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.zallalio.europacalcio.activities.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsFragmentTest extends AppHarness {

    @Test
    public void portalLinksBecomeInAppLinksAndTagsBecomeStyles() {
        NewsFragment fragment = new NewsFragment(RuntimeEnvironment.getApplication());
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The upper-case STRONG tag and the target attribute on link 2 check that neither keeps a
        // tag from being recognised.
        fragment.setFormattedText(view, "<STRONG>a</STRONG> <em>b</em>"
                + " <a href=\"../news/some-title-12.html\">1</a>"
                + " <a href=\"http://www.newsportal.example/news/a-b-34.html\" target=\"_blank\">2</a>"
                + " <a href=\"newsportal.example/news/x-56.html\">3</a>"
                + " <a href=\"http://www.other.example/news/x-78.html\">4</a>"
                + " <a href=\"../news/no-number.html\">5</a>");
        Spanned text = (Spanned) view.getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        String[] urls = new String[links.length];
        for (int i = 0; i < links.length; i++) {
            urls[i] = links[i].span.getURL();
        }
        // The expected URLs follow the order the anchors appear in the text.
        assertEquals("[newsportal-link://news/id/12, newsportal-link://news/id/34, newsportal-link://news/id/56,"
                + " http://www.other.example/news/x-78.html, ../news/no-number.html]", java.util.Arrays.toString(urls));
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertEquals(Typeface.ITALIC, styles[1].getStyle());
    }
}
