package com.app.pig.common.storage.product.bean;

import java.util.List;

public class Product {

	public List<Item> records;

	/**
	 * One product row; groupPeople 0 marks an item sold singly, not as a group.
	 */
	public static class Item {
		public int groupActivityId; // id
		public String imgUrl; // 图片
		public String productName; // 商品名称
		//商品当前拼团价
		public double sellingPrice;
		// 商品原价
		public double marketPrice;
		//团人数  0单卖
		public int groupPeople;
		//商品地址
		public String hotPosition;// 热点
		//距离
		public String distance;
	}
}
