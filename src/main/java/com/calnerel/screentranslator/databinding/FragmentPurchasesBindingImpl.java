/*
 * Binds a purchases screen layout to a PurchasesViewModel. The view model's text and price
 * observables feed the title and price TextViews, and its two click listeners go to the buy button
 * and the why view. A change arrives through setViewModel, or through onFieldChange when a
 * registered observable fires. Each change sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the object lock, reads only the
 * view-model values whose bits are set, and pushes them into the views. Every access to
 * mDirtyFlags is synchronized on this binding, so bits set on one thread are seen by the thread
 * running executeBindings.
 */
package com.calnerel.screentranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnerel.screentranslator.R;

public class FragmentPurchasesBindingImpl extends FragmentPurchasesBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. pricePerMonth has an id but no binding
     * expression, so it is found by id and lands in slot 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pricePerMonth, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPurchasesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and fills a 6-slot array: slot 0 holds the root, slots 1 to 4
        // hold the tagged views, and slot 5 holds pricePerMonth.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPurchasesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding can register: text as local field
        // 0 and price as local field 1. The other arguments pass the typed views from their slots
        // to the base class.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.buyButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.price.setTag(null);
        this.title.setTag(null);
        this.why.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all flag. It lies in every mask executeBindings tests (0xf,
                // 0xd, 0xc, 0xe), so every branch runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.calnerel.screentranslator.purchase.PurchasesViewModel) variable);
        }
        else {
            // Returning false for any other id tells the caller that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.calnerel.screentranslator.purchase.PurchasesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x4 is in masks 0xd, 0xc and 0xe, so a new view model refreshes the text, the
            // price and both click listeners.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding under id 1, the viewModel variable id, before the
        // rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for viewModel.text and 1 for
        // viewModel.price. Any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPrice((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.databinding.ObservableField<java.lang.String> ViewModelText, int fieldId) {
        // fieldId 0 means the whole observable changed, which is what ObservableField.set reports.
        // Only then is flag 0x1 set and true returned, so the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(androidx.databinding.ObservableField<java.lang.String> ViewModelPrice, int fieldId) {
        // Same rule for the price field, which sets flag 0x2 instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a change flagged during this
            // pass sets a fresh bit and triggers another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Holds the price text despite its name. It stays null when the view model or its price
        // field is null, and that null clears the TextView.
        java.lang.String viewModelPriceJavaLangObjectNullViewModelTextGet = null;
        com.calnerel.screentranslator.purchase.PurchasesViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnInfoClickInverseBinding = null;
        java.lang.String viewModelTextGet = null;
        android.view.View.OnClickListener viewModelOnBuyButtonClickInverseBinding = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPrice = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelText = null;

        // Only four flags exist, so this is true whenever any flag is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd covers text (0x1), view model (0x4) and catch-all (0x8). Text is read again
            // when its value changed or when the view model was replaced.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        viewModelText = viewModel.getText();
                    }
                    // The field is registered even when null. This moves the listener off the old
                    // view model's text onto the new one, or drops it.
                    updateRegistration(0, viewModelText);


                    if (viewModelText != null) {
                        // read viewModel.text.get()
                        viewModelTextGet = viewModelText.get();
                    }
            }
            // The listeners depend only on the view model itself, so mask 0xc leaves out the text
            // and price bits.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onBuyButtonClick
                        viewModelOnBuyButtonClickInverseBinding = viewModel.getOnBuyButtonClick();
                        // read viewModel::onInfoClick
                        viewModelOnInfoClickInverseBinding = viewModel.getOnInfoClick();
                    }
            }
            // Mask 0xe covers price, view model and catch-all. Example: a price set() gives flags
            // 0x2, which passes 0xe but fails 0xd and 0xc, so only the price view is touched.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.price
                        viewModelPrice = viewModel.getPrice();
                    }
                    // Registered under slot 1, which onFieldChange maps back to
                    // onChangeViewModelPrice.
                    updateRegistration(1, viewModelPrice);


                    if (viewModelPrice != null) {
                        // read viewModel.price.get()
                        viewModelPriceJavaLangObjectNullViewModelTextGet = viewModelPrice.get();
                    }
            }
        }
        // Each view is written under the same mask that guarded its read, so a view only receives
        // a value computed in this pass.
        if ((dirtyFlags & 0xcL) != 0) {

            this.buyButton.setOnClickListener(viewModelOnBuyButtonClickInverseBinding);
            this.why.setOnClickListener(viewModelOnInfoClickInverseBinding);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.price, viewModelPriceJavaLangObjectNullViewModelTextGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.title, viewModelTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel.price
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
