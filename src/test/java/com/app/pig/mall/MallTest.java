/*
 * Tests the Mall tab feed, its banners and category grid, the city picker, the Referral tab's sort
 * orders, search, and a category's merchant list. Lists are read through names, which takes each
 * adapter item's name by reflection. Banner page counts come from pages, which finds the ViewPager
 * inside a banner view. Backend.copies makes lists long enough to page: the feed loads 20 items a
 * page, search and merchants 10, and scrolling to the end loads the next page. Banner events are
 * also fired straight through BannerController, to reach event types and bad ids the feed lacks.
 */
package com.app.pig.mall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.library.widget.webview.WebActivity;
import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.product.ProductStorage;
import com.app.pig.home.mall.activity.BusinessActivity;
import com.app.pig.home.mall.activity.CityPickerActivity;
import com.app.pig.home.mall.activity.ProductDetailActivity;
import com.app.pig.home.mall.activity.SearchActivity;
import com.app.pig.home.mall.adapter.CouponListAdapter;
import com.app.pig.home.mall.activity.ShopMoreActivity;
import com.app.pig.home.me.card.MemberCardActivity;
import com.app.pig.home.me.share.ShareFriendsActivity;
import com.app.pig.home.me.tenants.TenantsBaseInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mall tab, its banners and grid, the city, the Referral tab, search and a category's merchants. */
public class MallTest extends AppTest {

    @Test
    public void mallTabShowsBannersGridAndPagesEachCategoryTab() {
        // With these 20 copies the food category holds 23 items. The first page shows 20, one
        // scroll adds the other 3, and a second scroll finds no more.
        Backend.copies(backend, "products", "groupActivityId", 101, 20);
        startAtMain();
        assertTrue(host.texts().containsAll(Arrays.asList("美食", "帮助中心", "吃货必选", "品质生活", "欢乐时光")));
        // The backend's banner data gives the top banner two pages and the center banner one.
        assertEquals(2, pages("homeBannerTopView"));
        assertEquals(1, pages("homeBannerCenterView"));

        assertEquals(20, names("recyclerView").size());
        host.scroll("recyclerView");
        List<String> food = names("recyclerView");
        assertEquals(23, food.size());
        assertTrue(food.containsAll(Arrays.asList("双人火锅套餐", "四人火锅豪华套餐", "早茶双人餐", "双人火锅套餐20")));
        host.scroll("recyclerView");
        assertEquals(23, names("recyclerView").size());

        host.tap("品质生活");
        // Tapping another category replaces the list rather than adding to it. The two are
        // compared as sets, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("招牌芒果班戟", "洗剪吹套餐")), new HashSet<>(names("recyclerView")));

        ((SmartRefreshLayout) host.find("refreshLayout")).autoRefresh();
        // settle lets the auto refresh finish. The list is then one 20-item first page again, and
        // it holds 双人火锅套餐.
        host.settle();
        assertEquals(20, names("recyclerView").size());
        assertTrue(names("recyclerView").contains("双人火锅套餐"));
    }

    @Test
    public void refreshOfflineTellsSoAndShowsTheEmptyView() {
        // Stopping the backend and clearing the active network make the loads at start run
        // offline.
        backend.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        startAtMain();
        assertEquals("未连接到网络", ShadowToast.getTextOfLatestToast());
        // The empty view shows, and the list adapter holds no items.
        assertEquals(View.VISIBLE, host.top().findViewById(com.app.pig.R.id.lay_empty).getVisibility());
        assertTrue(names("recyclerView").isEmpty());
    }

    @Test
    public void bannerAndGridTapsOpenTheirTargets() {
        startAtMain();
        logIn("13912345678");
        host.tap("tab_one");
        // A tap on the top banner opens the target of its current page: page 0 a product, page 1 a
        // web page.
        host.tap("homeBannerTopView");
        assertTrue(host.top() instanceof ProductDetailActivity);
        assertTrue(host.texts().contains("双人火锅套餐"));
        host.back();
        // Moves to page 1 without animation and settles, so the next tap hits the second banner.
        pager(host.find("homeBannerTopView")).setCurrentItem(1, false);
        host.settle();
        host.tap("homeBannerTopView");
        assertTrue(host.top() instanceof WebActivity);
        assertTrue(host.texts().contains("关于我们"));
        host.back();
        host.tap("homeBannerCenterView");
        assertTrue(host.top() instanceof BusinessActivity);
        assertTrue(host.texts().contains("甜心甜品屋"));
        host.back();

        // grid and opens are paired by index. Log-in came first, so gated entries such as the
        // member card open their own screens.
        String[] grid = {"美食", "会员卡", "分享好友", "商家入驻", "帮助中心"};
        Class<?>[] opens = {ShopMoreActivity.class, MemberCardActivity.class, ShareFriendsActivity.class,
                TenantsBaseInfoActivity.class, WebActivity.class};
        for (int i = 0; i < grid.length; i++) {
            host.tap(grid[i]);
            assertEquals(grid[i], opens[i], host.top().getClass());
            host.back();
        }
    }

    @Test
    public void bannerEventsOfOtherTypesAndBadIds() {
        MainActivity main = startAtMain();
        // Event type 4 with id 1 opens a merchant page whose list uses CouponListAdapter.
        BannerController.goToPage(main, banner(4, "1"));
        host.settle();
        assertTrue(host.top() instanceof BusinessActivity);
        assertTrue(((RecyclerView) host.find("recyclerView")).getAdapter() instanceof CouponListAdapter);
        host.back();
        // Each case is an event type, its parameter and the expected toast. Types 2, 3 and 5 get
        // ids that are not numbers, and type 10 gets a comma-separated pair. Each case gives its
        // toast and leaves MainActivity on top.
        String[][] cases = {{"2", "abc", "商品ID有误"}, {"3", "x1", "店铺ID有误"}, {"5", "美食", "商品分类ID有误"}, {"10", "gh_1,pages/index", "尚未安装微信"}};
        for (String[] c : cases) {
            BannerController.goToPage(main, banner(Integer.parseInt(c[0]), c[1]));
            host.settle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(host.top() instanceof MainActivity);
        }
    }

    @Test
    public void pickedCityIsGeocodedAndTheFeedReloadsThere() {
        // Picking a city changes these static fields. They are saved here and restored in finally,
        // even when an assertion throws.
        String[] before = {ProductStorage.latitude, ProductStorage.longitude, ProductStorage.cityName};
        try {
            startAtMain();
            assertEquals("双人火锅套餐", names("recyclerView").get(0));
            host.tap("lay_search_address");
            host.tap("广州");
            assertTrue(host.top() instanceof MainActivity);
            assertTrue(host.texts().contains("广州"));
            // The geocoded point of the picked city is kept in CacheInfo and checked to within
            // 1e-6.
            assertEquals(23.1291, CacheInfo.getLocation().latitude, 1e-6);
            assertEquals(113.2644, CacheInfo.getLocation().longitude, 1e-6);
            // The Guangzhou tea house is now the nearest of the food products.
            assertEquals("早茶双人餐", names("recyclerView").get(0));
            // The item's label joins its area and its distance from the new point, 0.66 km.
            assertTrue(host.texts().contains("北京路•0.66KM"));
        } finally {
            ProductStorage.latitude = before[0];
            ProductStorage.longitude = before[1];
            ProductStorage.cityName = before[2];
        }
    }

    @Test
    public void aCityTheGeocoderDoesNotKnowAsksForAnother() {
        startAtMain();
        host.tap("lay_search_address");
        // The picker's search box (beside 取消) filters the list down to 重庆, a city the geocoder doesn't know.
        ((EditText) ((ViewGroup) host.find("取消").getParent()).getChildAt(0)).setText("chongqing");
        // settle lets the typed filter apply before the filtered entry is tapped.
        host.settle();
        host.tap("重庆");
        // texts() lists toasts with a [toast] prefix, so this toast is checked among the screen
        // texts.
        assertTrue(host.texts().contains("[toast] 换个地址试试！！"));
        // The picker stays open so that another city can be chosen.
        assertTrue(host.top() instanceof CityPickerActivity);
    }

    @Test
    public void referralTabListsProductsPerSearchType() {
        startAtMain();
        host.tap("tab_two");
        assertEquals(Arrays.asList("双人火锅套餐", "四人火锅豪华套餐", "招牌芒果班戟", "欢唱3小时(小包)", "洗剪吹套餐", "早茶双人餐"), names("recyclerView"));
        host.tap("人气最高");
        // 人气最高 reorders the same six items shown in the default order.
        assertEquals(Arrays.asList("招牌芒果班戟", "洗剪吹套餐", "双人火锅套餐", "欢唱3小时(小包)", "早茶双人餐", "四人火锅豪华套餐"), names("recyclerView"));
        host.tap("离我最近");
        List<String> near = names("recyclerView");
        // Under 离我最近 the Guangzhou tea house comes last, while after Guangzhou is picked it comes
        // first.
        assertEquals("早茶双人餐", near.get(near.size() - 1));
        host.tap("lay_search_content");
        assertTrue(host.top() instanceof SearchActivity);
    }

    @Test
    public void searchListsMatchesAndLoadsMoreOfTheSameKeyword() {
        // The 12 copies plus the two base hot-pot products give 14 matches for 火锅: 10 on the first
        // page and 4 after one scroll.
        Backend.copies(backend, "products", "groupActivityId", 101, 12);
        startAtMain();
        host.tap("lay_search_content");
        host.enter("et_Search");
        // Pressing enter with an empty box gives a toast instead of a search.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        host.type("et_Search", "火锅");
        host.enter("et_Search");
        assertEquals(10, names("recyclerView").size());
        host.scroll("recyclerView");
        List<String> found = names("recyclerView");
        assertEquals(14, found.size());
        for (String name : found) assertTrue(name, name.contains("火锅"));
        host.type("et_Search", "早茶");
        host.enter("et_Search");
        // A new keyword replaces the results instead of adding to them.
        assertEquals(Arrays.asList("早茶双人餐"), names("recyclerView"));
    }

    @Test
    public void categoryMerchantsFilterSortAndPage() {
        // The 12 copies plus the category's own merchant give 13: 10 on the first page and 3 after
        // scrolling.
        Backend.copies(backend, "merchants", "merchantId", 3, 12);
        startAtMain();
        host.tap("休闲娱乐");
        assertTrue(host.top() instanceof ShopMoreActivity);
        assertEquals(1, pages("above_banner_more"));
        assertEquals(10, names("recyclerView").size());
        host.scroll("recyclerView");
        assertEquals(13, names("recyclerView").size());

        // The list stays scrolled to its end, so the new order's first page is followed by its second.
        host.tap("智能排序");
        host.tap("人气最高");
        List<String> popular = names("recyclerView");
        // A set size equal to the list size shows that the re-sort loaded each merchant once, with
        // no duplicate across its two pages.
        assertEquals(13, new HashSet<>(popular).size());
        assertEquals(13, popular.size());
        assertEquals("星光KTV", popular.get(0));

        ((ViewGroup) host.find("expand_tab_view")).getChildAt(0).performClick();
        // Clicking the first child of the filter bar opens the category choices; settle lets them
        // show before 美食 is tapped.
        host.settle();
        host.tap("美食");
        // Filtering to food swaps in the three food merchants, compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("蓝鲸火锅(东城店)", "甜心甜品屋", "北京路老字号茶楼")), new HashSet<>(names("recyclerView")));
        host.tap("甜心甜品屋");
        assertTrue(host.top() instanceof BusinessActivity);
    }

    /**
     * Builds banner data with only an event type, its parameter and a name, which is all these
     * goToPage calls are given.
     */
    static BannerViewData banner(int type, String param) {
        BannerViewData data = new BannerViewData();
        data.eventType = type;
        data.eventParam = param;
        data.name = "活动";
        return data;
    }

    private int pages(String id) {
        // Counts the pages of the first pager found under the view with that id.
        return pager(host.find(id)).getAdapter().getCount();
    }

    /**
     * Depth-first search. Returns the view itself if it is a ViewPager, otherwise the first pager
     * found among its children in child order, or null.
     */
    static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The names of the items a shown list holds (products or merchants). */
    List<String> names(String listId) {
        List<String> names = new ArrayList<>();
        // Reads getData from a BaseQuickAdapter, so this works only for lists backed by that
        // adapter. The names keep the adapter's item order.
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) host.find(listId)).getAdapter()).getData()) {
            names.add(name(item));
        }
        return names;
    }

    static String name(Object item) {
        // Tries these field names in order on the item's own class; getDeclaredField does not see
        // inherited fields. It returns the first that exists, even if that field holds null.
        for (String key : new String[]{"goodsName", "productName", "name"}) {
            try {
                Field field = item.getClass().getDeclaredField(key);
                field.setAccessible(true);
                return (String) field.get(item);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        try {
            // Otherwise falls back to a public getProductName, which may be inherited. If that is
            // missing too, it throws an exception naming the item's class.
            return (String) item.getClass().getMethod("getProductName").invoke(item);
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalArgumentException(item.getClass().getName());
    }
}
