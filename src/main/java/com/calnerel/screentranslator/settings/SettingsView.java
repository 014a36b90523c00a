/*
 * Carries out the settings screen's UI side effects for its activity: setting switch states,
 * showing or removing the bubble and the notification through their services, requesting the
 * overlay permission, starting a purchase restore, and showing toasts and dialogs. SettingsBinder
 * calls these methods from its LiveData observers. Input that must reach the model, namely rating
 * feedback and the subscription dialog being dismissed, goes through the model stored on the
 * binding, which is looked up only when the callback fires. Construction installs the
 * translation-type spinner adapter and immediately builds the rating dialog and calls show on it.
 */
package com.calnerel.screentranslator.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentManager;

import com.codemybrainsout.ratingdialog.RatingDialog;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.databinding.ActivitySettingsBinding;
import com.calnerel.screentranslator.purchase.PurchaseDialog;
import com.calnerel.screentranslator.service.BillingService;
import com.calnerel.screentranslator.service.BubbleService;
import com.calnerel.screentranslator.service.NotificationService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsView {

    @NotNull
    private final AppCompatActivity activity;
    @NotNull
    private final ActivitySettingsBinding bindings;

    public SettingsView(@NotNull AppCompatActivity activity, @NotNull ActivitySettingsBinding bindings) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(bindings, "bindings");

        this.activity = activity;
        this.bindings = bindings;
        // Must be set before the spinner is used, because the translation type list comes from
        // this adapter.
        bindings.translationType.setAdapter(new TranslationTypeSpinnerAdapter(activity));

        // Runs every time a SettingsView is built, for example after each activity recreation. The
        // session and threshold values given below are handed to the library along with the rest
        // of the configuration.
        this.checkRateDialogAndShow();
    }

    private final void checkRateDialogAndShow() {
        RatingDialog.Builder builder = new RatingDialog.Builder(this.activity);
        builder.icon(this.activity.getResources().getDrawable(R.drawable.ic_rate_dialog));
        builder.session(5);
        builder.threshold(4.0F);
        builder.title(this.activity.getString(R.string.rate_title));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(this.activity.getString(R.string.rate_not_now));
        builder.negativeButtonText(this.activity.getString(R.string.rate_never));
        builder.formTitle(this.activity.getString(R.string.rate_form_title));
        builder.formHint(this.activity.getString(R.string.rate_form_hint));
        builder.formSubmitText(this.activity.getString(R.string.rate_form_submit));
        builder.formCancelText(this.activity.getString(R.string.rate_form_cancel));
        builder.ratingBarColor(R.color.star);
        builder.playstoreUrl(this.activity.getString(R.string.rate_playstore));
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public final void onFormSubmitted(@NotNull String message) {
                // Read at submit time rather than captured at construction, because the binding
                // has no model yet while this constructor runs. If it is still null, the feedback
                // is dropped.
                SettingsViewModel viewModel = bindings.getViewModel();
                if (viewModel != null) {
                    Intrinsics.checkExpressionValueIsNotNull(message, "message");
                    viewModel.sendFeedback(message);
                }
            }
        });
        builder.build().show();
    }

    public final void enableBubble(boolean enabled) {
        // Each switch setter only changes the checked state shown; the model stays the source of
        // the value.
        Switch enableBubble = bindings.enableBubble;
        Intrinsics.checkExpressionValueIsNotNull(enableBubble, "bindings.enableBubble");
        enableBubble.setChecked(enabled);
    }

    public final void enableNotification(boolean enabled) {
        Switch enableNotification = bindings.enableNotification;
        Intrinsics.checkExpressionValueIsNotNull(enableNotification, "bindings.enableNotification");
        enableNotification.setChecked(enabled);
    }

    @NotNull
    public final AppCompatActivity getActivity() {
        return this.activity;
    }

    @NotNull
    public final ActivitySettingsBinding getBindings() {
        return this.bindings;
    }

    public final void keepNotification(boolean enabled) {
        Switch keepNotification = bindings.keepNotification;
        Intrinsics.checkExpressionValueIsNotNull(keepNotification, "bindings.keepNotification");
        keepNotification.setChecked(enabled);
    }

    public final void removeBubble() {
        BubbleService.Companion.removeBubble(this.activity);
    }

    public final void removeNotification() {
        NotificationService.Companion.removeNotification(this.activity);
    }

    public final void requestBubblePermissions() {
        // Opens the system screen that lets the user grant this package permission to draw over
        // other apps. The package: URI points that screen at this app.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.fromParts("package", this.activity.getPackageName(), null));
        // The result comes back through the activity's onActivityResult with this request code,
        // and SettingsBinder.onActivityResult forwards it to the model.
        this.activity.startActivityForResult(intent, SettingsViewModelKt.SCREEN_BUBBLE_PERMISSION);
    }

    public final void restorePurchase() {
        BillingService.Companion.restorePurchases(this.activity);
    }

    public final void showBubble() {
        BubbleService.Companion.showBubble(this.activity);
    }

    public final void showBubblePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Dialog));
        builder.setTitle(R.string.settings_bubble_permission_dialog_title);
        builder.setMessage(R.string.settings_bubble_permission_dialog_message);
        // Cancel only closes the dialog; no permission request is made.
        builder.setNegativeButton(R.string.error_screen_capture_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        builder.setPositiveButton(R.string.settings_bubble_permission_dialog_action, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                // The request is started first and the dialog dismissed after; the dismiss does
                // not affect the permission activity that was already launched.
                requestBubblePermissions();
                di.dismiss();
            }
        });
        builder.show();
    }

    public final void showInfoDialog(int imageRes) {
        View view = View.inflate(activity, R.layout.dialog_images, null);
        // Glide loads the resource asynchronously. centerInside scales the image down to fit the
        // view without cropping.
        Glide.with(this.activity).load(imageRes).apply(new RequestOptions().centerInside()).into((ImageView) view.findViewById(R.id.image));
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Dialog));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // getWindow can return null, so the transparent background is applied only when a window
        // exists. With it, only the image shows and no dialog frame appears.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A tap anywhere on the inflated view closes the dialog; it has no buttons.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void showNotification() {
        NotificationService.Companion.showNotification(this.activity);
    }

    public final void showRestorePurchaseMessage() {
        Toast.makeText(this.activity, R.string.settings_restoring_purchases, Toast.LENGTH_SHORT).show();
    }

    public final void showSubscriptionDialog() {
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
        // The listener is attached to the dialog that show returns, so the model is told about
        // every dismissal of this dialog.
        PurchaseDialog.Companion.show(supportFragmentManager).setOnDismissListener(new DismissListener());
    }

    /**
     * Kotlin Function0 used as the dismiss callback. invoke runs onDismiss and returns Unit, as a
     * Kotlin lambda that returns nothing must.
     */
    final class DismissListener extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            this.onDismiss();
            return Unit.INSTANCE;
        }

        public final void onDismiss() {
            // The model is looked up at dismiss time; if the binding has none, the dismissal is
            // not reported.
            SettingsViewModel viewModel = bindings.getViewModel();
            if (viewModel != null) {
                viewModel.onSubscriptionDialogDismissed();
            }
        }

        DismissListener() {
            // The arity passed to Lambda is 0, matching Function0, which takes no arguments.
            super(0);
        }
    }
}
