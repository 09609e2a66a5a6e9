package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Mining (digging) area outline from the map layer, cached offline (table DIGGING_BEAN).
 * name looks like "<number>_<text>".
 */
@Entity
public class DiggingBean {

    @Id(autoincrement = true)
    private Long id;
    /** Geometry JSON of the area. */
    private String polylineJson;
    private String objectId;
    private String name;
    private String siteName;

    /** All columns in DAO order; used by DiggingBeanDao.readEntity. */
    public DiggingBean(Long id, String polylineJson, String objectId, String name, String siteName) {
        this.id = id;
        this.polylineJson = polylineJson;
        this.objectId = objectId;
        this.name = name;
        this.siteName = siteName;
    }

    public DiggingBean() {
    }

    /** Row without id; the DAO assigns one on insert. */
    public DiggingBean(String polylineJson, String objectId, String name, String siteName) {
        this.polylineJson = polylineJson;
        this.objectId = objectId;
        this.name = name;
        this.siteName = siteName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPolylineJson() {
        return polylineJson;
    }

    public void setPolylineJson(String polylineJson) {
        this.polylineJson = polylineJson;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

}
