/*
 * Lets the user search products by keyword and shows the paged results in a two-column staggered
 * grid. Pressing the keyboard's search action stores the keyword, resets to page 1 and calls
 * getProductList. That method posts the keyword, the cached location and the page number to the
 * product list endpoint. Pull-to-refresh and load-more reuse the stored keyword and the pageNo
 * field. A page-1 reply replaces the list, later pages are appended, and a page shorter than ten
 * records ends loading more. The clear button shows only while the search box holds non-blank
 * text.
 */
package com.app.pig.home.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.activity.RefreshRcvTitleActivity;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.other.mall_other.mall_adapter.bean.Product;
import com.app.other.mall_other.mall_adapter.bean.ProductList;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.adapter.ShopIndexListAdapter;
import com.ccj.poptabview.listener.OnPopTabSetListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedList;

public class SearchActivity extends RefreshRcvTitleActivity implements OnPopTabSetListener<String> {

    /**
     * The page last requested. It is set to 1 on each new search or refresh and advanced before
     * each load-more request.
     */
    private int pageNo = 1;
    /**
     * The keyword of the last submitted search. It stays empty until the user searches, which
     * onRefreshData checks.
     */
    private String keyWord = "";
    private int pid = 0;
    /**
     * Its records are handed to the adapter when the adapter is created. Each successful reply
     * replaces this field with the reply's data.
     */
    private ProductList productList = new ProductList();
    @BindView(R.id.et_Search)
    EditText et_Search;//搜索栏
    @BindView(R.id.iv_clear)
    ImageView iv_clear;//清除搜索框内容

    LinearLayout ll_search;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns scrolling vertically, with items of differing heights allowed.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search;
    }

    @Override
    protected String initTitle() {
        return "搜索";
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new ShopIndexListAdapter(this, R.layout.item_shop_list, productList.getRecords());
    }

    @Override
    protected void onViewCreated() {
        // Fetched once here and captured by the editor listener below to hide the keyboard after a
        // search action.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        hideStatusBarDivider();
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSystemSoftInput();
                finish();
            }
        });

        //设置缺省空图
        getAdapter().setEmptyView(R.layout.empty_search);
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped product, passing the item's group
                // activity id.
                ProductDetailActivity.actionStart(SearchActivity.this, ((Product)adapter.getItem(position)).getGroupActivityId());
            }
        });


        et_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, a box holding only spaces hides the clear button.
                if (s.toString().trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);//显示清除按钮
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged above, which hides the clear button
                // again; the results already shown are left as they are.
                et_Search.setText("");
            }
        });
        et_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled here; other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Blank or whitespace-only input shows a prompt and sends no request, but the
                    // keyboard is still hidden below.
                    if (v.getText().toString().trim().length() <= 0) {
                        showMessage("请输入搜索关键词");
                    }else{
                        // isShow is true here, so a search typed by the user shows the loading
                        // view. The keyword is sent untrimmed and kept for refresh and load-more.
                        keyWord = v.getText().toString();
                        pageNo = 1;
                        getProductList(keyWord, pageNo, CacheInfo.getLocation().latitude, CacheInfo.getLocation().longitude, true);
                    }
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });
    }

    public void onPopTabSet(int tabIndex, String text1, String text2, String text3) {

    }

    @Override
    protected void onRefreshData() {
        // With no keyword yet there is nothing to reload, so the refresh indicator is simply
        // stopped.
        if (!keyWord.isEmpty()) {
            pageNo = 1;
            // isShow is false here, so no loading view is shown during a refresh.
            getProductList(keyWord, pageNo, CacheInfo.getLocation().latitude, CacheInfo.getLocation().longitude, false);
        } else {
            getRefreshLayout().finishRefresh();
        }
    }

    @Override
    protected void onLoadMoreData() {
        // The pre-increment advances the field before the call: after page 1 this requests page 2
        // and leaves pageNo at 2.
        getProductList(keyWord, ++pageNo, CacheInfo.getLocation().latitude, CacheInfo.getLocation().longitude, false);
    }

    //参数 key 为搜索关键词
    public void getProductList(String key, final int pageNo, double latitude, double longitude, final boolean isShow) {
        printLog("latitude:"+latitude+"------------longitude:"+longitude);
        // Starts from the common request parameters and adds the search, location and paging
        // fields.
        PostParams params = CacheInfo.getCommParams(this);
        params.put("keyWord", key);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("pageNo", pageNo);
        // The page size of 10 ties to the check in onSuccess, where fewer than 10 records back
        // means the last page.
        params.put("pageSize", 10);
        // The sign is computed from the parameters as they stand at this point, so a field must be
        // put before this line to be part of what it is computed from.
        params.put("sign", SignUtil.postSign(params));

        // The request is tagged with the screen's HTTP tag and sent as a JSON body.
        OkGo.<LzyResponse<ProductList>>post("https://api.example/user/product/list")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<ProductList>>() {

                    @Override
                    public void onStart(Request<LzyResponse<ProductList>, ? extends Request> request) {
                        super.onStart(request);
                        if (isShow)
                            showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<ProductList>> response) {
                        // The field is overwritten with the reply data. If that data is null
                        // nothing below runs, so neither refresh nor load-more is marked complete.
                        productList = response.body().data;
                        if (productList != null) {
                            // This pageNo is the final parameter, not the field. Page 1 clears the
                            // adapter with an empty list before appending, so a new search or a
                            // refresh replaces the old results.
                            if (pageNo == 1) {
                                getAdapter().setNewData(new LinkedList<Product>());
                                refreshComplete();
                            } else {
                                loadComplete();
                            }
                            // For example, 7 records on page 3 means there is no page 4, so
                            // load-more is switched off. Exactly 10 records keeps it on even if
                            // the next page turns out empty.
                            if (productList.getRecords().size() < 10)
                                loadFinish();
                            getAdapter().addData(productList.getRecords());
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<ProductList>> response) {
                        // Any failure also ends load-more, then shows the parsed error text.
                        loadFinish();
                        showMessage(NetErrUtil.parse(response));
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading view only in the case where onStart opened it.
                        if (isShow)
                            closeLoadingView();
                    }
                });
    }

    private void hideSystemSoftInput() {
        //隐藏系统软键盘
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the search box's window token rather than through the focused
        // view.
        imm.hideSoftInputFromWindow(et_Search.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
