/*
 * Walks the visible view tree depth first and prints one line per text-bearing view, indented two
 * spaces per level of depth.
 */
package com.calnerel.screentranslator

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: the README's start command. Robolectric creates the application from the manifest,
 * then this starts the launcher activity that the manifest names and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Class.forName returns Class<*>, so reaching the Class<Activity> that buildActivity needs
        // takes an unchecked cast.
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, 0)
    }

    private fun print(view: View, depth: Int) {
        // Returning here skips the view's whole subtree, so nothing under an INVISIBLE or GONE
        // view is printed.
        if (view.visibility != View.VISIBLE) return
        // CompoundButton extends TextView, so it must be matched first for its checked state to be
        // printed, as "[on] " or "[off] " followed by its label.
        val text = when (view) {
            is CompoundButton -> "[${if (view.isChecked) "on" else "off"}] ${view.text}"
            is TextView -> view.text?.toString()
            is Spinner -> "<${(view.selectedView as? TextView)?.text}>"
            else -> null
        }
        if (!text.isNullOrBlank()) println("  ".repeat(depth) + text)
        // A Spinner is a ViewGroup whose children are adapter item views. Its selection has
        // already been printed, so its children are not walked.
        if (view is ViewGroup && view !is Spinner) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
        }
    }
}
