/*
 * Holds cache durations: CACHE_SECS and RELEASE_CACHE_TIME both equal 3600, and DEBUG_CACHE_TIME
 * is 10.
 */
package com.calnerel.screentranslator.config;

public final class RemoteConfigKt {
    static final long CACHE_SECS = 3600;
    private static final long DEBUG_CACHE_TIME = 10;
    private static final long RELEASE_CACHE_TIME = 3600;
}
