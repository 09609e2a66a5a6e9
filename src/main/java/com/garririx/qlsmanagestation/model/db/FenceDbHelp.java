/*
 * Static greenDAO helpers for ManageFence rows. Each method gets the DaoSession from
 * GreenDaoManager for the given context and runs one ManageFenceDao operation: insert, save,
 * update, delete by entity, by ObjectId or all rows, or query by Id, FenceName pattern or
 * ObjectId. Filtered lookups return null when empty.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.dao.ManageFenceDao;
import com.garririx.qlsmanagestation.ui.bean.ManageFence;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FenceDbHelp {

    public static void insertDate(Context mContext, ManageFence mManageFence){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getManageFenceDao().insert(mManageFence);
    }
    /**
     * Ignores null or empty lists. A non-empty list is inserted in a single transaction.
     */
    public static void insertDate(Context mContext, List<ManageFence> mManageFences){
        if(mManageFences != null && mManageFences.size() > 0) {
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getManageFenceDao().insertInTx(mManageFences);
        }
    }
    /**
     * Updates a fence that already has a key, inserts one that does not.
     */
    public static void saveData(Context mContext, ManageFence mManageFence){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getManageFenceDao().save(mManageFence);
    }
    public static void deleteData(Context mContext, ManageFence mManageFence){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getManageFenceDao().delete(mManageFence);
    }
    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getManageFenceDao().deleteAll();
    }

    /**
     * Removes every row whose ObjectId matches, using one SQL DELETE. The same condition is added
     * twice and ANDed, which leaves the filter unchanged.
     */
    public static void deleteDataByObjectId(Context mContext, String objectId) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<ManageFence> builder = mDaoSession.getManageFenceDao().queryBuilder();
        builder.where(ManageFenceDao.Properties.ObjectId.eq(objectId));
        // Deleting without detaching leaves any already-loaded ManageFence objects for these rows
        // in the session's identity scope.
        builder.where(ManageFenceDao.Properties.ObjectId.eq(objectId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
    public static void updateData(Context mContext, ManageFence mManageFence){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getManageFenceDao().update(mManageFence);
    }
    /**
     * Returns the unfiltered query result for all fences.
     */
    public static List<ManageFence> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getManageFenceDao().queryBuilder().build().list();
    }
    /**
     * Filters on Id with a long argument. Returns the first match or null.
     */
    public static ManageFence queryById(Context mContext, long id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<ManageFence> builder = mDaoSession.getManageFenceDao().queryBuilder();
        builder.where(ManageFenceDao.Properties.Id.eq(id));
        List<ManageFence> manageFences = builder.list();
        if(manageFences != null && manageFences.size() > 0){
            return manageFences.get(0);
        }else{
            return null;
        }
    }

    /**
     * siteId is compared against FenceName with LIKE, and no wildcards are added here. "A1"
     * therefore matches only names equal to "A1" under SQLite's LIKE rules, unless the caller
     * includes % or _. Returns the list, or null when nothing matches.
     */
    public static List<ManageFence> queryBySite(Context mContext, String siteId){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<ManageFence> builder = mDaoSession.getManageFenceDao().queryBuilder();
        builder.where(ManageFenceDao.Properties.FenceName.like(siteId));
        List<ManageFence> manageFences = builder.list();
        if(manageFences != null && manageFences.size() > 0){
            return manageFences;
        }else{
            return null;
        }
    }

    /**
     * Returns the first fence with this ObjectId, or null when there is none.
     */
    public static ManageFence queryByObjectId(Context mContext, String objectId){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<ManageFence> builder = mDaoSession.getManageFenceDao().queryBuilder();
        builder.where(ManageFenceDao.Properties.ObjectId.eq(objectId));
        List<ManageFence> manageFences = builder.list();
        if(manageFences != null && manageFences.size() > 0){
            return manageFences.get(0);
        }else{
            return null;
        }
    }

}
