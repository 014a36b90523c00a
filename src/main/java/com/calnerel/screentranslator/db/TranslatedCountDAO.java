package com.calnerel.screentranslator.db;

import k.a.a.b_2;

/**
 * Room DAO for the per-date translation counts, keyed by date.
 */
public interface TranslatedCountDAO {

    void addOrUpdate(TranslatedCount purchases);

    /**
     * Returns null when no row has exactly this date value.
     */
    TranslatedCount getCountForToday(b_2 date);

    void clearAll();
}
