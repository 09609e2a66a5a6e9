/*
 * Stores AddressSearchBean objects as rows of an SQLite table through greenDAO's AbstractDao: an
 * auto-increment _id key plus longitude, latitude and address, all three kept as text. Properties
 * fixes each field's column position and name, createTable and dropTable manage the table,
 * bindValues writes an entity into an insert or update statement, and readEntity builds or refills
 * an entity from a cursor row. Fields are matched by position, not by name, so the column order in
 * Properties, CREATE TABLE, bindValues and readEntity has to stay the same.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.AddressSearchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS_SEARCH_BEAN".
*/
public class AddressSearchBeanDao extends AbstractDao<AddressSearchBean, Long> {

    public static final String TABLENAME = "ADDRESS_SEARCH_BEAN";

    /**
     * Properties of entity AddressSearchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the field's cursor column relative to offset, and ordinal plus one is its
         * statement parameter; Id is the key and lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Longitude = new Property(1, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(2, String.class, "latitude", false, "LATITUDE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
    }


    public AddressSearchBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AddressSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_SEARCH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LONGITUDE\" TEXT," + // 1: longitude
                "\"LATITUDE\" TEXT," + // 2: latitude
                "\"ADDRESS\" TEXT);"); // 3: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressSearchBean entity) {
        // Clearing resets every parameter to NULL, so a field skipped below for being null is
        // stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves "_id" unbound, so on insert SQLite assigns the next AUTOINCREMENT
        // rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(2, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(3, latitude);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; it has to stay in step with the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressSearchBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(2, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(3, latitude);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; with offset 5, for example, the id
        // is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddressSearchBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and a NULL text column becomes a null field, not an empty
        // string.
        AddressSearchBean entity = new AddressSearchBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // longitude
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // address
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddressSearchBean entity, int offset) {
        // Refills an existing object in place with the same column positions and null handling as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLongitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddressSearchBean entity, long rowId) {
        // Copies the new row's id back into the entity, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddressSearchBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(AddressSearchBean entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
