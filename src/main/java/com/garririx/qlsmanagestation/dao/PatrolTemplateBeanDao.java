/*
 * Maps PatrolTemplateBean objects to the PATROL_TEMPLATE_BEAN table for greenDAO's AbstractDao,
 * using Void as the key type. The id and iconId fields are Java primitives stored in NOT NULL
 * INTEGER columns. They are therefore bound on every write and read back with no null test, while
 * the six text fields are nullable and checked each time. Column order is shared by Properties,
 * createTable, both bindValues overloads and both readEntity methods, and must stay identical
 * across them.
 */
package com.garririx.qlsmanagestation.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATROL_TEMPLATE_BEAN".
 * The entity has no primary key (its int id is a plain column), so rows are addressed by
 * query only: save() always inserts, and update/delete/load by key are not available.
*/
public class PatrolTemplateBeanDao extends AbstractDao<PatrolTemplateBean, Void> {

    public static final String TABLENAME = "PATROL_TEMPLATE_BEAN";

    /**
     * Properties of entity PatrolTemplateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The pk flag is false, so id is an ordinary int column. Nothing in the table definition
         * stops two rows from sharing the same id.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property OrgName = new Property(3, String.class, "orgName", false, "ORG_NAME");
        public final static Property IconPath = new Property(4, String.class, "iconPath", false, "ICON_PATH");
        /**
         * A primitive long, matching the NOT NULL ICON_ID column. It is bound at position 6 and
         * read from offset + 5.
         */
        public final static Property IconId = new Property(5, long.class, "iconId", false, "ICON_ID");
        public final static Property ComponetIdList = new Property(6, String.class, "componetIdList", false, "COMPONET_ID_LIST");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
    }


    public PatrolTemplateBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PatrolTemplateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database where the table already exists without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY. SQLite keeps its hidden rowid, but readKey and getKey
        // here never expose it.
        db.execSQL("CREATE TABLE " + constraint + "\"PATROL_TEMPLATE_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"KEY\" TEXT," + // 2: key
                "\"ORG_NAME\" TEXT," + // 3: orgName
                "\"ICON_PATH\" TEXT," + // 4: iconPath
                "\"ICON_ID\" INTEGER NOT NULL ," + // 5: iconId
                "\"COMPONET_ID_LIST\" TEXT," + // 6: componetIdList
                "\"CREATE_TIME\" TEXT);"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is ignored. Otherwise SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATROL_TEMPLATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PatrolTemplateBean entity) {
        // Clearing resets every position to NULL, so a null text field below is written as NULL
        // rather than a value left from an earlier bind on the same statement.
        stmt.clearBindings();
        // An int can never be null, so id is bound every time and always satisfies the NOT NULL
        // constraint on ID.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }
        // iconId is bound unconditionally for the same reason as id: it is a primitive mapped to a
        // NOT NULL column.
        stmt.bindLong(6, entity.getIconId());
 
        String componetIdList = entity.getComponetIdList();
        if (componetIdList != null) {
            stmt.bindString(7, componetIdList);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, applied to Android's SQLiteStatement. The
     * two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PatrolTemplateBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(4, orgName);
        }
 
        String iconPath = entity.getIconPath();
        if (iconPath != null) {
            stmt.bindString(5, iconPath);
        }
        stmt.bindLong(6, entity.getIconId());
 
        String componetIdList = entity.getComponetIdList();
        if (componetIdList != null) {
            stmt.bindString(7, componetIdList);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so this returns null whatever the cursor holds.
        return null;
    }    

    @Override
    public PatrolTemplateBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, id is read with getInt from column 0 and iconId with getLong
        // from column 5. Both skip the isNull test because their columns are NOT NULL, while
        // columns 1–4, 6 and 7 may give null strings.
        PatrolTemplateBean entity = new PatrolTemplateBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orgName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconPath
            cursor.getLong(offset + 5), // iconId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // componetIdList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PatrolTemplateBean entity, int offset) {
        // Refills an existing instance in the same column order as the constructor above. id and
        // iconId again skip the null check.
        entity.setId(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconId(cursor.getLong(offset + 5));
        entity.setComponetIdList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(PatrolTemplateBean entity, long rowId) {
        // No key property to write the row id into.
        return null;
    }
    
    @Override
    public Void getKey(PatrolTemplateBean entity) {
        // Returns null for every entity, including a null one, because the entity has no key
        // property.
        return null;
    }

    @Override    
    public boolean hasKey(PatrolTemplateBean entity) {
        // Without a key, save() always inserts.
        return false;
    }

    /**
     * Reports the entity as mutable. With no key to assign after insert, the setters are used only
     * when readEntity refills an instance.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
