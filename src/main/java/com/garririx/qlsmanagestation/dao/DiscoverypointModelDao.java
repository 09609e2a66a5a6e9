/*
 * Maps DiscoverypointModel objects to DISCOVERYPOINT_MODEL, which has an auto-increment id, nine
 * nullable text columns and three NOT NULL numeric ones. ICON_ID is stored as an integer, and
 * LATITUDE and LOGITUDE as reals. Text and id columns are bound only when non-null and read back
 * through isNull checks. The three primitive columns are always bound and read directly, because
 * the entity holds them as long and double. Properties, createTable, bindValues and the readers
 * share one column order, so the bind index is the ordinal plus one and the cursor column is the
 * offset plus the ordinal.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCOVERYPOINT_MODEL".
*/
public class DiscoverypointModelDao extends AbstractDao<DiscoverypointModel, Long> {

    public static final String TABLENAME = "DISCOVERYPOINT_MODEL";

    /**
     * Properties of entity DiscoverypointModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, bind index 1, cursor column offset + 0. The true flag marks "_id" as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ADD_TIME is TEXT, so sorting or range queries on it compare strings character by
         * character rather than numeric values.
         */
        public final static Property AddTime = new Property(1, String.class, "addTime", false, "ADD_TIME");
        public final static Property CanChange = new Property(2, String.class, "canChange", false, "CAN_CHANGE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property MissionId = new Property(6, String.class, "missionId", false, "MISSION_ID");
        public final static Property MarkerId = new Property(7, String.class, "markerId", false, "MARKER_ID");
        public final static Property PointType = new Property(8, String.class, "pointType", false, "POINT_TYPE");
        public final static Property RouteId = new Property(9, String.class, "routeId", false, "ROUTE_ID");
        /**
         * long.class marks a primitive field. That is why createTable declares ICON_ID NOT NULL
         * and bindValues binds it on every call.
         */
        public final static Property IconId = new Property(10, long.class, "iconId", false, "ICON_ID");
        /**
         * Latitude and Logitude are primitive doubles stored as REAL. A row cannot hold NULL here,
         * so "no position" can only be represented by some chosen number.
         */
        public final static Property Latitude = new Property(11, double.class, "latitude", false, "LATITUDE");
        public final static Property Logitude = new Property(12, double.class, "logitude", false, "LOGITUDE");
    }


    public DiscoverypointModelDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoverypointModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which throws if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the last three columns matches the primitive entity fields. An insert that
        // bypasses this DAO and omits them is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVERYPOINT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADD_TIME\" TEXT," + // 1: addTime
                "\"CAN_CHANGE\" TEXT," + // 2: canChange
                "\"ICON\" TEXT," + // 3: icon
                "\"KEY\" TEXT," + // 4: key
                "\"NAME\" TEXT," + // 5: name
                "\"MISSION_ID\" TEXT," + // 6: missionId
                "\"MARKER_ID\" TEXT," + // 7: markerId
                "\"POINT_TYPE\" TEXT," + // 8: pointType
                "\"ROUTE_ID\" TEXT," + // 9: routeId
                "\"ICON_ID\" INTEGER NOT NULL ," + // 10: iconId
                "\"LATITUDE\" REAL NOT NULL ," + // 11: latitude
                "\"LOGITUDE\" REAL NOT NULL );"); // 12: logitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the DROP does nothing for a missing table; with false it throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVERYPOINT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverypointModel entity) {
        // Clearing first matters because the statement may be reused. Otherwise a null text field
        // below would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound makes SQLite assign the next AUTOINCREMENT value. A given id is
            // inserted as is and must not already exist.
            stmt.bindLong(1, id);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(2, addTime);
        }
 
        String canChange = entity.getCanChange();
        if (canChange != null) {
            stmt.bindString(3, canChange);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindString(7, missionId);
        }
 
        String markerId = entity.getMarkerId();
        if (markerId != null) {
            stmt.bindString(8, markerId);
        }
 
        String pointType = entity.getPointType();
        if (pointType != null) {
            stmt.bindString(9, pointType);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            // Index 10 is the last nullable column. From here on, every parameter is bound.
            stmt.bindString(10, routeId);
        }
        // These are always bound because primitive getters cannot return null and the columns are
        // NOT NULL. For example, an entity with latitude 30.5 binds 30.5 at index 12.
        stmt.bindLong(11, entity.getIconId());
        stmt.bindDouble(12, entity.getLatitude());
        stmt.bindDouble(13, entity.getLogitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverypointModel entity) {
        // Same bindings as the DatabaseStatement overload, applied to the raw Android statement.
        // Changes must go into both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(2, addTime);
        }
 
        String canChange = entity.getCanChange();
        if (canChange != null) {
            stmt.bindString(3, canChange);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String missionId = entity.getMissionId();
        if (missionId != null) {
            stmt.bindString(7, missionId);
        }
 
        String markerId = entity.getMarkerId();
        if (markerId != null) {
            stmt.bindString(8, markerId);
        }
 
        String pointType = entity.getPointType();
        if (pointType != null) {
            stmt.bindString(9, pointType);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(10, routeId);
        }
        // Bound unconditionally for the same reason as in the overload above: primitive values and
        // NOT NULL columns.
        stmt.bindLong(11, entity.getIconId());
        stmt.bindDouble(12, entity.getLatitude());
        stmt.bindDouble(13, entity.getLogitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at offset + 0. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscoverypointModel readEntity(Cursor cursor, int offset) {
        // For example, with offset 2, id comes from column 2, routeId from column 11, and logitude
        // from column 14.
        DiscoverypointModel entity = new DiscoverypointModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // canChange
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // missionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // markerId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pointType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // routeId
            cursor.getLong(offset + 10), // iconId
            cursor.getDouble(offset + 11), // latitude
            cursor.getDouble(offset + 12) // logitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscoverypointModel entity, int offset) {
        // Overwrites every field of an existing object, which lets an already loaded entity be
        // refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCanChange(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMissionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMarkerId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPointType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRouteId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No isNull check is needed because these columns are NOT NULL and always hold a value.
        entity.setIconId(cursor.getLong(offset + 10));
        entity.setLatitude(cursor.getDouble(offset + 11));
        entity.setLogitude(cursor.getDouble(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscoverypointModel entity, long rowId) {
        // For example, a new row stored as id 8 sets the entity's id to 8, linking the object to
        // its row for later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscoverypointModel entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DiscoverypointModel entity) {
        // Expects a non-null entity. A null id means the entity has no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables the setter-based readEntity refresh path for this entity type.
        return true;
    }
    
}
