// Stand-in for the old support library's ContextCompat, called by ratingdialog 1.0.8: maps it onto
// androidx, as Jetifier would.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
