/*
 * Static factory methods that return preconfigured AlertDialog builders, plus one that returns a
 * ProgressDialog. Each builder method starts from getDialog and sets a message, title, items or
 * custom view along with the buttons. It then returns the builder unbuilt, so the caller can
 * adjust it further and must call create or show itself. Shorter overloads delegate to longer ones
 * with an empty title or a null listener, and an empty title is skipped rather than set.
 */
package com.garririx.qlsmanagestation.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * 对话框辅助类
 */
public class DialogHelp {
    /**
     * Common starting point for every builder below, so a theme or default set here reaches all of
     * them.
     */
    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Returns the dialog without showing it; a null or empty message leaves it without text.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    public static AlertDialog.Builder getMessageDialog(Context context,
                                                       String message,
                                                       DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(message);
        // A null listener still gives a working button, since AlertDialog buttons dismiss the
        // dialog after their listener runs.
        builder.setPositiveButton("确定", listener);
        return builder;
    }

    /**
     * 只提示用户信息的对话框
     *
     * @param message 提示信息
     */
    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return getMessageDialog(context, message, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context,
                                                       String message,
                                                       DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = getDialog(context);
        // Only this overload parses the message as HTML, so tags such as <b> render; the others
        // show it as plain text.
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message, String positiveLable, String negtiveLable,
                                                       boolean cancelable, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeClickListener) {

        AlertDialog.Builder builder = getDialog(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // With cancelable set to false, back presses and outside taps do nothing, and only the two
        // buttons close the dialog.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveLable, listener);
        builder.setNegativeButton(negtiveLable, negativeClickListener);
        return builder;
    }

    public static AlertDialog.Builder getConfirmDialog(Context context,
                                                       String message,
                                                       DialogInterface.OnClickListener listener,
                                                       DialogInterface.OnClickListener negativeClickListener ) {
        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", negativeClickListener);
        return builder;
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = getDialog(context);
        // The listener receives the index of the tapped entry, such as 0 for items[0], and the
        // list closes after a tap.
        builder.setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The cancel label sits on the positive button here and has no listener, so it only closes
        // the dialog.
        builder.setPositiveButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getPopoutDialog(Context context, int layoutId) {
        AlertDialog.Builder builder = getDialog(context);
        // The layout is inflated by the dialog when it is built, so the caller has no reference to
        // its views here.
        builder.setView(layoutId);
        return builder;
    }

    public static AlertDialog.Builder getPopoutDialog(Context context, View  view) {
        AlertDialog.Builder builder = getDialog(context);
        // The view must not already have a parent, because the dialog adds it to its own content.
        builder.setView(view);
        return builder;
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // The empty title makes the longer overload skip setTitle.
        return getSelectDialog(context, "", items, listener);
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = getDialog(context);
        // checkedItem marks the preselected entry, and -1 preselects none. A tap calls the
        // listener but does not close the dialog.
        builder.setSingleChoiceItems(items, checkedItem, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return getSingleChoiceDialog(context, "", items, checkedItem, listener);
    }

    public static AlertDialog.Builder getInputDialog(Context context, String title, View textInputView,
                                                     String positiveLable, String negativeLable, boolean canceable,
                                                     DialogInterface.OnClickListener listener) {
        // The builder does not pass the typed text to the listener, so the caller reads it from
        // textInputView inside its listener.
        return getDialog(context).setCancelable(canceable).setTitle(title).setView(textInputView)// 在已有的对话框上添加自定义界面
                .setPositiveButton(positiveLable, listener)// 返回确定键
                .setNegativeButton(negativeLable, null);
    }
}
