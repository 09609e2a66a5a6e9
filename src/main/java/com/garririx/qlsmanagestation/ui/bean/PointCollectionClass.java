package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

/**
 * Polyline JSON of a track: paths[path][vertex] = [x, y].
 */
public class PointCollectionClass {

    private List<List<List<Double>>> paths;

    public List<List<List<Double>>> getPaths() {
        return paths;
    }

    public void setPaths(List<List<List<Double>>> paths) {
        this.paths = paths;
    }
}
