/*
 * Shows the merchants of one category as a paged, pull-to-refresh list, with an optional banner
 * above it and a row of drop-down tabs for category, "附近" and sort order. A refresh loads the
 * banner, the top-level categories (pid 0) and page 1 of merchants. The category response fills
 * list and calls addPopTabs, which builds the tabs and requests each sub-category level into
 * childList. Tab picks and LiveEventBus events change the shared categoryId and sortType fields
 * and restart MerchantList at page 1, while load-more advances pageNo.
 */
package com.app.pig.home.mall.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.GetParams;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.banner.BannerUtil;
import com.app.other.mall_other.mall_adapter.bean.CategoryVo;
import com.app.other.mall_other.mall_adapter.bean.Merchant;
import com.app.other.poptabview.ExpandPopTabView;
import com.app.other.poptabview.KeyValueBean;
import com.app.other.poptabview.PopOneListView;
import com.app.other.poptabview.PopTwoListView;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.banner.BannerController;
import com.app.pig.common.storage.banner.BannerStorage;
import com.app.pig.common.storage.banner.BannerViewData;
import com.app.pig.common.storage.enums.BannerType;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.adapter.ShopMoreListAdapter;
import com.ccj.poptabview.listener.OnPopTabSetListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShopMoreActivity extends RefreshRcvTitleActivity implements OnPopTabSetListener<String> {

    /**
     * Stays empty until initTitle reads the "name" extra.
     */
    private String name = "";

    @BindView(R.id.cv_above_banner_more)
    CardView cvAboveBanner;
    @BindView(R.id.above_banner_more)
    Banner aboveBanner;
    /**
     * Starts at "0", the key of the first entry ("智能排序") that setData puts in the sort tab.
     */
    private String sortType = "0";

    @BindView(R.id.expand_tab_view)
    ExpandPopTabView mPopTabView;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.abl_tab)
    AppBarLayout abl_tab;

    /**
     * The page last requested. It is reset to 1 on refresh and on any filter change, and
     * incremented before each load-more request.
     */
    private int pageNo = 1;
    /**
     * Starts as an empty Merchant so getBaseAdapter has records to pass in. Each successful list
     * response replaces it.
     */
    private Merchant merchant = new Merchant();

    /**
     * The extras set here are read back in initTitle and onViewCreated. A missing categoryId reads
     * as 0 there.
     */
    public static void actionStart(Context context, int categoryId, String cateName) {
        Intent intent = new Intent(context, ShopMoreActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("name", cateName);
        context.startActivity(intent);
    }

    /**
     * Does nothing: tab selections are handled by the listeners attached in addItem and
     * addPopTabs.
     */
    @Override
    public void onPopTabSet(int position, String showText, String s1, String showClassText) {

    }

    @Override
    protected String initTitle() {
        // Kept in a field because addPopTabs uses it as both the first tab's label and its
        // default selected value.
        name = getIntent().getStringExtra("name");
        return name;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_banner;
    }

    /**
     * With pid 0, MerchantCategory loads the top-level categories, which build the tabs.
     */
    private int pid = 0;

    @Override
    protected BaseQuickAdapter getBaseAdapter() {

        // The adapter starts from the records of the initial empty Merchant. Later pages reach it
        // through setNewData and addData in MerchantList.
        return new ShopMoreListAdapter(this, R.layout.item_filter_list, merchant.getRecords());
    }


    private int categoryId;

    @Override
    protected void onViewCreated() {
        // Read before autoRefresh below, so the first list request already filters by the category
        // passed in.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        hideStatusBarDivider();
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Merchant.RecordsBean recordsBean = (Merchant.RecordsBean) adapter.getItem(position);
                startActivity(BusinessActivity.newIntent(getContext(), recordsBean.getMerchantId()));
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(getContext());
            }
        });
        // Any value posted under this key becomes the sort type and reloads the list with the
        // loading view, from its first page.
        LiveEventBus
                .get("附近", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        sortType = s;
                        MerchantList(pageNo = 1, categoryId, sortType, true);

                    }
                });
        // Passes every vertical offset change of the app bar on to the tab view.
        abl_tab.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mPopTabView.setPop_hight(verticalOffset);
            }
        });
        // Starts the first load through the refresh layout, which leads to onRefreshData.
        getRefreshLayout().autoRefresh();
    }

    @Override
    protected void onRefreshData() {
        // MerchantCategory(0) appends to list. Without this clear, each refresh would add "全部分类"
        // and every category to the tab again.
        list.clear();
        pageNo = 1;
        request(cvAboveBanner, aboveBanner, BannerType.Type_3);
        MerchantCategory(pid);
        // The isShow flag is false here because the refresh layout already shows progress.
        MerchantList(pageNo, categoryId, sortType, false);
    }

    @Override
    protected void onLoadMoreData() {
        // Page 1 becomes 2, and so on. The incremented page also stays in the field for later
        // calls.
        MerchantList(++pageNo, categoryId, sortType, false);
    }

    /**
     * Hides the card when there is nothing to show. Otherwise the data is stored in the banner's
     * tag so the click handler can turn a position back into its item.
     */
    private void fillBannerData(CardView cardView, Banner banner, List<BannerViewData> data) {
        cardView.setVisibility(data == null || data.isEmpty() ? View.GONE : View.VISIBLE);
        if (data == null || data.isEmpty()) {
            return;
        }
        // The banner receives only image URLs, in the same order as data, so a click position
        // indexes the tagged list directly.
        List<Object> mList = new ArrayList<>();
        for (BannerViewData bannerViewData : data) {
            mList.add(bannerViewData.imgUrl);
        }

        banner.setTag(data);
        BannerUtil.config(banner, mList, new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (banner.getTag() == null) {
                    return;
                }
                List<BannerViewData> list = (List<BannerViewData>) banner.getTag();
                BannerController.goToPage(getContext(), list.get(position));
            }
        });
        BannerUtil.startPlay(banner);
    }

    private void request(CardView cardView, Banner banner, BannerType bannerType) {
        // onFinish ends the refresh animation whether the banner request succeeded or failed.
        BannerStorage.request(getHttpTag(), bannerType, new HttpCallBack<List<BannerViewData>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                refreshComplete();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<BannerViewData>>> response) {
                fillBannerData(cardView, banner, response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<List<BannerViewData>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /**
     * Filled with three fixed entries by setSecondMenuData.
     */
    ArrayList<KeyValueBean> parentsList;//一级分类
    /**
     * Entry 0 copies list. Entries 1 to n are filled by MerchantCategory(pid) responses, since
     * each response writes to childList.get(pid).
     */
    ArrayList<ArrayList<KeyValueBean>> childList;//二级分类
    /**
     * The top-level categories: "全部分类" with key "0", followed by each category id and name from
     * the pid 0 response.
     */
    ArrayList<KeyValueBean> list = new ArrayList<KeyValueBean>();
    /**
     * The sort options built by setData; their keys are sent as sortType.
     */
    ArrayList<KeyValueBean> list2 = new ArrayList<KeyValueBean>();

    private void addPopTabs(ArrayList<KeyValueBean> list) {
        mPopTabView.removeAllViews();

        // Both data builders must run before the tabs are added. setSecondMenuData reads list,
        // which MerchantCategory has already filled before calling here.
        setData();
        setSecondMenuData();

        PopOneListView one = new PopOneListView(this);
        one.setCallBackAndData(list, mPopTabView, new PopOneListView.OnSelectListener() {
            @Override
            public void getValue(String showText, String showClassText) {
                Toast.makeText(ShopMoreActivity.this, showClassText, Toast.LENGTH_SHORT).show();
            }
        });
        PopTwoListView two = new PopTwoListView(this);
        two.setDefaultSelectByValue("", "");
        two.setCallBackAndData(mPopTabView, list, childList, new PopTwoListView.OnSelectListener() {
            @Override
            public void getValue(String showText, String parentKey, String childrenKey) {
                printLog("showText: " + showText + " +    parentKey:" + parentKey + "   childrenKey:" + childrenKey);
                categoryId = Integer.valueOf(childrenKey);
                MerchantList(pageNo = 1, categoryId, sortType, true);
            }
        });

        // The three tabs that are shown: the category tab, preselected to the screen's title; "附近"
        // with no options; and the sort tab.
        addItem(mPopTabView, list, name, name);
        addItem(mPopTabView, new ArrayList<>(), "", "附近");
        addItem(mPopTabView, list2, "", "智能排序");
    }

    /**
     * Adds a one-level tab whose selection reloads the list. The showText parameter decides how
     * the chosen key is used.
     */
    public void addItem(ExpandPopTabView expandPopTabView, List<KeyValueBean> list, String value, String showText) {
        PopOneListView one = new PopOneListView(this);
        one.setDefaultSelectByValue(value);
        one.setCallBackAndData(list, expandPopTabView, new PopOneListView.OnSelectListener() {
            @Override
            public void getValue(String key, String showClassText) {

                // The tab label decides what a key means. On the sort tab it is the sort type; on
                // any other tab it is parsed as a category id, and a non-numeric key makes
                // Integer.valueOf throw.
                // Either way the new list starts from its first page.
                if (showText.equals("智能排序")) {
                    sortType = key;
                    MerchantList(pageNo = 1, categoryId, sortType, true);
                } else {
                    categoryId = Integer.valueOf(key);
                    MerchantList(pageNo = 1, categoryId, sortType, true);
                }
            }
        });
        // The option count is passed along with the view, so the "附近" tab is added with 0 options.
        expandPopTabView.addItemToExpandTab(showText, one, list.size());
    }

    /**
     * Adds a two-level tab with a preselected parent and child value. Its selection callback does
     * nothing.
     */
    public void addItem(ExpandPopTabView expandPopTabView, List<KeyValueBean> list, List<ArrayList<KeyValueBean>> childrenlist, String parentPositon, String childrenPositon, String showText) {
        PopTwoListView two = new PopTwoListView(this);
        two.setDefaultSelectByValue(parentPositon, childrenPositon);
        two.setCallBackAndData(expandPopTabView, list, childrenlist, new PopTwoListView.OnSelectListener() {
            @Override
            public void getValue(String showText, String parentKey, String childrenKey) {
            }
        });
        expandPopTabView.addItemToExpandTab(showText, two);
    }

    /**
     * Fixes the parent list at three entries and rebuilds childList. When list holds n entries,
     * childList gets a copy of list at index 0 plus n empty lists at indexes 1 to n. It also
     * requests categories for pids 1 to n. For example, "全部分类" plus three categories gives five
     * entries and requests for pids 1 to 4.
     */
    void setSecondMenuData() {
        parentsList = new ArrayList<KeyValueBean>();
        KeyValueBean parentModel = new KeyValueBean();
        parentModel.setKey("1");
        parentModel.setValue("四川");
        parentsList.add(parentModel);

        parentModel = new KeyValueBean();
        parentModel.setKey("2");
        parentModel.setValue("重庆");
        parentsList.add(parentModel);

        parentModel = new KeyValueBean();
        parentModel.setKey("3");
        parentModel.setValue("云南");
        parentsList.add(parentModel);

        childList = new ArrayList<ArrayList<KeyValueBean>>();
        ArrayList<KeyValueBean> childList1 = new ArrayList<KeyValueBean>();
        for (int i = 0; i < list.size(); i++) {
            KeyValueBean childModel = new KeyValueBean();
            childModel.setKey(list.get(i).getKey() + "");
            childModel.setValue(list.get(i).getValue());
            childList1.add(childModel);
        }
        childList.add(childList1);
        for (int i = 0; i < list.size(); i++) {
            ArrayList<KeyValueBean> childList2 = new ArrayList<KeyValueBean>();
            childList.add(childList2);
            // These requests are asynchronous, so the child lists stay empty until each response
            // arrives.
            MerchantCategory(i + 1);
        }
    }


    /**
     * Rebuilds the sort options with keys "0" to "3". A selected key is sent as sortType.
     */
    void setData() {

        list2 = new ArrayList<KeyValueBean>();
        KeyValueBean model = new KeyValueBean();
        model.setKey("0");
        model.setValue("智能排序");
        list2.add(model);

        model = new KeyValueBean();
        model.setKey("1");
        model.setValue("评价最高");
        list2.add(model);

        model = new KeyValueBean();
        model.setKey("2");
        model.setValue("人气最高");
        list2.add(model);


        model = new KeyValueBean();
        model.setKey("3");
        model.setValue("离我最近");
        list2.add(model);

    }

    /**
     * The pid goes both into the path and into a query parameter. For pid 0 the response fills
     * list and builds the tabs. For any other pid it replaces the childList entry at that index
     * with "全部" (key "0") followed by the returned categories.
     */
    public void MerchantCategory(int pid) {
        GetParams params = new GetParams();
        params.put("pid", pid);
        OkGo.<LzyResponse<List<CategoryVo>>>get("https://shop.example/user/base/merchantCategory/" + pid)
                .tag(getHttpTag())
                .params(params)
                .execute(new JsonCallback<LzyResponse<List<CategoryVo>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<CategoryVo>>> response) {
                        // Only the response and its data are checked here; the body itself is used
                        // without a check.
                        if (response != null && response.body().data != null) {
                            List<CategoryVo> mList = response.body().data;

                            if (pid == 0) {
                                list.add(new KeyValueBean("0", "全部分类"));
                                for (int a = 0; a < mList.size(); a++) {
                                    KeyValueBean childModel = new KeyValueBean();
                                    childModel.setKey(mList.get(a).getId() + "");
                                    childModel.setValue(mList.get(a).getName());
                                    list.add(childModel);
                                }

                                // The tabs are built only after the top-level categories arrive,
                                // because addPopTabs and setSecondMenuData both read list.
                                addPopTabs(list);

                            } else {
                                ArrayList<KeyValueBean> childList2 = childList.get(pid);
                                // Cleared first so that a repeated response for the same pid
                                // replaces the entries instead of adding them again.
                                childList2.clear();
                                KeyValueBean childModel = new KeyValueBean();
                                childModel.setKey("0");
                                childModel.setValue("全部");
                                childList2.add(childModel);
                                for (int b = 0; b < mList.size(); b++) {
                                    KeyValueBean childModel2 = new KeyValueBean();
                                    childModel2.setKey(mList.get(b).getId() + "");
                                    childModel2.setValue(mList.get(b).getName());
                                    childList2.add(childModel2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<CategoryVo>>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }


    /**
     * 商户列表
     */
    public void MerchantList(int pageNo, int categoryId, String sortType, boolean isShow) {
        // Starts from the shared common parameters, then adds location, filter and paging.
        PostParams params = CacheInfo.getCommParams(this);
        params.put("categoryId", categoryId);
        params.put("latitude", CacheInfo.getLocation().latitude);
        params.put("longitude", CacheInfo.getLocation().longitude);
        params.put("sortType", sortType);
        params.put("pageNo", pageNo);
        // The page size of 10 matches the "< 10" end-of-list check in onSuccess.
        params.put("pageSize", 10);
        // The sign is added last, so it is computed over every other parameter in the request.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Merchant>>post("https://shop.example/user/merchant/list")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Merchant>>() {


                    @Override
                    public void onStart(Request<LzyResponse<Merchant>, ? extends Request> request) {
                        super.onStart(request);
                        // With isShow true, a loading view covers the screen; onFinish closes it
                        // under the same flag.
                        if (isShow)
                            showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Merchant>> response) {
                        // If the response has no data, the field becomes null and the list is left
                        // as it was.
                        merchant = response.body().data;
                        if (merchant != null) {
                            // For page 1 the adapter is emptied before the records are added, so a
                            // refresh or filter change replaces the list instead of adding to it.
                            if (pageNo == 1) {
                                getAdapter().setNewData(new LinkedList<Merchant.RecordsBean>());
                                refreshComplete();
                            } else {
                                loadComplete();
                            }
                            // A short page means no more data. For example, 7 records stop
                            // load-more here. A last page of exactly 10 records needs one more
                            // request, which returns fewer than 10.
                            if (merchant.getRecords().size() < 10) {
                                loadFinish();
                            }
                            getAdapter().addData(merchant.getRecords());
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<Merchant>> response) {
                        // A failed request also turns off load-more.
                        loadFinish();
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        if (isShow)
                            closeLoadingView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK closes this screen as well.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
