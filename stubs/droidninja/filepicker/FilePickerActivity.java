// Stand-in for FilePicker (droidninja.filepicker.FilePickerActivity); not the library.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Opens the system ACTION_GET_CONTENT picker and hands its Uris back as the extra
 * "SELECTED_DOCS" (RESULT_OK), cut to the max count. Cancel or no picker gives RESULT_CANCELED.
 */
public class FilePickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    private static final String SELECTED_DOCS = "SELECTED_DOCS";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        // Unlike the FilePicker library, which lists documents in its own screen, this stub hands
        // the choice to the system picker and asks for multiple selection unless the max count is
        // exactly 1.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, -1) != 1);
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // The system picker cannot cap the count, so Uris past max are dropped from the end.
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, -1);
        while (max > 0 && uris.size() > max) uris.remove(uris.size() - 1);
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(SELECTED_DOCS, uris));
        }
        finish();
    }
}
