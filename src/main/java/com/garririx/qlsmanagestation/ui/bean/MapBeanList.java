/*
 * Wraps one List<MapBean>; the only constructor takes the list, and getter and setter pass that
 * same reference through uncopied.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

public class MapBeanList {

    private List<MapBean> mapBeanList;

    public MapBeanList(List<MapBean> mapBeanList) {
        this.mapBeanList = mapBeanList;
    }

    public List<MapBean> getMapBeanList() {
        return mapBeanList;
    }

    public void setMapBeanList(List<MapBean> mapBeanList) {
        this.mapBeanList = mapBeanList;
    }
}
