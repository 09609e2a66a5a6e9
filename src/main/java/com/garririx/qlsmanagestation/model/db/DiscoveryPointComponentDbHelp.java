/*
 * Static greenDAO helpers for DiscoverypointComponentModel rows. Each method fetches the
 * DaoSession from GreenDaoManager and makes one call on its DAO. Rows can be found by Id or by
 * DiscoveryPointModelId, the latter optionally narrowed to Type "7". Filtered list lookups return
 * null instead of an empty list.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.dao.DiscoverypointComponentModelDao;
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DiscoveryPointComponentDbHelp {

    /**
     * Returns the value of greenDAO's insert, which is the row id of the new row.
     */
    public static long insertDate(Context mContext, DiscoverypointComponentModel mDiscoverypointComponentModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getDiscoverypointComponentModelDao().insert(mDiscoverypointComponentModel);
    }
    /**
     * Does nothing for a null or empty list. Otherwise it inserts all models in one transaction.
     */
    public static void insertDate(Context mContext, List<DiscoverypointComponentModel> mDiscoverypointComponentModels){
        if(mDiscoverypointComponentModels != null && mDiscoverypointComponentModels.size() > 0) {
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getDiscoverypointComponentModelDao().insertInTx(mDiscoverypointComponentModels);
        }
    }
    /**
     * greenDAO save updates keyed entities and inserts unkeyed ones.
     */
    public static void saveData(Context mContext, DiscoverypointComponentModel mDiscoverypointComponentModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointComponentModelDao().save(mDiscoverypointComponentModel);
    }
    public static void deleteData(Context mContext, DiscoverypointComponentModel mDiscoverypointComponentModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointComponentModelDao().delete(mDiscoverypointComponentModel);
    }
    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointComponentModelDao().deleteAll();
    }
    public static void updateData(Context mContext, DiscoverypointComponentModel mDiscoverypointComponentModel){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiscoverypointComponentModelDao().update(mDiscoverypointComponentModel);
    }
    /**
     * Returns the unfiltered query result for all rows.
     */
    public static List<DiscoverypointComponentModel> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getDiscoverypointComponentModelDao().queryBuilder().build().list();
    }
    /**
     * Compares the Id property to an int argument. Returns the first match or null.
     */
    public static DiscoverypointComponentModel queryById(Context mContext, int id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<DiscoverypointComponentModel> builder = mDaoSession.getDiscoverypointComponentModelDao().queryBuilder();
        builder.where(DiscoverypointComponentModelDao.Properties.Id.eq(id));
        List<DiscoverypointComponentModel> discoverypointComponentModels = builder.list();
        if(discoverypointComponentModels != null && discoverypointComponentModels.size() > 0){
            return discoverypointComponentModels.get(0);
        }else{
            return null;
        }
    }
    /**
     * DiscoveryPointModelId is compared as a String. Returns every matching row, or null if there
     * are none.
     */
    public static List<DiscoverypointComponentModel> queryByDiscoveryId(Context mContext, String id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<DiscoverypointComponentModel> builder = mDaoSession.getDiscoverypointComponentModelDao().queryBuilder();
        builder.where(DiscoverypointComponentModelDao.Properties.DiscoveryPointModelId.eq(id));
        List<DiscoverypointComponentModel> discoverypointComponentModels = builder.list();
        if(discoverypointComponentModels != null && discoverypointComponentModels.size() > 0){
            return discoverypointComponentModels;
        }else{
            return null;
        }
    }
    /**
     * Both conditions go into one where call and are ANDed, so a row must have this
     * DiscoveryPointModelId and a Type equal to the string "7". Returns null when nothing matches.
     */
    public static List<DiscoverypointComponentModel> queryByDiscoveryIdType(Context mContext, String id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<DiscoverypointComponentModel> builder = mDaoSession.getDiscoverypointComponentModelDao().queryBuilder();
        builder.where(DiscoverypointComponentModelDao.Properties.DiscoveryPointModelId.eq(id),
                DiscoverypointComponentModelDao.Properties.Type.eq("7"));
        List<DiscoverypointComponentModel> discoverypointComponentModels = builder.list();
        if(discoverypointComponentModels != null && discoverypointComponentModels.size() > 0){
            return discoverypointComponentModels;
        }else{
            return null;
        }
    }

}
