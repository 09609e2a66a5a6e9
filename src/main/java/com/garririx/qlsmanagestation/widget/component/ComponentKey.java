/*
 * Gives a view a string key that the caller assigns and later reads back.
 */
package com.garririx.qlsmanagestation.widget.component;

public interface ComponentKey {
    void setKey(String key);

    String getKey();
}
