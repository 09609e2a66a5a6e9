/*
 * Maps ManageGrid objects to the eight-column MANAGE_GRID table for greenDAO's AbstractDao. The
 * columns are an auto-incrementing Long key plus seven nullable text fields. AbstractDao drives
 * everything here: it binds entities into prepared statements on insert and update, and turns
 * cursor rows back into objects on load. Column positions are shared by Properties, createTable,
 * both bindValues overloads and both readEntity methods, so these must be edited together. A new
 * entity has a null id until the first insert, when updateKeyAfterInsert copies in the id SQLite
 * generated.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.ManageGrid;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MANAGE_GRID".
*/
public class ManageGridDao extends AbstractDao<ManageGrid, Long> {

    /**
     * Also written literally in the createTable and dropTable SQL, so a rename must be made in all
     * three places.
     */
    public static final String TABLENAME = "MANAGE_GRID";

    /**
     * Properties of entity ManageGrid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column index. The bind position is that index plus 1,
         * and the cursor column is offset plus the index. For example, Sarea at index 7 is bound
         * at position 8 and read from offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PolylineJson = new Property(1, String.class, "polylineJson", false, "POLYLINE_JSON");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Gid = new Property(3, String.class, "gid", false, "GID");
        public final static Property Mid = new Property(4, String.class, "mid", false, "MID");
        public final static Property Mc = new Property(5, String.class, "mc", false, "MC");
        public final static Property Total = new Property(6, String.class, "total", false, "TOTAL");
        public final static Property Sarea = new Property(7, String.class, "sarea", false, "SAREA");
    }


    public ManageGridDao(DaoConfig config) {
        super(config);
    }
    
    public ManageGridDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op when the table is already present, instead of a SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // None of the text columns carries NOT NULL, which is why every non-key field below is
        // checked for null on both write and read.
        db.execSQL("CREATE TABLE " + constraint + "\"MANAGE_GRID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POLYLINE_JSON\" TEXT," + // 1: polylineJson
                "\"OBJECT_ID\" TEXT," + // 2: objectId
                "\"GID\" TEXT," + // 3: gid
                "\"MID\" TEXT," + // 4: mid
                "\"MC\" TEXT," + // 5: mc
                "\"TOTAL\" TEXT," + // 6: total
                "\"SAREA\" TEXT);"); // 7: sarea
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an error. When it is
        // true, nothing happens.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANAGE_GRID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ManageGrid entity) {
        // Resets all eight positions to NULL, so each field skipped below for being null is stored
        // as NULL and never inherits a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, position 1 stays NULL and SQLite fills _id from its AUTOINCREMENT
        // sequence.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String polylineJson = entity.getPolylineJson();
        if (polylineJson != null) {
            stmt.bindString(2, polylineJson);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(4, gid);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(5, mid);
        }
 
        String mc = entity.getMc();
        if (mc != null) {
            stmt.bindString(6, mc);
        }
 
        String total = entity.getTotal();
        if (total != null) {
            stmt.bindString(7, total);
        }
 
        String sarea = entity.getSarea();
        if (sarea != null) {
            stmt.bindString(8, sarea);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's own SQLiteStatement. A change to one
     * binding order must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ManageGrid entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String polylineJson = entity.getPolylineJson();
        if (polylineJson != null) {
            stmt.bindString(2, polylineJson);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(4, gid);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(5, mid);
        }
 
        String mc = entity.getMc();
        if (mc != null) {
            stmt.bindString(6, mc);
        }
 
        String total = entity.getTotal();
        if (total != null) {
            stmt.bindString(7, total);
        }
 
        String sarea = entity.getSarea();
        if (sarea != null) {
            stmt.bindString(8, sarea);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so a key can be taken from a cursor without building the
        // whole entity. A NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ManageGrid readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, id comes from column 0 and sarea from column 7. Each string
        // column that holds NULL gives a null field.
        ManageGrid entity = new ManageGrid( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // polylineJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // total
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // sarea
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ManageGrid entity, int offset) {
        // Overwrites the fields of an instance the caller already holds, in the same column order
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPolylineJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotal(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSarea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ManageGrid entity, long rowId) {
        // Since _id is the rowid alias, the rowId passed in equals the stored _id, and setting it
        // turns the entity's next save() into an update.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ManageGrid entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ManageGrid entity) {
        // The entity must not be null. A null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as mutable so AbstractDao may set fields on it in place, for example
        // the key after insert.
        return true;
    }
    
}
