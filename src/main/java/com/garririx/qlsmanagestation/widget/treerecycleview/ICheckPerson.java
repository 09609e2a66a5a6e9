package com.garririx.qlsmanagestation.widget.treerecycleview;

import java.util.Map;

/**
 * Told the checked rows of a tree after each check change: adapter position to checked.
 */
public interface ICheckPerson {
    void getCheckPerson(Map<Integer, Boolean> checkMap);
}
