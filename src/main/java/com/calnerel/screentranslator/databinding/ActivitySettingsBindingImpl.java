package com.calnerel.screentranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;
import androidx.databinding.k_2;

import com.calnerel.screentranslator.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {

	private static final j_2 sIncludes = null;
	/**
	 * Maps each view id to a slot index from 9 to 15. Slots below 9 are not listed here.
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
	 * Starts with every bit set, so all flags read as dirty until cleared.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final CoordinatorLayoutHolder.Type mboundView0Placeholder = null;
}
