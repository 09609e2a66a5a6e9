/*
 * Persists TaskBean objects in the TASK_BEAN table for greenDAO's AbstractDao: 24 columns, namely
 * the Long id, 21 nullable TEXT columns and two NOT NULL integers. Each property's ordinal n is
 * its position in createTable, its bind index n+1 in both bindValues overloads and its cursor
 * column offset+n in readEntity. A new field therefore goes in the same place in Properties, the
 * CREATE TABLE string, both overloads, the constructor call and the setter list. The id is the
 * autoincrement key _id: a null id is inserted with a generated value that updateKeyAfterInsert
 * stores back, after which hasKey makes save() update.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.TaskBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_BEAN".
*/
public class TaskBeanDao extends AbstractDao<TaskBean, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "TASK_BEAN";

    /**
     * Properties of entity TaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskContent = new Property(1, String.class, "taskContent", false, "TASK_CONTENT");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property UploadTime = new Property(5, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property ReleaseTime = new Property(6, String.class, "releaseTime", false, "RELEASE_TIME");
        public final static Property RecieveTime = new Property(7, String.class, "recieveTime", false, "RECIEVE_TIME");
        public final static Property FeedbackTime = new Property(8, String.class, "feedbackTime", false, "FEEDBACK_TIME");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property Longitude = new Property(10, String.class, "longitude", false, "LONGITUDE");
        /**
         * Latitide is ordinal 11, right after Longitude at 10, the same order as the LONGITUDE and
         * LATITIDE columns in createTable.
         */
        public final static Property Latitide = new Property(11, String.class, "latitide", false, "LATITIDE");
        public final static Property SendId = new Property(12, String.class, "sendId", false, "SEND_ID");
        public final static Property PathType = new Property(13, String.class, "pathType", false, "PATH_TYPE");
        public final static Property Path = new Property(14, String.class, "path", false, "PATH");
        public final static Property UrgencyDegree = new Property(15, String.class, "urgencyDegree", false, "URGENCY_DEGREE");
        public final static Property IsPatrol = new Property(16, String.class, "isPatrol", false, "IS_PATROL");
        public final static Property FeedbackType = new Property(17, String.class, "feedbackType", false, "FEEDBACK_TYPE");
        public final static Property FeedbackPath = new Property(18, String.class, "feedbackPath", false, "FEEDBACK_PATH");
        public final static Property FeedbackContent = new Property(19, String.class, "feedbackContent", false, "FEEDBACK_CONTENT");
        public final static Property SendName = new Property(20, String.class, "sendName", false, "SEND_NAME");
        /**
         * FilePaths, ordinal 21, is the last String property; every ordinal from 1 to 21 is a
         * nullable String.
         */
        public final static Property FilePaths = new Property(21, String.class, "filePaths", false, "FILE_PATHS");
        /**
         * isUpload and operationType are primitive ints at ordinals 22 and 23, the only columns
         * declared NOT NULL.
         */
        public final static Property IsUpload = new Property(22, int.class, "isUpload", false, "IS_UPLOAD");
        public final static Property OperationType = new Property(23, int.class, "operationType", false, "OPERATION_TYPE");
    }


    /**
     * Built from a DaoConfig alone, without a DaoSession passed to the base class.
     */
    public TaskBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoConfig carries the database and table metadata; this form also hands the owning
     * DaoSession to the base class.
     */
    public TaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating the table again on a database that has
        // it is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, the SQLite rowid, so inserts with no id get a
        // new, never reused value. The trailing comment on each column gives its ordinal, which
        // must equal the matching Property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_CONTENT\" TEXT," + // 1: taskContent
                "\"STATUS\" TEXT," + // 2: status
                "\"TYPE\" TEXT," + // 3: type
                "\"CONTENT\" TEXT," + // 4: content
                "\"UPLOAD_TIME\" TEXT," + // 5: uploadTime
                "\"RELEASE_TIME\" TEXT," + // 6: releaseTime
                "\"RECIEVE_TIME\" TEXT," + // 7: recieveTime
                "\"FEEDBACK_TIME\" TEXT," + // 8: feedbackTime
                "\"ADDRESS\" TEXT," + // 9: address
                "\"LONGITUDE\" TEXT," + // 10: longitude
                "\"LATITIDE\" TEXT," + // 11: latitide
                "\"SEND_ID\" TEXT," + // 12: sendId
                "\"PATH_TYPE\" TEXT," + // 13: pathType
                "\"PATH\" TEXT," + // 14: path
                "\"URGENCY_DEGREE\" TEXT," + // 15: urgencyDegree
                "\"IS_PATROL\" TEXT," + // 16: isPatrol
                "\"FEEDBACK_TYPE\" TEXT," + // 17: feedbackType
                "\"FEEDBACK_PATH\" TEXT," + // 18: feedbackPath
                "\"FEEDBACK_CONTENT\" TEXT," + // 19: feedbackContent
                "\"SEND_NAME\" TEXT," + // 20: sendName
                "\"FILE_PATHS\" TEXT," + // 21: filePaths
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 22: isUpload
                "\"OPERATION_TYPE\" INTEGER NOT NULL );"); // 23: operationType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, so a missing table does not raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskBean entity) {
        // Resets all 24 parameters to NULL, so any of the 21 string fields skipped below when null
        // is stored as NULL rather than keeping the value bound for an earlier entity on this
        // cached statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL and SQLite assigns the next _id. A non-null id is used
        // as given, and a plain insert of an id already in the table violates the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskContent = entity.getTaskContent();
        if (taskContent != null) {
            stmt.bindString(2, taskContent);
        }
 
        // status, ordinal 2, goes to index 3 as TEXT; an empty string is bound as is and stays
        // distinct from NULL.
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        // uploadTime is ordinal 5, so index 6; a null value simply leaves that parameter at the
        // NULL set by clearBindings.
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(6, uploadTime);
        }
 
        String releaseTime = entity.getReleaseTime();
        if (releaseTime != null) {
            stmt.bindString(7, releaseTime);
        }
 
        String recieveTime = entity.getRecieveTime();
        if (recieveTime != null) {
            stmt.bindString(8, recieveTime);
        }
 
        // feedbackTime is ordinal 8, so index 9, right after recieveTime at index 8.
        String feedbackTime = entity.getFeedbackTime();
        if (feedbackTime != null) {
            stmt.bindString(9, feedbackTime);
        }
 
        // address is ordinal 9, index 10, just before the longitude and latitide pair.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
 
        // latitide is ordinal 11 and goes to index 12, right after longitude at 11.
        String latitide = entity.getLatitide();
        if (latitide != null) {
            stmt.bindString(12, latitide);
        }
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(13, sendId);
        }
 
        String pathType = entity.getPathType();
        if (pathType != null) {
            stmt.bindString(14, pathType);
        }
 
        // path is ordinal 14, index 15, after pathType at index 14.
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(15, path);
        }
 
        // urgencyDegree is kept as text at index 16; its values are not checked or converted here.
        String urgencyDegree = entity.getUrgencyDegree();
        if (urgencyDegree != null) {
            stmt.bindString(16, urgencyDegree);
        }
 
        // isPatrol is typed String, so it is stored as TEXT at index 17 like the other string
        // fields.
        String isPatrol = entity.getIsPatrol();
        if (isPatrol != null) {
            stmt.bindString(17, isPatrol);
        }
 
        String feedbackType = entity.getFeedbackType();
        if (feedbackType != null) {
            stmt.bindString(18, feedbackType);
        }
 
        String feedbackPath = entity.getFeedbackPath();
        if (feedbackPath != null) {
            stmt.bindString(19, feedbackPath);
        }
 
        // feedbackContent is ordinal 19, index 20; feedbackType and feedbackPath sit just before
        // it at 18 and 19.
        String feedbackContent = entity.getFeedbackContent();
        if (feedbackContent != null) {
            stmt.bindString(20, feedbackContent);
        }
 
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(21, sendName);
        }
 
        // filePaths, ordinal 21, is one TEXT value at index 22.
        String filePaths = entity.getFilePaths();
        if (filePaths != null) {
            stmt.bindString(22, filePaths);
        }
        // The two ints are bound unconditionally to indices 23 and 24; bindLong widens each int,
        // and 0 is stored as 0, never NULL.
        stmt.bindLong(23, entity.getIsUpload());
        stmt.bindLong(24, entity.getOperationType());
    }

    /**
     * Same bindings for Android's SQLiteStatement; the index of every field must match the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskContent = entity.getTaskContent();
        if (taskContent != null) {
            stmt.bindString(2, taskContent);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(6, uploadTime);
        }
 
        String releaseTime = entity.getReleaseTime();
        if (releaseTime != null) {
            stmt.bindString(7, releaseTime);
        }
 
        String recieveTime = entity.getRecieveTime();
        if (recieveTime != null) {
            stmt.bindString(8, recieveTime);
        }
 
        String feedbackTime = entity.getFeedbackTime();
        if (feedbackTime != null) {
            stmt.bindString(9, feedbackTime);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
 
        String latitide = entity.getLatitide();
        if (latitide != null) {
            stmt.bindString(12, latitide);
        }
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(13, sendId);
        }
 
        String pathType = entity.getPathType();
        if (pathType != null) {
            stmt.bindString(14, pathType);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(15, path);
        }
 
        String urgencyDegree = entity.getUrgencyDegree();
        if (urgencyDegree != null) {
            stmt.bindString(16, urgencyDegree);
        }
 
        String isPatrol = entity.getIsPatrol();
        if (isPatrol != null) {
            stmt.bindString(17, isPatrol);
        }
 
        String feedbackType = entity.getFeedbackType();
        if (feedbackType != null) {
            stmt.bindString(18, feedbackType);
        }
 
        String feedbackPath = entity.getFeedbackPath();
        if (feedbackPath != null) {
            stmt.bindString(19, feedbackPath);
        }
 
        String feedbackContent = entity.getFeedbackContent();
        if (feedbackContent != null) {
            stmt.bindString(20, feedbackContent);
        }
 
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(21, sendName);
        }
 
        String filePaths = entity.getFilePaths();
        if (filePaths != null) {
            stmt.bindString(22, filePaths);
        }
        // Same unconditional int bindings as the other overload, at indices 23 and 24.
        stmt.bindLong(23, entity.getIsUpload());
        stmt.bindLong(24, entity.getOperationType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0, turning NULL into a null Long instead of calling
        // getLong on it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaskBean readEntity(Cursor cursor, int offset) {
        // Passes 24 values in ordinal order, each from column offset+ordinal; with offset 0
        // feedbackContent is column 19, and with offset 2 it is column 21.
        TaskBean entity = new TaskBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskContent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // releaseTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // recieveTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // feedbackTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // longitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // latitide
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sendId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pathType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // path
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // urgencyDegree
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isPatrol
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // feedbackType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // feedbackPath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // feedbackContent
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sendName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // filePaths
            cursor.getInt(offset + 22), // isUpload
            cursor.getInt(offset + 23) // operationType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskBean entity, int offset) {
        // Refills an existing instance in place, reading the same columns in the same layout as
        // the constructor path above; a field added to one method must be added to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReleaseTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecieveTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFeedbackTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // latitide comes from column offset+11, matching its ordinal.
        entity.setLatitide(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSendId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPathType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUrgencyDegree(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsPatrol(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFeedbackType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFeedbackPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFeedbackContent(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSendName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // filePaths is the last nullable column, offset+21; the two int columns follow.
        entity.setFilePaths(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // isUpload and operationType are read with getInt and no null check, relying on their NOT
        // NULL columns.
        entity.setIsUpload(cursor.getInt(offset + 22));
        entity.setOperationType(cursor.getInt(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskBean entity, long rowId) {
        // With an INTEGER PRIMARY KEY the insert's row id is the new _id. For the first insert
        // into an empty table it is 1, which is stored on the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskBean entity) {
        // Returns null for a null entity, and otherwise the entity's id, which is null until the
        // entity has been inserted or given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TaskBean entity) {
        // The entity must not be null here. The base class's save() updates when this is true and
        // inserts when it is false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
