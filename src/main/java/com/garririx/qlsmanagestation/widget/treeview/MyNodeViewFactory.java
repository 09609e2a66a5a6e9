/*
 * Picks the row binder for a tree node by its view type, so the type decides which layout and
 * label the row gets.
 */
package com.garririx.qlsmanagestation.widget.treeview;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class MyNodeViewFactory extends BaseNodeViewFactory {

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new StationNodeViewBinder(view);
            case 1:
                return new MemberNodeViewBinder(view);
        }
        // Any view type other than 0 or 1 gets no binder.
        return null;
    }
}
