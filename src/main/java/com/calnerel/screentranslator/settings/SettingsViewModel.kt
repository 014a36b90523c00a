package com.calnerel.screentranslator.settings

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.calnerel.screentranslator.base.extension.android.map
import com.calnerel.screentranslator.base.livedata.SingleLiveEvent
import com.calnerel.screentranslator.config.AppSettings
import com.calnerel.screentranslator.config.TranslationType
import com.calnerel.screentranslator.tracker.TrackerImpl

/**
 * Turns the settings screen's clicks into saved settings and one-off events for SettingsView.
 * A switch change that equals the saved value is the binder restoring it and does nothing.
 */
class SettingsViewModel(
    private val settings: AppSettings,
    private val repository: SettingsRepository
) : ViewModel() {

    private val tracker = TrackerImpl()

    val enableNotificationSwitch = MutableLiveData(settings.isNotificationShown())
    val enableBubbleSwitch = MutableLiveData(settings.isBubbleShown())
    val keepNotificationSwitch = MutableLiveData(settings.isKeepNotification())

    val showNotification = SingleLiveEvent<Boolean>()
    val removeNotification = SingleLiveEvent<Boolean>()
    val showBubble = SingleLiveEvent<Boolean>()
    val removeBubble = SingleLiveEvent<Boolean>()
    val requestBubblePermissions = SingleLiveEvent<Boolean>()
    val showBugglePermissionDialog = SingleLiveEvent<Boolean>()
    val restorePurchase = SingleLiveEvent<Boolean>()
    val showRestoreMessage = SingleLiveEvent<Boolean>()
    val showSubscriptionDialog = SingleLiveEvent<Boolean>()
    val showInfoDialog = SingleLiveEvent<Int>()

    val subscription = repository.getPurchases().map { purchases ->
        if (purchases.any { it.isActive }) tracker.sendEvent("settings", "Subscription active")
    }

    val translationTypePosition = settings.translationType.ordinal

    val onNotificationChecked = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked != settings.isNotificationShown()) {
            settings.showNotification(isChecked)
            if (isChecked) showNotification.call() else removeNotification.call()
            tracker.sendEvent("settings", "Notification", isChecked.toString())
        }
    }

    val onBubbleChecked = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked && !hasBubblePermission()) {
            // The switch goes back off until the permission screen returns with the permission.
            enableBubbleSwitch.value = false
            showBugglePermissionDialog.call()
        } else if (isChecked != settings.isBubbleShown()) {
            settings.showBubble(isChecked)
            if (isChecked) showBubble.call() else removeBubble.call()
            tracker.sendEvent("settings", "Bubble", isChecked.toString())
        }
    }

    val onKeepNotificationChecked = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked != settings.isKeepNotification()) {
            settings.keepNotification(isChecked)
            // Shown again so the notification picks up the new ongoing flag.
            if (settings.isNotificationShown()) showNotification.call()
            tracker.sendEvent("settings", "Keep notification", isChecked.toString())
        }
    }

    val onNotificationInfoClick = View.OnClickListener { showInfoDialog.value = R.drawable.info_notification }
    val onBubbleInfoClick = View.OnClickListener { showInfoDialog.value = R.drawable.info_bubble }
    val onKeepNotificationInfoClick = View.OnClickListener { showInfoDialog.value = R.drawable.info_keep_notification }

    val onTranslationTypeSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            settings.saveTranslationType(TranslationType.values()[position])
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    val onMenuItemClick = Toolbar.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.restorePurchases -> {
                restorePurchase.call()
                showRestoreMessage.call()
                true
            }
            R.id.subscription -> {
                showSubscriptionDialog.call()
                true
            }
            else -> false
        }
    }

    init {
        tracker.screenView("settigns")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The overlay permission screen reports no result code, so the permission itself is checked.
        if (requestCode == SettingsViewModelKt.SCREEN_BUBBLE_PERMISSION && hasBubblePermission()) {
            settings.showBubble(true)
            enableBubbleSwitch.value = true
            showBubble.call()
        }
    }

    fun sendFeedback(message: String) {
        repository.sendFeedback(message,
            { tracker.sendEvent("settings", "Feedback sent") },
            { tracker.sendEvent("settings", "Feedback not sent", it.message) })
    }

    fun onSubscriptionDialogDismissed() {
        tracker.sendEvent("settings", "Subscription dialog dismissed")
    }

    private fun hasBubblePermission() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ScreenTranslatorApplication.context)
}
