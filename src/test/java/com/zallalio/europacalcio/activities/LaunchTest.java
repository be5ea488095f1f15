package com.zallalio.europacalcio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends AppHarness {

    @Test
    public void launchOnlineShowsTheHomeFeed() {
        NewsActivity activity = launch();

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("", NewsActivity.menu.getQuery().getId());
        assertEquals(5, shownTitles(activity).size());
        assertTrue(shownTitles(activity).contains("Champions League"));
    }
}
