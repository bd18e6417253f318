/*
 * A titled list of usage-rule lines, with one string per line.
 */
package com.app.pig.home.mall.goods.bean;

import java.util.List;

/**
 * 使用规则
 */
public class UseRules {
    public String title;
    public List<String> listData;
}
