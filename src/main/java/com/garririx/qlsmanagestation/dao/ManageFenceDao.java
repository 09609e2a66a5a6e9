/*
 * Maps ManageFence objects to rows of the MANAGE_FENCE SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads or refreshes entities. The
 * same column sequence is used in four places: the Properties ordinals, the column order in
 * createTable, the 1-based bind positions, and the cursor offsets. Adding or moving a column means
 * changing all four together. The Long id is the key. It is null before the first insert, and
 * afterwards updateKeyAfterInsert stores the row id SQLite assigned.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.ManageFence;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MANAGE_FENCE".
*/
public class ManageFenceDao extends AbstractDao<ManageFence, Long> {

    /**
     * The same name is written literally inside the SQL of createTable and dropTable, so a rename
     * has to touch all three.
     */
    public static final String TABLENAME = "MANAGE_FENCE";

    /**
     * Properties of entity ManageFence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to the _id column, which readKey reads at offset + 0 and
         * bindValues binds at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FenceName = new Property(1, String.class, "fenceName", false, "FENCE_NAME");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        public final static Property PolylineJson = new Property(3, String.class, "polylineJson", false, "POLYLINE_JSON");
    }


    public ManageFenceDao(DaoConfig config) {
        super(config);
    }
    
    public ManageFenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so the row id returned by an
        // insert is exactly the value stored in _id.
        db.execSQL("CREATE TABLE " + constraint + "\"MANAGE_FENCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FENCE_NAME\" TEXT," + // 1: fenceName
                "\"OBJECT_ID\" TEXT," + // 2: objectId
                "\"POLYLINE_JSON\" TEXT);"); // 3: polylineJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANAGE_FENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ManageFence entity) {
        // Clearing first resets every position to NULL. A field skipped below because it is null
        // is then written as SQL NULL, not as a value left over from the previous entity bound to
        // a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so on insert SQLite chooses the next
            // AUTOINCREMENT value itself.
            stmt.bindLong(1, id);
        }
 
        String fenceName = entity.getFenceName();
        if (fenceName != null) {
            stmt.bindString(2, fenceName);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }
 
        String polylineJson = entity.getPolylineJson();
        if (polylineJson != null) {
            stmt.bindString(4, polylineJson);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. Both must stay in step with createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ManageFence entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fenceName = entity.getFenceName();
        if (fenceName != null) {
            stmt.bindString(2, fenceName);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }
 
        String polylineJson = entity.getPolylineJson();
        if (polylineJson != null) {
            stmt.bindString(4, polylineJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ManageFence readEntity(Cursor cursor, int offset) {
        // Example: with offset 2 the four fields come from cursor columns 2, 3, 4 and 5. A NULL
        // column becomes a null field rather than 0 or an empty string.
        ManageFence entity = new ManageFence( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fenceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // polylineJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ManageFence entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFenceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPolylineJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ManageFence entity, long rowId) {
        // Writing the row id back means a later save() sees hasKey true and updates this row
        // instead of inserting a copy.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ManageFence entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ManageFence entity) {
        // Unlike getKey this expects a non-null entity. A null id is what makes save() choose
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks ManageFence as mutable, so AbstractDao may set its fields in place,
        // as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
