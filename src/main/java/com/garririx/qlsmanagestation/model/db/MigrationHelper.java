package com.garririx.qlsmanagestation.model.db;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the listed tables across a schema change: each listed table is copied into a
 * temporary table, all tables are dropped and recreated through the listener, the columns that
 * still exist are copied back, and the temporary tables are dropped.
 * Table and column names come only from the DAO metadata; values are bound as parameters.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /** Drops and recreates the whole schema, usually through DaoMaster. */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        // 1. Save the old rows of each listed table that exists.
        List<DaoConfig> saved = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (!tableExists(db, config.tablename)) {
                continue;
            }
            String temp = config.tablename + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            db.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(config.tablename));
            saved.add(config);
        }
        // 2. Rebuild the schema.
        if (listener != null) {
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        }
        // 3. Copy back the columns both versions have, then drop the temporary tables.
        for (DaoConfig config : saved) {
            String temp = config.tablename + TEMP_SUFFIX;
            List<String> oldColumns = columnsOf(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> args = new ArrayList<>();
            for (Property property : config.properties) {
                String column = property.columnName;
                Object fill = null;
                if (!oldColumns.contains(column)) {
                    // New NOT NULL columns (primitive types) get a zero value; others stay NULL.
                    fill = zeroFor(property.type);
                    if (fill == null) {
                        continue;
                    }
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append(quote(column));
                if (fill == null) {
                    select.append(quote(column));
                } else {
                    select.append('?');
                    args.add(fill);
                }
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp), args.toArray());
            }
            db.execSQL("DROP TABLE " + quote(temp));
            Log.d(TAG, "Migrated table " + config.tablename);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static Object zeroFor(Class<?> type) {
        if (type == boolean.class || type == byte.class || type == short.class || type == int.class
                || type == long.class) {
            return 0L;
        }
        if (type == float.class || type == double.class) {
            return 0.0d;
        }
        return null;
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
