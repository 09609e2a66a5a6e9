// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.IExpandable); not the library.
package com.chad.library.adapter.base.entity;

/** An item of an expandable tree; only its level (0 = top) is read by the app. */
public interface IExpandable<T> {
    int getLevel();
}
