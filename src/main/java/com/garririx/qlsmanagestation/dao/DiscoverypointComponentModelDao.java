/*
 * Maps DiscoverypointComponentModel objects to rows of DISCOVERYPOINT_COMPONENT_MODEL, which has
 * an auto-increment id and six nullable text columns. Properties, createTable, both bindValues
 * overloads and the readers all list the columns in one shared order. The bind index is always the
 * property ordinal plus one, and the cursor column is the offset plus the ordinal.
 * DISCOVERY_POINT_MODEL_ID is a plain TEXT column with no foreign-key constraint, so the table
 * does not check it against any other row. When an insert has no id, SQLite assigns one and
 * updateKeyAfterInsert copies it back.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCOVERYPOINT_COMPONENT_MODEL".
*/
public class DiscoverypointComponentModelDao extends AbstractDao<DiscoverypointComponentModel, Long> {

    public static final String TABLENAME = "DISCOVERYPOINT_COMPONENT_MODEL";

    /**
     * Properties of entity DiscoverypointComponentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 becomes bind index 1 and cursor column offset + 0. The true flag marks the
         * "_id" primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        /**
         * Stored as a String, so queries on it compare text. A value written as "7" does not match
         * one written as "07".
         */
        public final static Property DiscoveryPointModelId = new Property(4, String.class, "discoveryPointModelId", false, "DISCOVERY_POINT_MODEL_ID");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        /**
         * Also TEXT: the entity's string is stored as it is, with no conversion to a number or
         * boolean.
         */
        public final static Property PictureIsUpload = new Property(6, String.class, "pictureIsUpload", false, "PICTURE_IS_UPLOAD");
    }


    public DiscoverypointComponentModelDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoverypointComponentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which throws if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVERYPOINT_COMPONENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"DISCOVERY_POINT_MODEL_ID\" TEXT," + // 4: discoveryPointModelId
                "\"TYPE\" TEXT," + // 5: type
                "\"PICTURE_IS_UPLOAD\" TEXT);"); // 6: pictureIsUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVERYPOINT_COMPONENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverypointComponentModel entity) {
        // The statement may be reused for several entities. Clearing it first ensures that a null
        // field below ends up as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite picks the next AUTOINCREMENT value. A given id is kept, and
            // the insert fails if that key already exists.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String discoveryPointModelId = entity.getDiscoveryPointModelId();
        if (discoveryPointModelId != null) {
            // The fifth parameter matches the fifth column, DISCOVERY_POINT_MODEL_ID, in
            // createTable's order.
            stmt.bindString(5, discoveryPointModelId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String pictureIsUpload = entity.getPictureIsUpload();
        if (pictureIsUpload != null) {
            // Index 7 is the last parameter and matches the seventh column, PICTURE_IS_UPLOAD.
            stmt.bindString(7, pictureIsUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverypointComponentModel entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement, with the same
        // indexes and null rules.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String discoveryPointModelId = entity.getDiscoveryPointModelId();
        if (discoveryPointModelId != null) {
            stmt.bindString(5, discoveryPointModelId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String pictureIsUpload = entity.getPictureIsUpload();
        if (pictureIsUpload != null) {
            stmt.bindString(7, pictureIsUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL, for example in a row from an outer join with no
        // match.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscoverypointComponentModel readEntity(Cursor cursor, int offset) {
        // For example, with offset 0, columns 0 to 6 fill id through pictureIsUpload in
        // constructor order. Each NULL column becomes a null field.
        DiscoverypointComponentModel entity = new DiscoverypointComponentModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // discoveryPointModelId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pictureIsUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscoverypointComponentModel entity, int offset) {
        // Refreshes an existing object in place, so other code holding that instance sees the new
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscoveryPointModelId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPictureIsUpload(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscoverypointComponentModel entity, long rowId) {
        // For example, SQLite assigning row 15 sets the entity's id to 15 and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscoverypointComponentModel entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DiscoverypointComponentModel entity) {
        // Expects a non-null entity and reports whether it already carries a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows in-place refresh through the setter-based readEntity above.
        return true;
    }
    
}
