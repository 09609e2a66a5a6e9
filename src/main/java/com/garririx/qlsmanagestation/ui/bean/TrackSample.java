package com.garririx.qlsmanagestation.ui.bean;

import android.content.Context;
import com.garririx.qlsmanagestation.App;
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Planned patrol line from the map layer, cached offline (table TRACK_SAMPLE).
 */
@Entity
public class TrackSample {

    @Id(autoincrement = true)
    private Long id;
    private String name;
    /** Polyline geometry JSON; may be empty. */
    private String path;
    /** OBJECTID of the feature, or "-1" for "other". */
    private String objectId;
    private String date;
    /** MNAME of the feature. */
    private String mname;

    /** All columns in DAO order; used by TrackSampleDao.readEntity. */
    public TrackSample(Long id, String name, String path, String objectId, String date, String mname) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.objectId = objectId;
        this.date = date;
        this.mname = mname;
    }

    public TrackSample() {
    }

    /** Row without id; the DAO assigns one on insert. */
    public TrackSample(String name, String path, String objectId, String date, String mname) {
        this.name = name;
        this.path = path;
        this.objectId = objectId;
        this.date = date;
        this.mname = mname;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    /**
     * Looks up the stored sample whose objectId equals the given key, through the app context.
     * Returns null when there is none.
     */
    public static TrackSample findSampleById(String key) {
        Context context = App.instance;
        return TrackSampleDbHelp.queryByObjectId(context, key);
    }

}
