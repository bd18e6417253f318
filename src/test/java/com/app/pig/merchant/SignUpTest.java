/*
 * Covers the two-step merchant application opened from the tenants entry: a base-info form, a
 * qualification form, then a status screen. The tests check what the backend received, the
 * validation toasts, the opening-time rules and the photo-list limits. fillBaseInfo fills every
 * field of step one through the same pickers, dialogs and map search a user meets. setTime drives
 * either time field's hour and minute pickers. In host.texts(), toasts show up with a "[toast] "
 * prefix.
 */
package com.app.pig.merchant;

import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.app.pig.AppTest;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.home.me.tenants.TenantsBaseInfoActivity;
import com.app.pig.home.me.tenants.TenantsInfoStatusActivity;
import com.app.pig.home.me.tenants.TenantsQualifyInfoActivity;
import com.app.pig.home.me.tenants.manager.TenantsManager;

import org.junit.Test;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Merchant sign-up from the Me tab, its two steps, the status afterwards, and its rules. */
public class SignUpTest extends AppTest {

    /**
     * This is the login account. It differs from the contact phone typed into the form, so the
     * test can tell which phone the application carries.
     */
    private static final String PHONE = "13900000001";

    @Test
    public void signUpSendsTheApplicationAndTheEntryThenShowsWaiting() {
        startAtMain();
        logIn(PHONE);
        host.tap("tv_tenants");
        fillBaseInfo("13900000002");
        host.tap("tv_next_step");
        assertTrue(host.top() instanceof TenantsQualifyInfoActivity);

        // The three qualification photos come before the text fields; submit opens the status
        // screen.
        host.addPhoto("lay_license_container");
        host.addPhoto("lay_id_card_front_container");
        host.addPhoto("lay_id_card_back_container");
        host.type("edit_legal_person", "王五");
        host.type("edit_id_card_number", "441900199001011234");
        host.tap("tv_submit");
        assertTrue(host.top() instanceof TenantsInfoStatusActivity);
        assertTrue(host.texts().contains("资料审核中"));

        // Backend.application finds the sent application by the logged-in account's phone.
        JSONObject sent = Backend.application(backend, PHONE);
        assertEquals("小猪面馆", sent.getString("name"));
        // Category 3 is the id behind the industry picked in fillBaseInfo, and 441902 is the id of
        // the area chosen in its dialog.
        assertEquals(3, sent.getIntValue("categoryId"));
        assertEquals("09:30", sent.getString("openStartTime"));
        assertEquals("21:00", sent.getString("openEndTime"));
        assertEquals(441902, sent.getIntValue("areaId"));
        assertEquals("南城步行街", sent.getString("hotPosition"));
        assertEquals("3号", sent.getString("houseNumber"));
        assertEquals("13900000002", sent.getString("contactPhone"));
        // The two facade photos are sent as one comma-joined string.
        assertEquals(2, sent.getString("facadeImg").split(",").length);
        assertTrue(sent.getString("idCardBack").contains("/img/upload"));

        // Once an application is pending, the entry opens the status screen instead of the form.
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        host.tap("tv_tenants");
        assertTrue(host.top() instanceof TenantsInfoStatusActivity);
        assertTrue(host.texts().contains("资料审核中"));
    }

    @Test
    public void missingOrWrongFieldsGiveTheirMessageAndBackWithDataAsks() {
        startAtMain();
        logIn(PHONE);
        host.tap("tv_tenants");
        // With nothing typed, back closes the form without asking.
        host.back();
        assertTrue("an empty form closes at once", host.top() instanceof MainActivity);

        host.tap("tv_tenants");
        // Store name is the first field checked.
        host.tap("tv_next_step");
        assertTrue(host.texts().contains("[toast] 请输入店铺名称"));
        // A ten-digit contact number fails its check, and the form stays on step one.
        fillBaseInfo("1390000000");
        host.tap("tv_next_step");
        assertTrue(host.texts().contains("[toast] 联系人手机号输入有误"));
        assertTrue(host.top() instanceof TenantsBaseInfoActivity);

        // With data entered, back asks for confirmation. Confirming leaves the form, and the
        // TenantsManager singleton no longer holds the typed name.
        host.back();
        assertTrue(host.texts().contains("信息会丢失，是否确认返回"));
        host.tap("确定");
        assertTrue(host.top() instanceof MainActivity);
        assertNull(TenantsManager.getInstance().getTenants().info.name);
    }

    @Test
    public void endTimeIsNotBeforeStartAndChangingStartClearsIt() {
        startAtMain();
        logIn(PHONE);
        host.tap("tv_tenants");
        // The end time cannot be picked before a start time exists.
        host.tap("tv_end_date");
        assertTrue(host.texts().contains("[toast] 请选择开始时间"));

        setTime("tv_start_date", "09", "30");
        host.tap("tv_end_date");
        // The end picker's hour list begins at the chosen start hour.
        assertEquals("09", ((NumberPicker) host.find("np_left")).getDisplayedValues()[0]);
        // 09:15 is earlier than the 09:30 start, so it is rejected and never shown.
        host.pick("np_left", "09");
        host.pick("np_right", "15");
        host.tap("tv_sure");
        assertTrue(host.texts().contains("[toast] 时间选择有误"));
        assertFalse(host.texts().contains("09:15"));

        // An end equal to the start is accepted. Moving the start to 10:00 then clears the end,
        // which now falls before it.
        setTime("tv_end_date", "09", "30");
        assertTrue(host.texts().contains("09:30"));
        setTime("tv_start_date", "10", "00");
        assertFalse(host.texts().contains("09:30"));
    }

    @Test
    public void photoListsHoldAtMostFourAndDeletingOneOffersAddAgain() {
        startAtMain();
        logIn(PHONE);
        host.tap("tv_tenants");
        for (int i = 0; i < 4; i++) host.addPhoto("lay_facade_container");
        RecyclerView facade = host.top().findViewById(R.id.lay_facade_container);
        // A full list of four hides the add cell.
        assertEquals("four photos, no add cell", 4, facade.getAdapter().getItemCount());
        // An empty store list holds only the add cell, so its count minus one is zero.
        assertEquals(0, ((RecyclerView) host.top().findViewById(R.id.lay_store_container)).getAdapter().getItemCount() - 1);

        // Deleting one photo leaves three plus the add cell, still a count of four.
        facade.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        host.settle();
        assertEquals("three photos and the add cell", 4, facade.getAdapter().getItemCount());
        // The add cell sits last, at index 3; tapping it adds a photo and brings the list back to
        // four photos.
        facade.getChildAt(3).performClick();
        host.settle();
        assertEquals(4, facade.getAdapter().getItemCount());
    }

    /** Fills the first step as a user does: pickers, area dialog, map picker, the gallery. */
    private void fillBaseInfo(String contactPhone) {
        host.type("edit_store_name", "小猪面馆");
        // The industry choice opens a picker whose option is set on np_left before confirming.
        host.tap("lay_industry");
        host.pick("np_left", "丽人");
        host.tap("tv_sure");
        setTime("tv_start_date", "09", "30");
        setTime("tv_end_date", "21", "00");
        // The area dialog takes province, city and street in that order before its confirm.
        host.tap("tv_area_name");
        host.tap("广东省");
        host.tap("东莞市");
        host.tap("南城街道");
        host.tap("tv_sure");
        // The address comes from the map picker: search for the text, then confirm the result.
        host.tap("tv_shop_address");
        host.type("edit_search", "南城步行街");
        host.tap("tv_search");
        host.tap("tv_confirm");
        host.type("edit_house_number", "3号");
        // Two facade photos and one store photo, which matches the two comma-joined facade images
        // checked after submit.
        for (int i = 0; i < 2; i++) host.addPhoto("lay_facade_container");
        host.addPhoto("lay_store_container");
        host.type("edit_contact_person", "王五");
        // The contact phone is a parameter, so a test can pass a malformed number.
        host.type("edit_contact_phone", contactPhone);
    }

    /**
     * Both time fields use the same dialog: hour on np_left, minute on np_right, confirmed by
     * tv_sure.
     */
    private void setTime(String field, String hour, String minute) {
        host.tap(field);
        host.pick("np_left", hour);
        host.pick("np_right", minute);
        host.tap("tv_sure");
    }
}
