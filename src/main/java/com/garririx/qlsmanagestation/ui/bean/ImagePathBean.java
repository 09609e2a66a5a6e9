package com.garririx.qlsmanagestation.ui.bean;

import java.io.File;

/**
 * An image file belonging to the icon row with index id.
 */
public class ImagePathBean {

    private int id;
    private File file;

    public ImagePathBean() {
    }

    public ImagePathBean(int id, File file) {
        this.id = id;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
