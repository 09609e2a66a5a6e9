// Stand-in for Fragmentation (me.yokeyword.fragmentation.SupportActivity); not the library.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/** Back press goes to onBackPressedSupport: pop the fragment back stack, or finish at its root. */
public class SupportActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
