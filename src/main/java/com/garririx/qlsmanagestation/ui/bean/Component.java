package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One field of a patrol form template (JSON from the server or the bundled template files),
 * cached offline (table COMPONENT). iconId links it to the template it was fetched for.
 */
@Entity
public class Component {

    /** Local row key. */
    @Id(autoincrement = true)
    private Long id;
    private long componentId;
    /** Id of the owning template, as text. */
    private String iconId;
    /** Widget kind, e.g. "zuobiao", "title", "remark", "type", "num", "youbing", "photeo". */
    private String key;
    private String name;
    private String defaultValue;
    /** Comma-separated options. */
    private String optionValue;

    /** All columns in DAO order; used by ComponentDao.readEntity. */
    public Component(Long id, long componentId, String iconId, String key, String name, String defaultValue, String optionValue) {
        this.id = id;
        this.componentId = componentId;
        this.iconId = iconId;
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
        this.optionValue = optionValue;
    }

    public Component() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

}
