/*
 * LitePal table row holding the login token string.
 */
package com.app.litepal.bean;

import org.litepal.LitePalSupport;

/**
 * Desc: 登录凭证<br>
 */
public class AuthInfo extends LitePalSupport {

    public String token;
}
