/*
 * Ties the app's sixteen entity DAOs to one SQLite database at schema version 1. The constructor
 * registers each DAO class so the base master builds one DaoConfig per table, and newSession hands
 * those configs to a DaoSession, which copies them and adds an identity scope. The static
 * createAllTables and dropAllTables go through the same sixteen DAOs to run CREATE and DROP
 * statements. The nested helpers call them when Android opens a new database or finds an older
 * stored version. An entity added here must appear in all three lists and in DaoSession.
 */
package com.garririx.qlsmanagestation.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: registers every DAO of the app schema and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this to the platform, which stores it in the database file. Raising it
     * makes Android call onUpgrade on existing installs, and with DevOpenHelper that drops every
     * table and its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE. With ifNotExists false, a table that already exists
        // makes the statement throw, so that form suits only an empty database, as in onCreate.
        AddressSearchBeanDao.createTable(db, ifNotExists);
        ComponentDao.createTable(db, ifNotExists);
        CulturalSitesBeanDao.createTable(db, ifNotExists);
        DiggingBeanDao.createTable(db, ifNotExists);
        DiscoverypointComponentModelDao.createTable(db, ifNotExists);
        DiscoverypointModelDao.createTable(db, ifNotExists);
        ManageFenceDao.createTable(db, ifNotExists);
        ManageGridDao.createTable(db, ifNotExists);
        PatrolTemplateBeanDao.createTable(db, ifNotExists);
        PatrolTrackDao.createTable(db, ifNotExists);
        ProtectorBeanDao.createTable(db, ifNotExists);
        SignBeanDao.createTable(db, ifNotExists);
        StationMemberBeanDao.createTable(db, ifNotExists);
        TaskBeanDao.createTable(db, ifNotExists);
        TraceRouteDataBeanDao.createTable(db, ifNotExists);
        TrackSampleDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that was never created throws. DevOpenHelper
        // passes true so that a partly created schema can still be cleared.
        AddressSearchBeanDao.dropTable(db, ifExists);
        ComponentDao.dropTable(db, ifExists);
        CulturalSitesBeanDao.dropTable(db, ifExists);
        DiggingBeanDao.dropTable(db, ifExists);
        DiscoverypointComponentModelDao.dropTable(db, ifExists);
        DiscoverypointModelDao.dropTable(db, ifExists);
        ManageFenceDao.dropTable(db, ifExists);
        ManageGridDao.dropTable(db, ifExists);
        PatrolTemplateBeanDao.dropTable(db, ifExists);
        PatrolTrackDao.dropTable(db, ifExists);
        ProtectorBeanDao.dropTable(db, ifExists);
        SignBeanDao.dropTable(db, ifExists);
        StationMemberBeanDao.dropTable(db, ifExists);
        TaskBeanDao.dropTable(db, ifExists);
        TraceRouteDataBeanDao.dropTable(db, ifExists);
        TrackSampleDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so the rest of the code works
        // only with the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the version. Each registerDaoClass below adds one DaoConfig
        // to daoConfigMap keyed by DAO class, and DaoSession later looks configs up by those same
        // keys.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressSearchBeanDao.class);
        registerDaoClass(ComponentDao.class);
        registerDaoClass(CulturalSitesBeanDao.class);
        registerDaoClass(DiggingBeanDao.class);
        registerDaoClass(DiscoverypointComponentModelDao.class);
        registerDaoClass(DiscoverypointModelDao.class);
        registerDaoClass(ManageFenceDao.class);
        registerDaoClass(ManageGridDao.class);
        registerDaoClass(PatrolTemplateBeanDao.class);
        registerDaoClass(PatrolTrackDao.class);
        registerDaoClass(ProtectorBeanDao.class);
        registerDaoClass(SignBeanDao.class);
        registerDaoClass(StationMemberBeanDao.class);
        registerDaoClass(TaskBeanDao.class);
        registerDaoClass(TraceRouteDataBeanDao.class);
        registerDaoClass(TrackSampleDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that loading the same key twice through this session returns the
        // same Java object. Each call builds a fresh session with its own caches.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None turns caching off, so every load builds a new entity
        // object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Upgrades
     * are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION lets the platform compare the code's version with the one stored in
            // the file and choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a database file that has no tables yet, so ifNotExists can be false.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate, because its CREATE TABLE statements lack IF NOT
            // EXISTS and would fail on any surviving table. For example, stored version 1 and
            // SCHEMA_VERSION 2 drop all sixteen tables and recreate them empty, so every stored
            // row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
