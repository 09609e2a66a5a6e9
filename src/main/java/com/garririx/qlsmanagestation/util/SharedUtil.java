/*
 * Static helpers that store and read single values under string keys in the app's default
 * SharedPreferences, reached through App.instance. Lists are turned into JSON text by GsonUtil and
 * saved as strings, so readList or readManageTree must parse them back with the same element type.
 * Every write opens a fresh editor and ends with apply, which updates the in-memory values at once
 * and writes to disk in the background, reporting no success or failure.
 */
package com.garririx.qlsmanagestation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.garririx.qlsmanagestation.App;
import com.garririx.qlsmanagestation.ui.bean.ManagerTree;

import java.util.List;

public class SharedUtil<T> {

    public static void save(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void save(String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void save(String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The JSON text is stored as a plain string, so read(key) or read(key, defValue) on the same
     * key returns the raw JSON rather than a list.
     */
    public static <T> void save(String key, List<T> list) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.putString(key, GsonUtil.INSTANCE.toJsonStr(list));
        editor.apply();
    }

    // Parses the stored JSON as a list of the given element type.
    public static <T> List<T> readList(String key, String defValue, Class<T> type) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        String s = preference.getString(key, defValue);
        // A null result happens only when the key is absent and defValue is null. Otherwise the
        // stored string, or defValue itself, is parsed, so defValue must be a JSON array. For
        // example "[]" gives an empty list. getParameterized builds the List<type> type at runtime
        // because the generic element type is erased.
        if (s != null) {
            return GsonUtil.INSTANCE.toObj(s, TypeToken.getParameterized(List.class, type).getType());
        }
        return null;
    }
    /**
     * This works like readList with the element type fixed to ManagerTree through an anonymous
     * TypeToken subclass. It logs the raw text, or "null", at error level before parsing.
     */
    public static  List<ManagerTree> readManageTree(String key, String defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        String s = preference.getString(key, defValue);
         Log.e("读取集合:", String.valueOf(s));
        if (s != null) {
            return GsonUtil.INSTANCE.toObj(s, new TypeToken<List<ManagerTree>>() {
            }.getType());
        }
        return null;
    }

    /**
     * The type of the default picks the overload, so read(key, 0) returns an int and read(key, 0L)
     * returns a long. SharedPreferences throws ClassCastException if the key holds a value of a
     * different type.
     */
    public static float read(String key, float defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return preference.getFloat(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return preference.getBoolean(key, defValue);
    }
    public static int read(String key, int defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return preference.getInt(key, defValue);
    }
    /**
     * This reads from the default preferences of the given context instead of App.instance.
     */
    public static int read(String key, int defValue,Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getInt(key, defValue);
    }

    public static long read(String key, long defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return preference.getLong(key, defValue);
    }

    public static String read(String key, String defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return preference.getString(key, defValue);
    }
    /**
     * It returns an empty string when the key is absent.
     */
    public static String read(String key) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
      return preference.getString(key, "");
    }

    /**
     * It is true for a key holding any stored type, including list JSON.
     */
    public static boolean contains(String key) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return preference.contains(key);
    }

    public static void clear(String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * This removes every key in the default preferences file, not just the keys written here.
     */
    public static void clearAll() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        editor.clear();
        editor.apply();
    }


}
