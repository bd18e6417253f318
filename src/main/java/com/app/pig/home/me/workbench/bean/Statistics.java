/*
 * Holds today's verification totals: the income as text and the number of verified orders.
 */
package com.app.pig.home.me.workbench.bean;

/**
 * 今日核销统计
 */
public class Statistics {
    public String todayInspectionReceipts;    //今日核销收入
    public int todayNumberOfOrders;           //今日核销单数
}
