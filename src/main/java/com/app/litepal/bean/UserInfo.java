/*
 * LitePal table for the logged-in user's profile, kept as a single row by UserInfoManager. All
 * fields are public and read or written directly; password and auditStatus hold numeric codes.
 */
package com.app.litepal.bean;

import org.litepal.LitePalSupport;

/**
 * Desc: 当前用户信息<br>
 */
public class UserInfo extends LitePalSupport {

    public String userId;
    public String userNickName;
    public String userPhone;
    public String userHeader;
    public String userGender;
    public String openId;
    // 会员到期日期
    public String vipDate;
    public int vipLevel;
    public String vipCodeUrl;
    public String vipCodeNum;
    // 是否设置了支付密码
    public int password;
    public int isAccountAuth;
    // 商户入驻审核状态（MerchantStatus的code）及备注
    public int auditStatus;
    public String auditRemarks;
}
