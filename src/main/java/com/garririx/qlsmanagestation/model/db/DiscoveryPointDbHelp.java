/*
 * Static greenDAO helpers for DiscoverypointModel rows, with no state of their own. Each method
 * fetches the DaoSession from GreenDaoManager for the context and makes one DiscoverypointModelDao
 * call. Rows can be inserted, with the new row id returned, saved, updated, deleted by entity or
 * key, and queried by Id or MissionId. Filtered lookups return null when nothing matches.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.dao.DiscoverypointModelDao;
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DiscoveryPointDbHelp {

    /**
     * Returns the row id that greenDAO's insert produces, so callers can link child rows to it.
     */
    public static long insertDate(Context mContext, DiscoverypointModel mDiscoverypointModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getDiscoverypointModelDao().insert(mDiscoverypointModel);
    }
    /**
     * A null or empty list is skipped. Otherwise the batch is inserted in one transaction.
     */
    public static void insertDate(Context mContext, List<DiscoverypointModel> mDiscoverypointModels){
        if(mDiscoverypointModels != null && mDiscoverypointModels.size() > 0) {
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getDiscoverypointModelDao().insertInTx(mDiscoverypointModels);
        }
    }
    /**
     * Save inserts when the model has no key and updates when it has one.
     */
    public static void saveData(Context mContext, DiscoverypointModel mDiscoverypointModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointModelDao().save(mDiscoverypointModel);
    }
    public static void deleteData(Context mContext, DiscoverypointModel mDiscoverypointModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointModelDao().delete(mDiscoverypointModel);
    }
    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointModelDao().deleteAll();
    }
    public static void updateData(Context mContext, DiscoverypointModel mDiscoverypointModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointModelDao().update(mDiscoverypointModel);
    }
    /**
     * Returns the plain query result over the whole table.
     */
    public static List<DiscoverypointModel> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getDiscoverypointModelDao().queryBuilder().build().list();
    }
    /**
     * Filters on Id with a long argument. Returns the first row or null.
     */
    public static DiscoverypointModel queryById(Context mContext, long id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<DiscoverypointModel> builder = mDaoSession.getDiscoverypointModelDao().queryBuilder();
        builder.where(DiscoverypointModelDao.Properties.Id.eq(id));
        List<DiscoverypointModel> discoverypointModels = builder.list();
        if(discoverypointModels != null && discoverypointModels.size() > 0){
            return discoverypointModels.get(0);
        }else{
            return null;
        }
    }
    /**
     * MissionId is matched as a String. Returns all rows with that id, or null when there are
     * none.
     */
    public static List<DiscoverypointModel> queryByMissionId(Context mContext, String id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<DiscoverypointModel> builder = mDaoSession.getDiscoverypointModelDao().queryBuilder();
        builder.where(DiscoverypointModelDao.Properties.MissionId.eq(id));
        List<DiscoverypointModel> discoverypointModels = builder.list();
        if(discoverypointModels != null && discoverypointModels.size() > 0){
            return discoverypointModels;
        }else{
            return null;
        }
    }
    /**
     * Deletes by primary key. Unlike the query lookups above, nothing is returned.
     */
    public static void deleteDataById(Context mContext, long id) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointModelDao().deleteByKey(id);
    }

}
