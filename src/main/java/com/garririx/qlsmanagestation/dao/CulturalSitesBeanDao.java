/*
 * Stores CulturalSitesBean records as rows of an SQLite table through greenDAO's AbstractDao. A
 * row has an auto-increment _id key, twelve optional text fields (collection type and person,
 * address, coordinates, content, path type, isPatrol, time, isDevelop, protection level and file
 * paths) and a required integer isUpload. Properties sets each field's column position and name,
 * createTable and dropTable manage the table, bindValues fills statement parameters, and
 * readEntity rebuilds or refills an entity from a cursor row. Every part matches fields by
 * position, so the order of these fourteen columns must be the same in Properties, CREATE TABLE,
 * both bindValues and both readEntity methods.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.CulturalSitesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CULTURAL_SITES_BEAN".
*/
public class CulturalSitesBeanDao extends AbstractDao<CulturalSitesBean, Long> {

    public static final String TABLENAME = "CULTURAL_SITES_BEAN";

    /**
     * Properties of entity CulturalSitesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The property is named "Id" with a capital I, but its column is "_id", the key column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property CollectTypeId = new Property(1, String.class, "collectTypeId", false, "COLLECT_TYPE_ID");
        public final static Property CollectPerson = new Property(2, String.class, "collectPerson", false, "COLLECT_PERSON");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        /**
         * The field, the column and the entity's getLogitude/setLogitude all use this spelling;
         * changing one without the others breaks the column match, and changing the column also
         * breaks existing tables.
         */
        public final static Property Logitude = new Property(4, String.class, "logitude", false, "LOGITUDE");
        public final static Property Latitude = new Property(5, String.class, "latitude", false, "LATITUDE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property PathType = new Property(7, String.class, "pathType", false, "PATH_TYPE");
        /**
         * isPatrol is kept as text here, not as a boolean, so whatever string the entity holds is
         * saved and read back unchanged.
         */
        public final static Property IsPatrol = new Property(8, String.class, "isPatrol", false, "IS_PATROL");
        public final static Property Time = new Property(9, String.class, "time", false, "TIME");
        public final static Property IsDevelop = new Property(10, String.class, "isDevelop", false, "IS_DEVELOP");
        public final static Property ProtectLevel = new Property(11, String.class, "protectLevel", false, "PROTECT_LEVEL");
        public final static Property FilePaths = new Property(12, String.class, "filePaths", false, "FILE_PATHS");
        /**
         * isUpload is the only primitive field, which makes IS_UPLOAD the only column declared NOT
         * NULL.
         */
        public final static Property IsUpload = new Property(13, int.class, "isUpload", false, "IS_UPLOAD");
    }


    public CulturalSitesBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CulturalSitesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has this table is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CULTURAL_SITES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"COLLECT_TYPE_ID\" TEXT," + // 1: collectTypeId
                "\"COLLECT_PERSON\" TEXT," + // 2: collectPerson
                "\"ADDRESS\" TEXT," + // 3: address
                "\"LOGITUDE\" TEXT," + // 4: logitude
                "\"LATITUDE\" TEXT," + // 5: latitude
                "\"CONTENT\" TEXT," + // 6: content
                "\"PATH_TYPE\" TEXT," + // 7: pathType
                "\"IS_PATROL\" TEXT," + // 8: isPatrol
                "\"TIME\" TEXT," + // 9: time
                "\"IS_DEVELOP\" TEXT," + // 10: isDevelop
                "\"PROTECT_LEVEL\" TEXT," + // 11: protectLevel
                "\"FILE_PATHS\" TEXT," + // 12: filePaths
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 13: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CULTURAL_SITES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CulturalSitesBean entity) {
        // Clearing sets every parameter to NULL, so each null field skipped below is stored as
        // NULL instead of keeping a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves "_id" unbound, so on insert SQLite assigns the next AUTOINCREMENT
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text field is bound only when it is non-null; a missing value ends up as SQL NULL,
        // which readEntity turns back into null, not an empty string.
        String collectTypeId = entity.getCollectTypeId();
        if (collectTypeId != null) {
            stmt.bindString(2, collectTypeId);
        }
 
        String collectPerson = entity.getCollectPerson();
        if (collectPerson != null) {
            stmt.bindString(3, collectPerson);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        // logitude has ordinal 4, so it is bound at parameter 5 and read back from offset + 4;
        // each field follows the same one-step shift between cursor and statement.
        String logitude = entity.getLogitude();
        if (logitude != null) {
            stmt.bindString(5, logitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String pathType = entity.getPathType();
        if (pathType != null) {
            stmt.bindString(8, pathType);
        }
 
        String isPatrol = entity.getIsPatrol();
        if (isPatrol != null) {
            stmt.bindString(9, isPatrol);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
 
        String isDevelop = entity.getIsDevelop();
        if (isDevelop != null) {
            stmt.bindString(11, isDevelop);
        }
 
        String protectLevel = entity.getProtectLevel();
        if (protectLevel != null) {
            stmt.bindString(12, protectLevel);
        }
 
        // filePaths is one TEXT value; the DAO stores the string as it is given, without splitting
        // or checking it.
        String filePaths = entity.getFilePaths();
        if (filePaths != null) {
            stmt.bindString(13, filePaths);
        }
        // Bound unconditionally as the 14th and last parameter, because the int can never be null
        // and the column is NOT NULL; the int is widened to long for bindLong.
        stmt.bindLong(14, entity.getIsUpload());
    }

    /**
     * Same binding for the platform SQLiteStatement; the two versions must stay identical in index
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CulturalSitesBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String collectTypeId = entity.getCollectTypeId();
        if (collectTypeId != null) {
            stmt.bindString(2, collectTypeId);
        }
 
        String collectPerson = entity.getCollectPerson();
        if (collectPerson != null) {
            stmt.bindString(3, collectPerson);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String logitude = entity.getLogitude();
        if (logitude != null) {
            stmt.bindString(5, logitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String pathType = entity.getPathType();
        if (pathType != null) {
            stmt.bindString(8, pathType);
        }
 
        String isPatrol = entity.getIsPatrol();
        if (isPatrol != null) {
            stmt.bindString(9, isPatrol);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
 
        String isDevelop = entity.getIsDevelop();
        if (isDevelop != null) {
            stmt.bindString(11, isDevelop);
        }
 
        String protectLevel = entity.getProtectLevel();
        if (protectLevel != null) {
            stmt.bindString(12, protectLevel);
        }
 
        String filePaths = entity.getFilePaths();
        if (filePaths != null) {
            stmt.bindString(13, filePaths);
        }
        stmt.bindLong(14, entity.getIsUpload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block; with offset 0 that is "_id"
        // itself, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CulturalSitesBean readEntity(Cursor cursor, int offset) {
        // Fourteen constructor arguments in column order; one argument out of place would shift
        // every later value into the wrong field without any error.
        CulturalSitesBean entity = new CulturalSitesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // collectTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // collectPerson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pathType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isPatrol
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isDevelop
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // protectLevel
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // filePaths
            cursor.getInt(offset + 13) // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CulturalSitesBean entity, int offset) {
        // Refills an existing object in place, using the same column positions and null handling
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCollectPerson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPathType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsPatrol(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDevelop(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProtectLevel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilePaths(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt without an isNull test, since IS_UPLOAD is declared NOT NULL.
        entity.setIsUpload(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CulturalSitesBean entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so later updates and deletes of
        // this object hit its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CulturalSitesBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CulturalSitesBean entity) {
        // An entity without an id counts as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for these rows.
        return true;
    }
    
}
