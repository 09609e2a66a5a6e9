/*
 * Pairs an integer position with a Baidu map LatLng so a coordinate keeps its place in a track's
 * vertex order. It is a plain holder with no logic.
 */
package com.garririx.qlsmanagestation.ui.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * A track vertex index with its Baidu coordinate.
 */
public class BaiduLatLngBean {

    /**
     * This is the position of the vertex in the track. The no-arg constructor leaves it at 0,
     * which cannot be told apart from a real first vertex.
     */
    private int index;
    private LatLng latLng;

    public BaiduLatLngBean() {
    }

    public BaiduLatLngBean(int index, LatLng latLng) {
        this.index = index;
        this.latLng = latLng;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
