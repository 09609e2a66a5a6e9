/*
 * Persists SignBean objects in the SIGN_BEAN table for greenDAO's AbstractDao. createTable defines
 * the columns, the bindValues overloads copy an entity's fields into the base class's statements,
 * and readKey and the readEntity methods turn query cursors back into keys and entities. The
 * nullable Long id is the autoincrement primary key _id. An entity with a null id is inserted with
 * a generated id that updateKeyAfterInsert copies back, after which hasKey is true and save()
 * updates that row. Across all these methods the field with ordinal n uses bind index n+1 and
 * cursor column offset+n.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.SignBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIGN_BEAN".
*/
public class SignBeanDao extends AbstractDao<SignBean, Long> {

    public static final String TABLENAME = "SIGN_BEAN";

    /**
     * Properties of entity SignBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; it maps to column _id rather than an
         * upper-case name like the other properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SignAddress = new Property(1, String.class, "signAddress", false, "SIGN_ADDRESS");
        public final static Property SignCreateTime = new Property(2, String.class, "signCreateTime", false, "SIGN_CREATE_TIME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Msite = new Property(4, String.class, "msite", false, "MSITE");
        public final static Property Longitude = new Property(5, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property FileListPath = new Property(7, String.class, "fileListPath", false, "FILE_LIST_PATH");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        public final static Property ProtectId = new Property(9, String.class, "protectId", false, "PROTECT_ID");
        /**
         * IsUpload, ordinal 10, is the only primitive field here and maps to a NOT NULL column;
         * every other property is a nullable String or the Long key.
         */
        public final static Property IsUpload = new Property(10, int.class, "IsUpload", false, "IS_UPLOAD");
    }


    public SignBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SignBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes repeated creation a no-op; false makes CREATE TABLE fail when
        // SIGN_BEAN already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, and AUTOINCREMENT
        // stops it from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SIGN_ADDRESS\" TEXT," + // 1: signAddress
                "\"SIGN_CREATE_TIME\" TEXT," + // 2: signCreateTime
                "\"TYPE\" TEXT," + // 3: type
                "\"MSITE\" TEXT," + // 4: msite
                "\"LONGITUDE\" TEXT," + // 5: longitude
                "\"LATITUDE\" TEXT," + // 6: latitude
                "\"FILE_LIST_PATH\" TEXT," + // 7: fileListPath
                "\"REMARK\" TEXT," + // 8: remark
                "\"PROTECT_ID\" TEXT," + // 9: protectId
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 10: IsUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, so dropping a missing table does not raise an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignBean entity) {
        // Resets all eleven parameters to NULL, so the null fields skipped below do not keep
        // values from the previous entity bound to this cached statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next _id. A non-null
        // id is written as given, and a plain insert of one that already exists breaks the primary
        // key constraint.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String signAddress = entity.getSignAddress();
        if (signAddress != null) {
            stmt.bindString(2, signAddress);
        }
 
        String signCreateTime = entity.getSignCreateTime();
        if (signCreateTime != null) {
            stmt.bindString(3, signCreateTime);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        // msite is ordinal 4, hence bind index 5; every string field follows the same
        // one-past-ordinal rule.
        String msite = entity.getMsite();
        if (msite != null) {
            stmt.bindString(5, msite);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
 
        String fileListPath = entity.getFileListPath();
        if (fileListPath != null) {
            stmt.bindString(8, fileListPath);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String protectId = entity.getProtectId();
        if (protectId != null) {
            stmt.bindString(10, protectId);
        }
        // IsUpload (ordinal 10) goes to index 11 unconditionally, so 0 is stored as 0 and never as
        // NULL.
        stmt.bindLong(11, entity.getIsUpload());
    }

    /**
     * Same bindings for Android's SQLiteStatement; both overloads must keep the same index for
     * each field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SignBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String signAddress = entity.getSignAddress();
        if (signAddress != null) {
            stmt.bindString(2, signAddress);
        }
 
        String signCreateTime = entity.getSignCreateTime();
        if (signCreateTime != null) {
            stmt.bindString(3, signCreateTime);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String msite = entity.getMsite();
        if (msite != null) {
            stmt.bindString(5, msite);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(6, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
 
        String fileListPath = entity.getFileListPath();
        if (fileListPath != null) {
            stmt.bindString(8, fileListPath);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String protectId = entity.getProtectId();
        if (protectId != null) {
            stmt.bindString(10, protectId);
        }
        stmt.bindLong(11, entity.getIsUpload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0, turning NULL into a null Long instead of calling
        // getLong on it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, each read from column offset+ordinal; with offset 0,
        // remark is column 8 and IsUpload column 10.
        SignBean entity = new SignBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // signAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // signCreateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msite
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileListPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // protectId
            cursor.getInt(offset + 10) // IsUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignBean entity, int offset) {
        // Refills an existing instance in place with the same column layout as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSignAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSignCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsite(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileListPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProtectId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // IsUpload is read with getInt without a null check, relying on the NOT NULL column.
        entity.setIsUpload(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the new _id. The first insert
        // into an empty table yields 1, which becomes the entity's id and its returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignBean entity) {
        // Guards against a null entity by returning null; otherwise the key is whatever id the
        // entity holds, possibly null before its first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SignBean entity) {
        // The entity must not be null here. save() in the base class inserts when this is false
        // and updates when it is true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
