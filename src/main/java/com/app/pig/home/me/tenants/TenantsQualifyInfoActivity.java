/*
 * Handles the qualification step of merchant onboarding: a business-licence photo, front and back
 * ID-card photos, the legal person's name and the ID number. It then submits the whole
 * application. Values live in the draft held by TenantsManager, so they are restored into the
 * grids and fields when the screen opens and written back on submit. Submitting uploads every
 * photo in the draft one at a time as Base64, including the storefront and store photos already
 * stored there. It then sends the returned image addresses with the draft's other fields in one
 * application request.
 */
package com.app.pig.home.me.tenants;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.ActUtil;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.bean.Tenants;
import com.app.pig.home.me.tenants.manager.TenantsManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家入驻 资质信息：营业执照、身份证正反面、法人信息，上传照片后提交入驻申请
 */
public class TenantsQualifyInfoActivity extends BaseTenantsActivity {

    /**
     * Photo grids; each grid's adapter is cast to PictureAdapter wherever it is read.
     */
    private RecyclerView layLicense;
    private RecyclerView layIdCardFront;
    private RecyclerView layIdCardBack;
    private AppCompatEditText editLegalPerson;
    private AppCompatEditText editIdCardNumber;

    public static Intent newIntent(Context context) {
        return new Intent(context, TenantsQualifyInfoActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tenants_qualify_info;
    }

    @Override
    protected String initTitle() {
        return "资质信息";
    }

    @Override
    protected void initUI() {
        layLicense = findViewById(R.id.lay_license_container);
        layIdCardFront = findViewById(R.id.lay_id_card_front_container);
        layIdCardBack = findViewById(R.id.lay_id_card_back_container);
        editLegalPerson = findViewById(R.id.edit_legal_person);
        editIdCardNumber = findViewById(R.id.edit_id_card_number);
        createDefPictureData(layLicense);
        createDefPictureData(layIdCardFront);
        createDefPictureData(layIdCardBack);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        fillInputData();
    }

    @Override
    protected void fillInputData() {
        // getTenants creates an empty draft if none exists, so on a first visit the photo lists
        // are null and both text fields are set from null, which leaves them empty.
        Tenants.Info info = TenantsManager.getInstance().getTenants().info;
        fillPictures(layLicense, info.licenseUrls);
        fillPictures(layIdCardFront, info.idCardFrontUrls);
        fillPictures(layIdCardBack, info.idCardBackUrls);
        editLegalPerson.setText(info.legalPerson);
        editIdCardNumber.setText(info.idCardNumber);
    }

    /**
     * Restores saved photos into one grid. Add-placeholder entries and entries whose local file no
     * longer exists are skipped. For each remaining path, mOperate is replaced by a list holding
     * only this grid's adapter just before handelAddImageData is called with that path. url is
     * cast to String, so every shown entry must hold a file path.
     */
    private void fillPictures(RecyclerView recyclerView, List<PictureAdapter.ViewData> list) {
        if (list == null) return;
        for (PictureAdapter.ViewData viewData : list) {
            if (!viewData.isShow || !new File((String) viewData.url).exists()) continue;
            mOperate = new ArrayList<>();
            mOperate.add((PictureAdapter) recyclerView.getAdapter());
            handelAddImageData((String) viewData.url);
        }
    }

    /**
     * The current photos of a grid as getUploadFile returns them for its adapter; it is called
     * afresh each time, so validation and saving read the grid's present state.
     */
    private List<PictureAdapter.ViewData> pictures(RecyclerView recyclerView) {
        return getUploadFile((PictureAdapter) recyclerView.getAdapter());
    }

    /**
     * Checks the licence, both ID sides, the name and then the ID number, in that order, and stops
     * at the first failure with a message. Nothing is written to the draft unless every check
     * passes; the ID number must be exactly 18 characters long.
     */
    private void submit() {
        if (pictures(layLicense).isEmpty()) {
            showMessage("请上传营业执照");
            return;
        }
        if (pictures(layIdCardFront).isEmpty() || pictures(layIdCardBack).isEmpty()) {
            showMessage("请上传身份证正反面照片");
            return;
        }
        if (TextUtils.isEmpty(editLegalPerson.getText())) {
            showMessage("请输入法人姓名");
            return;
        }
        if (ValueUtil.toString(editIdCardNumber.getText()).length() != 18) {
            showMessage("请输入18位身份证号码");
            return;
        }
        // Inputs go into the shared draft before any upload, so if an upload fails and the user
        // leaves, the draft still holds them for the next visit.
        Tenants.Info info = TenantsManager.getInstance().getTenants().info;
        info.licenseUrls = pictures(layLicense);
        info.idCardFrontUrls = pictures(layIdCardFront);
        info.idCardBackUrls = pictures(layIdCardBack);
        info.legalPerson = ValueUtil.toString(editLegalPerson.getText());
        info.idCardNumber = ValueUtil.toString(editIdCardNumber.getText());

        // 按顺序上传：门店形象、店内环境、营业执照、身份证正面、身份证反面
        List<List<PictureAdapter.ViewData>> groups = new ArrayList<>();
        groups.add(info.facadeUrls);
        groups.add(info.storeUrls);
        groups.add(info.licenseUrls);
        groups.add(info.idCardFrontUrls);
        groups.add(info.idCardBackUrls);
        // files flattens all groups into one path list, and counts records how many paths each
        // group added, in the same order. A null group adds no files and a count of 0, so counts
        // always has five entries and the later slicing by index still lines up. Example: facade
        // 2, store 1, licence 1, front 1, back 1 gives six files and counts [2, 1, 1, 1, 1].
        List<String> files = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (List<PictureAdapter.ViewData> group : groups) {
            int count = 0;
            if (group != null) {
                for (PictureAdapter.ViewData viewData : group) {
                    files.add((String) viewData.url);
                    count++;
                }
            }
            counts.add(count);
        }
        showLoadingView();
        // Starts the chain at the first file with an empty result list; the loading view stays up
        // until the chain fails or the application request finishes.
        upload(files, 0, new ArrayList<>(), counts);
    }

    /**
     * 逐张上传照片（Base64），全部上传后提交申请
     */
    private void upload(final List<String> files, final int index, final List<String> urls, final List<Integer> counts) {
        // Uploads files[index] and recurses from the success callback, so requests run one after
        // another and urls gets the addresses in exactly the order of files. Once index passes the
        // end, which happens at once when there are no files, the collected addresses go to
        // applySettledIn.
        if (index >= files.size()) {
            applySettledIn(urls, counts);
            return;
        }
        // A file that cannot be read ends the whole submission, and the addresses collected so far
        // are discarded with this call chain.
        String base64 = readBase64(files.get(index));
        if (base64 == null) {
            closeLoadingView();
            showMessage("照片读取失败，请重新选择");
            return;
        }
        // Each upload carries the common parameters plus the image; sign is put last, after the
        // values it is computed from.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("img", base64);
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<String>>post("https://api.example/user/base/uploadImg")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // Keeps the address returned in data and moves on to the next file.
                        urls.add(response.body().data);
                        upload(files, index + 1, urls, counts);
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        // Any failed upload stops the chain: later files are not sent and the
                        // application is not submitted.
                        super.onError(response);
                        closeLoadingView();
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it as one Base64 line, since
     * NO_WRAP adds no line breaks. Any exception, such as a missing file, yields null, which
     * upload treats as a read failure.
     */
    private static String readBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds each group's addresses from the flat urls list using counts. Example with counts
     * [2, 1, 1, 1, 1]: the slices are urls[0,2), [2,3), [3,4), [4,5) and [5,6), so joined.get(0)
     * holds the two facade addresses and joined.get(4) the ID back. Indexes 0 to 4 follow the
     * group order built in submit, so the two must change together.
     */
    private void applySettledIn(List<String> urls, List<Integer> counts) {
        Tenants.Info info = TenantsManager.getInstance().getTenants().info;
        List<String> joined = new ArrayList<>();
        int start = 0;
        for (int count : counts) {
            joined.add(ValueUtil.joinImgUrls(urls.subList(start, start + count)));
            start += count;
        }
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("name", info.name);
        params.put("categoryId", info.categoryId);
        params.put("openStartTime", info.openStartTime);
        params.put("openEndTime", info.openEndTime);
        params.put("areaId", info.areaId);
        params.put("hotPosition", info.hotPosition);
        params.put("addressDetail", info.addressDetail);
        params.put("longitude", info.longitude);
        params.put("latitude", info.latitude);
        params.put("houseNumber", info.houseNumber);
        params.put("facadeImg", joined.get(0));
        params.put("environmentalImg", joined.get(1));
        params.put("contactPerson", info.contactPerson);
        params.put("contactPhone", info.contactPhone);
        params.put("businessLicense", joined.get(2));
        params.put("idCardFront", joined.get(3));
        params.put("idCardBack", joined.get(4));
        params.put("legalPerson", info.legalPerson);
        params.put("idCardNumber", info.idCardNumber);
        // sign is put after all the fields it is computed from.
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post("https://api.example/user/merchant/applySettledIn")
                .tag(getHttpTag())
                .upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onFinish() {
                        // Closing the loading view here covers both outcomes of the final request.
                        super.onFinish();
                        closeLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Drops the draft so the next onboarding starts empty, then closes every
                        // activity except MainActivity before opening the status screen in the
                        // waiting state.
                        TenantsManager.getInstance().release();
                        TenantsInfoStatusActivity.ViewData viewData = new TenantsInfoStatusActivity.ViewData();
                        viewData.mStatus = TenantsInfoStatusActivity.Status.WAITING;
                        viewData.mUrl = R.mipmap.me_info_apply_status_waiting;
                        viewData.mDescribe = "资料已提交，请耐心等待审核";
                        ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                        startActivity(TenantsInfoStatusActivity.newIntent(getContext(), viewData));
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // On failure the draft is kept, and resubmitting uploads all the photos
                        // again.
                        super.onError(response);
                        showMessage(NetErrUtil.parse(response));
                    }
                });
    }
}
