// Stand-in for the TreeView library's R class: its one id the app names, the same id as the app's
// own "checkbox" that the TreeView stand-in's row layouts use.
package me.texy.treeview;

public final class R {
    public static final class id {
        public static final int checkbox = com.garririx.qlsmanagestation.R.id.checkbox;
    }
}
