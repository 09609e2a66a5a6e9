/*
 * Wraps application detail data as one item of a multi-type list. It holds a head ApplyDetailBean
 * and a foot list of FlowListBean entries, with itemType saying which kind of row the item stands
 * for.
 */
package com.garririx.qlsmanagestation.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GardendetailEntity implements MultiItemEntity {
    public static final int FIRSTTYPE = 0;
    public static final int SECONDTYPE = 1;
    private ApplyDetailBean head;
    private List<ApplyDetailBean.FlowListBean> foot;
    /**
     * Defaults to FIRSTTYPE (0). The setter accepts any int, not only FIRSTTYPE or SECONDTYPE.
     */
    private int itemType = FIRSTTYPE;

    @Override
    public int getItemType() {
        return itemType;
    }

    public ApplyDetailBean getHead() {
        return head;
    }

    public void setHead(ApplyDetailBean head) {
        this.head = head;
    }

    public List<ApplyDetailBean.FlowListBean> getFoot() {
        return foot;
    }

    public void setFoot(List<ApplyDetailBean.FlowListBean> foot) {
        this.foot = foot;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * A title and content pair declared here; the outer class's fields do not refer to it.
     */
    public static class GadendetailHeadBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
