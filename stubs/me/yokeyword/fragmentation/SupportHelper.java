// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportHelper); not the library.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SupportHelper {
    private SupportHelper() {
    }

    /** Hides the soft keyboard shown for view's window. */
    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
