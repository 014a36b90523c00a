/*
 * Declares the database operations on TranslatedCount records, keyed by date.
 */
package com.calnerel.screentranslator.db;

import org.joda.time.DateTime;

public interface TranslatedCountDAO {

    void addOrUpdate(TranslatedCount purchases);

    TranslatedCount getCountForToday(DateTime date);

    void clearAll();
}
