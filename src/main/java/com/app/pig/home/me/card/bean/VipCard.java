/*
 * Holds one purchasable card as delivered in the card-list response.
 */
package com.app.pig.home.me.card.bean;

/**
 * 可购买的会员卡
 */
public class VipCard {
    public int vipCardId;
    public String name;
    public double price;
    /**
     * 有效天数
     */
    public int validDays;
    public String rightsDesc;
}
