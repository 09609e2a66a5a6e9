package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Station membership row (table STATION_MEMBER_BEAN); rows are removed per station name.
 */
@Entity
public class StationMemberBean {

    @Id(autoincrement = true)
    private Long id;
    /** Station name. */
    private String station;

    /** All columns in DAO order; used by StationMemberBeanDao.readEntity. */
    public StationMemberBean(Long id, String station) {
        this.id = id;
        this.station = station;
    }

    public StationMemberBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

}
