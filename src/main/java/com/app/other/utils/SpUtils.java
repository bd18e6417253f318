/*
 * Wraps one app-private SharedPreferences file named "Love" behind a singleton: getInstance opens
 * the file into the static mSp on first use, save writes String, Boolean, Integer or Float values,
 * and the typed getters read them back with a caller default.
 */
package com.app.other.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.library.utils.ActUtil;

    public class SpUtils {
    private static SharedPreferences mSp;
    private static SpUtils instance = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        // mSp is only set here, and the constructor is private, so every caller reaches save and
        // the getters through this method, which opens the file before use.
        if (mSp == null) {
            mSp = ActUtil.getInstance().getApplication().getSharedPreferences("Love", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * SharedPreferences存储
     * 布尔值   int值   String参数    float参数
     * value：该参数类型必须和SharedPreferences存储类型一致
     */
    public void save(String key, Object value) {
        // Any other type, including null, Long or Double, falls through every branch and is not
        // stored; commit writes synchronously on the calling thread.
        if (value instanceof String) {
            mSp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            mSp.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            mSp.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Float) {
            mSp.edit().putFloat(key, (Float) value).commit();
        }
    }

    /**
     * 读取对应数据类型的值
     * defValue：取不着值得时候给定的默认值
     */
    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return mSp.getFloat(key, defValue);
    }

}
