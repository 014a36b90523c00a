package com.calnerel.screentranslator.screencaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.c_2;

import g.s;
import g.y.c.l_2;

/**
 * Contract for starting and stopping screen capture and for handing each captured frame to a
 * listener.
 */
public interface ScreenCaptor {
    String getCaptorDisplayName();

    l_2<Bitmap, s> getScreenListener();

    boolean isPermissionDialogRequired();

    /**
     * Callers forward their activity result here; only the media projection request code is acted
     * on.
     */
    void onActivityResult(c_2 activity, int requestCode, int resultCode, Intent data);

    void setCaptorDisplayName(String captorDisplayName);

    void setScreenListener(l_2<? super Bitmap, s> screenListener);

    void start(Fragment fragment);

    void start(c_2 activity);

    void stop(Context context);
}
