/*
 * Base activity that returns false for a back key press instead of passing it to the superclass.
 */
package info.myun.ddhy.ui.main;

import android.view.KeyEvent;

public class MainADViewBaseActivity extends BaseActivity {



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
