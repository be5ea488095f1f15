package com.zallalio.europacalcio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication.Wrapper;

import java.util.Arrays;
import java.util.List;

public class LaunchTest extends AppHarness {

    @Test
    public void launchOnlineShowsTheHomeFeed() throws Exception {
        NewsActivity activity = launch();

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("", NewsActivity.menu.getQuery().getId());
        // Newest first, the undated section item leading; a later page may follow already.
        assertEquals(Arrays.asList("Champions League", "<strong>Milan</strong> wins at home", "Inter answers",
                "<strong>Juventus</strong> wins at home", "Roma <em>draws</em> away"), shownTitles(activity).subList(0, 5));
        // The answers came through a receiver that only senders holding the app's own signature
        // permission reach.
        String permission = activity.getPackageName() + ".permission.DISPLAY_MESSAGE";
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                activity.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
        List<Wrapper> receivers = shadowOf(activity.getApplication()).getRegisteredReceivers();
        assertEquals(1, receivers.size());
        assertEquals(permission, receivers.get(0).broadcastPermission);
    }
}
