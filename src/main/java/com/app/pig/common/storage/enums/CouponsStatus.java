/*
 * Coupon states whose declaration order fixes each ordinal; reordering changes them.
 */
package com.app.pig.common.storage.enums;

/**
 * 优惠券状态，按ordinal发送：0未使用、1已使用、2已过期、3等待付款
 */
public enum CouponsStatus {
    UNUSED,
    USED,
    EXPIRED,
    WAIT_PAY
}
