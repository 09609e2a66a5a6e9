/*
 * Maps DiggingBean objects to rows of the DIGGING_BEAN table, whose five columns are an
 * auto-increment id and four nullable text fields. The Properties ordinals, the column order in
 * createTable, the 1-based bind indexes and the cursor offsets all follow the same order. A column
 * added or moved must therefore change in all of them together. Writes go through bindValues and
 * reads through readKey and the two readEntity methods. After an insert, updateKeyAfterInsert
 * writes the row id assigned by SQLite back into the entity.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.DiggingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIGGING_BEAN".
*/
public class DiggingBeanDao extends AbstractDao<DiggingBean, Long> {

    public static final String TABLENAME = "DIGGING_BEAN";

    /**
     * Properties of entity DiggingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and to cursor column offset + 0. The true flag marks this
         * property as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PolylineJson = new Property(1, String.class, "polylineJson", false, "POLYLINE_JSON");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SiteName = new Property(4, String.class, "siteName", false, "SITE_NAME");
    }


    public DiggingBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DiggingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "DIGGING_BEAN" and
        // does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIGGING_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POLYLINE_JSON\" TEXT," + // 1: polylineJson
                "\"OBJECT_ID\" TEXT," + // 2: objectId
                "\"NAME\" TEXT," + // 3: name
                "\"SITE_NAME\" TEXT);"); // 4: siteName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIGGING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiggingBean entity) {
        // The statement may be reused for the next entity, so old bindings are cleared first. A
        // field left unbound below is then written as SQL NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the parameter unbound, so SQLite assigns the next AUTOINCREMENT
            // value. A non-null id is inserted as given and collides with any existing row that
            // has that key.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(5, siteName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiggingBean entity) {
        // Binds exactly as the DatabaseStatement overload does, but on the raw Android statement;
        // the two overloads must stay in step.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(5, siteName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. It is non-zero when the
        // row is part of a wider query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiggingBean readEntity(Cursor cursor, int offset) {
        // For example, with offset 3, id is read from column 3 and siteName from column 7. NULL
        // columns become null fields.
        DiggingBean entity = new DiggingBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // polylineJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // siteName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiggingBean entity, int offset) {
        // Overwrites every field of an existing object in place, which lets a loaded entity be
        // refreshed from its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPolylineJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSiteName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiggingBean entity, long rowId) {
        // For example, an entity inserted with a null id that SQLite stores as row 42 gets id 42
        // here, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiggingBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DiggingBean entity) {
        // Requires a non-null entity. A null id means the entity has not been inserted yet and was
        // given no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing objects through the readEntity
        // overload that takes an entity.
        return true;
    }
    
}
