/*
 * Drives the app through the message tab, the collection list, the help center and the share
 * screen, and checks what each screen shows against data from the test backend. Each test starts
 * on the main screen through startAtMain. It then taps views by id or by visible text through the
 * shared host and reads results from host.texts(), the top activity or a list adapter. The
 * collection tests first sign in with one fixed phone number and collect a merchant through
 * collectFromProductPage, so the list holds exactly one merchant. The last test stops the backend
 * partway through to check the offline answers.
 */
package com.app.pig.more;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.app.other.mall_other.mall_adapter.bean.SysMessageBean;
import com.app.pig.AppTest;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.mall.activity.ShowListActivity;
import com.app.pig.home.me.collection.MyCollectActivity;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.me.setting.HelpCenterActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;
import com.app.pig.home.message.MsgDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Message tab, my collection, help center and sharing. */
public class MoreTest extends AppTest {
    /**
     * Every signed-in test here uses this number, so a merchant collected by
     * collectFromProductPage lands on the account whose list is opened next.
     */
    private static final String PHONE = "13800007777";

    @Test
    public void messageTabShowsTheNewestNoticeAndOpensTheListAndADetail() {
        startAtMain();
        host.tap("tab_four");
        // The tab's summary row is expected to show one notice's title and its time.
        assertTrue(host.texts().containsAll(Arrays.asList("新用户福利", "2024-03-08 12:00:00")));

        host.tap("lay_system_msg");
        assertTrue(host.top() instanceof ShowListActivity);
        assertTrue(host.texts().contains("系统消息"));
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's data rather than from on-screen texts, so rows that are
        // not laid out still count; each item is cast to SysMessageBean.RecordsBean.
        for (Object notice : adapter().getData()) titles.add(((SysMessageBean.RecordsBean) notice).title);
        // This fixes both which notices are listed and their order.
        assertEquals(Arrays.asList("新用户福利", "系统升级通知", "欢迎使用"), titles);

        host.tap("系统升级通知");
        assertTrue(host.top() instanceof MsgDetailActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("系统升级通知", "2024-03-05 18:00:00", "系统将于本周日凌晨2点至4点升级维护。")));
    }

    @Test
    public void collectingAMerchantListsItWithTwoProductsAndARowOpensIt() {
        startAtMain();
        logIn(PHONE);
        collectFromProductPage();

        host.tap("tab_five");
        host.tap("tv_my_collect");
        assertTrue(host.top() instanceof MyCollectActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("我的收藏", "蓝鲸火锅(东城店)", "东莞市东城区东纵路88号",
                "东城万达 | 0.39km", "双人火锅套餐", "98.0", "¥168.0", "四人火锅豪华套餐", "228.0", "¥358.0", "没有更多数据了")));
        // Only the one merchant collected above may be listed.
        assertFalse(host.texts().contains("甜心甜品屋"));

        // Tapping the merchant's row opens its merchant page, which shows its opening hours.
        host.tap("蓝鲸火锅(东城店)");
        assertTrue(host.top() instanceof BusinessActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("蓝鲸火锅(东城店)", "营业中：10:00--22:00")));
    }

    @Test
    public void uncollectingFromTheMerchantsProductEmptiesTheListOnRefresh() {
        startAtMain();
        logIn(PHONE);
        collectFromProductPage();
        host.tap("tab_five");
        host.tap("tv_my_collect");
        host.tap("蓝鲸火锅(东城店)");
        host.tap("双人火锅套餐");
        host.tap("取消收藏");
        // After uncollecting, the button returns to its plain collect label.
        assertTrue(host.texts().contains("收藏"));
        // The two backs leave the product page and then the merchant page, which returns to the
        // collection list.
        host.back();
        host.back();
        assertTrue(host.top() instanceof MyCollectActivity);

        // The list still holds the merchant until it reloads; pullDown triggers that reload, and
        // the empty-state text then replaces the row.
        pullDown();
        List<String> texts = host.texts();
        assertFalse(texts.contains("蓝鲸火锅(东城店)"));
        assertTrue(texts.contains("暂无记录"));
    }

    @Test
    public void collectionPagesTenMerchantsAtATime() {
        startAtMain();
        logIn(PHONE);
        // Twelve collected merchants is more than one page of ten.
        Backend.addCollected(backend, PHONE, 12);
        host.tap("tv_my_collect");
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        assertEquals(10, adapter().getData().size());

        // Scrolling to the last item requests the next page: 10 + 2 = 12 once settled.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(12, adapter().getData().size());
        // A second scroll to the end finds no further page, so the last merchant and the
        // no-more-data footer are shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        assertTrue(host.texts().containsAll(Arrays.asList("分店12", "没有更多数据了")));
    }

    @Test
    public void myCollectionNeedsASignedInUser() {
        startAtMain();
        host.tap("tab_five");
        host.tap("tv_my_collect");
        // Without logIn, the collection entry leads to the login screen instead.
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void helpCenterShowsCategoriesInOrderMarksPinnedArticlesAndOpensThem() {
        startAtMain();
        host.tap("tab_five");
        host.tap("tv_help_center");
        assertTrue(host.top() instanceof HelpCenterActivity);
        TabLayout tabs = (TabLayout) host.find("tabLayout");
        assertEquals(2, tabs.getTabCount());
        assertEquals("账户问题", tabs.getTabAt(0).getText().toString());
        assertEquals("订单与支付", tabs.getTabAt(1).getText().toString());

        // A pinned article's badge text sits directly before its title in the text order, so each
        // check reads the entry at index - 1.
        List<String> texts = host.texts();
        assertEquals(2, Collections.frequency(texts, "热门"));
        assertEquals("热门", texts.get(texts.indexOf("如何登录？") - 1));
        assertNotEquals("热门", texts.get(texts.indexOf("如何修改手机号？") - 1));
        assertEquals("热门", texts.get(texts.indexOf("拼团失败怎么办？") - 1));

        host.tap("如何修改手机号？");
        assertTrue(host.texts().contains("进入设置-修改手机号，验证新手机号后即可修改。"));
        host.tap("知道了");
        // Closing the answer dialog first lets the swipe reach the pager and select the second
        // category.
        host.swipe("viewPager");
        assertEquals(1, tabs.getSelectedTabPosition());
        host.tap("如何设置支付密码？");
        assertTrue(host.texts().contains("进入设置-支付密码，验证手机号后设置6位支付密码。"));
    }

    @Test
    public void shareFriendsFromMeTabAndHomeEntryAnswersWeChatNotInstalled() {
        startAtMain();
        host.tap("tab_five");
        host.tap("tv_share");
        assertTrue(host.top() instanceof ShareFriendsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("分享好友", "邀请好友一起使用蓝鲸云", "吃喝玩乐拼团更优惠")));
        host.tap("分享给微信好友");
        // Toasts are expected in host.texts() with a "[toast] " prefix.
        assertTrue(host.texts().contains("[toast] 尚未安装微信，无法分享"));
        host.back();

        host.tap("tab_one");
        host.tap("分享好友");
        assertTrue(host.top() instanceof ShareFriendsActivity);
    }

    @Test
    public void noticesAndHelpSayWhenTheBackendCannotBeReached() {
        startAtMain();
        // From here on, every backend request fails to connect.
        backend.stop();
        host.tap("tab_four");
        assertTrue(host.texts().contains("[toast] 未连接到网络"));
        host.tap("lay_system_msg");
        assertTrue(host.texts().containsAll(Arrays.asList("系统消息", "暂无记录")));
        host.back();

        // The reset makes the toast read below the one raised by the help center, not the earlier
        // one from the message tab.
        ShadowToast.reset();
        host.tap("tab_five");
        host.tap("tv_help_center");
        assertEquals("未连接到网络", ShadowToast.getTextOfLatestToast());
        // With no categories loaded, the tab layout has no tabs.
        assertEquals(0, ((TabLayout) host.find("tabLayout")).getTabCount());
    }

    /** Opens the first product from the home tab, collects its merchant and goes back. */
    private void collectFromProductPage() {
        // The collection tests expect the merchant of this first-tab product to be the one listed.
        host.tap("tab_one");
        host.tap("双人火锅套餐");
        host.tap("tv_favorite");
        assertTrue(host.texts().contains("取消收藏"));
        host.back();
    }

    /** A finger pulling the list down past the refresh threshold. */
    private void pullDown() {
        View layout = host.find("refreshLayout");
        // All four events share one down time, with event times 0, 50, 100 and 150 ms after it, so
        // they form one gesture.
        long t = SystemClock.uptimeMillis();
        // The gesture starts 20 px from the top and ends half the layout's height lower; for an
        // 800 px layout, to = 20 + 400 = 420 and the middle move is at 220.
        float x = layout.getWidth() / 2f, y = 20, to = y + layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
        host.settle();
    }

    private BaseQuickAdapter<?, ?> adapter() {
        // The list is looked up by id on every call, so each call reads the recyclerView of
        // whatever screen is current.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("recyclerView")).getAdapter();
    }
}
