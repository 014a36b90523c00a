/*
 * Persists user settings in one private SharedPreferences file: first-start and onboarding flags,
 * source and target language codes, the bubble position, notification and bubble visibility, and
 * the translation type. Each getter opens the file and returns the stored value or a default. Each
 * setter writes one key, or two for the position, and commits with apply. The default target
 * language comes from a lazy, locale-based lookup, while the free-character limit is read from
 * remote config rather than from the file. Without a context, reads return defaults and writes do
 * nothing.
 */
package com.calnerel.screentranslator.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnerel.screentranslator.ScreenTranslatorApplication;
import com.calnerel.screentranslator.translator.translationservice.Language;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AppSettings {
    private final Context context;
    /**
     * Computed at most once per instance, on the first getDefaultLanguageTo call, so the device
     * locale is read then and not at construction.
     */
    private final Lazy<Language> defaultLanguageToDelegate;

    public AppSettings(Context context) {
        this.context = context;
        this.defaultLanguageToDelegate = LazyKt.lazy(DefaultLanguageToLambda.INSTANCE);
    }

    /**
     * Null only when constructed without a context.
     */
    private final SharedPreferences getSharedPref() {
        Context context = this.context;
        if (context != null) {
            // Every getter and setter reopens this same file by name, so all of them share one
            // store.
            return context.getSharedPreferences("Settings.shared.preferences", Context.MODE_PRIVATE);
        }
        return null;
    }

    public final boolean isFirstStart() {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            // An absent key counts as true, so a fresh install reports a first start until
            // setIsFirstStart(false) is saved.
            return sharedPref.getBoolean("PREF_FIRST_START", true);
        }
        return true;
    }

    public final void setIsFirstStart(boolean newValue) {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putBoolean = edit.putBoolean("PREF_FIRST_START", newValue);
                if (putBoolean != null) {
                    // apply() updates the in-memory values at once and writes to disk in the
                    // background, so a later read sees the new value.
                    putBoolean.apply();
                }
            }
        }
    }

    public final boolean isShowOnboarding() {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            return sharedPref.getBoolean("SHOW_ONBOARDING", true);
        }
        return true;
    }

    public final void setShowOnboarding(boolean newValue) {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putBoolean = edit.putBoolean("SHOW_ONBOARDING", newValue);
                if (putBoolean != null) {
                    putBoolean.apply();
                }
            }
        }
    }

    public final Language getDefaultLanguageTo() {
        return this.defaultLanguageToDelegate.getValue();
    }

    public final String getLangFrom() {
        String str;
        String string;
        SharedPreferences sharedPref = getSharedPref();
        // The stored code is returned as is, with no check that it names a known Language;
        // ENGLISH's code is used when the key is absent or there is no context.
        if (!(sharedPref == null || (string = sharedPref.getString("PREF_LANGUAGE_FROM", AppSettingsKt.getDEFAULT_LANGUAGE_FROM().getCode())) == null)) {
            str = string;
        } else {
            str = AppSettingsKt.getDEFAULT_LANGUAGE_FROM().getCode();
        }
        Intrinsics.checkNotNullExpressionValue(str, "sharedPref?.getString(PR…EFAULT_LANGUAGE_FROM.code");
        return str;
    }

    public final void saveLangFrom(String langToCode) {
        Intrinsics.checkNotNullParameter(langToCode, "langToCode");
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putString = edit.putString("PREF_LANGUAGE_FROM", langToCode);
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }

    public final String getLangTo() {
        String str;
        String string;
        SharedPreferences sharedPref = getSharedPref();
        // getDefaultLanguageTo runs even when a value is stored, because it supplies the getString
        // default argument, so the lazy locale lookup happens on the first call either way.
        if (!(sharedPref == null || (string = sharedPref.getString("PREF_LANGUAGE_TO", getDefaultLanguageTo().getCode())) == null)) {
            str = string;
        } else {
            str = getDefaultLanguageTo().getCode();
        }
        Intrinsics.checkNotNullExpressionValue(str, "sharedPref?.getString(PR…?: defaultLanguageTo.code");
        return str;
    }

    public final void saveLangTo(String langToCode) {
        Intrinsics.checkNotNullParameter(langToCode, "langToCode");
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putString = edit.putString("PREF_LANGUAGE_TO", langToCode);
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }

    public final Pair<Integer, Integer> getBubblePosition() {
        SharedPreferences sharedPref = getSharedPref();
        // Without a context X falls back to 0 but Y to -1; with a context and nothing saved both
        // read -1. The pair is therefore (-1, -1) before the first save and (0, -1) without a
        // context.
        Integer positionX = sharedPref != null ? Integer.valueOf(sharedPref.getInt("PREF_NAME_BUBBLE_POSITION_X", -1)) : Integer.valueOf(0);
        return new Pair<>(positionX, sharedPref != null ? Integer.valueOf(sharedPref.getInt("PREF_NAME_BUBBLE_POSITION_Y", -1)) : Integer.valueOf(-1));
    }

    public final void saveBubblPosition(int x, int y) {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                // Both coordinates go through one editor and one apply, so they are stored
                // together.
                SharedPreferences.Editor putInt = edit.putInt("PREF_NAME_BUBBLE_POSITION_X", x);
                if (putInt != null) {
                    SharedPreferences.Editor putInt2 = putInt.putInt("PREF_NAME_BUBBLE_POSITION_Y", y);
                    if (putInt2 != null) {
                        putInt2.apply();
                    }
                }
            }
        }
    }

    public final boolean isKeepNotification() {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            // Absent keys read as true for this flag and the two visibility flags below, so
            // notifications and the bubble start enabled.
            return sharedPref.getBoolean("PREF_NAME_KEEP_NOTIFICATION", true);
        }
        return true;
    }

    public final boolean isNotificationShown() {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            return sharedPref.getBoolean("PREF_NAME_SHOW_NOTIFICATION", true);
        }
        return true;
    }

    public final boolean isBubbleShown() {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            return sharedPref.getBoolean("PREF_NAME_SHOW_BUBBLE", true);
        }
        return true;
    }

    public final TranslationType getTranslationType() {
        String str;
        String string;
        SharedPreferences sharedPref = getSharedPref();
        // The enum is stored by name() and LINE is used when nothing is stored; a stored string
        // that matches no constant makes valueOf throw IllegalArgumentException.
        if (!(sharedPref == null || (string = sharedPref.getString("PREF_NAME_TRANSLATION_TYPE", TranslationType.LINE.name())) == null)) {
            str = string;
        } else {
            str = TranslationType.LINE.name();
        }
        return TranslationType.valueOf(str);
    }

    public final long getFreeCharactersLimit() {
        // Not stored locally: read on each call from the application's remote config under the
        // free_characters key.
        return ScreenTranslatorApplication.Companion.getRemoteConfig().getLong(RemoteConfigFlagsKt.REMOTE_CONFIG_FREE_CHARACTERS);
    }

    public final void saveTranslationType(TranslationType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                // Writes name() so getTranslationType can map it back with valueOf; renaming a
                // constant leaves earlier saved values unreadable.
                SharedPreferences.Editor putString = edit.putString("PREF_NAME_TRANSLATION_TYPE", type.name());
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }

    /**
     * This setter and the two below write the same keys their matching is... getters read.
     */
    public final void keepNotification(boolean keepNotification) {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putBoolean = edit.putBoolean("PREF_NAME_KEEP_NOTIFICATION", keepNotification);
                if (putBoolean != null) {
                    putBoolean.apply();
                }
            }
        }
    }

    public final void showNotification(boolean showNotification) {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putBoolean = edit.putBoolean("PREF_NAME_SHOW_NOTIFICATION", showNotification);
                if (putBoolean != null) {
                    putBoolean.apply();
                }
            }
        }
    }

    public final void showBubble(boolean showBubble) {
        SharedPreferences sharedPref = getSharedPref();
        if (sharedPref != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            if (edit != null) {
                SharedPreferences.Editor putBoolean = edit.putBoolean("PREF_NAME_SHOW_BUBBLE", showBubble);
                if (putBoolean != null) {
                    putBoolean.apply();
                }
            }
        }
    }
}
