// Stand-in for FilePicker (droidninja.filepicker.FilePickerBuilder); not the library.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts FilePickerActivity for request code 234, as the library did. The result Intent holds
 * the chosen content Uris as the ArrayList<Uri> extra "SELECTED_DOCS".
 */
public class FilePickerBuilder {
    static final int REQUEST_CODE_DOC = 234;
    private int maxCount = -1;
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** At most this many files are returned (no limit when unset). */
    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Theme of the picker activity. */
    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickFile(Activity context) {
        Intent intent = new Intent(context, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putExtra(FilePickerActivity.EXTRA_THEME, theme);
        context.startActivityForResult(intent, REQUEST_CODE_DOC);
    }
}
