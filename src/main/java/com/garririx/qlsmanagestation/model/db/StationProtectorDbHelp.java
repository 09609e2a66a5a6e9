/*
 * Static helpers that insert, save, update, delete and read ProtectorBean rows through the
 * greenDAO session from GreenDaoManager. Each method looks up the DAO from the Context on every
 * call, and no state is shared between calls. The list insert is the only write wrapped in a
 * transaction. Both readers return null instead of an empty result, so callers must check for
 * null.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;
import android.util.Log;

import com.garririx.qlsmanagestation.dao.ProtectorBeanDao;
import com.garririx.qlsmanagestation.dao.StationMemberBeanDao;
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StationProtectorDbHelp {

    public static void insertDate(Context context, ProtectorBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getProtectorBeanDao().insert(stationMemberBean);
    }

    /**
     * A null or empty list returns early; otherwise all beans are inserted in a single
     * transaction.
     */
    public static void insertDate(Context context, List<ProtectorBean> stationMemberBeans) {
        if (stationMemberBeans == null||stationMemberBeans.size()<=0) {
            return;
        }
        GreenDaoManager.getDaoSession(context).getProtectorBeanDao().insertInTx(stationMemberBeans);
    }

    public static void saveData(Context context, ProtectorBean stationMemberBean) {
        // Each save writes an error-level log entry before the row is written, whether the bean is
        // new or already stored.
        Log.e("保存管护员", "saveData: 保存管护员" );
        // save inserts a bean without a key and updates one that already has a key.
        GreenDaoManager.getDaoSession(context).getProtectorBeanDao().save(stationMemberBean);
    }

    public static void deleteData(Context context, ProtectorBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getProtectorBeanDao().delete(stationMemberBean);
    }

    public static void deleteDataByStationID(Context context, int pId) {

        QueryBuilder<ProtectorBean> queryBuilder = GreenDaoManager.getDaoSession(context).getProtectorBeanDao().queryBuilder();
        queryBuilder.where(ProtectorBeanDao.Properties.Id.eq(pId));
        // Despite the method name, the match is on the ProtectorBean Id column, so at most the row
        // with key pId is removed. Entities already loaded stay in the identity scope.
        queryBuilder.where(ProtectorBeanDao.Properties.Id.eq(pId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getProtectorBeanDao().deleteAll();
    }

    public static void updateData(Context context, ProtectorBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getProtectorBeanDao().update(stationMemberBean);
    }

    public static List<ProtectorBean> queryAll(Context context) {
        List<ProtectorBean> protectorBeans = GreenDaoManager.getDaoSession(context).getProtectorBeanDao()
                .queryBuilder().build().list();
        // An empty table gives null rather than an empty list, so callers must null-check before
        // iterating.
        if (protectorBeans!=null&&protectorBeans.size()>0) {
            return protectorBeans;
        }
        return null;
    }

    public static ProtectorBean queryById(Context context, long id) {
        QueryBuilder<ProtectorBean> queryBuilder = GreenDaoManager
                .getDaoSession(context).getProtectorBeanDao().queryBuilder();
        queryBuilder.where(ProtectorBeanDao.Properties.Id.eq(id));
        List<ProtectorBean> stationMemberBeans = queryBuilder.list();
        // Gives the first match for the key, or null when it is absent.
        if (stationMemberBeans != null && stationMemberBeans.size() > 0) {
            return stationMemberBeans.get(0);
        }
        return null;
    }
}
