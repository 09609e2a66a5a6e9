// Stand-in for com.esri.arcgisruntime.data.Geodatabase (ArcGIS Runtime 100.x): a mobile geodatabase file (SQLite)
// opened read-only on load; loading fails when the file is missing or unreadable. Its user tables (not GDB_*,
// st_*, sqlite_*) become GeodatabaseFeatureTables.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadSupport;
import com.esri.arcgisruntime.loadable.Loadable;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Geodatabase implements Loadable {
    private final String path;
    private final LoadSupport loading = new LoadSupport(this::open, true);
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();
    SQLiteDatabase sqliteDatabase;

    public Geodatabase(String path) {
        this.path = path;
    }

    private void open() throws Exception {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Geodatabase not found: " + path);
        }
        sqliteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sqliteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null)) {
            while (c.moveToNext()) {
                String name = c.getString(0);
                String lower = name.toLowerCase(Locale.ROOT);
                // The list comes from sqlite_master, filtered only by name prefix, so every other
                // user table also becomes a feature table. The library instead lists the feature
                // tables that the geodatabase itself registers.
                if (!lower.startsWith("gdb_") && !lower.startsWith("st_") && !lower.startsWith("sqlite_")
                        && !lower.equals("android_metadata")) {
                    tables.add(new GeodatabaseFeatureTable(this, name));
                }
            }
        }
    }

    /** The tables, once loaded (empty before). */
    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        return loading.getStatus() == LoadStatus.LOADED ? Collections.unmodifiableList(tables) : Collections.emptyList();
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loading.getStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return loading.getError();
    }

    @Override
    public void loadAsync() {
        loading.loadAsync();
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        loading.addDoneLoadingListener(listener);
    }
}
