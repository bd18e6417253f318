/*
 * Plain holder of two public string fields, orderSn and fundAuth, with no behavior.
 */
package com.app.pig.home.scan.bean;

public class CreateInfoBean {
    public String orderSn;
    public String fundAuth;
}
