/*
 * Renders a list with two row types for one application record. Rows of item type 0 fill a header
 * layout with the applicant's text fields and five attachment links. Rows of type 1 turn the
 * record's flow entries into labelled steps on a vertical step view. Each attachment link shows
 * only the last path segment of its stored path, and tapping it opens the fixed host prefix plus
 * that path through a system chooser. The context passed to the constructor is used to start
 * activities and reach the package manager, while step view resources come from the base adapter's
 * own mContext.
 */
package com.garririx.qlsmanagestation.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyachi.stepview.VerticalStepView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.bean.ApplyDetailBean;
import com.garririx.qlsmanagestation.ui.bean.GardendetailEntity;

import java.util.ArrayList;
import java.util.List;

public class GardenDetailAdapter extends BaseMultiItemQuickAdapter<GardendetailEntity,BaseViewHolder> {
    /**
     * Used only by openBrowser, both to look up a handler for the URL and to start the chooser.
     */
    private Context context;
    public GardenDetailAdapter(List<GardendetailEntity> data, Context context) {
        super(data);
        // The numbers 0 and 1 registered here must match the item types the entities report and
        // the case labels in convert.
        addItemType(0, R.layout.gardendeatil_head);
        addItemType(1, R.layout.gardendeatil_foot);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GardendetailEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // A null item or a null head leaves the views untouched, so a recycled holder
                // keeps the text from the row it last showed.
                if(item != null) {
                    ApplyDetailBean entity = item.getHead();
                    if(entity != null) {
                        helper.setText(R.id.tv_sqr, entity.getApplyName())
                                .setText(R.id.tv_lxfs,  entity.getConnact())
                                .setText(R.id.tv_sqzlx, entity.getTypeMsg())
                                .setText(R.id.tv_sqdw,  entity.getDname())
                                .setText(R.id.tv_ryly,  entity.getReasonMsg())
                                .setText(R.id.tv_sqsj,  entity.getCreateTime())
                                .setText(R.id.tv_rysj,  entity.getApplyTime())
                                .setText(R.id.tv_lysj,  entity.getLeaveTime());
                        TextView tv_sqbg = helper.getView(R.id.tv_fj_sqbg);
                        // setFlags replaces every paint flag with the underline flag alone, rather
                        // than adding underline to the flags already set.
                        tv_sqbg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        // For a stored path like upload/2020/plan.pdf the link reads plan.pdf, and
                        // a null or empty path shows empty text.
                        tv_sqbg.setText(getFileName(entity.getApplyRepart()));
                        // The listener reads the path when tapped and appends it directly after
                        // the port with no separator, so a stored path of /upload/plan.pdf is used
                        // as is. The other four links follow the same pattern.
                        tv_sqbg.setOnClickListener(v-> openBrowser(String.format("%s%s", "http://files.example:9080", entity.getApplyRepart())));
                        TextView tv_hzxy = helper.getView(R.id.tv_fj_hzxy);
                        tv_hzxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tv_hzxy.setText(getFileName(entity.getCooperationProtol()));
                        tv_hzxy.setOnClickListener(v-> openBrowser(String.format("%s%s", "http://files.example:9080", entity.getCooperationProtol())));
                        TextView tv_ryry = helper.getView(R.id.tv_fj_ryry);
                        tv_ryry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tv_ryry.setText(getFileName(entity.getEntryPerson()));
                        tv_ryry.setOnClickListener(v-> openBrowser(String.format("%s%s","http://files.example:9080", entity.getEntryPerson())));
                        TextView tv_ryfa = helper.getView(R.id.tv_fj_ryfa);
                        tv_ryfa.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tv_ryfa.setText(getFileName(entity.getEntryPlan()));
                        tv_ryfa.setOnClickListener(v-> openBrowser(String.format("%s%s","http://files.example:9080", entity.getEntryPlan())));
                        TextView tv_xmpf = helper.getView(R.id.tv_fj_xmpf);
                        tv_xmpf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tv_xmpf.setText(getFileName(entity.getProjectFile()));
                        tv_xmpf.setOnClickListener(v-> openBrowser(String.format("%s%s","http://files.example:9080", entity.getProjectFile())));
                    }
                }
                break;
            case 1:
                VerticalStepView stepView = helper.getView(R.id.stepview);
                // The step texts are rebuilt on every bind, one per flow entry, in list order.
                List<String> list = new ArrayList<>();
                // A null item skips the step view setup entirely, leaving a recycled holder's
                // previous steps in place.
                if(item != null) {
                   List<ApplyDetailBean.FlowListBean> foot = item.getFoot();
                   // A null or empty foot still reaches the step view setup below, which then
                   // receives an empty list.
                   if(foot != null && foot.size() > 0) {
                       for(ApplyDetailBean.FlowListBean flow  : foot) {
                           // Only forwarded entries (status 4) name a receiver. For example,
                           // sender A at time T with receiver B gives "A 于 T 转发给B", while status 2
                           // gives "A 于 T 同意".
                           if(flow.getStatus() == 4)
                               list.add(flow.getSendName() + " 于 " + flow.getCreateTime() + " " + getStatus(flow.getStatus()) + "给" + flow.getReceiveName());
                           else
                               list.add(flow.getSendName() + " 于 " + flow.getCreateTime() + " " + getStatus(flow.getStatus()));
                       }
                   }
                    // The completed position equals the number of entries, so three entries pass
                    // 3. Both line colours are the same accent colour, so completed and
                    // uncompleted segments look alike.
                    stepView.setStepsViewIndicatorComplectingPosition(list.size() )
                            .reverseDraw(true)
                            .setStepViewTexts(list)//总步骤
                            .setLinePaddingProportion(0.85f)
                            .setStepsViewIndicatorCompletedLineColor(mContext.getResources().getColor(R.color.colorAccent))
                            .setStepsViewIndicatorUnCompletedLineColor(mContext.getResources().getColor(R.color.colorAccent))
                            .setStepViewComplectedTextColor(mContext.getResources().getColor(android.R.color.black))
                            .setStepViewUnComplectedTextColor(mContext.getResources().getColor(R.color.black))
                            .setStepsViewIndicatorCompleteIcon(mContext.getResources().getDrawable(R.mipmap.complted))//设置StepsViewIndicator完成图标
                            .setStepsViewIndicatorDefaultIcon(mContext.getResources().getDrawable(R.mipmap.default_icon))//设置StepsViewIndicator未完成图标
                            .setStepsViewIndicatorAttentionIcon(mContext.getResources().getDrawable(R.drawable.attention));//设置StepsViewIndicator警告图标
                }
                break;
        }
    }

    /**
     * Returns the text after the last slash. a/b/c.pdf gives c.pdf, and a path with no slash comes
     * back whole. Because split drops trailing empty strings, a/b/ gives b.
     */
    private String getFileName(String appRepart) {
        String fileName = "";
        if(appRepart != null && !appRepart.isEmpty()) {
            String[] split = appRepart.split("/");
            fileName = split[split.length - 1];
        }
        return fileName;
    }

    /**
     * Builds a view intent for the URL and, if some activity can handle it, starts a chooser that
     * asks the user to pick a browser. Otherwise a short toast asks the user to install one.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            // Resolves the handler a second time only to log its class name at error level.
            Log.e("openBrowser", "componentName = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps flow status codes to labels: 1 read, 2 agreed, 3 returned, 4 forwarded. Any other code,
     * including 0 or a negative number, reads as not yet acted on.
     */
    private String getStatus(int status) {
        switch (status) {
            case 1:
                return "已读";
            case 2:
                return "同意";
            case 3:
                return "退回";
            case 4:
                return "转发";
            default:
                return "未操作";
        }
    }
}
