/*
 * Runs the first step of merchant onboarding: it collects store name, industry, opening hours,
 * area, a map-picked address, house number, two photo groups and contact details. initData builds
 * the area dialog, requests the category list and fills the form from a JSON round-trip copy of
 * the record held by TenantsManager. Pickers write both visible text and a tag on each view, and
 * later steps read the tag back. Next runs checkData, then saveData writes the form into the
 * shared record before the qualification screen starts. Back with any input asks for confirmation;
 * confirming releases the shared record and closes every activity except MainActivity.
 */
package com.app.pig.home.me.tenants;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.map.view.TCMapActivity;
import com.app.library.utils.ActUtil;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.XDialog;
import com.app.library.widget.dialog.AreaDialog;
import com.app.library.widget.dialog.Listener.ViewListener;
import com.app.library.widget.dialog.SheetDialog;
import com.app.library.widget.dialog.bean.ViewData;
import com.app.library.widget.dialog.enums.AreaType;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.category.CategoryStorage;
import com.app.pig.common.storage.category.bean.Category;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.bean.Tenants;
import com.app.pig.home.me.tenants.manager.TenantsManager;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description:商家入驻 基本信息
 */
public class TenantsBaseInfoActivity extends BaseTenantsActivity {

    /**
     * Marks the map picker started from the shop address field, so onActivityResult only handles
     * that result.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * Carries no extras; the form reads and writes its state through the TenantsManager singleton.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TenantsBaseInfoActivity.class);
        return intent;
    }

    @BindView(R.id.edit_store_name)
    AppCompatEditText editStoreName;
    @BindView(R.id.tv_industry)
    AppCompatTextView tvIndustry;
    @BindView(R.id.tv_start_date)
    AppCompatTextView tvStartDate;
    @BindView(R.id.tv_end_date)
    AppCompatTextView tvEndDate;
    @BindView(R.id.tv_area_name)
    AppCompatTextView tvAreaName;
    @BindView(R.id.tv_shop_address)
    AppCompatTextView tvShopAddress;
    @BindView(R.id.edit_house_number)
    AppCompatEditText editHouseNumber;
    @BindView(R.id.lay_facade_container)
    RecyclerView layFacadeContainer;
    @BindView(R.id.lay_store_container)
    RecyclerView layStoreContainer;
    @BindView(R.id.edit_contact_person)
    AppCompatEditText editContactPerson;
    @BindView(R.id.edit_contact_phone)
    AppCompatEditText editContactPhone;

    /**
     * Built once in initAreaData and reused on every tap of the area field.
     */
    AreaDialog mAreaDialog;
    /**
     * Category names in response order, shown as the industry picker's only column.
     */
    List<String> mIndustryList;
    /**
     * Maps a category name to its id; saveData looks up the id by the industry text shown on
     * screen.
     */
    Map<String, Integer> mIndustryMap;

    @Override
    protected boolean isAutoFinishActivity() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tenants_base_info;
    }

    @Override
    protected String initTitle() {
        return "商家入驻";
    }

    @Override
    protected int getMaxPictureSize() {
        return 4;
    }

    @Override
    protected void initUI() {
        //初始化照片控件
        createDefPictureData(layFacadeContainer);
        // fillInputData, checkData, saveData and checkInputData all cast each container's adapter
        // to PictureAdapter and rely on it being set here.
        createDefPictureData(layStoreContainer);
    }

    /**
     * Order matters for mIndustryMap: the category request's onStart and fillInputData each assign
     * a fresh map, and onSuccess adds to whichever map the field holds when the response arrives.
     */
    @Override
    protected void initData() {
        //初始化省数据
        initAreaData();

        //初始化行业数据
        initCategoryData();

        //填充输入内容
        fillInputData();
    }

    @OnClick({R.id.lay_industry,            //行业分类
            R.id.tv_start_date,             //开始时间
            R.id.tv_end_date,               //结束时间
            R.id.tv_area_name,              //所在区域
            R.id.tv_shop_address,           //室铺地址
            R.id.tv_next_step,              //下一步
            R.id.tv_facade_figure,          //门店形象
            R.id.tv_store_figure,           //门店环境
    })
    protected void onClickEvent(View view) {
        // Area and address use their own screens. The area dialog is a fragment shown under the
        // HTTP tag, and the map result comes back through onActivityResult with REQUEST_CODE. The
        // two figure buttons only show example-image reminders.
        switch (view.getId()) {
            case R.id.lay_industry:
                //行业分类
                getIndustryData();
                break;
            case R.id.tv_start_date:
                //开始时间
                getStartData();
                break;
            case R.id.tv_end_date:
                //结束时间
                getEndData();
                break;
            case R.id.tv_area_name:
                //所在区域
                mAreaDialog.show(getSupportFragmentManager(), getHttpTag());
                break;
            case R.id.tv_shop_address:
                //室铺地址
                startActivityForResult(TCMapActivity.newIntent(getContext()), REQUEST_CODE);
                break;
            case R.id.tv_next_step:
                //下一步
                nextStep();
                break;
            case R.id.tv_facade_figure:
                //门店形象
                showRemindDialog(R.mipmap.me_tenants_store_figur, "需完整展示出店铺LOGO。");
                break;
            case R.id.tv_store_figure:
                //门店环境
                showRemindDialog(R.mipmap.me_tenants_store_figure, "需真实反映用餐环境(收银台、用餐桌椅)");
                break;
            default:
                break;
        }
    }

    /**
     * The JSON round trip gives a separate copy, so filling the views never changes the shared
     * record; only saveData writes to it.
     */
    @Override
    protected void fillInputData() {
        //取出入驻信息对象
        Tenants tenants = FastJsonUtil.fromJson(FastJsonUtil.toJson(TenantsManager.getInstance().getTenants()), Tenants.class);

        //设置门店名称
        editStoreName.setText(tenants.info.name);

        //设置主营行业
        mIndustryMap = new LinkedHashMap<>();
        // Seeds the map with the saved name and id, so saveData can still resolve the category
        // when the user keeps the saved industry without reopening the picker.
        mIndustryMap.put(tenants.info.categoryName, tenants.info.categoryId);
        tvIndustry.setText(tenants.info.categoryName);

        //设置开始营业时间
        tvStartDate.setText(tenants.info.openStartTime);
        // The time pickers parse this tag as HH:mm, not the text, to set their default positions.
        tvStartDate.setTag(tenants.info.openStartTime);

        //设置结束营业时间
        tvEndDate.setText(tenants.info.openEndTime);
        tvEndDate.setTag(tenants.info.openEndTime);

        //设置所在区域
        ViewData viewData = new ViewData();
        // The tag keeps the area id for saveData, which reads the id from the tag and the name
        // from the text.
        viewData.id = tenants.info.areaId;
        viewData.name = tenants.info.areaName;
        tvAreaName.setText(viewData.name);
        tvAreaName.setTag(viewData);

        //设置室铺地址 & 经纬度
        String areaAddress = tenants.info.hotPosition + "\n" + tenants.info.addressDetail;
        // If the saved hot position is empty, the text starts with a newline and the whole display
        // is cleared, so checkData treats the address as unset. For example, an empty hot position
        // and detail "Road 5" give "\nRoad 5", which becomes "".
        areaAddress = areaAddress.startsWith("\n") ? "" : areaAddress;
        tvShopAddress.setText(areaAddress);
        // The tag always uses four pipe-separated fields, hot position, detail, longitude and
        // latitude. onActivityResult writes the same format and saveData splits it by index.
        areaAddress = tenants.info.hotPosition + "|" + tenants.info.addressDetail + "|" + tenants.info.longitude + "|" + tenants.info.latitude;
        tvShopAddress.setTag(areaAddress);

        //设置门牌号
        editHouseNumber.setText(tenants.info.houseNumber);

        //设置图片
        if (tenants.info.facadeUrls != null) {
            for (PictureAdapter.ViewData viewData1 : tenants.info.facadeUrls) {
                // Entries whose isShow is false, or whose file is gone, are skipped.
                if (!viewData1.isShow) {
                    continue;
                }
                // The saved url is treated as a local file path.
                File file = new File((String) viewData1.url);
                if (!file.exists()) {
                    continue;
                }
                // mOperate is reset to hold only the target adapter before each handelAddImageData
                // call, so one base method serves both containers.
                mOperate = new ArrayList<>();
                mOperate.add(((PictureAdapter) layFacadeContainer.getAdapter()));
                handelAddImageData((String) viewData1.url);
            }
        }
        // Store photos follow the same skip rules, with the store adapter as the only target.
        if (tenants.info.storeUrls != null) {
            for (PictureAdapter.ViewData viewData1 : tenants.info.storeUrls) {
                if (!viewData1.isShow) {
                    continue;
                }
                File file = new File((String) viewData1.url);
                if (!file.exists()) {
                    continue;
                }
                mOperate = new ArrayList<>();
                mOperate.add(((PictureAdapter) layStoreContainer.getAdapter()));
                handelAddImageData((String) viewData1.url);
            }
        }

        //设置联系人姓名
        editContactPerson.setText(tenants.info.contactPerson);

        //设置联系人手机号
        editContactPhone.setText(tenants.info.contactPhone);
    }

    /**
     * Checks the fields in form order and stops at the first failure with a message. Text inputs
     * that fail also get the soft keyboard. Each photo group fails when getUploadFile returns null
     * or an empty list.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(editStoreName.getText())) {
            showMessage("请输入店铺名称");
            KeyBoardUtil.showSoftInput(getContext(), editStoreName);
            return false;
        }
        if (TextUtils.isEmpty(tvIndustry.getText())) {
            showMessage("请选择行业分类");
            return false;
        }
        if (TextUtils.isEmpty(tvStartDate.getText())) {
            showMessage("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(tvEndDate.getText())) {
            showMessage("请选择结束时间");
            return false;
        }
        if (TextUtils.isEmpty(tvAreaName.getText())) {
            showMessage("请选择省市区镇");
            return false;
        }
        if (TextUtils.isEmpty(tvShopAddress.getText())) {
            showMessage("请点击标记店铺地址");
            return false;
        }
        if (TextUtils.isEmpty(editHouseNumber.getText())) {
            showMessage("请输入详细地址");
            return false;
        }
        List<PictureAdapter.ViewData> facadePfLst = getUploadFile((PictureAdapter) layFacadeContainer.getAdapter());
        List<PictureAdapter.ViewData> storePfLst = getUploadFile((PictureAdapter) layStoreContainer.getAdapter());
        if (facadePfLst == null || facadePfLst.isEmpty()) {
            showMessage("请上传店铺LOGO");
            return false;
        }
        if (storePfLst == null || storePfLst.isEmpty()) {
            showMessage("上传店内环境照片");
            return false;
        }
        if (TextUtils.isEmpty(editContactPerson.getText())) {
            showMessage("请输入联系人姓名");
            KeyBoardUtil.showSoftInput(getContext(), editContactPerson);
            return false;
        }
        if (TextUtils.isEmpty(editContactPhone.getText())) {
            showMessage("请输入联系人手机号");
            KeyBoardUtil.showSoftInput(getContext(), editContactPhone);
            return false;
        }
        // Only the length is checked here. For example, a 10-character entry such as "1380013800"
        // is rejected.
        if (editContactPhone.getText().length() != 11) {
            showMessage("联系人手机号输入有误");
            KeyBoardUtil.showSoftInput(getContext(), editContactPhone);
            return false;
        }
        return true;
    }

    /**
     * Assumes checkData passed. Every value goes straight into the shared TenantsManager record,
     * which the next screens build on.
     */
    private void saveData() {
        //保存店铺名称
        TenantsManager.getInstance().getTenants().info.name = ValueUtil.toString(editStoreName.getText());

        //保存主营行业
        TenantsManager.getInstance().getTenants().info.categoryId = mIndustryMap.get(ValueUtil.toString(tvIndustry.getText()));
        TenantsManager.getInstance().getTenants().info.categoryName = ValueUtil.toString(tvIndustry.getText());

        //保存开始时间
        TenantsManager.getInstance().getTenants().info.openStartTime = ValueUtil.toString(tvStartDate.getText());

        //保存结束事件
        TenantsManager.getInstance().getTenants().info.openEndTime = ValueUtil.toString(tvEndDate.getText());

        //保存所在区域
        TenantsManager.getInstance().getTenants().info.areaId = ((ViewData) tvAreaName.getTag()).id;
        TenantsManager.getInstance().getTenants().info.areaName = ValueUtil.toString(tvAreaName.getText());

        //保存室铺地址&经纬度
        String[] strAddress = ((String) tvShopAddress.getTag()).split("\\|");
        TenantsManager.getInstance().getTenants().info.hotPosition = strAddress[0];
        TenantsManager.getInstance().getTenants().info.addressDetail = strAddress[1];
        TenantsManager.getInstance().getTenants().info.longitude = strAddress[2];
        TenantsManager.getInstance().getTenants().info.latitude = strAddress[3];

        //保存门牌号
        TenantsManager.getInstance().getTenants().info.houseNumber = ValueUtil.toString(editHouseNumber.getText());

        //保存门面照片
        TenantsManager.getInstance().getTenants().info.facadeUrls = getUploadFile((PictureAdapter) layFacadeContainer.getAdapter());

        //保存店面图片
        TenantsManager.getInstance().getTenants().info.storeUrls = getUploadFile((PictureAdapter) layStoreContainer.getAdapter());

        //保存联系人姓名
        TenantsManager.getInstance().getTenants().info.contactPerson = ValueUtil.toString(editContactPerson.getText());

        //保存联系人手机号
        TenantsManager.getInstance().getTenants().info.contactPhone = ValueUtil.toString(editContactPhone.getText());
    }

    /**
     * Saving before starting the next screen means that screen sees this step's data in the shared
     * record.
     */
    private void nextStep() {
        if (checkData()) {
            saveData();
            startActivity(TenantsQualifyInfoActivity.newIntent(getContext()));
        }
    }

    /***************************************************************
     * 选择行业分类
     ***************************************************************/
    private void getIndustryData() {
        // The sheet has only a left column of category names. It is empty until the category
        // request has filled mIndustryList.
        new SheetDialog().showDialog(this, createIndustryDialogViewData("选择行业分类"), new SheetDialog.ICallBack() {
            @Override
            public void onValueChanged(SheetDialog.ViewData viewData) {
                String name = viewData.leftData.get(viewData.leftValPosition);
                tvIndustry.setText(name);
            }
        });
    }

    /***************************************************************
     * 选择开始时间
     ***************************************************************/
    private void getStartData() {
        // Defaults come from the "HH:mm" tag. With a minimum of 0, a value equals its index, so
        // "09:30" selects positions 9 and 30.
        int defLeftValPosition = 0;
        int defRightValPosition = 0;

        if (tvStartDate.getTag() != null) {
            String[] startTime = ((String) tvStartDate.getTag()).split(":");
            defLeftValPosition = Integer.parseInt(startTime[0]);
            defRightValPosition = Integer.parseInt(startTime[1]);
        }
        new SheetDialog().showDialog(getContext(), createDateDialogViewData("开始时间", 0, 0, defLeftValPosition, defRightValPosition), new SheetDialog.ICallBack() {
            @Override
            public void onValueChanged(SheetDialog.ViewData viewData) {
                String startDate = viewData.leftData.get(viewData.leftValPosition) + ":" + viewData.rightData.get(viewData.rightValPosition);
                tvStartDate.setText(startDate);
                // A new start clears the end time, text and tag, because the end picker's hour
                // range and its ordering check both depend on the start.
                tvStartDate.setTag(startDate);
                tvEndDate.setText("");
                tvEndDate.setTag(null);
                tvEndDate.setHint("结束时间");
            }
        });
    }

    /***************************************************************
     * 选择结束时间
     ***************************************************************/
    private void getEndData() {
        // An end time can only be picked after a start time. The hour list begins at the start
        // hour and the minutes run from 00.
        if (tvStartDate.getTag() != null) {
            int defLeftMin = 0;
            int defRightMin = 0;
            // These are hour and minute values, not indexes; createDateDialogViewData turns them
            // into indexes. Hour 1 is below any start hour above 1, so the first entry, the start
            // hour, is selected. With start "14:00" and end "18:15", the hour index is 18 - 14 =
            // 4.
            int defLeftValPosition = 1;
            int defRightValPosition = 0;

            if (tvStartDate.getTag() != null) {
                defLeftMin = Integer.parseInt(((String) tvStartDate.getTag()).split(":")[0]);
            }
            if (tvEndDate.getTag() != null) {
                String[] endTime = ((String) tvEndDate.getTag()).split(":");
                defLeftValPosition = Integer.parseInt(endTime[0]);
                defRightValPosition = Integer.parseInt(endTime[1]);
            }
            new SheetDialog().showDialog(this, createDateDialogViewData("结束时间", defLeftMin, defRightMin, defLeftValPosition, defRightValPosition), new SheetDialog.ICallBack() {
                @Override
                public void onValueChanged(SheetDialog.ViewData viewData) {
                    String valLeft = viewData.leftData.get(viewData.leftValPosition);
                    String valRight = viewData.rightData.get(viewData.rightValPosition);

                    String[] startTime = ((String) tvStartDate.getTag()).split(":");
                    int startValLeft = Integer.parseInt(startTime[0]);
                    int startValRight = Integer.parseInt(startTime[1]);

                    // Earlier hours cannot be chosen, so only an earlier minute in the start hour
                    // is rejected. Start 14:30 and end 14:15 fails, while 14:30 to 14:30 is
                    // accepted.
                    if (startValLeft == Integer.parseInt(valLeft) && startValRight > Integer.parseInt(valRight)) {
                        showMessage("时间选择有误");
                        return;
                    }
                    String endDate = valLeft + ":" + valRight;
                    tvEndDate.setText(endDate);
                    tvEndDate.setTag(endDate);
                }
            });
        } else {
            showMessage("请选择开始时间");
        }
    }

    /**
     * Builds two-digit hour strings from leftMin to 23 and minute strings from rightMin to 59.
     * Each default value becomes an index by subtracting its minimum, and the position stays 0 if
     * the value is below the minimum or out of range. For example, leftMin 14 gives ten hours,
     * "14" to "23", and a default of 18 gives index 4.
     */
    private SheetDialog.ViewData createDateDialogViewData(String title, int leftMin, int rightMin, int defLeftValPosition, int defRightValPosition) {
        SheetDialog.ViewData valueViewData = new SheetDialog.ViewData();
        valueViewData.title = title;
        valueViewData.leftData = new ArrayList<>();
        valueViewData.rightData = new ArrayList<>();
        valueViewData.leftValPosition = 0;
        valueViewData.rightValPosition = 0;
        for (int i = leftMin; i <= 23; i++) {
            if (i < 10) {
                valueViewData.leftData.add("0" + i);
            } else {
                valueViewData.leftData.add(String.valueOf(i));
            }
            if (leftMin <= defLeftValPosition && i == defLeftValPosition) {
                valueViewData.leftValPosition = i - leftMin;
            }
        }

        for (int o = rightMin; o <= 59; o++) {
            if (o < 10) {
                valueViewData.rightData.add("0" + o);
            } else {
                valueViewData.rightData.add(String.valueOf(o));
            }
            if (rightMin <= defRightValPosition && o == defRightValPosition) {
                valueViewData.rightValPosition = o - rightMin;
            }
        }
        return valueViewData;
    }

    /**
     * Copies the category names into the left column. A null list gives an empty sheet.
     */
    private SheetDialog.ViewData createIndustryDialogViewData(String title) {
        SheetDialog.ViewData valueViewData = new SheetDialog.ViewData();
        valueViewData.title = title;
        valueViewData.leftData = new ArrayList<>();
        valueViewData.rightData = new ArrayList<>();
        valueViewData.leftValPosition = 0;
        valueViewData.rightValPosition = 0;
        if (mIndustryList != null) {
            valueViewData.leftData.addAll(mIndustryList);
        }
        return valueViewData;
    }

    /**
     * onStart resets both collections and shows loading, and onFinish hides it. onSuccess appends
     * each category's name and id in response order, and null data leaves them empty. If two
     * categories share a name, the list holds both, while the map keeps the later id.
     */
    private void initCategoryData() {
        CategoryStorage.request(getHttpTag(), new HttpCallBack<List<Category>>() {
            @Override
            public void onStart() {
                mIndustryList = new ArrayList<>();
                mIndustryMap = new LinkedHashMap<>();
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<Category>>> result) {
                if (result.body().data == null) {
                    return;
                }
                for (Category category : result.body().data) {
                    mIndustryList.add(category.name);
                    mIndustryMap.put(category.name, category.id);
                }
            }

            @Override
            public void onError(Response<LzyResponse<List<Category>>> result) {
                showMessage(NetErrUtil.parse(result));
            }
        });
    }

    /**
     * Created once and reused. The listener turns the dialog's callbacks into UI updates and
     * writes the chosen area into the text and tag of tvAreaName.
     */
    private void initAreaData() {
        mAreaDialog = new AreaDialog();
        mAreaDialog.setListener(new ViewListener() {
            @Override
            public void onValueChangeListener(AreaType areaType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread makes the view refresh run on the main thread, whichever
                        // thread reports the level change.
                        mAreaDialog.refreshView(areaType);
                    }
                });
            }

            @Override
            public void onCancelClick() {
                mAreaDialog.dismiss();
            }

            // Names are joined from province down to the deepest level given, while the id and
            // coordinates come from the deepest non-null level. For example, province A, city B,
            // district C and no town give the name "ABC" and the district's id.
            @Override
            public void onSureClick(ViewData province, ViewData city, ViewData district, ViewData town) {
                //拼接所选区域名称，取最后一级的编号与经纬度
                ViewData viewData = new ViewData();

                if (province != null) {
                    viewData.id = province.id;
                    viewData.name = province.name;
                    viewData.longitude = province.longitude;
                    viewData.latitude = province.latitude;
                }
                if (city != null) {
                    viewData.id = city.id;
                    viewData.name += city.name;
                    viewData.longitude = city.longitude;
                    viewData.latitude = city.latitude;
                }
                if (district != null) {
                    viewData.id = district.id;
                    viewData.name += district.name;
                    viewData.longitude = district.longitude;
                    viewData.latitude = district.latitude;
                }
                if (town != null) {
                    viewData.id = town.id;
                    viewData.name += town.name;
                    viewData.longitude = town.longitude;
                    viewData.latitude = town.latitude;
                }
                tvAreaName.setText(viewData.name);
                tvAreaName.setTag(viewData);

                //关闭弹窗
                mAreaDialog.dismiss();
            }
        });
        // A non-cancelable dialog ignores back and outside touches, so only the cancel and sure
        // buttons close it.
        mAreaDialog.setCancelable(false);
        // Requests the province level up front, so the list is ready before the dialog first
        // opens.
        mAreaDialog.requestData("https://api.example/user/base/getAreaList", getHttpTag(), 0, 1, AreaType.PROVINCE);
    }

    /**
     * Returns true as soon as any checked field has content, including values filled from a saved
     * record. Only an empty form skips the exit confirmation.
     */
    private boolean checkInputData() {
        if (!TextUtils.isEmpty(editStoreName.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvIndustry.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvEndDate.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvAreaName.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvShopAddress.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(editHouseNumber.getText())) {
            return true;
        }
        List<PictureAdapter.ViewData> facadePfLst = getUploadFile((PictureAdapter) layFacadeContainer.getAdapter());
        List<PictureAdapter.ViewData> storePfLst = getUploadFile((PictureAdapter) layStoreContainer.getAdapter());
        if (facadePfLst != null && facadePfLst.size() > 0) {
            return true;
        }
        if (storePfLst != null && storePfLst.size() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(editContactPerson.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(editContactPhone.getText())) {
            return true;
        }
        return false;
    }

    /**
     * Confirming discards the whole onboarding flow: the shared record is released and every
     * activity except MainActivity is finished. Cancelling only closes the dialog.
     */
    protected void goExitPage() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText("信息会丢失，是否确认返回");

        new XDialog(this).setView(view, "确定", "取消", true, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
                TenantsManager.getInstance().release();
                ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An empty form finishes this screen alone and leaves TenantsManager untouched.
        if (checkInputData()) {
            goExitPage();
        } else {
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as leaving the map without choosing, leaves the address as it was.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String address = data.getStringExtra("KEY_NAME");
            String detail = data.getStringExtra("KEY_ADDRESS");
            String lat = data.getStringExtra("KEY_LATITUDE");
            String lng = data.getStringExtra("KEY_LONGITUDE");

            String areaAddress = address + "\n" + detail;
            tvShopAddress.setText(areaAddress);
            // Longitude comes before latitude to match the index order saveData reads.
            areaAddress = address + "|" + detail + "|" + lng + "|" + lat;
            tvShopAddress.setTag(areaAddress);
        }
    }

}
