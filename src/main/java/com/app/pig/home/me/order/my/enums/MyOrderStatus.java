/*
 * Maps each group-buy order status code to its display label, with ALL at -1 serving as the
 * all-orders tab.
 */
package com.app.pig.home.me.order.my.enums;

/**
 * 拼团订单状态（ALL 仅用作“全部”标签，查询时使用 ALREADY_CANCEL 的编码 0）
 */
public enum MyOrderStatus {
    ALL(-1, "全部"),
    ALREADY_CANCEL(0, "已取消"),
    WAIT_PAY(1, "待付款"),
    GROUP_IN(2, "拼团中"),
    WAIT_USE(3, "待使用"),
    ALREADY_USE(4, "已使用"),
    ALREADY_OVERDUE(5, "已过期"),
    GROUP_FAILURE(6, "拼团失败");

    int code;
    String text;

    MyOrderStatus(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return text;
    }

    /**
     * 未知编码返回 ALL，结果不为空
     */
    public static MyOrderStatus getStatusEnum(int code) {
        // Scans values() in declaration order. For example, code 3 returns WAIT_USE, while 7 or -1
        // both end up as ALL.
        for (MyOrderStatus status : MyOrderStatus.values()) {
            if (code == status.getCode()) return status;
        }
        return ALL;
    }
}
