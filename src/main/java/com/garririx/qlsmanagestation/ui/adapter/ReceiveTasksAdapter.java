/*
 * Binds task items to one row layout with a fixed title and the task content, and picks which
 * buttons show from the status string. Status "2" shows the receive button and hides the button
 * group, and "3" does the reverse. Taps on the registered buttons go to the adapter's child-click
 * listener.
 */
package com.garririx.qlsmanagestation.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.bean.TaskBean;

//接收任务适配器
public class ReceiveTasksAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    public ReceiveTasksAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        // Items with a null status are skipped. Any status other than "2" or "3" keeps whatever
        // button visibility a recycled row last had.
        if (item.getStatus() != null) {
            helper.setText(R.id.tv_title, "任务")
                    .setText(R.id.tv_content, item.getTaskContent());
            if ("2".equals(item.getStatus())) {
                helper.setGone(R.id.receive_tasks_btn, true).addOnClickListener(R.id.receive_tasks_btn);
                helper.setGone(R.id.ll_btn, false);
            } else {
                if ("3".equals(item.getStatus())) {
                    helper.setGone(R.id.ll_btn, true).addOnClickListener(R.id.no_abnormalities_btn)
                            .addOnClickListener(R.id.abnormalities_btn);
                    helper.setGone(R.id.receive_tasks_btn, false);
                }
            }
        }
    }


}
