/*
 * Supplies every TranslationType value to a spinner and shows each type's name. A fresh row is
 * inflated for both the closed view and the drop-down views.
 */
package com.calnerel.screentranslator.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.SpinnerAdapter
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.config.TranslationType

class TranslationTypeSpinnerAdapter(context: Context) : BaseAdapter(), SpinnerAdapter {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Defaults to all enum values. Assigning a new array changes the rows, but nothing here calls
     * notifyDataSetChanged.
     */
    var items = TranslationType.values()

    override fun getCount() = items.size

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createView(parent, position)
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int): Long {
        // The id is the item's typeName converted to a Long.
        return items[position].typeName.toLong()
    }

    /**
     * convertView is ignored, so each call inflates a new row; the suppression silences the lint
     * warning about that.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createView(parent, position)
    }

    private fun createView(parent: ViewGroup?, position: Int): View {
        val v = inflater.inflate(R.layout.item_settings_translation_type, parent, false)
        // The row layout must contain a title view, or the non-null assertion throws.
        val nameView = v.findViewById<CheckedTextView>(R.id.title)!!
        nameView.setText(items[position].typeName)
        return v
    }

    override fun isEmpty(): Boolean = items.isEmpty()
}
