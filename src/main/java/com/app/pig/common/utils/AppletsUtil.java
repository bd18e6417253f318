/*
 * Builds the title, description and image of a share card, with one form for a group-buy product
 * and its price and one for a merchant; the description holds the share link.
 */
package com.app.pig.common.utils;

public class AppletsUtil {

    public static ViewData getViewData(String goodsName, String sellingPrice, String share_url, String goodsUrl) {
        ViewData viewData = new ViewData();
        // Price "9.9" and name "Tea" give "仅售9.9元！感觉【Tea】不错，分享给你一起拼团~".
        viewData.title = "仅售" + sellingPrice + "元！感觉【" + goodsName + "】不错，分享给你一起拼团~";
        viewData.description = share_url;
        viewData.imgUrl = goodsUrl;
        return viewData;
    }

    public static ViewData getViewData_Bussines(String goodsName, String share_url, String goodsUrl) {
        ViewData viewData = new ViewData();
        viewData.title = "感觉【" + goodsName + "】不错，快来试试这家~ ";
        viewData.description = share_url;
        viewData.imgUrl = goodsUrl;
        return viewData;
    }

    public static class ViewData {
        public String title;

        public String description;

        public String imgUrl;
    }

}
