/*
 * Asks for the system screen capture permission and hands an approved grant to
 * ScreenRecorderService. start(Fragment) always shows the permission dialog, while
 * start(FragmentActivity) reuses a result code and data already held by the service companion when
 * both exist, and shows the dialog otherwise. A dialog's outcome must be passed to
 * onActivityResult, which starts the service only for this class's request code and an approved
 * result. The listener is shared with the service companion, and stop clears it before stopping
 * the service.
 */
package com.calnerel.screentranslator.screencaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

// An implementation of real Android screen capture
public final class ScreenCaptorImpl implements ScreenCaptor {

    private MediaProjectionManager projectionManager;
    private Function1<? super Bitmap, Unit> screenListener;
    /**
     * Default name passed to ScreenRecorderService on start unless setCaptorDisplayName replaces
     * it first.
     */
    private String captorDisplayName = "ScreenCapture";

    @Override
    public String getCaptorDisplayName() {
        return captorDisplayName;
    }

    @Override
    public void setCaptorDisplayName(String captorDisplayName) {
        this.captorDisplayName = captorDisplayName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Function1<Bitmap, Unit> getScreenListener() {
        // The cast is unchecked because of generic erasure and does nothing at run time; the
        // function given to setScreenListener comes back unchanged.
        return (Function1<Bitmap, Unit>) screenListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setScreenListener(Function1<? super Bitmap, Unit> screenListener) {
        // The service companion gets only a weak reference, so this field's strong reference is
        // what keeps the listener reachable while the captor exists; passing null wraps null and
        // clears the service side as well.
        ScreenRecorderService.Companion.setScreenListener(new WeakReference<>((Function1<Bitmap, Unit>) screenListener));
        this.screenListener = screenListener;
    }

    @Override
    public boolean isPermissionDialogRequired() {
        // True only when both a stored result code and its data are present;
        // start(FragmentActivity) then reuses them instead of showing the permission dialog.
        return ScreenRecorderService.Companion.getTmpResultCode() != null
                && ScreenRecorderService.Companion.getTmpData() != null;
    }

    @Override
    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code belong to other callers and are ignored.
        if (requestCode != ScreenCaptorKt.REQUEST_MEDIA_PROJECTION) {
            return;
        }
        // A denied or cancelled request, or one returning no data, starts nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ScreenRecorderService.Companion.start(activity, resultCode, data, getCaptorDisplayName());
        }
    }

    // Starting screen capture
    @Override
    public void start(Fragment fragment) {
        Context context = fragment.getContext();
        Object systemService = context != null ? context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) : null;
        MediaProjectionManager mediaProjectionManager = systemService instanceof MediaProjectionManager
                ? (MediaProjectionManager) systemService : null;
        projectionManager = mediaProjectionManager;
        // Unlike the activity overload, this never reuses a stored grant; the outcome must reach
        // onActivityResult, because only that method starts the service after approval.
        fragment.startActivityForResult(
                mediaProjectionManager != null ? mediaProjectionManager.createScreenCaptureIntent() : null,
                ScreenCaptorKt.REQUEST_MEDIA_PROJECTION);
    }

    @Override
    public void start(FragmentActivity activity) {
        if (isPermissionDialogRequired()) {
            // The code is read again after the check, and if it has turned null in between a
            // NullPointerException is thrown rather than passing null on.
            Integer tmpResultCode = ScreenRecorderService.Companion.getTmpResultCode();
            if (tmpResultCode == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ScreenRecorderService.Companion.start(activity, tmpResultCode, ScreenRecorderService.Companion.getTmpData(),
                    getCaptorDisplayName());
        } else {
            Object systemService = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            MediaProjectionManager mediaProjectionManager = systemService instanceof MediaProjectionManager
                    ? (MediaProjectionManager) systemService : null;
            projectionManager = mediaProjectionManager;
            activity.startActivityForResult(
                    mediaProjectionManager != null ? mediaProjectionManager.createScreenCaptureIntent() : null,
                    ScreenCaptorKt.REQUEST_MEDIA_PROJECTION);
        }
    }

    @Override
    public void stop(Context context) {
        // Clearing the listener first makes both this field and the service companion drop it
        // before the service is told to stop.
        setScreenListener(null);
        ScreenRecorderService.Companion.stop(context);
    }
}
