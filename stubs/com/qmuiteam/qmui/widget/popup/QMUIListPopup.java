// Stand-in for QMUI 1.x's QMUIListPopup, which the served QMUI 2.0.1 no longer has: a popup window
// listing the adapter's rows, anchored below a view.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    /** No arrow direction: the list opens below its anchor. */
    public static final int DIRECTION_NONE = 2;

    private final Context context;
    private final ListAdapter adapter;
    private PopupWindow window;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void create(int width, int height, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        window = new PopupWindow(list, width, height, true);
    }

    public void setAnimStyle(int style) {
        window.setAnimationStyle(style);
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
