/*
 * Keeps at most one AuthInfo row in LitePal storage, with static query, replace and clear.
 */
package com.app.litepal.manager;

import com.app.litepal.bean.AuthInfo;

import org.litepal.LitePal;

/**
 * Desc: 登录凭证的存取，只保存一条<br>
 */
public class AuthInfoManager {

    /**
     * 没有保存时返回null
     */
    public static AuthInfo query() {
        return LitePal.findFirst(AuthInfo.class);
    }

    public static void saveOrUpdate(AuthInfo info) {
        // Clears every row before saving, so saving twice leaves only the second token.
        delete();
        info.save();
    }

    public static void delete() {
        LitePal.deleteAll(AuthInfo.class);
    }
}
