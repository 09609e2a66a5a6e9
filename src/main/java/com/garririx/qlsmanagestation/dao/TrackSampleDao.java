/*
 * Maps TrackSample objects to rows of the TRACK_SAMPLE table through greenDAO, with a Long key in
 * the "_id" column. Column order is fixed across the class: Property ordinals 0 to 5, the columns
 * in createTable, bind parameters 1 to 6 and cursor offsets 0 to 5 must all agree. On insert,
 * bindValues fills the statement and updateKeyAfterInsert writes the new row id back into the
 * entity. On read, readEntity either builds a new entity or refills an existing one.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.TrackSample;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACK_SAMPLE".
*/
public class TrackSampleDao extends AbstractDao<TrackSample, Long> {

    /**
     * createTable and dropTable hard-code the same quoted name instead of reading this constant,
     * so a rename must change all three.
     */
    public static final String TABLENAME = "TRACK_SAMPLE";

    /**
     * Properties of entity TrackSample.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks the primary key, mapped to "_id"; each ordinal equals the cursor
         * offset used in readEntity and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property ObjectId = new Property(3, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Mname = new Property(5, String.class, "mname", false, "MNAME");
    }


    public TrackSampleDao(DaoConfig config) {
        super(config);
    }
    
    public TrackSampleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing a deleted row's id; every other column is
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_SAMPLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"OBJECT_ID\" TEXT," + // 3: objectId
                "\"DATE\" TEXT," + // 4: date
                "\"MNAME\" TEXT);"); // 5: mname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_SAMPLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackSample entity) {
        // Null fields are skipped, not bound, so without clearing a reused statement would keep
        // the previous entity's value; cleared parameters bind as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Bind indexes are 1-based: name has ordinal 1 and binds to parameter 2.
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(6, mname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackSample entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(6, mname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset lets the entity start partway along
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrackSample readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL stays null instead of being read as
        // a number or string.
        TrackSample entity = new TrackSample( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mname
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrackSample entity, int offset) {
        // Every field is overwritten, including with null, so no value from the entity's previous
        // state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrackSample entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so later updates
        // and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrackSample entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TrackSample entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for this entity.
        return true;
    }
    
}
