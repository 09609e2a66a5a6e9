/*
 * Static greenDAO helpers for DiggingBean records, with no state of their own. Each method gets
 * the DaoSession from GreenDaoManager for the context and runs one insert, save, update, delete or
 * query on DiggingBeanDao.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.dao.DiggingBeanDao;
import com.garririx.qlsmanagestation.ui.bean.DiggingBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DiggingBeanDbHelp {

    public static void insertDate(Context mContext, DiggingBean mDiggingBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiggingBeanDao().insert(mDiggingBean);
    }
    /**
     * The transactional batch insert runs only for a non-null, non-empty list.
     */
    public static void insertDate(Context mContext, List<DiggingBean> mDiggingBeans){
        if(mDiggingBeans != null && mDiggingBeans.size() > 0) {
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getDiggingBeanDao().insertInTx(mDiggingBeans);
        }
    }
    /**
     * Updates when the bean already has a key, inserts otherwise.
     */
    public static void saveData(Context mContext, DiggingBean mDiggingBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiggingBeanDao().save(mDiggingBean);
    }
    public static void deleteData(Context mContext, DiggingBean mDiggingBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiggingBeanDao().delete(mDiggingBean);
    }
    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiggingBeanDao().deleteAll();
    }
    public static void updateData(Context mContext, DiggingBean mDiggingBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getDiggingBeanDao().update(mDiggingBean);
    }
    /**
     * Returns the result of an unfiltered query over every DiggingBean row.
     */
    public static List<DiggingBean> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getDiggingBeanDao().queryBuilder().build().list();
    }
    /**
     * Filters on Id with a long argument. Returns the first row found, or null when none match.
     */
    public static DiggingBean queryById(Context mContext, long id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<DiggingBean> builder = mDaoSession.getDiggingBeanDao().queryBuilder();
        builder.where(DiggingBeanDao.Properties.Id.eq(id));
        List<DiggingBean> DiggingBeans = builder.list();
        if(DiggingBeans != null && DiggingBeans.size() > 0){
            return DiggingBeans.get(0);
        }else{
            return null;
        }
    }

}
