// Stand-in for SmartTable's com.bin.david.form.data.table.TableData (not on Maven Central).
package com.bin.david.form.data.table;

import java.util.ArrayList;
import java.util.List;

/** The rows a table was given. */
public class TableData<T> {
    private final List<T> rows;

    public TableData(List<T> rows) {
        this.rows = rows == null ? new ArrayList<T>() : new ArrayList<>(rows);
    }

    public List<T> getT() {
        return rows;
    }

    public void clear() {
        rows.clear();
    }
}
