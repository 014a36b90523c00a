/*
 * Hosts the settings screen. It inflates the data-bound layout, hands it to a SettingsBinder,
 * rebinds on every resume and forwards activity results to that binder.
 */
package com.calnerel.screentranslator.settings

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {

    lateinit var binder: SettingsBinder

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The binder is created in onCreate, which runs before any result is delivered to a
        // recreated activity.
        binder.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivitySettingsBinding>(this, R.layout.activity_settings)
        binder = SettingsBinder(this, binding)
    }

    override fun onResume() {
        super.onResume()
        // Binding on each resume refreshes the screen after returning from another screen.
        binder.bind(this)
    }

}
