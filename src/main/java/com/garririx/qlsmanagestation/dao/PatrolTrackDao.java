/*
 * Maps PatrolTrack objects to the PATROL_TRACK table for greenDAO's AbstractDao. Each row has an
 * auto-incrementing Long key, six nullable text fields and an int upload flag. AbstractDao calls
 * bindValues to write an entity into a prepared statement and readEntity to rebuild one from a
 * cursor row. On insert it calls updateKeyAfterInsert to store the new key, and hasKey decides
 * whether save() inserts or updates. The column order in Properties, createTable, the 1-based bind
 * positions and the cursor offsets must stay identical.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.PatrolTrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATROL_TRACK".
*/
public class PatrolTrackDao extends AbstractDao<PatrolTrack, Long> {

    /**
     * The same name appears literally in the createTable and dropTable SQL, so all three must be
     * renamed together.
     */
    public static final String TABLENAME = "PATROL_TRACK";

    /**
     * Properties of entity PatrolTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The property name is "Id" with a capital I, and QueryBuilder code must use that
         * spelling. It still maps to the _id column at index 0.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Duration = new Property(1, String.class, "duration", false, "DURATION");
        public final static Property Starttime = new Property(2, String.class, "starttime", false, "STARTTIME");
        public final static Property Endtime = new Property(3, String.class, "endtime", false, "ENDTIME");
        public final static Property Distance = new Property(4, String.class, "distance", false, "DISTANCE");
        public final static Property ProtectorId = new Property(5, String.class, "protectorId", false, "PROTECTOR_ID");
        public final static Property PointCollection = new Property(6, String.class, "pointCollection", false, "POINT_COLLECTION");
        /**
         * isUpload is a primitive int. It maps to the only NOT NULL column besides the key and is
         * always written at bind position 8.
         */
        public final static Property IsUpload = new Property(7, int.class, "isUpload", false, "IS_UPLOAD");
    }


    public PatrolTrackDao(DaoConfig config) {
        super(config);
    }
    
    public PatrolTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns creation into a no-op for an existing table instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, it is the rowid alias, and SQLite does
        // not hand out an id again after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_TRACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"DURATION\" TEXT," + // 1: duration
                "\"STARTTIME\" TEXT," + // 2: starttime
                "\"ENDTIME\" TEXT," + // 3: endtime
                "\"DISTANCE\" TEXT," + // 4: distance
                "\"PROTECTOR_ID\" TEXT," + // 5: protectorId
                "\"POINT_COLLECTION\" TEXT," + // 6: pointCollection
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite raise an error. With true, the
        // statement quietly does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_TRACK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolTrack entity) {
        // Resets all eight positions to NULL first, so each null field skipped below is stored as
        // NULL and no value from a previous entity on the reused statement survives.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, position 1 stays NULL and SQLite supplies the next AUTOINCREMENT
            // value.
            stmt.bindLong(1, id);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(2, duration);
        }
 
        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(3, starttime);
        }
 
        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(4, endtime);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(5, distance);
        }
 
        String protectorId = entity.getProtectorId();
        if (protectorId != null) {
            stmt.bindString(6, protectorId);
        }
 
        String pointCollection = entity.getPointCollection();
        if (pointCollection != null) {
            stmt.bindString(7, pointCollection);
        }
        // Bound without a null test because an int cannot be null. This keeps IS_UPLOAD's NOT NULL
        // constraint satisfied on every insert and update.
        stmt.bindLong(8, entity.getIsUpload());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Any change in position
     * or field must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolTrack entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(2, duration);
        }
 
        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(3, starttime);
        }
 
        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(4, endtime);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(5, distance);
        }
 
        String protectorId = entity.getProtectorId();
        if (protectorId != null) {
            stmt.bindString(6, protectorId);
        }
 
        String pointCollection = entity.getPointCollection();
        if (pointCollection != null) {
            stmt.bindString(7, pointCollection);
        }
        stmt.bindLong(8, entity.getIsUpload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, so the key can be fetched without building the entity. A
        // NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PatrolTrack readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, Id comes from column 0, pointCollection from column 6 and
        // isUpload from column 7. isUpload uses getInt with no isNull test because its column is
        // NOT NULL.
        PatrolTrack entity = new PatrolTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // duration
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // starttime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endtime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // distance
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // protectorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pointCollection
            cursor.getInt(offset + 7) // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PatrolTrack entity, int offset) {
        // Overwrites the fields of an instance the caller already holds, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDuration(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStarttime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndtime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProtectorId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPointCollection(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUpload(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PatrolTrack entity, long rowId) {
        // The rowId equals the stored _id because _id aliases the rowid. Storing it makes the
        // entity's next save() update this row rather than insert another.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PatrolTrack entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PatrolTrack entity) {
        // Needs a non-null entity. A null id is what makes save() insert instead of update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set fields on PatrolTrack instances in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
