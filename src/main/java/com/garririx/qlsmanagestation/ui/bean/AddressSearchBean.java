package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Searchable address point from the address layer, cached offline (table ADDRESS_SEARCH_BEAN).
 */
@Entity
public class AddressSearchBean {

    @Id(autoincrement = true)
    private Long id;
    /** DISPLAY_X of the feature, as text. */
    private String longitude;
    /** DISPLAY_Y of the feature, as text. */
    private String latitude;
    private String address;

    /** All columns in DAO order; used by AddressSearchBeanDao.readEntity. */
    public AddressSearchBean(Long id, String longitude, String latitude, String address) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }

    public AddressSearchBean() {
    }

    /** Row without id; the DAO assigns one on insert. */
    public AddressSearchBean(String longitude, String latitude, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
