/*
 * Plain holder for one banner or navigation item: image, event type, event parameter, link and
 * name.
 */
package com.app.pig.common.storage.banner;

/**
 * 广告或首页导航的一项；eventType与eventParam决定点击后的去向（见BannerController）
 */
public class BannerViewData {
    public String imgUrl;
    public int eventType;
    public String eventParam;
    public String url;
    public String name;
}
