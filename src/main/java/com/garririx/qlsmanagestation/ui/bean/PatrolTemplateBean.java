package com.garririx.qlsmanagestation.ui.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * Patrol form template (server JSON or the bundled patroltemp.json), cached offline
 * (table PATROL_TEMPLATE_BEAN). Its id is the server's int id, stored as a plain column: the table
 * has no greenDAO key, so rows are replaced by deleting (by name or all) and inserting again.
 */
@Entity
public class PatrolTemplateBean {

    /** Server id; components are linked to it as text. */
    private int id;
    /** Also the icon file name: ICON_PATH + name + ".png". */
    private String name;
    private String key;
    /** Owning organisation (third argument of the 3-argument constructor). */
    private String orgName;
    /** Download URL of the icon. */
    private String iconPath;
    private long iconId;
    /** Comma-separated component ids, e.g. "1,3,5,7". */
    private String componetIdList;
    private String createTime;

    /** All columns in DAO order; used by PatrolTemplateBeanDao.readEntity. */
    public PatrolTemplateBean(int id, String name, String key, String orgName, String iconPath, long iconId, String componetIdList, String createTime) {
        this.id = id;
        this.name = name;
        this.key = key;
        this.orgName = orgName;
        this.iconPath = iconPath;
        this.iconId = iconId;
        this.componetIdList = componetIdList;
        this.createTime = createTime;
    }

    public PatrolTemplateBean() {
    }

    /** Local category entry without server id. */
    public PatrolTemplateBean(String name, String key, String orgName) {
        this.name = name;
        this.key = key;
        this.orgName = orgName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getComponetIdList() {
        return componetIdList;
    }

    public void setComponetIdList(String componetIdList) {
        this.componetIdList = componetIdList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
