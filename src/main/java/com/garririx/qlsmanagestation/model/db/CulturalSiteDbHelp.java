/*
 * Static greenDAO helpers for CulturalSitesBean records. Each method gets the DaoSession from
 * GreenDaoManager for the context and makes one call on CulturalSitesBeanDao. Besides plain CRUD,
 * it can list rows by their IsUpload flag. Filtered lookups return null when empty.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.CulturalSitesBeanDao;
import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.ui.bean.CulturalSitesBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CulturalSiteDbHelp {

    public static void insertDate(Context mContext, CulturalSitesBean mCulturalSitesBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getCulturalSitesBeanDao().insert(mCulturalSitesBean);
    }
    /**
     * A null or empty list is ignored. A non-empty one is inserted inside a single transaction.
     */
    public static void insertDate(Context mContext, List<CulturalSitesBean> mCulturalSitesBeans){
        if(mCulturalSitesBeans != null && mCulturalSitesBeans.size() > 0) {
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getCulturalSitesBeanDao().insertInTx(mCulturalSitesBeans);
        }
    }
    /**
     * Save inserts an entity that has no key and updates one that has a key.
     */
    public static void saveData(Context mContext, CulturalSitesBean mCulturalSitesBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getCulturalSitesBeanDao().save(mCulturalSitesBean);
    }
    public static void deleteData(Context mContext, CulturalSitesBean mCulturalSitesBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getCulturalSitesBeanDao().delete(mCulturalSitesBean);
    }
    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getCulturalSitesBeanDao().deleteAll();
    }
    public static void updateData(Context mContext, CulturalSitesBean mCulturalSitesBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getCulturalSitesBeanDao().update(mCulturalSitesBean);
    }
    /**
     * Returns the unfiltered query result for the whole table.
     */
    public static List<CulturalSitesBean> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getCulturalSitesBeanDao().queryBuilder().build().list();
    }
    /**
     * Matches on Id with a long argument. Returns the first row or null.
     */
    public static CulturalSitesBean queryById(Context mContext, long id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<CulturalSitesBean> builder = mDaoSession.getCulturalSitesBeanDao().queryBuilder();
        builder.where(CulturalSitesBeanDao.Properties.Id.eq(id));
        List<CulturalSitesBean> CulturalSitesBeans = builder.list();
        if(CulturalSitesBeans != null && CulturalSitesBeans.size() > 0){
            return CulturalSitesBeans.get(0);
        }else{
            return null;
        }
    }

    /**
     * Selects only rows whose IsUpload equals 0. Returns the list, or null when no row has that
     * value.
     */
    public static List<CulturalSitesBean> queryAllOffLine(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<CulturalSitesBean> builder = mDaoSession.getCulturalSitesBeanDao().queryBuilder();
        builder.where(CulturalSitesBeanDao.Properties.IsUpload.eq(0));
        List<CulturalSitesBean> CulturalSitesBeans = builder.list();
        if(CulturalSitesBeans != null && CulturalSitesBeans.size() > 0){
            return CulturalSitesBeans;
        }else{
            return null;
        }
    }

}
