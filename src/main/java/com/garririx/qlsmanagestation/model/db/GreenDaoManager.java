/*
 * Keeps one process-wide greenDAO stack for the qls_database.db file: an open helper, a DaoMaster
 * on its writable database, and one DaoSession from that master. Every accessor is static and
 * builds any missing piece lazily. The table helpers can therefore call getDaoSession directly,
 * and the chain getDaoSession, getDaoMaster, getWritableDatabase, getInstance creates the manager
 * on first use. All of this state lives in static fields shared by every caller.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garririx.qlsmanagestation.dao.DaoMaster;
import com.garririx.qlsmanagestation.dao.DaoSession;

public class GreenDaoManager {
    private static volatile GreenDaoManager mInstance;
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;
    private static MyOpenHelper myOpenHelper;
    private static DaoMaster.DevOpenHelper mDevOpenHelper;
    private Context mContext;

    private GreenDaoManager(Context context) {
        if (mInstance == null) {
            mContext = context;
            // The helper must be set before getDaoMaster runs; otherwise getWritableDatabase would
            // see it as null and call getInstance again while mInstance is still null.
            myOpenHelper = new MyOpenHelper(context, "qls_database.db");
            getDaoMaster(context);
            getDaoSession(context);
        }
    }

    private GreenDaoManager(Context context, String dbName) {
        if (mInstance == null) {
            mContext = context;
            myOpenHelper = new MyOpenHelper(context, dbName);
            getDaoMaster(context);
            getDaoSession(context);
        }
    }

    public static GreenDaoManager getInstance(Context context) {

        // Double-checked locking: the volatile field lets later calls skip the lock. The second
        // check inside the lock stops two threads that both saw null from each building a manager.
        if (mInstance == null) {

            synchronized (GreenDaoManager.class) {

                if (mInstance == null) {
                    mInstance = new GreenDaoManager(context);
                }

            }

        }
        return mInstance;
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        if (myOpenHelper == null) {
            getInstance(context); //线程安全的单例模式
        }
        SQLiteDatabase database = myOpenHelper.getReadableDatabase();
        return database;
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        if (myOpenHelper == null) {
            getInstance(context); //线程安全的单例模式
        }
        SQLiteDatabase database = myOpenHelper.getWritableDatabase();
        return database;
    }

    public static DaoMaster getDaoMaster(Context context) {
        if (mDaoMaster == null) {
            synchronized (GreenDaoManager.class) {
                if (mDaoMaster == null) {
                    mDaoMaster = new DaoMaster(getWritableDatabase(context));
                }
            }

        }
        return mDaoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            synchronized (GreenDaoManager.class) {
                if (mDaoSession == null) {
                    mDaoSession = getDaoMaster(context).newSession();
                }
            }
        }
        return mDaoSession;
    }

}
