/*
 * Maps ProtectorBean objects to rows of the PROTECTOR_BEAN table for greenDAO's AbstractDao. The
 * base class calls back into this class to create or drop the table, bind an entity's fields to
 * its cached SQL statements and rebuild entities from query cursors. The Properties ordinals, the
 * column order in createTable, the bind indices and the cursor offsets form one layout: the field
 * with ordinal n is bound at index n+1 and read from column offset+n, so adding or moving a field
 * means changing all of them together. With Void as the key type, the key hooks return only null
 * or false.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.ProtectorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROTECTOR_BEAN".
 * The entity has no primary key (its int id is a plain column), so rows are addressed by
 * query only: save() always inserts, and update/delete/load by key are not available.
*/
public class ProtectorBeanDao extends AbstractDao<ProtectorBean, Void> {

    /**
     * Same name as the quoted table in the SQL strings below, which spell it out rather than use
     * this constant, so a rename has to touch both.
     */
    public static final String TABLENAME = "PROTECTOR_BEAN";

    /**
     * Properties of entity ProtectorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id's primary-key flag is false and createTable gives ID no PRIMARY KEY or UNIQUE clause,
         * so several rows may carry the same id.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property DepartmentId = new Property(2, int.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property DepartmentName = new Property(3, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property Latitude = new Property(4, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, String.class, "longitude", false, "LONGITUDE");
        public final static Property Telphone = new Property(6, String.class, "telphone", false, "TELPHONE");
        public final static Property Picture = new Property(7, String.class, "picture", false, "PICTURE");
    }


    public ProtectorBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ProtectorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROTECTOR_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 2: departmentId
                "\"DEPARTMENT_NAME\" TEXT," + // 3: departmentName
                "\"LATITUDE\" TEXT," + // 4: latitude
                "\"LONGITUDE\" TEXT," + // 5: longitude
                "\"TELPHONE\" TEXT," + // 6: telphone
                "\"PICTURE\" TEXT);"); // 7: picture
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, so dropping a table that is not there does
        // not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROTECTOR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProtectorBean entity) {
        // Resets all eight parameters to NULL first, so a null string skipped below is stored as
        // NULL instead of the value bound for the previous entity on this reused statement.
        stmt.clearBindings();
        // Parameter indices are 1-based, one past the property ordinal: id (ordinal 0) is index 1
        // and picture (ordinal 7) is index 8.
        stmt.bindLong(1, entity.getId());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // departmentId is a primitive int, so it is bound without a null check and always fills
        // its NOT NULL column.
        stmt.bindLong(3, entity.getDepartmentId());
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String telphone = entity.getTelphone();
        if (telphone != null) {
            stmt.bindString(7, telphone);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
    }

    /**
     * Same bindings, in the same order, for Android's SQLiteStatement; a change to one overload
     * has to be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProtectorBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getDepartmentId());
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(5, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String telphone = entity.getTelphone();
        if (telphone != null) {
            stmt.bindString(7, telphone);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so every row reads as a null key.
        return null;
    }    

    @Override
    public ProtectorBean readEntity(Cursor cursor, int offset) {
        // Each field is read from column offset plus its ordinal: with offset 0 nickname comes
        // from column 1, with offset 5 from column 6. The isNull checks turn NULL text into null
        // fields instead of passing it to getString.
        ProtectorBean entity = new ProtectorBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.getInt(offset + 2), // departmentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // departmentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // telphone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // picture
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProtectorBean entity, int offset) {
        // Refills an existing instance in place, reading the same columns in the same layout as
        // the constructor-based readEntity above.
        entity.setId(cursor.getInt(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentId(cursor.getInt(offset + 2));
        entity.setDepartmentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTelphone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ProtectorBean entity, long rowId) {
        // No key property to write the row id into.
        return null;
    }
    
    @Override
    public Void getKey(ProtectorBean entity) {
        return null;
    }

    @Override    
    public boolean hasKey(ProtectorBean entity) {
        // Without a key, save() always inserts.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
