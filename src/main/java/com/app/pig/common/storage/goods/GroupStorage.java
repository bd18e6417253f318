/*
 * Fetches one page of joinable groups for a group-buy activity through a signed JSON POST and
 * forwards each request lifecycle event to the caller's callback. The cached common parameters are
 * extended with the activity id and paging fields, then signed. Every hook tolerates a null
 * callback by doing only the base class work.
 */
package com.app.pig.common.storage.goods;

import android.content.Context;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.goods.bean.GroupList;
import com.app.pig.common.utils.SignUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Title: 拼团仓库
 */
public class GroupStorage {

    /**
     * 一个拼团活动下正在进行、可参与的团（分页）；data为null也交给调用方
     */
    public static void request(Context context, String tag, int pageNo, int pageSize, int groupActivityId, HttpCallBack<GroupList> callBack) {
        PostParams params = CacheInfo.getCommParams(context);
        params.put("groupActivityId", groupActivityId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Signing must follow every other put, because the signature is computed over the
        // parameters present at this point, and anything added later would fall outside it.
        params.put("sign", SignUtil.postSign(params));

        // The tag lets the caller cancel this request through OkGo's cancel-by-tag.
        OkGo.<LzyResponse<GroupList>>post("https://api.example/user/product/canGroupList").tag(tag).upJson(params.toJson()).execute(new JsonCallback<LzyResponse<GroupList>>() {
            @Override
            public void onStart(Request<LzyResponse<GroupList>, ? extends Request> request) {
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
            public void onSuccess(Response<LzyResponse<GroupList>> response) {
                // Unlike the other three hooks, this one does not call the base method before
                // handing over the response.
                if (callBack == null) return;
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<GroupList>> response) {
                super.onError(response);
                if (callBack == null) return;
                callBack.onError(response);
            }
        });
    }
}
