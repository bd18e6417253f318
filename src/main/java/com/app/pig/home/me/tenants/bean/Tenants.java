/*
 * Holds an in-progress merchant onboarding application as plain public fields, with each photo
 * group kept as grid cell data.
 */
package com.app.pig.home.me.tenants.bean;

import com.app.pig.home.me.tenants.adapter.PictureAdapter;

import java.util.List;

/**
 * 商家入驻资料草稿
 */
public class Tenants {
    /**
     * Created together with the draft, so info is non-null for every new Tenants.
     */
    public Info info = new Info();

    public static class Info {
        //基本信息
        public String name;
        public Integer categoryId;
        public String categoryName;
        public String openStartTime;
        public String openEndTime;
        public int areaId;
        public String areaName;
        /**
         * Only these two strings start empty; the other strings, categoryId and the photo lists
         * start null, and areaId starts at 0.
         */
        public String hotPosition = "";
        public String addressDetail = "";
        public String longitude;
        public String latitude;
        public String houseNumber;
        /**
         * Photo lists hold local file paths until submission; a null list counts as zero photos
         * when the application is uploaded.
         */
        public List<PictureAdapter.ViewData> facadeUrls;
        public List<PictureAdapter.ViewData> storeUrls;
        public String contactPerson;
        public String contactPhone;

        //资质信息
        public List<PictureAdapter.ViewData> licenseUrls;
        public List<PictureAdapter.ViewData> idCardFrontUrls;
        public List<PictureAdapter.ViewData> idCardBackUrls;
        public String legalPerson;
        public String idCardNumber;
    }
}
