/*
 * Data-binding adapters that let layouts set visibility, text from string resources, listeners and
 * the language spinner's selection, plus a few plain listener helpers. The spinner adapters assume
 * the spinner's adapter is a LanguageSpinnerAdapter. selectLang and getLanguage map between a
 * Language and a position, and setListeners calls onChange so that two-way binding reads the new
 * language back through getLanguage.
 */
package com.calnerel.screentranslator.base.extension.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

import com.calnerel.screentranslator.translator.adapters.LanguageSpinnerAdapter
import com.calnerel.screentranslator.translator.translationservice.Language
import com.google.android.material.appbar.MaterialToolbar

/**
 * Hidden views take no layout space (GONE), unlike showOrInvisible, which keeps their space.
 */
@BindingAdapter("app:activated")
fun View.show(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("show_visibility")
fun View.showOrInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("app:textRes")
fun TextView.textRes(res: Int?) {
    // A null resource leaves the current text unchanged.
    res ?: return
    this.setText(res)
}

@BindingAdapter("android:text", "app:textRes")
fun stringFormatRes(view: TextView, rawStringValue: String, @StringRes resId: Int) {
    // resId is a format string, and rawStringValue fills its first argument.
    view.text = view.context.resources.getString(resId, rawStringValue)
}

@BindingAdapter("android:onCheckedChanged")
fun Switch.setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
    this.setOnCheckedChangeListener(listener)
}

@InverseBindingAdapter(attribute = "android:text")
fun Spinner.getLanguage(): Language? {
    // Reads the item at the current selection; the cast fails if another adapter type is set.
    return (this.adapter as LanguageSpinnerAdapter).getItem(this.selectedItemPosition)
}

@BindingAdapter("android:text")
fun Spinner.selectLang(lang: Language) {
    this.setSelection((this.adapter as LanguageSpinnerAdapter).getItemPosition(lang))
}

@BindingAdapter("app:selected")
fun Spinner.select(position: Int?) {
    position ?: return
    this.setSelection(position)
}

@BindingAdapter(
    value = ["app:onSelected", "android:textAttrChanged"],
    requireAll = false
)
/**
 * Replaces any earlier item-selected listener, so selectedListener and this adapter overwrite each
 * other on the same spinner.
 */
fun Spinner.setListeners(listener: ((Any?) -> Unit)?, attrChange: InverseBindingListener?) {
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val language =
                (parent!!.adapter as LanguageSpinnerAdapter).getItem(position)

            // The caller's callback runs before the binding is told that the value changed.
            listener?.invoke(language)
            attrChange?.onChange()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}

@BindingAdapter("app:onMenuItemPressed")
fun MaterialToolbar.setMenuItemClickListener(listener: Toolbar.OnMenuItemClickListener) {
    this.setOnMenuItemClickListener(listener)
}

@BindingAdapter("app:editorActionListener")
fun EditText.seteditorActionListener(listener: TextView.OnEditorActionListener) {
    setOnEditorActionListener(listener)
}

fun EditText.focusChangeListener(listener: (hasFocus: Boolean) -> Unit) {
    // Replaces any existing focus listener and forwards only the focus flag.
    onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        listener.invoke(hasFocus)
    }
}

@BindingAdapter(value = ["app:hideKeyboard"])
fun View.hideKeyboard(hide: Boolean) {
    // False does nothing; true closes the soft keyboard for this view's window if the input
    // service is available.
    if (!hide) return
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

@BindingAdapter(value = ["android:onItemSelected"])
fun Spinner.selectedListener(listener: AdapterView.OnItemSelectedListener?) {
    this.onItemSelectedListener = listener
}
