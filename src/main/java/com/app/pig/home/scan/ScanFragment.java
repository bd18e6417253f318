/*
 * Drives the scan tab. A child MapFragment shows the location, a list shows nearby merchants, and
 * the scan button opens the camera scanner. Each location posted under MAP_RESULT triggers
 * requestNearby, which posts signed paging parameters and gives the same records to both the list
 * and the map. Tapping a row opens a merchant card dialog, while tapping its fl_nav child posts
 * that merchant's coordinates on ShopCounterDialog.TOPoint. onActivityResult sends a scan either
 * to the pay center, when it parses as a merchant payment payload, or to the power bank rental
 * screen.
 */
package com.app.pig.home.scan;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.base.fragment.lazy.BaseFragment;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.map.MapLocation;
import com.app.library.permission.PermissionHelper;
import com.app.library.scan.ScanActivity;
import com.app.library.scan.ScanHelp;
import com.app.library.utils.FastJsonUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.home.mall.PayCenterActivity;
import com.app.pig.home.map.MapFragment;
import com.app.pig.home.scan.adapter.NearbyListAdapter;
import com.app.pig.home.scan.bean.PayMerchant;
import com.app.pig.home.scan.dialog.ShopCounterDialog;
import com.app.pig.home.scan.submit.ChargeSubmitActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * 扫一扫页：地图显示当前位置和附近商家，列表点击弹出商家卡片，扫码租借充电宝或向商家付款
 */
public class ScanFragment extends BaseFragment {
    /**
     * Lets onActivityResult match the scanner's reply; a result with any other request code is
     * ignored there.
     */
    private static final int REQUEST_CODE_SCAN = 1003;
    /**
     * Only page 1 with at most 20 merchants is requested; no further pages are loaded.
     */
    private static final int PAGE_SIZE = 20;

    private NearbyListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment_scan;
    }

    @Override
    protected void initUI(View view) {
        // The child fragment manager restores the map when the fragment is recreated, so the map
        // is added only when absent, which avoids two stacked maps.
        if (getChildFragmentManager().findFragmentById(R.id.lay_map) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.lay_map, new MapFragment()).commit();
        }
        RecyclerView rvNearby = view.findViewById(R.id.rv_nearby);
        rvNearby.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NearbyListAdapter(getContext());
        rvNearby.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyList.RecordsBean bean = mAdapter.getItem(position);
                // The dialog receives the row's own record, so no extra request is made.
                new ShopCounterDialog(getContext(), R.style.BottomDialogTheme, bean).show();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyList.RecordsBean bean = mAdapter.getItem(position);
                // Both coordinate strings must be non-empty before they are turned into a LatLng
                // for the map to move to.
                if (view.getId() == R.id.fl_nav && !TextUtils.isEmpty(bean.latitude) && !TextUtils.isEmpty(bean.longitude)) {
                    LiveEventBus.get(ShopCounterDialog.TOPoint).post(
                            new LatLng(Double.valueOf(bean.latitude), Double.valueOf(bean.longitude)));
                }
            }
        });
        view.findViewById(R.id.tv_scan).setOnClickListener(v -> scan());
    }

    @Override
    protected void initData() {
        // 粘性订阅：已有的定位立即送达，定位更新后重新加载附近商家
        LiveEventBus.get("MAP_RESULT", MapLocation.class).observeSticky(this, new Observer<MapLocation>() {
            @Override
            public void onChanged(@Nullable MapLocation mapLocation) {
                // The delivered location is not read here; requestNearby takes its coordinates
                // from CacheInfo.getLocation().
                requestNearby();
            }
        });
    }

    private void scan() {
        // Scanning is blocked while MainActivity reports a timed-out session; the cast requires
        // this fragment to be hosted by MainActivity.
        if (getActivity() == null || ((MainActivity) getActivity()).isTimeOut()) {
            return;
        }
        // Checked before the permission request, so a device that cannot take pictures never sees
        // the prompt.
        if (!ScanHelp.isSupportTakingPictures(getContext())) {
            showMessage("当前设备不支持拍照");
            return;
        }
        PermissionHelper.getInstance().requestPermission(getContext(), new PermissionHelper.ICallBack() {
            @Override
            public void onGranted() {
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult.
                startActivityForResult(ScanActivity.newIntent(getContext()), REQUEST_CODE_SCAN);
            }

            @Override
            public void onDenied() {
                showMessage("未能获取照相机使用权限，无法使用照相机功能");
            }
        }, Permission.Group.CAMERA);
    }

    /**
     * 商家收款码（PayMerchant 的 JSON）进入支付中心，其他内容作为充电宝设备码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan brings no data and is dropped.
        if (requestCode != REQUEST_CODE_SCAN || data == null) return;
        String result = data.getStringExtra("RESULT");
        if (TextUtils.isEmpty(result)) return;
        // Trimming keeps surrounding whitespace from hiding a leading { and from reaching the
        // device code.
        result = result.trim();
        PayMerchant payMerchant = null;
        // Only text that starts with { is tried as JSON; a parse failure is logged and leaves
        // payMerchant null, which takes the device path.
        if (result.startsWith("{")) {
            try {
                payMerchant = FastJsonUtil.fromJson(result, PayMerchant.class);
            } catch (Exception e) {
                printLog(e);
            }
        }
        // A merchantId of zero or less means the text was not a payment code; for example, {"a":1}
        // parses with merchantId 0 and goes to the rental screen.
        if (payMerchant != null && payMerchant.merchantId > 0) {
            PayCenterActivity.newIntent(getActivity(), payMerchant);
        } else {
            // Any other text, such as a plain code string, is passed on as the power bank's device
            // code.
            startActivity(ChargeSubmitActivity.toActivity(getContext(), result));
        }
    }

    private void requestNearby() {
        MapLocation location = CacheInfo.getLocation();
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("latitude", location.latitude);
        params.put("longitude", location.longitude);
        params.put("pageNo", 1);
        params.put("pageSize", PAGE_SIZE);
        // The sign is put last so that postSign covers the location and paging parameters.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<NearbyList>>post("https://api.example/user/merchant/nearbyList")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<NearbyList>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<NearbyList>> response) {
                        NearbyList data = response.body().data;
                        // A reply without data keeps the previous rows and markers.
                        if (data == null) return;
                        // setNewData replaces the rows rather than appending, so each location
                        // update shows one fresh page.
                        mAdapter.setNewData(data.records);
                        // The map is looked up by its container each time, since the child
                        // fragment instance may have been recreated.
                        Fragment map = getChildFragmentManager().findFragmentById(R.id.lay_map);
                        if (map instanceof MapFragment) {
                            ((MapFragment) map).showMerchants(data.records);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<NearbyList>> response) {
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
}
