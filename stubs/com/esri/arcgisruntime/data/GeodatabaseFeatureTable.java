// Stand-in for com.esri.arcgisruntime.data.GeodatabaseFeatureTable (ArcGIS Runtime 100.x): one table of a
// Geodatabase. Queries read its rows with the caller's where clause; binary shape columns are not decoded, so
// features have no geometry and a query with a spatial filter finds nothing.
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ResultFuture;
import com.esri.arcgisruntime.loadable.LoadStatus;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeodatabaseFeatureTable extends FeatureTable {
    private final Geodatabase geodatabase;

    GeodatabaseFeatureTable(Geodatabase geodatabase, String name) {
        super(false);
        this.geodatabase = geodatabase;
        this.loadedTableName = name;
    }

    @Override
    void load() {
        if (geodatabase.getLoadStatus() != LoadStatus.LOADED) {
            throw new IllegalStateException("Geodatabase is not loaded");
        }
    }

    @Override
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        return ResultFuture.run(() -> {
            List<Feature> features = new ArrayList<>();
            if (query.getGeometry() != null) {
                return new FeatureQueryResult(features);
            }
            String where = query.getWhereClause();
            String selection = where == null || where.trim().isEmpty() ? null : where;
            String quoted = "\"" + loadedTableName.replace("\"", "\"\"") + "\"";
            try (Cursor c = geodatabase.sqliteDatabase.query(quoted, null, selection, null, null, null, null)) {
                while (c.moveToNext()) {
                    Map<String, Object> attributes = new LinkedHashMap<>();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        switch (c.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                long v = c.getLong(i);
                                // Here the value decides the boxed type: an integer that fits in
                                // 32 bits becomes an Integer, and anything larger becomes a Long.
                                // The library types each attribute by its field definition.
                                attributes.put(c.getColumnName(i), v == (int) v ? Integer.valueOf((int) v) : Long.valueOf(v));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                attributes.put(c.getColumnName(i), c.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                attributes.put(c.getColumnName(i), c.getString(i));
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                attributes.put(c.getColumnName(i), null);
                                break;
                            default:
                                break;
                        }
                    }
                    features.add(new Feature(attributes, null));
                }
            }
            return new FeatureQueryResult(features);
        });
    }
}
