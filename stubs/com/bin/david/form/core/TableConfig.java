// Stand-in for SmartTable's com.bin.david.form.core.TableConfig (not on Maven Central).
package com.bin.david.form.core;

/** Display switches of a SmartTable. */
public class TableConfig {
    private boolean showXSequence = true;
    private boolean showYSequence = true;

    /** The X sequence is a header row of column letters A, B, C... */
    public TableConfig setShowXSequence(boolean show) {
        showXSequence = show;
        return this;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    /** The Y sequence is a first column of row numbers 1, 2, 3... (on by default). */
    public boolean isShowYSequence() {
        return showYSequence;
    }
}
