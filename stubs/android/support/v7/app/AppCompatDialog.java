// Stand-in for the old support library's AppCompatDialog, which ratingdialog 1.0.8 extends: the
// support library cannot sit beside androidx, so this maps it onto androidx, as Jetifier would.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}
