/*
 * Pairs a list of OnlineDiscoveryBean items with a list of per-type Count totals, both passed in
 * together through the constructor or replaced by setters.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * 发现要素接口返回类
 */
public class IcondataBean {
    private List<OnlineDiscoveryBean> iconDataList;//数据

    private List<Count> count;//统计
    /**
     * Stores both list references as given, without copying or null checks, so either getter may
     * return null.
     */
    public IcondataBean(List<OnlineDiscoveryBean> iconDataList, List<Count> count) {
        this.iconDataList = iconDataList;
        this.count = count;
    }

    public List<OnlineDiscoveryBean> getIconDataList() {
        return iconDataList;
    }

    public void setIconDataList(List<OnlineDiscoveryBean> iconDataList) {
        this.iconDataList = iconDataList;
    }

    public List<Count> getCount() {
        return count;
    }

    public void setCount(List<Count> count) {
        this.count = count;
    }

    /**
     * Has only the implicit no-argument constructor, so each Count is filled through its setters;
     * its int fields stay 0 until then.
     */
    public static class Count{
        private String ICON_NAME;//类型名称
        private int ICON_ID;//类型id
        private int COUNT;//数量
        public String getICON_NAME() {
            return ICON_NAME;
        }

        public void setICON_NAME(String ICON_NAME) {
            this.ICON_NAME = ICON_NAME;
        }

        public int getICON_ID() {
            return ICON_ID;
        }

        public void setICON_ID(int ICON_ID) {
            this.ICON_ID = ICON_ID;
        }

        public int getCOUNT() {
            return COUNT;
        }

        public void setCOUNT(int COUNT) {
            this.COUNT = COUNT;
        }
    }
}
