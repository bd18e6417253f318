/*
 * Drives a first and a later launch of the app through AppHost, against the backend set up in
 * AppTest. The first run walks the consent screen, the three guide pages and the main screen, then
 * checks that each bottom tab shows its own fragment. The consent links open web pages, and
 * quitting leaves no activity on top. Once consent and the guide have been passed, a new host goes
 * straight to the main screen.
 */
package com.app.pig;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.app.library.widget.webview.WebActivity;
import com.app.pig.home.mall.MallFragment;
import com.app.pig.home.me.MeFragment;
import com.app.pig.home.message.MessageFragment;
import com.app.pig.home.referral.ReferralFragment;
import com.app.pig.home.scan.ScanFragment;
import com.app.pig.navigation.StartPageActivity;
import com.app.pig.protocol.ProtocolActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstRunLeadsThroughConsentAndGuideToTheFiveTabs() {
        host.start();
        assertTrue(host.top() instanceof ProtocolActivity);

        host.tap("tv_agree");
        assertTrue(host.top() instanceof StartPageActivity);
        for (int page = 0; page < 3; page++) host.swipe("viewPager");
        host.tap("iv_go");
        assertTrue(host.top() instanceof MainActivity);

        String[] tabs = {"tab_one", "tab_two", "tab_three", "tab_four", "tab_five"};
        Class<?>[] fragments = {MallFragment.class, ReferralFragment.class, ScanFragment.class, MessageFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            host.tap(tabs[i]);
            // tabs and fragments are parallel arrays paired by index, so reordering one alone
            // breaks the check.
            assertEquals(fragments[i], shownFragment((FragmentActivity) host.top()));
        }
    }

    @Test
    public void theConsentLinksOpenTheirPagesAndQuitEndsTheApp() {
        host.start();
        host.tap("《蓝鲸云用户协议》");
        assertTrue(host.top() instanceof WebActivity);
        assertTrue(host.texts().contains("蓝鲸云用户协议"));
        host.back();
        host.tap("《隐私政策》");
        assertTrue(host.texts().contains("隐私政策"));
        host.back();
        host.tap("tv_quit");
        // A null top activity means the quit button finished the app with nothing left on the
        // stack.
        assertNull(host.top());
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() {
        startAtMain();
        host.close();
        // A second host, started after the first is closed, relaunches the app. Landing on
        // MainActivity shows that the first run's consent and guide steps were kept.
        AppHost again = new AppHost();
        again.start();
        assertTrue(again.top() instanceof MainActivity);
        again.close();
    }

    /**
     * Returns the class of the last visible fragment in the manager's list, or null if none is
     * visible. Hidden tab fragments stay in the manager, so only the one shown counts.
     */
    private static Class<?> shownFragment(FragmentActivity activity) {
        Class<?> shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown = fragment.getClass();
        }
        return shown;
    }
}
