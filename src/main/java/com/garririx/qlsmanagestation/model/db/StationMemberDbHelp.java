/*
 * Static helpers that insert, save, update, delete and read StationMemberBean rows through the
 * greenDAO session handed out by GreenDaoManager. Each call fetches the DAO afresh from the
 * Context, so this class keeps no state and its methods can be called in any order. Only the list
 * insert runs inside a transaction. Reads either return the whole table or look up the first row
 * for an id.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.StationMemberBeanDao;
import com.garririx.qlsmanagestation.ui.bean.StationMemberBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StationMemberDbHelp {


    /**
     * Plain insert: if the bean carries an id that already exists in the table, the insert fails
     * on the key constraint instead of overwriting the row, so use saveData or updateData for rows
     * that are already stored.
     */
    public static void insertDate(Context context, StationMemberBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().insert(stationMemberBean);
    }

    public static void insertDate(Context context, List<StationMemberBean> stationMemberBeans) {
        // A null or empty list returns here, so no empty transaction is opened; otherwise every
        // bean is written in one transaction, and a failure on any bean leaves none of them
        // stored.
        if (stationMemberBeans == null||stationMemberBeans.size()<=0) {
            return;
        }
        GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().insertInTx(stationMemberBeans);
    }

    /**
     * save inserts when the bean has no key yet and updates the row when it has one.
     */
    public static void saveData(Context context, StationMemberBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().save(stationMemberBean);
    }

    public static void deleteData(Context context, StationMemberBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().delete(stationMemberBean);
    }

    public static void deleteDataByStationName(Context context, String stationName) {

        QueryBuilder<StationMemberBean> queryBuilder = GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().queryBuilder();
        queryBuilder.where(StationMemberBeanDao.Properties.Station.eq(stationName));
        // Both where calls are joined with AND, and the match is on an exact station name. The
        // rows go in one SQL DELETE, but entities loaded earlier stay in the session's identity
        // scope, so objects already read for this station can still be held in memory.
        queryBuilder.where(StationMemberBeanDao.Properties.Station.eq(stationName)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().deleteAll();
    }

    public static void updateData(Context context, StationMemberBean stationMemberBean) {
        GreenDaoManager.getDaoSession(context).getStationMemberBeanDao().update(stationMemberBean);
    }

    /**
     * The list comes back as built, so an empty table gives an empty list rather than null, unlike
     * the list queries in the other helpers.
     */
    public static List<StationMemberBean> queryAll(Context context) {
        return GreenDaoManager.getDaoSession(context).getStationMemberBeanDao()
                .queryBuilder().build().list();

    }

    public static StationMemberBean queryById(Context context, long id) {
        QueryBuilder<StationMemberBean> queryBuilder = GreenDaoManager
                .getDaoSession(context).getStationMemberBeanDao().queryBuilder();
        queryBuilder.where(StationMemberBeanDao.Properties.Id.eq(id));
        List<StationMemberBean> stationMemberBeans = queryBuilder.list();
        // Gives the first match, or null when no row has this id.
        if (stationMemberBeans != null && stationMemberBeans.size() > 0) {
            return stationMemberBeans.get(0);
        }
        return null;
    }
}
