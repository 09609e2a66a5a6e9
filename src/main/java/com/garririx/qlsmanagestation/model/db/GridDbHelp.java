/*
 * Static wrappers over the ManageGrid DAO from the shared session, covering insert, save, update,
 * delete and lookups by Id or ObjectId. Each call fetches the session through GreenDaoManager, so
 * no setup call is needed first, and each write runs synchronously on the calling thread.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.ManageGridDao;
import com.garririx.qlsmanagestation.ui.bean.ManageGrid;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GridDbHelp {
   public static void insertDate(Context context,ManageGrid manageGrid) {
        GreenDaoManager.getDaoSession(context).getManageGridDao().insert(manageGrid);
    }
    /**
     * Null or empty lists return at once; otherwise insertInTx writes all rows inside one
     * transaction, so a row that fails leaves none of the batch stored.
     */
    public static void insertDate(Context context,List<ManageGrid> manageGrids) {
        if (null ==manageGrids || manageGrids.size() <= 0){
            return;
        }
        GreenDaoManager.getDaoSession(context).getManageGridDao().insertInTx(manageGrids);
    }

    /**
     * save updates the row when the entity already has a key and inserts it when the key is null.
     */
    public static void saveData(Context context,ManageGrid manageGrid) {
        GreenDaoManager.getDaoSession(context).getManageGridDao().save(manageGrid);
    }
    public static void deleteData(Context context,ManageGrid manageGrid) {
        GreenDaoManager.getDaoSession(context).getManageGridDao().delete(manageGrid);
    }
    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getManageGridDao().deleteAll();
    }
    public static void deleteDataByObjectId(Context context,String name) {
        QueryBuilder<ManageGrid> queryBuilder = GreenDaoManager.getDaoSession(context).getManageGridDao().queryBuilder();
        queryBuilder.where(ManageGridDao.Properties.ObjectId.eq(name));
        // Runs a single SQL DELETE for every row whose ObjectId equals name; entities already
        // loaded in the session are not detached from its cache.
        queryBuilder.where(ManageGridDao.Properties.ObjectId.eq(name)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public static void updateData(Context context,ManageGrid manageGrid) {
        GreenDaoManager.getDaoSession(context).getManageGridDao().update(manageGrid);
    }

    public static List<ManageGrid> queryAll(Context context) {
        return  GreenDaoManager.getDaoSession(context).getManageGridDao().queryBuilder().build().list();
    }

    public static ManageGrid queryById(Context context, long id) {
        QueryBuilder<ManageGrid> queryBuilder = GreenDaoManager.getDaoSession(context).getManageGridDao().queryBuilder();
        queryBuilder.where(ManageGridDao.Properties.Id.eq(id));
        List<ManageGrid> manageGrids = queryBuilder.list();
        if (null !=manageGrids && manageGrids.size() >0){
            return manageGrids.get(0);
        }else {
            return null;
        }
    }
    /**
     * No ordering is set, so when several rows share an ObjectId the one returned is whichever the
     * database lists first; null means no row matched.
     */
    public static ManageGrid queryByObjectId(Context context, String name) {
        QueryBuilder<ManageGrid> queryBuilder = GreenDaoManager.getDaoSession(context).getManageGridDao().queryBuilder();
        queryBuilder.where(ManageGridDao.Properties.ObjectId.eq(name));
        List<ManageGrid> manageGrids = queryBuilder.list();
        if (null !=manageGrids && manageGrids.size() >0){
            return manageGrids.get(0);
        }else {
            return null;
        }
    }



}
