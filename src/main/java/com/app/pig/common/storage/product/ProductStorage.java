/*
 * Loads one page of products near the cached location and turns the returned records into rows for
 * the mall goods list. request adds an optional category and search type, the location, the page
 * number and a fixed page size to the common parameters. It signs them last, posts them as JSON
 * and relays each stage to an optional callback. parseGoodsData then maps each record of the
 * returned Product to a list row.
 */
package com.app.pig.common.storage.product;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.product.bean.Product;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.mall.adapter.MallGoodsAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class ProductStorage {
    //纬度
    public static String latitude = String.valueOf(CacheInfo.getLocation().latitude);
    //经度
    public static String longitude = String.valueOf(CacheInfo.getLocation().longitude);
    // 城市名
    public static String cityName = String.valueOf(CacheInfo.getLocation().cityName);
    public static final int PAGE_SIZE  = 20;//每页的个数

    public static void request(Context ctx, String tag, String homeCategoryId, String searchType, int pageNo, final HttpCallBack<Product> callBack) {
        PostParams postParams = CacheInfo.getCommParams(ctx);
        // Empty or null ids are left out; a non-numeric id throws NumberFormatException before any
        // request is made.
        if (!TextUtils.isEmpty(homeCategoryId)) postParams.put("homeCategoryId", Integer.parseInt(homeCategoryId));
        if (!TextUtils.isEmpty(searchType)) postParams.put("searchType", Integer.parseInt(searchType));
        postParams.put("latitude", latitude);// 纬度
        postParams.put("longitude", longitude);// 经度
        postParams.put("pageNo", pageNo);// 页码
        postParams.put("pageSize", PAGE_SIZE);// 页面尺寸
        postParams.put("sign", SignUtil.postSign(postParams));

        PostRequest<LzyResponse<Product>> request = OkGo.<LzyResponse<Product>> post("https://api.mall.example/user/product/list")
                .tag(tag)
                .upJson(postParams.toJson());
        request.execute(new JsonCallback<LzyResponse<Product>>() {
            @Override
            public void onStart(Request<LzyResponse<Product>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) return;
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) return;
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Product>> response) {
                // Success is passed on without checking the body's data, so the callback must cope
                // with null data.
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Product>> response) {
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }

    public static List<MallGoodsAdapter.ViewData> parseGoodsData(Product data) {
        List<MallGoodsAdapter.ViewData> list = new ArrayList<>();
        // records must not be null; an empty list yields an empty result.
        for (Product.Item item : data.records) {
            MallGoodsAdapter.ViewData viewData = new MallGoodsAdapter.ViewData();
            viewData.groupId = item.groupActivityId;
            // A group size of 0 marks a product sold alone and shows no label; 3 shows "3人团".
            viewData.groupNum = item.groupPeople == 0 ?  "" : item.groupPeople + "人团";
            viewData.goodsUrl = item.imgUrl;
            viewData.goodsName = item.productName;
            // A selling price of 29.9 becomes "29.9", with the digits after the point shown
            // smaller and bold.
            viewData.goodsPrice = ValueUtil.toHump(String.valueOf(item.sellingPrice),true);
            viewData.goodsMoney = "¥" + item.marketPrice;
            viewData.shopInfo = ValueUtil.toString(item.hotPosition);
            // Distance is appended only when present: hot position "A" and distance "1.2" give
            // "A•1.2KM".
            if (!TextUtils.isEmpty(item.distance)) {
                viewData.shopInfo = ValueUtil.toString(item.hotPosition) + "•" + ValueUtil.toString(item.distance) + "KM";
            }
            list.add(viewData);
        }
        return list;
    }
}
