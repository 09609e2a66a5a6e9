// Stand-in for com.esri.arcgisruntime.util.ListenableList (ArcGIS Runtime 100.x): a list that tells its
// owner about additions and changes (the real one is an interface with change listeners).
package com.esri.arcgisruntime.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListenableList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    private final Listener<E> listener;

    public interface Listener<E> {
        /** Called for every element added or set, and with null after removals. */
        void changed(E added);
    }

    public ListenableList(Listener<E> listener) {
        this.listener = listener;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, element);
        modCount++;
        notify(element);
    }

    @Override
    public E set(int index, E element) {
        E old = items.set(index, element);
        notify(element);
        return old;
    }

    @Override
    public E remove(int index) {
        E old = items.remove(index);
        modCount++;
        notify(null);
        return old;
    }

    private void notify(E element) {
        if (listener != null) {
            listener.changed(element);
        }
    }
}
