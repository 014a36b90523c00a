/*
 * Abstract binding for the fragment_purchases layout. It holds that layout's five exposed views, a
 * buy button and four text views, and the PurchasesViewModel they are bound to, while subclasses
 * supply setViewModel and the value updates. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.fragment_purchases. When no
 * binding component is passed they use DataBindingUtil's default one, and they cast the result to
 * this type.
 */
package com.calnerel.screentranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.purchase.PurchasesViewModel;

public abstract class FragmentPurchasesBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button buyButton;
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.TextView pricePerMonth;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView why;
    @Nullable
    protected PurchasesViewModel mViewModel;
    /**
     * _localFieldCount goes to ViewDataBinding and sets how many observable slots a subclass may
     * register; the views are stored as given in the public final fields.
     */
    protected FragmentPurchasesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buyButton
        , android.widget.TextView price
        , android.widget.TextView pricePerMonth
        , android.widget.TextView title
        , android.widget.TextView why
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.price = price;
        this.pricePerMonth = pricePerMonth;
        this.title = title;
        this.why = why;
    }
    /**
     * getViewModel only returns mViewModel, so it reflects whatever an implementation stores there
     * and is null until something is stored.
     */
    public abstract void setViewModel(@Nullable PurchasesViewModel viewModel);

    @Nullable
    public PurchasesViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With no binding component given, this uses the default one from DataBindingUtil.getDefaultComponent(). It otherwise
        // matches the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentPurchasesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_purchases, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false leaves the new root unattached and without parent
        // layout params.
        return (FragmentPurchasesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_purchases, null, false, bindingComponent);
    }
    public static FragmentPurchasesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPurchasesBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of a fragment_purchases layout; the inherited bind
        // resolves the binding for that layout id.
        return (FragmentPurchasesBinding)bind(bindingComponent, view, R.layout.fragment_purchases);
    }
}
