/*
 * Carries an exception awaiting handling between screens as a Serializable object. It holds an id,
 * a type name, a creation date and a user name.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.io.Serializable;

/**
 * An exception awaiting handling. Serializable because it is passed as an Intent extra.
 */
public class HandleException implements Serializable {

    /**
     * This is a primitive long that defaults to 0 when unset. A 0 here cannot be told apart from a
     * missing id.
     */
    private long id;
    private String typeName;
    private String createdate;
    private String userName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
