// Stand-in for the Umeng share SDK's dismiss listener of ProgressDialog2: stops the frame timer.
package com.umeng.socialize.view.progress;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    private final ProgressDialog2 dialog;

    DismissListener(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.timer != null) {
            dialog.timer.cancel();
            dialog.timer = null;
        }
    }
}
