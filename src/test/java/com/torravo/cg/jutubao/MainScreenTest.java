/*
 * Checks the main screen itself: tab switching, the quick-menu round trip, the promotion popup
 * with its stored end time, and leaving on a second back press. Each test builds a fresh
 * MainActivity through main(). The promotion test changes shared preferences and backEnd's data
 * between two builds.
 */
package com.torravo.cg.jutubao;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.torravo.cg.jutubao.activity.QuickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Builds a new, fully set-up MainActivity on every call, so no instance is shared between
     * tests or between calls within one.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_viewpager);
        // Find, mine and index map to pager items 1, 2 and 0. Each click is checked right after
        // it, so each tab's item is proved on its own.
        main.findViewById(R.id.activity_main_rbtn_find).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.activity_main_rbtn_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.activity_main_rbtn_index).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void quickMenuOpensAndItsCloseReturnsToTheTab() {
        MainActivity main = main();
        // The mine tab is checked first so the close button's check_id can be compared with its
        // id.
        main.findViewById(R.id.activity_main_rbtn_mine).performClick();
        main.findViewById(R.id.activity_main_rbtn_quick).performClick();
        Intent quick = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickActivity.class.getName(), quick.getComponent().getClassName());

        QuickActivity menu = Robolectric.buildActivity(QuickActivity.class, quick).setup().get();
        menu.findViewById(R.id.activity_quick_btn_close).performClick();
        // Closing the quick menu starts MainActivity with the tab it came from as check_id, and
        // finishes the menu.
        Intent back = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(R.id.activity_main_rbtn_mine, back.getIntExtra("check_id", 0));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void promotionShowsAndItsEndTimeIsStoredOnlyWhenTheBackEndHasOne() throws Exception {
        MainActivity main = main();
        // The end time is stored asynchronously. "-1" is the default read while the key is still
        // absent.
        waitFor(() -> !"-1".equals(main.sp.getString("sp_tc_endtime", "-1")));
        // The value is compared with currentTimeMillis / 1000, so it holds seconds since the epoch
        // and must lie ahead of now.
        assertTrue(Long.parseLong(main.sp.getString("sp_tc_endtime", "-1")) > System.currentTimeMillis() / 1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.item_popwindow_activity_btn_close).performClick();
        assertFalse(popup.isShowing());

        // The key is removed and committed first, or the first build's value would satisfy the
        // check below. Removing "promotion" leaves backEnd with none to offer.
        main.editor.remove("sp_tc_endtime").commit();
        backEnd.data.remove("promotion");
        MainActivity none = main();
        // No value is expected to appear, so there is nothing to wait for. Idling gives the second
        // build time to act before the negative checks.
        idle(1000);
        assertEquals("-1", none.sp.getString("sp_tc_endtime", "-1"));
        // The latest popup is still the one from the first build, so none was shown without a
        // promotion.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == popup);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = main();
        // The first back press only warns and keeps the activity.
        main.onBackPressed();
        assertEquals("再按返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // The second press is expected to call System.exit(0). This SecurityManager turns that
        // call into a SecurityException carrying the status, so the JVM running the tests keeps
        // going.
        System.setSecurityManager(new SecurityManager() {
            // Empty, so every other permission check passes, including the setSecurityManager call
            // in the finally block.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // fail throws an AssertionError, which the catch below does not take, so a press that
            // does not exit fails the test.
            fail("the app did not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally, so later tests run under the previous manager even when an
            // assertion here fails.
            System.setSecurityManager(previous);
        }
        // The exception cut onBackPressed short at the exit call, so finishing must already have
        // begun before that call.
        assertTrue(main.isFinishing());
    }
}
