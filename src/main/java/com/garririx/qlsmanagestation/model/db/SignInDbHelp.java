/*
 * Static wrappers over the SignBean DAO from the shared session. Besides the usual insert, save,
 * update and delete calls, there is a query for rows not yet uploaded. Each call gets the session
 * from GreenDaoManager, so it can be used before any explicit setup.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.SignBeanDao;
import com.garririx.qlsmanagestation.ui.bean.SignBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SignInDbHelp {

   public static void insertDate(Context context,SignBean signBean) {
        GreenDaoManager.getDaoSession(context).getSignBeanDao().insert(signBean);
    }
    /**
     * A null or empty list returns at once; a non-empty one goes in as one transaction.
     */
    public static void insertDate(Context context,List<SignBean> signBeans) {
        if (null ==signBeans || signBeans.size() <= 0){
            return;
        }
        GreenDaoManager.getDaoSession(context).getSignBeanDao().insertInTx(signBeans);
    }

    public static void saveData(Context context,SignBean signBean) {
        GreenDaoManager.getDaoSession(context).getSignBeanDao().save(signBean);
    }
    public static void deleteData(Context context,SignBean signBean) {
        GreenDaoManager.getDaoSession(context).getSignBeanDao().delete(signBean);
    }
    public static void deleteAllData(Context context) {
        // Removes every sign record, uploaded or not.
        GreenDaoManager.getDaoSession(context).getSignBeanDao().deleteAll();
    }
    public static void updateData(Context context,SignBean signBean) {
        GreenDaoManager.getDaoSession(context).getSignBeanDao().update(signBean);
    }

    public static List<SignBean> queryAll(Context context) {
        return  GreenDaoManager.getDaoSession(context).getSignBeanDao().queryBuilder().build().list();
    }

    /**
     * Returns null when no row has that Id.
     */
    public static SignBean queryById(Context context, long id) {
        QueryBuilder<SignBean> queryBuilder = GreenDaoManager.getDaoSession(context).getSignBeanDao().queryBuilder();
        queryBuilder.where(SignBeanDao.Properties.Id.eq(id));
        List<SignBean> signBeans = queryBuilder.list();
        if (null !=signBeans && signBeans.size() >0){
            return signBeans.get(0);
        }else {
            return null;
        }
    }

    /**
     * Returns rows whose IsUpload column equals 0. When there are none it returns null rather than
     * an empty list, so callers must check for null before iterating.
     */
    public static List<SignBean> queryAllOffLine(Context context) {
        QueryBuilder<SignBean> queryBuilder = GreenDaoManager.getDaoSession(context).getSignBeanDao().queryBuilder();
        queryBuilder.where(SignBeanDao.Properties.IsUpload.eq(0));
        List<SignBean> signBeans = queryBuilder.list();
        if (null !=signBeans && signBeans.size() >0){
            return signBeans;
        }else {
            return null;
        }
    }

}
