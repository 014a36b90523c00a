package com.calnerel.screentranslator;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calnerel.screentranslator.databinding.ActivitySettingsBindingImpl;
import com.calnerel.screentranslator.databinding.DialogTranslationBindingImpl;
import com.calnerel.screentranslator.databinding.FragmentPurchasesBindingImpl;

/**
 * Maps each data-binding layout to its binding class by the tag on the layout's root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.activity_settings && "layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
        }
        if (layoutId == R.layout.dialog_translation && "layout/dialog_translation_0".equals(tag)) {
            return new DialogTranslationBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_purchases && "layout/fragment_purchases_0".equals(tag)) {
            return new FragmentPurchasesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has merge roots.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_settings_0".equals(tag)) {
            return R.layout.activity_settings;
        }
        if ("layout/dialog_translation_0".equals(tag)) {
            return R.layout.dialog_translation;
        }
        if ("layout/fragment_purchases_0".equals(tag)) {
            return R.layout.fragment_purchases;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // 1 is the id of the viewModel variable in every binding of the app.
        return localId == 1 ? "viewModel" : null;
    }
}
