/*
 * Centered modal dialog for entering a reason and a date when a request is returned or approved.
 * The constructor stores the owning Activity, a preset date text and a type. onCreate sizes the
 * window, then initView binds the child views and initEvent fills in the title and date and wires
 * the buttons. The date button opens a year-month-day picker that writes back into the date text,
 * and the upload text asks the Activity to pick any openable file. Closing or cancelling dismisses
 * the dialog and drops the Activity reference.
 */
package com.garririx.qlsmanagestation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.util.DateUtil;

import java.util.Date;

/**
 * 申请更改时使用的对话框
 *
 */
public class DialogApplyOperate extends Dialog {

    /**
     * Also the target of startActivityForResult and the picker's host; cleared in dismiss, so it
     * is only usable while the dialog is showing.
     */
    private Activity context;
    private String leaveTime;
    /**
     * 0 selects the return-reason title; any other value selects the approval-reason title.
     */
    private Integer type;
    private TextView tv_apply_dialog_title;
    private ImageView btn_apply_close;
    private EditText et_apply_relay;
    private TextView tv_apply_leave_time;
    private ImageView btn_show_date;
    private TextView tv_apply_upload;
    private RecyclerView rv_relay_attach_list;
    private TextView btn_apply_cancel;
    private TextView btn_apply_sure;

    public DialogApplyOperate(Activity context, String leaveTime, int type) {
        super(context, R.style.CusDialog);
        this.context = context;
        this.leaveTime = leaveTime;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_operate);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 90% of the display width, so 1080 px gives 972 px; the height is left to the
        // layout.
        p.width = (int) (d.getWidth() * 0.9);  //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);
        // A transparent window background lets the layout's own background shape and corners show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with the next line, this means only the close and cancel buttons can dismiss
        // the dialog.
        setCancelable(false);// 点击屏幕和按返回键时，Dialog不会消失
        setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        // initView must run before initEvent, which dereferences every bound view.
        initView();
        initEvent();
    }

    private void initView() {
        tv_apply_dialog_title = (TextView) findViewById(R.id.tv_apply_dialog_title);
        btn_apply_close = (ImageView) findViewById(R.id.btn_apply_close);
        et_apply_relay = (EditText) findViewById(R.id.et_apply_relay);
        tv_apply_leave_time = (TextView) findViewById(R.id.tv_apply_leave_time);
        btn_show_date = (ImageView) findViewById(R.id.btn_show_date);
        tv_apply_upload = (TextView) findViewById(R.id.tv_apply_upload);
        rv_relay_attach_list = (RecyclerView) findViewById(R.id.rv_relay_attach_list);
        btn_apply_cancel = (TextView) findViewById(R.id.btn_apply_cancel);
        btn_apply_sure = (TextView) findViewById(R.id.btn_apply_sure);
    }

    private void initEvent() {
        // The boxed type is unboxed for the comparison; it always holds the int passed to the
        // constructor.
        tv_apply_dialog_title.setText(type == 0 ? "退回原因" : "批准原因");
        tv_apply_leave_time.setText(leaveTime);

        btn_apply_close.setOnClickListener(v -> dismiss());

        btn_apply_cancel.setOnClickListener(v -> dismiss());

        btn_show_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        tv_apply_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openM();
            }
        });

        btn_apply_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 通过activity去开启档案库
     */
    private void openM() {
        // 档案库
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, limited to content that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result, tagged with request code 1, arrives in the Activity's onActivityResult, not
        // in this dialog.
        context.startActivityForResult(intent, 1);
    }

    /**
     * 显示选择时间的弹框
     */
    private void showDatePicker() {
        // The picker is built on the stored Activity, so this must run while the dialog is still
        // showing.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_apply_leave_time.setText(DateUtil.INSTANCE.formatDateDay(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    @Override
    public void dismiss() {
        // The Activity reference is released before the base dismiss; afterwards openM and
        // showDatePicker have no host.
        context = null;
        super.dismiss();
    }
}
