/*
 * Keeps at most one UserInfo row in LitePal storage, with static query, replace and clear.
 */
package com.app.litepal.manager;

import com.app.litepal.bean.UserInfo;

import org.litepal.LitePal;

/**
 * Desc: 用户信息的存取，只保存一条<br>
 */
public class UserInfoManager {

    /**
     * 没有保存时返回null
     */
    public static UserInfo query() {
        return LitePal.findFirst(UserInfo.class);
    }

    public static void saveOrUpdate(UserInfo info) {
        // Deletes all rows first, so the saved profile is the only one that remains.
        delete();
        info.save();
    }

    public static void delete() {
        LitePal.deleteAll(UserInfo.class);
    }
}
