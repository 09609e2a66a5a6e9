// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity); not the library.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type; BaseMultiItemQuickAdapter picks the row layout by it. */
public interface MultiItemEntity {
    int getItemType();
}
