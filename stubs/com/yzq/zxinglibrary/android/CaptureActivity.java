// Stand-in for zxinglibrary (com.yzq.zxinglibrary.android.CaptureActivity); not the library.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Scanner screen without a camera. The text to "scan" comes from the launching Intent's String
 * extra "codedContent" (tests put it there); it is returned with RESULT_OK under "codedContent",
 * as the library did. Without that extra the activity finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    private static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(CODED_CONTENT);
        if (content != null) {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, content));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
