/* Stand-in for UniWebView's dialog: a plain Dialog, shown in the foreground and hidden in the background. */
package com.onevcat.uniwebview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class UniWebViewDialog extends Dialog {
    public UniWebViewDialog(Context context) {
        super(context);
    }

    public void goForeGround() {
        show();
    }

    public void goBackGround() {
        hide();
    }

    public void HideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
