// Stand-in for SmartTable's com.bin.david.form.core.SmartTable (not on Maven Central).
package com.bin.david.form.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.table.TableData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a list of beans as a grid of TextViews: an optional title (@SmartTable name), an
 * optional row of column letters (X sequence), a header row with the @SmartColumn names
 * ordered by id, then one row per bean with those fields' values (read by reflection), each
 * row led by its number when the Y sequence is on.
 */
public class SmartTable<T> extends HorizontalScrollView {
    private final TableConfig config = new TableConfig();
    private final TableLayout grid;
    private TableData<T> tableData;

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub lays the grid out as TextViews in a TableLayout inside a HorizontalScrollView;
        // the library's SmartTable is a single View that draws every cell itself on a Canvas, so
        // child views, padding and scrolling behave differently.
        grid = new TableLayout(context);
        addView(grid);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setData(List<T> data) {
        tableData = new TableData<>(data);
        grid.removeAllViews();
        List<T> rows = tableData.getT();
        if (rows.isEmpty() || rows.get(0) == null) return;
        Class<?> type = rows.get(0).getClass();
        List<Field> columns = columnsOf(type);

        com.bin.david.form.annotation.SmartTable title =
                type.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
        if (title != null && !title.name().isEmpty()) {
            addRow(Collections.singletonList(title.name()), null);
        }
        if (config.isShowXSequence()) {
            List<String> letters = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) letters.add(columnLetter(i));
            addRow(letters, "");
        }
        List<String> header = new ArrayList<>();
        for (Field f : columns) header.add(f.getAnnotation(SmartColumn.class).name());
        addRow(header, "");
        for (int r = 0; r < rows.size(); r++) {
            List<String> cells = new ArrayList<>();
            for (Field f : columns) {
                Object v = null;
                try {
                    v = rows.get(r) == null ? null : f.get(rows.get(r));
                } catch (IllegalAccessException ignored) {
                }
                cells.add(v == null ? "" : String.valueOf(v));
            }
            addRow(cells, String.valueOf(r + 1));
        }
    }

    private static List<Field> columnsOf(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(SmartColumn.class) != null) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        Collections.sort(out, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(a.getAnnotation(SmartColumn.class).id(),
                        b.getAnnotation(SmartColumn.class).id());
            }
        });
        return out;
    }

    /** 0 -> A, 25 -> Z, 26 -> AA. */
    private static String columnLetter(int index) {
        StringBuilder sb = new StringBuilder();
        for (int i = index + 1; i > 0; i = (i - 1) / 26) sb.insert(0, (char) ('A' + (i - 1) % 26));
        return sb.toString();
    }

    /** lead is the Y sequence cell; null means a row without one (the title). */
    private void addRow(List<String> cells, String lead) {
        TableRow row = new TableRow(getContext());
        if (lead != null && config.isShowYSequence()) row.addView(cell(lead));
        for (String s : cells) row.addView(cell(s));
        grid.addView(row);
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }
}
