/*
 * Stores StationMemberBean objects in STATION_MEMBER_BEAN, a two-column table of an autoincrement
 * _id key and a nullable STATION text. The bindValues overloads write id and station to parameters
 * 1 and 2, and the readEntity methods read them from cursor columns offset and offset+1.
 * updateKeyAfterInsert copies the generated row id onto the entity, so a later save() updates the
 * row instead of inserting again.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.StationMemberBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STATION_MEMBER_BEAN".
*/
public class StationMemberBeanDao extends AbstractDao<StationMemberBean, Long> {

    public static final String TABLENAME = "STATION_MEMBER_BEAN";

    /**
     * Properties of entity StationMemberBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Station = new Property(1, String.class, "station", false, "STATION");
    }


    public StationMemberBeanDao(DaoConfig config) {
        super(config);
    }
    
    public StationMemberBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it from the rowid when no id
        // is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"STATION_MEMBER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STATION\" TEXT);"); // 1: station
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATION_MEMBER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StationMemberBean entity) {
        // Clears both parameters to NULL so a null station is not stored with the last bound
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL and lets SQLite pick the next _id; a set id is
        // inserted as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String station = entity.getStation();
        if (station != null) {
            stmt.bindString(2, station);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StationMemberBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String station = entity.getStation();
        if (station != null) {
            stmt.bindString(2, station);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StationMemberBean readEntity(Cursor cursor, int offset) {
        StationMemberBean entity = new StationMemberBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // station
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StationMemberBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StationMemberBean entity, long rowId) {
        // The insert's row id equals the new _id here, for example 1 for the first insert into an
        // empty table, and it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StationMemberBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(StationMemberBean entity) {
        // Requires a non-null entity; true only once an id is set, which is what makes save()
        // update rather than insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
