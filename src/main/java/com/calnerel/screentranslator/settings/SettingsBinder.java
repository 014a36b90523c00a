/*
 * Connects the settings screen's view model to its view. The constructor builds the SettingsView,
 * gets a SettingsViewModel through a factory that supplies the purchases DAO and the app settings,
 * and gives the model to the data binding. bind then adds one observer per LiveData, so each state
 * change or event from the model calls the matching SettingsView method. Activity results go
 * straight to the model. The constructor has to finish before bind is called, and the observers
 * last only as long as the lifecycle owner passed to bind.
 */
package com.calnerel.screentranslator.settings;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.calnerel.screentranslator.ScreenTranslatorApplication;
import com.calnerel.screentranslator.base.Binder;
import com.calnerel.screentranslator.config.AppSettings;
import com.calnerel.screentranslator.databinding.ActivitySettingsBinding;
import com.calnerel.screentranslator.db.PurchasesDAO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsBinder implements Binder {

    /**
     * Scoped to the activity by ViewModelProviders, so it can outlive this binder and the view.
     */
    private final SettingsViewModel viewModel;
    private final SettingsView view;

    public SettingsBinder(@NotNull AppCompatActivity activity, @NotNull ActivitySettingsBinding bindings) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(bindings, "bindings");

        // The view is created before the model is set on the bindings. SettingsView therefore must
        // not read bindings.getViewModel() while it is being constructed; it only reads the model
        // later, inside user callbacks.
        view = new SettingsView(activity, bindings);

        // ViewModelProviders keeps the model per activity. The factory runs only when no
        // SettingsViewModel exists yet, so a recreated activity gets back the same instance and
        // its state.
        viewModel = ViewModelProviders
                .of(activity, new ViewModelProvider.NewInstanceFactory() {
                    @NotNull
                    @Override
                    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
                        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
                        PurchasesDAO purchasesDAO = ScreenTranslatorApplication.Companion.getDb().getPurchasesDAO();

                        // Built from the application context, which outlives the activity, because
                        // the model may outlive the activity too.
                        AppSettings settings = new AppSettings(activity.getApplicationContext());
                        SettingsRepository repository = new SettingsRepository(purchasesDAO);

                        return (T) new SettingsViewModel(settings, repository);
                    }
                })
                .get(SettingsViewModel.class);

        // Makes the model available to the layout's binding expressions. SettingsView also reads
        // it back from here when rating feedback is submitted or the subscription dialog is
        // dismissed.
        bindings.setViewModel(viewModel);
    }

    @Override
    public final void bind(@NotNull LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");

        // These first three observers pass the emitted Boolean to a boolean parameter. The value
        // is unboxed, so these LiveData must not emit null.
        viewModel.getEnableNotificationSwitch().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().enableNotification(it);
            }
        });
        viewModel.getEnableBubbleSwitch().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().enableBubble(it);
            }
        });
        viewModel.getKeepNotificationSwitch().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().keepNotification(it);
            }
        });
        // From here on the emitted value is ignored. Each emission is an event that triggers one
        // action on the view, so a value that is emitted again repeats the action.
        viewModel.getShowNotification().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().showNotification();
            }
        });
        viewModel.getRemoveNotification().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().removeNotification();
            }
        });
        viewModel.getShowBubble().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().showBubble();
            }
        });
        viewModel.getRemoveBubble().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().removeBubble();
            }
        });
        viewModel.getRequestBubblePermissions().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().requestBubblePermissions();
            }
        });
        viewModel.getRestorePurchase().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().restorePurchase();
            }
        });
        viewModel.getShowRestoreMessage().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().showRestorePurchaseMessage();
            }
        });
        viewModel.getShowSubscriptionDialog().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().showSubscriptionDialog();
            }
        });
        // The Integer is a drawable resource id, which showInfoDialog loads into its image.
        viewModel.getShowInfoDialog().observe(owner, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                getView().showInfoDialog(it);
            }
        });
        viewModel.getShowBugglePermissionDialog().observe(owner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                getView().showBubblePermissionDialog();
            }
        });
        viewModel.getSubscription().observe(owner, new Observer<Unit>() {
            @Override
            public final void onChanged(Unit o) {
                // The value itself is unused; only a null value is rejected.
                if (o == null) {
                    Intrinsics.throwNpe();
                }
            }
        });
    }

    @NotNull
    public final SettingsView getView() {
        return this.view;
    }

    @NotNull
    public final SettingsViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * The hosting activity has to call this from its own onActivityResult. Otherwise the result of
     * the overlay permission screen, started by SettingsView with SCREEN_BUBBLE_PERMISSION, never
     * reaches the model.
     */
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        viewModel.onActivityResult(requestCode, resultCode, data);
    }
}
