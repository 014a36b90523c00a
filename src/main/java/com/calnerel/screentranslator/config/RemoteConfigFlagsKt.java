/*
 * Names the remote config key that AppSettings.getFreeCharactersLimit reads as a long.
 */
package com.calnerel.screentranslator.config;

public final class RemoteConfigFlagsKt {
    public static final String REMOTE_CONFIG_FREE_CHARACTERS = "free_characters";
}
