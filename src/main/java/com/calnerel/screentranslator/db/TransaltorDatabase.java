/*
 * Declares the app's Room database with its two DAOs, plus a factory that builds it under a fixed
 * name with main-thread queries enabled.
 */
package com.calnerel.screentranslator.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class TransaltorDatabase extends RoomDatabase {
    public static final String DB_NAME = "com.calnerel.screentranslator.db.TransaltorDatabase";
    public static final Companion Companion = new Companion();

    public abstract PurchasesDAO getPurchasesDAO();

    public abstract TranslatedCountDAO getTranslatedCountDAO();

    /**
     * Each call builds and returns a new database object. Because DB_NAME is the file name, every
     * such object opens the same database file.
     */
    public static final TransaltorDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        private Companion() {}

        public final TransaltorDatabase getInstance(Context context) {
            RoomDatabase.Builder<TransaltorDatabase> builder = Room.databaseBuilder(context, TransaltorDatabase.class, DB_NAME);
            // Queries are allowed on the main thread, where the DAOs are called.
            builder.allowMainThreadQueries();
            return builder.build();
        }
    }
}
