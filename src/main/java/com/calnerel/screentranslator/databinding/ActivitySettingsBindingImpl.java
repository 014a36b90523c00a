/*
 * Resolves the settings layout's views into numbered slots, then copies the view model's listeners
 * and spinner position onto those views on each binding pass. Pending work is kept as bits in
 * mDirtyFlags. invalidateAll and setViewModel set bits and request a rebind, and executeBindings
 * takes and clears the bits under the object's lock before it touches any view. Both bits fall
 * under the same 0x3 mask, so any change reapplies every listener and the selection. With no
 * observable fields, only a new view model or a full invalidation causes work.
 */
package com.calnerel.screentranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.base.extension.view.ViewKt;
import com.calnerel.screentranslator.settings.SettingsViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps the ids of views that are looked up but not bound to their slots, 9 to 15. mapBindings
	 * uses this table to place those views in the bindings array.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.appBar, 9);
		sViewsWithIds.put(R.id.enableNotificationIcon, 10);
		sViewsWithIds.put(R.id.devider1, 11);
		sViewsWithIds.put(R.id.enableBubbleIcon, 12);
		sViewsWithIds.put(R.id.devider2, 13);
		sViewsWithIds.put(R.id.keepNotificationIcon, 14);
		sViewsWithIds.put(R.id.limitation, 15);
	}

	/**
	 * Starts with every bit set, so a pass counts as pending even before invalidateAll narrows the
	 * value to 0x2.
	 */
	private long mDirtyFlags = -1L;
	// views
	@NonNull
	private final CoordinatorLayout mboundView0;

	public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Slots 1 to 8 are the bound views, tagged binding_1 to binding_8 in the layout.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
	}

	/**
	 * The bindings array is indexed by slot: 0 is the root CoordinatorLayout, and 9 to 15 come
	 * from sViewsWithIds. Each cast here must match the view type in its slot.
	 */
	private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// No observable fields: the switches are driven by the binder's LiveData observers.
		super(bindingComponent, root, 0
			, (AppBarLayout) bindings[9]
			, (View) bindings[11]
			, (View) bindings[13]
			, (Switch) bindings[4]
			, (ImageView) bindings[12]
			, (Switch) bindings[2]
			, (ImageView) bindings[10]
			, (FrameLayout) bindings[5]
			, (FrameLayout) bindings[7]
			, (FrameLayout) bindings[3]
			, (Switch) bindings[6]
			, (ImageView) bindings[14]
			, (TextView) bindings[15]
			, (MaterialToolbar) bindings[1]
			, (Spinner) bindings[8]
			);
		// Clears the tags that mapBindings used to find these views once they are resolved.
		this.enableBubble.setTag(null);
		this.enableNotification.setTag(null);
		this.infoBubble.setTag(null);
		this.infoKeepNotifcation.setTag(null);
		this.infoNotifcation.setTag(null);
		this.keepNotification.setTag(null);
		this.mboundView0 = (CoordinatorLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.toolbar.setTag(null);
		this.translationType.setTag(null);
		// Tags the root with this binding so that looking up the binding from the root view finds
		// this object.
		setRootTag(root);
		// Schedules the first pass so the listeners are attached even before any view model
		// arrives.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Assigns rather than ORs, which drops a pending 0x1 bit. executeBindings handles both
			// bits through the same 0x3 test, so no work is lost.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Reports pending work while any bit remains set. Only executeBindings resets the bits
			// to zero.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// 1 is the id of the viewModel variable
		if (1 == variableId) {
			setViewModel((SettingsViewModel) variable);
		} else {
			// Unknown ids return false, so the caller can tell that the variable does not belong
			// to this layout.
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(@Nullable SettingsViewModel ViewModel) {
		// Written outside the lock; executeBindings reads mViewModel only after taking the flags.
		this.mViewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// Notifies observers of property id 1 on this binding, then schedules the pass that
		// applies the model to the views.
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Always false, because the constructor registered zero local fields and no field change
		// can call for a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshots and clears the flags in one locked step. A setViewModel arriving during
			// this pass sets a bit again and gets its own rebind.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		SettingsViewModel viewModel = mViewModel;
		Toolbar.OnMenuItemClickListener viewModelOnMenuItemClick = null;
		CompoundButton.OnCheckedChangeListener viewModelOnNotificationChecked = null;
		CompoundButton.OnCheckedChangeListener viewModelOnBubbleChecked = null;
		CompoundButton.OnCheckedChangeListener viewModelOnKeepNotificationChecked = null;
		View.OnClickListener viewModelOnNotificationInfoClick = null;
		View.OnClickListener viewModelOnBubbleInfoClick = null;
		View.OnClickListener viewModelOnKeepNotificationInfoClick = null;
		AdapterView.OnItemSelectedListener viewModelOnTranslationTypeSelected = null;
		int viewModelTranslationTypePosition = 0;

		if ((dirtyFlags & 0x3L) != 0) {
			// With a null model, every listener stays null and the position stays 0. The pass
			// below then detaches the switch, info and spinner listeners and selects the first
			// item.
			if (viewModel != null) {
				viewModelOnMenuItemClick = viewModel.getOnMenuItemClick();
				viewModelOnNotificationChecked = viewModel.getOnNotificationChecked();
				viewModelOnBubbleChecked = viewModel.getOnBubbleChecked();
				viewModelOnKeepNotificationChecked = viewModel.getOnKeepNotificationChecked();
				viewModelOnNotificationInfoClick = viewModel.getOnNotificationInfoClick();
				viewModelOnBubbleInfoClick = viewModel.getOnBubbleInfoClick();
				viewModelOnKeepNotificationInfoClick = viewModel.getOnKeepNotificationInfoClick();
				viewModelOnTranslationTypeSelected = viewModel.getOnTranslationTypeSelected();
				viewModelTranslationTypePosition = viewModel.getTranslationTypePosition();
			}
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {
			// The selection is set before the listener, so restoring the saved type saves nothing.
			ViewKt.select(this.translationType, viewModelTranslationTypePosition);
			ViewKt.selectedListener(this.translationType, viewModelOnTranslationTypeSelected);
			ViewKt.setOnCheckedChangeListener(this.enableNotification, viewModelOnNotificationChecked);
			ViewKt.setOnCheckedChangeListener(this.enableBubble, viewModelOnBubbleChecked);
			ViewKt.setOnCheckedChangeListener(this.keepNotification, viewModelOnKeepNotificationChecked);
			this.infoNotifcation.setOnClickListener(viewModelOnNotificationInfoClick);
			this.infoBubble.setOnClickListener(viewModelOnBubbleInfoClick);
			this.infoKeepNotifcation.setOnClickListener(viewModelOnKeepNotificationInfoClick);
			// Unlike the other views, the toolbar listener is set only when non-null, so a null
			// model leaves whatever menu listener was attached earlier.
			if (viewModelOnMenuItemClick != null) {
				ViewKt.setMenuItemClickListener(this.toolbar, viewModelOnMenuItemClick);
			}
		}
	}
	/* flag mapping
		flag 0 (0x1L): viewModel
		flag 1 (0x2L): null
	flag mapping end*/
}
