/*
 * Opens the greenDAO database, and when the schema version rises it passes the listed entity
 * tables through MigrationHelper. onUpgrade first runs the parent handler, then hands
 * MigrationHelper the database, a drop/create listener and the DAO classes.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garririx.qlsmanagestation.dao.AddressSearchBeanDao;
import com.garririx.qlsmanagestation.dao.ComponentDao;
import com.garririx.qlsmanagestation.dao.CulturalSitesBeanDao;
import com.garririx.qlsmanagestation.dao.DaoMaster;
import com.garririx.qlsmanagestation.dao.DiggingBeanDao;
import com.garririx.qlsmanagestation.dao.DiscoverypointComponentModelDao;
import com.garririx.qlsmanagestation.dao.DiscoverypointModelDao;
import com.garririx.qlsmanagestation.dao.ManageFenceDao;
import com.garririx.qlsmanagestation.dao.ManageGridDao;
import com.garririx.qlsmanagestation.dao.PatrolTemplateBeanDao;
import com.garririx.qlsmanagestation.dao.PatrolTrackDao;
import com.garririx.qlsmanagestation.dao.ProtectorBeanDao;
import com.garririx.qlsmanagestation.dao.SignBeanDao;
import com.garririx.qlsmanagestation.dao.StationMemberBeanDao;
import com.garririx.qlsmanagestation.dao.TaskBeanDao;
import com.garririx.qlsmanagestation.dao.TraceRouteDataBeanDao;
import com.garririx.qlsmanagestation.dao.TrackSampleDao;

import org.greenrobot.greendao.database.Database;

/**
 * Only onUpgrade is overridden; creating a fresh database is left to the parent class.
 */
class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // 迁移以下 Dao 对应的数据表，表的删除与重建交给 DaoMaster
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean isExists) {
                DaoMaster.createAllTables(db, isExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean isExists) {
                DaoMaster.dropAllTables(db, isExists);
            }
        }, TraceRouteDataBeanDao.class, TrackSampleDao.class, DiscoverypointModelDao.class, SignBeanDao.class,
                ManageGridDao.class, PatrolTemplateBeanDao.class, StationMemberBeanDao.class, TaskBeanDao.class,
                DiscoverypointComponentModelDao.class, CulturalSitesBeanDao.class, ProtectorBeanDao.class,
                AddressSearchBeanDao.class, ComponentDao.class, DiggingBeanDao.class, ManageFenceDao.class,
                PatrolTrackDao.class);

    }

}
