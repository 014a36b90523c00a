/*
 * Backs a language spinner with an array of Language values, all of them by default. The closed
 * spinner and its dropdown rows are built the same way, each showing the language's langName in a
 * CheckedTextView.
 */
package com.calnerel.screentranslator.translator.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.SpinnerAdapter

import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.translator.translationservice.Language

class LanguageSpinnerAdapter(context: Context) : BaseAdapter(), SpinnerAdapter {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Callers may replace this to show a subset; nothing here calls notifyDataSetChanged, so
     * whoever changes it must refresh the spinner.
     */
    var items: Array<Language> = Language.values()

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = items[position].langName.toLong()

    /**
     * Returns -1 when lang is not in items, which is not a valid spinner position.
     */
    fun getItemPosition(lang: Language) = items.indexOf(lang)

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun getCount() = items.size

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh view is inflated on every call and convertView is ignored, so no row is reused.
        val itemView = inflater.inflate(R.layout.item_lang_dropdown, parent, false)
        itemView.apply {
            findViewById<CheckedTextView>(R.id.lang)!!.setText(items[position].langName)
        }
        return itemView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView = inflater.inflate(R.layout.item_lang_dropdown, parent, false)
        itemView.apply {
            findViewById<CheckedTextView>(R.id.lang)!!.setText(items[position].langName)
        }
        return itemView
    }
}
