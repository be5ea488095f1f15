package com.zallalio.europacalcio.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class LaunchTest extends AppHarness {

    @Test
    public void launchOnlineShowsTheHomeFeed() {
        NewsActivity activity = launch();

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("", NewsActivity.menu.getQuery().getId());
        // Newest first, the undated section item leading; a later page may follow already.
        assertEquals(Arrays.asList("Champions League", "<strong>Milan</strong> wins at home", "Inter answers",
                "<strong>Juventus</strong> wins at home", "Roma <em>draws</em> away"), shownTitles(activity).subList(0, 5));
    }
}
