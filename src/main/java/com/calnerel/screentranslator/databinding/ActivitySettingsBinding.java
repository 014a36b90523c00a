/*
 * Exposes typed references to the views of the activity_settings layout, along with the settings
 * view model that the layout binds to. The static inflate and bind overloads without a component
 * argument fall back to DataBindingUtil's default component. They then delegate to the deprecated
 * overloads, which pass R.layout.activity_settings to the base-class inflate or bind helpers. Each
 * view field is filled once, in the constructor, from views a concrete subclass has already
 * resolved.
 */
package com.calnerel.screentranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.settings.SettingsViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Keeps one final field for each view of the settings layout that code reaches directly, plus the
 * current view model. A subclass supplies the resolved views and implements the view-model setter.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View devider1;

  @NonNull
  public final View devider2;

  @NonNull
  public final Switch enableBubble;

  @NonNull
  public final ImageView enableBubbleIcon;

  @NonNull
  public final Switch enableNotification;

  @NonNull
  public final ImageView enableNotificationIcon;

  @NonNull
  public final FrameLayout infoBubble;

  @NonNull
  public final FrameLayout infoKeepNotifcation;

  @NonNull
  public final FrameLayout infoNotifcation;

  @NonNull
  public final Switch keepNotification;

  @NonNull
  public final ImageView keepNotificationIcon;

  @NonNull
  public final TextView limitation;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Spinner translationType;

  /**
   * Written by the subclass's setViewModel and returned as-is by getViewModel, so it stays null
   * until a model is set.
   */
  protected SettingsViewModel mViewModel;

  /**
   * Stores each already-resolved view in its matching public field. _localFieldCount tells the
   * base class how many observable fields it tracks.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, View devider1, View devider2, Switch enableBubble,
      ImageView enableBubbleIcon, Switch enableNotification, ImageView enableNotificationIcon,
      FrameLayout infoBubble, FrameLayout infoKeepNotifcation, FrameLayout infoNotifcation,
      Switch keepNotification, ImageView keepNotificationIcon, TextView limitation,
      MaterialToolbar toolbar, Spinner translationType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.devider1 = devider1;
    this.devider2 = devider2;
    this.enableBubble = enableBubble;
    this.enableBubbleIcon = enableBubbleIcon;
    this.enableNotification = enableNotification;
    this.enableNotificationIcon = enableNotificationIcon;
    this.infoBubble = infoBubble;
    this.infoKeepNotifcation = infoKeepNotifcation;
    this.infoNotifcation = infoNotifcation;
    this.keepNotification = keepNotification;
    this.keepNotificationIcon = keepNotificationIcon;
    this.limitation = limitation;
    this.toolbar = toolbar;
    this.translationType = translationType;
  }

  /**
   * The concrete implementation stores the model and schedules a rebind, so the listeners and
   * spinner position follow the new model.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is attached nowhere and the caller places
    // getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With root null, no parent layout
    // params are applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and builds the binding through the given component. The
    // cast relies on that binding being created for activity_settings.
    return (ActivitySettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivitySettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the base-class bind with this layout's id. The view has to be the root of an
    // activity_settings hierarchy for the cast to hold.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
