/*
 * Contract for a screen capture source: callers set a bitmap listener and display name, start
 * capture from a fragment or activity, route permission results to onActivityResult, and call stop
 * to end capture.
 */
package com.calnerel.screentranslator.screencaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScreenCaptor {
    String getCaptorDisplayName();

    Function1<Bitmap, Unit> getScreenListener();

    boolean isPermissionDialogRequired();

    void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void setCaptorDisplayName(String captorDisplayName);

    void setScreenListener(Function1<? super Bitmap, Unit> screenListener);

    void start(Fragment fragment);

    void start(FragmentActivity activity);

    void stop(Context context);
}
