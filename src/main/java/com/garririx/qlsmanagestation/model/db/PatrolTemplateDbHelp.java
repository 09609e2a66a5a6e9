/*
 * Static wrappers over the PatrolTemplateBean DAO from the shared session: inserts and save,
 * update, deletes by entity, by Name or of every row, and lookups by Id or IconId. Each call gets
 * the session from GreenDaoManager.getDaoSession, so the stack is built on first use and every
 * helper class writes through the same session.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.PatrolTemplateBeanDao;
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PatrolTemplateDbHelp {

   /**
    * insert fails if a row with the entity's key already exists; use saveData when the entity may
    * already be stored.
    */
   public static void insertDate(Context context,PatrolTemplateBean patrolTemplateBean) {
        GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().insert(patrolTemplateBean);
    }
    public static void insertDate(Context context,List<PatrolTemplateBean> patrolTemplateBeans) {
        if (null ==patrolTemplateBeans || patrolTemplateBeans.size() <= 0){
            return;
        }
        GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().insertInTx(patrolTemplateBeans);
    }

    public static void saveData(Context context,PatrolTemplateBean patrolTemplateBean) {
        GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().save(patrolTemplateBean);
    }
    public static void deleteData(Context context,PatrolTemplateBean patrolTemplateBean) {
        GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().delete(patrolTemplateBean);
    }
    public static void deleteDataByTemplateName(Context context,String templateName) {
        QueryBuilder<PatrolTemplateBean> queryBuilder = GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().queryBuilder();
        queryBuilder.where(PatrolTemplateBeanDao.Properties.Name.eq(templateName));
        // Deletes every template whose Name equals templateName in one SQL statement; matching
        // entities already loaded stay in the session's cache.
        queryBuilder.where(PatrolTemplateBeanDao.Properties.Name.eq(templateName)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().deleteAll();
    }
    /**
     * update matches the row by the entity's primary key, so the entity must carry its Id.
     */
    public static void updateData(Context context,PatrolTemplateBean patrolTemplateBean) {
        GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().update(patrolTemplateBean);
    }

    public static List<PatrolTemplateBean> queryAll(Context context) {
        return  GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().queryBuilder().build().list();
    }

    /**
     * Id is the key, so at most one row matches; the list check turns no match into null.
     */
    public static PatrolTemplateBean queryById(Context context, long id) {
        QueryBuilder<PatrolTemplateBean> queryBuilder = GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().queryBuilder();
        queryBuilder.where(PatrolTemplateBeanDao.Properties.Id.eq(id));
        List<PatrolTemplateBean> patrolTemplateBeans = queryBuilder.list();
        if (null !=patrolTemplateBeans && patrolTemplateBeans.size() >0){
            return patrolTemplateBeans.get(0);
        }else {
            return null;
        }
    }
    /**
     * Several templates may share an IconId. With no ordering set, the first row the query returns
     * is the one handed back, or null when none match.
     */
    public static PatrolTemplateBean queryByIconId(Context context, long id) {
        QueryBuilder<PatrolTemplateBean> queryBuilder = GreenDaoManager.getDaoSession(context).getPatrolTemplateBeanDao().queryBuilder();
        queryBuilder.where(PatrolTemplateBeanDao.Properties.IconId.eq(id));
        List<PatrolTemplateBean> patrolTemplateBeans = queryBuilder.list();
        if (null !=patrolTemplateBeans && patrolTemplateBeans.size() >0){
            return patrolTemplateBeans.get(0);
        }else {
            return null;
        }
    }



}
