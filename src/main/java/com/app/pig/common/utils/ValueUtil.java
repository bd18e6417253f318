/*
 * Static helpers used across the app: they build share paths from ids, check timeouts and
 * remaining time, convert between dp and px, and style text with spans. They also validate and
 * truncate number strings, and split or join comma-separated image urls. The price helpers work
 * together: toHump first passes the value through toZero, then shrinks the digits after the
 * decimal point.
 */
package com.app.pig.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用的方法封装
 */
public class ValueUtil {
	
	/**
	 * 根据商品id获取分享的拼团商品详情跳转链接
	 * 代理商：
	 	首页-轮播图-列表拼团商品详情：pages/mall/productDetail?id=1
	 	首页-下方列表拼团商品详情：pages/mall/productDetail?id=1
	 * @param id：id值
	 * @return
	 */
	public static String getGoodsDetailShareUrl(int id) {
		// Id 1 gives "pages/mall/productDetail?id=1".
		StringBuffer url = new StringBuffer();
		url.append("pages/mall/productDetail").append("?id=").append(id);
		return url.toString();
	}


	/**
	 * 根据商家id获取分享的拼团商家详情跳转链接
	 * 代理商：
	 首页-商家-单卖/拼团：pages/mall/open/groupGoods?type=1&id=商家id

	 * @param id：商家id的值
	 * @return
	 */
	public static String getMerchantShopShareUrl(int id) {
		StringBuffer url = new StringBuffer();
		url.append("pages/mall/open/groupGoods?type=1").append("&id=").append(id);
		return url.toString();
	}


	@SuppressLint("SimpleDateFormat")
	public  static boolean isTimeOut(String createTime, long timeOut) {
		boolean isTimeOut = false;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String nowDate = format.format(new Date(new Date().getTime()));
			// Now is formatted and parsed with the same pattern, so both times drop milliseconds;
			// createTime must match that pattern, and a parse failure returns false.
			long toTime = format.parse(nowDate).getTime() - format.parse(createTime).getTime();

			// The comparison is strict: created 30 s ago with a timeOut of 60000 ms gives 30000 >
			// 60000, which is false.
			isTimeOut = toTime > timeOut;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isTimeOut;
	}

	/**
	 * 将 dp 值转换为像素值（四舍五入）
	 *
	 * @param dip dp 值
	 * @return 像素值
	 */
	public static int dpToPx(@NonNull Context context, @Dimension(unit = Dimension.DP) float dip) {
		// With density 2.75, 10 dp is 27.5 and rounds to 28 px.
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * pxToDp
	 *
	 * @param context
	 * @param pxValue
	 * @return int
	 */
	public static int pxToDp(@NonNull Context context, @Px int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// With density 2.75, 100 px is about 36.4 and rounds to 36 dp.
		return Math.round(pxValue / scale);
	}


	/**
	 * 设置文本的颜色
	 *
	 * @param str     - 处理的字符串
	 * @param index   - 开始位置
	 * @param indexTo - 结束位置
	 * @return
	 */
	public static SpannableString setTextColor(String str, int index, int indexTo, @ColorInt int color) {
		SpannableString spannableString = new SpannableString(str);
		// index and indexTo must lie within str, otherwise setSpan throws
		// IndexOutOfBoundsException.
		spannableString.setSpan(
				new ForegroundColorSpan(color),
				index, indexTo,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 是否是数字
	 *
	 * @param string
	 * @return
	 */
	public static boolean isNumber(String string) {
		// The pattern allows zero digits, so an empty string counts as a number; "12a" does not.
		return Pattern.compile("[0-9]*").matcher(string).matches();
	}

	/**
	 * 验证匹配名字（只能输入汉字或英文字母）
	 *
	 * @param rx
	 * @return
	 */
	public static boolean isCorrectUserName(String rx) {
		String regchar = "^[\\u4e00-\\u9fa5a-zA-Z]+$".trim();
		// Spaces at either end are trimmed before matching; a space inside the name fails.
		return Pattern.compile(regchar).matcher(rx.trim()).matches();
	}

	/**
	 * toDecimal(保留两位小数 向下截取)
	 *
	 * @param data 数值字符串
	 * @return
	 */
	public static String toDecimal(String data) {
		BigDecimal bigDecimal = new BigDecimal(data) ;
		// ROUND_DOWN truncates toward zero: "3.149" gives "3.14", "-1.239" gives "-1.23", and "5"
		// gives "5.00"; a non-numeric string throws NumberFormatException.
		String result = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString();
		if (TextUtils.isEmpty(result))result = "0.00";
		return result;
	}

	public static String toDecimal(double data1, double data2) {
		BigDecimal b1 = BigDecimal.valueOf(data1);
		BigDecimal b2 = BigDecimal.valueOf(data2);
		// 2.5 times 3.333 is 8.3325, truncated to "8.33".
		BigDecimal b3 = b1.multiply(b2).setScale(2, BigDecimal.ROUND_DOWN);
		return b3.toString();
	}

	public static String toZero(String rawValue) {
		if (TextUtils.isEmpty(rawValue)) return "0";
		// Only these exact forms collapse; "0.000" or "00" is returned unchanged.
		if ("0.00".equals(rawValue) || "0.0".equals(rawValue)) {
			return "0";
		} else {
			return rawValue;
		}
	}

	public static CharSequence toHump(String value , boolean isBold){
		value = toZero(value);
		SpannableString spannableString = new SpannableString(value);
		int index = value.indexOf(".");
		if(index == -1) return spannableString;
		// Only the part after the first point is styled: "12.50" keeps "12." normal and shows "50"
		// at 70% size.
		spannableString.setSpan(new RelativeSizeSpan(0.7f), index + 1, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(isBold){
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), index + 1, value.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	public static String splitImgUrls(String imgUrls){
		if(imgUrls == null) return "";
		if(imgUrls.indexOf(",") == -1) return imgUrls;
		// Only the part before the first comma is kept: "a.jpg,b.jpg" gives "a.jpg".
		return imgUrls.split(",")[0];
	}

	public static List<String> splitImgUrlList(String imgUrls){
		if(imgUrls == null) return new ArrayList<>();
		// Empty parts between commas stay, but split drops trailing ones: "a,,b," gives [a, , b].
		String[] array = imgUrls.split(",");
		return new ArrayList<>(Arrays.asList(array));
	}

	public static String joinImgUrls(List<String> imgUrls){
		if(imgUrls == null)return "";
		StringBuilder output = new StringBuilder();
		final int size = imgUrls.size();
		// Elements are joined with commas and no trailing comma; a null element is written as
		// "null".
		for (int i = 0; i < size; i++) {
			final Object next = imgUrls.get(i);
			if (i != 0) {
				output.append(",");
			}
			output.append(next);
		}
		return output.toString();
	}

	/**
	 * 类型转换
	 */
	public static int toInteger(String str) {
		// -1 stands for an empty value; a non-numeric string throws NumberFormatException.
		return TextUtils.isEmpty(str) ? -1 : Integer.parseInt(str);
	}

	/**
	 * 字符串非空判断并返回
	 */
	public static String toString(String text) {
		return TextUtils.isEmpty(text) ? "" : text;
	}

	public static String toString(Editable editable) {
		return TextUtils.isEmpty(editable) ? "" : editable.toString();
	}

	public static String toString(CharSequence charSequence) {
		return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
	}

	/**
	 * 获取剩余时间（秒）
	 */
	public static long getRemainingTime(long endTime){
		// endTime is in epoch seconds; the result is negative once it has passed.
		return endTime - System.currentTimeMillis() / 1000;
	}

	/**
	 * time-formart-stamp
	 *
	 * @return string
	 */
	public static String getTime(long milliseconds) {
		// Uses the default time zone and drops the date, so only the time of day is shown.
		SimpleDateFormat formart = new SimpleDateFormat("HH:mm:ss");
		return formart.format(new Date(milliseconds));
	}

}
