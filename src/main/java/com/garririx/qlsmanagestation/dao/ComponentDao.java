/*
 * Stores Component objects as rows of an SQLite table through greenDAO's AbstractDao: an
 * auto-increment _id key, a required numeric componentId, and five optional text fields (iconId,
 * key, name, defaultValue, optionValue). Properties gives each field's column position and name;
 * createTable and dropTable manage the table; bindValues turns an entity into statement
 * parameters; readEntity rebuilds or refills an entity from a cursor row; updateKeyAfterInsert
 * returns the new rowid. Values are matched by position, so Properties, the CREATE TABLE column
 * list, the bind indexes and the cursor offsets must keep one order.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.Component;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMPONENT".
*/
public class ComponentDao extends AbstractDao<Component, Long> {

    public static final String TABLENAME = "COMPONENT";

    /**
     * Properties of entity Component.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * componentId is a primitive long, which is why its column is NOT NULL and why it is bound
         * and read below without any null check.
         */
        public final static Property ComponentId = new Property(1, long.class, "componentId", false, "COMPONENT_ID");
        public final static Property IconId = new Property(2, String.class, "iconId", false, "ICON_ID");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property DefaultValue = new Property(5, String.class, "defaultValue", false, "DEFAULT_VALUE");
        public final static Property OptionValue = new Property(6, String.class, "optionValue", false, "OPTION_VALUE");
    }


    public ComponentDao(DaoConfig config) {
        super(config);
    }
    
    public ComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table already exists; "IF
        // NOT EXISTS " makes a second call harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPONENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMPONENT_ID\" INTEGER NOT NULL ," + // 1: componentId
                "\"ICON_ID\" TEXT," + // 2: iconId
                "\"KEY\" TEXT," + // 3: key
                "\"NAME\" TEXT," + // 4: name
                "\"DEFAULT_VALUE\" TEXT," + // 5: defaultValue
                "\"OPTION_VALUE\" TEXT);"); // 6: optionValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPONENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Component entity) {
        // Clears every parameter to NULL first, so the nullable text fields skipped below are
        // stored as NULL rather than left over from the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, "_id" stays unbound and SQLite picks the next AUTOINCREMENT value
            // on insert.
            stmt.bindLong(1, id);
        }
        // Bound unconditionally, because a primitive can never be null; this keeps parameter 2
        // filled, as the NOT NULL column requires.
        stmt.bindLong(2, entity.getComponentId());
 
        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(3, iconId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String defaultValue = entity.getDefaultValue();
        if (defaultValue != null) {
            stmt.bindString(6, defaultValue);
        }
 
        String optionValue = entity.getOptionValue();
        if (optionValue != null) {
            // optionValue has ordinal 6, so it binds at parameter 7 and is read back from offset +
            // 6; the other fields keep the same one-step shift.
            stmt.bindString(7, optionValue);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both versions must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Component entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComponentId());
 
        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(3, iconId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String defaultValue = entity.getDefaultValue();
        if (defaultValue != null) {
            stmt.bindString(6, defaultValue);
        }
 
        String optionValue = entity.getOptionValue();
        if (optionValue != null) {
            stmt.bindString(7, optionValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, returning null when "_id" is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Component readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; componentId skips the isNull test because its column is
        // NOT NULL.
        Component entity = new Component( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // componentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // defaultValue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // optionValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Component entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Uses a plain getLong for the same reason as the constructor path; the text fields map
        // NULL to null.
        entity.setComponentId(cursor.getLong(offset + 1));
        entity.setIconId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOptionValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Component entity, long rowId) {
        // Gives the entity the rowid SQLite assigned, so later updates and deletes address the
        // right row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Component entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Component entity) {
        // An entity without an id is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update statements for this entity.
        return true;
    }
    
}
