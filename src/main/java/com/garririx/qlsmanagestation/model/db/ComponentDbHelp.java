/*
 * Static greenDAO helpers for Component rows, with no state of their own. Each method fetches the
 * DaoSession from GreenDaoManager, then inserts, saves, updates, deletes or queries through
 * ComponentDao. Entities can be selected by Id, ComponentId or IconId. Single-row lookups return
 * the first match or null, and the IconId list lookup returns null rather than an empty list.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.ComponentDao;
import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.ui.bean.Component;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ComponentDbHelp {

    public static void insertDate(Context mContext, Component mComponent){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getComponentDao().insert(mComponent);
    }
    /**
     * Skips null or empty lists. Otherwise the whole batch goes in one transaction.
     */
    public static void insertDate(Context mContext, List<Component> mComponents){
        if(mComponents != null && mComponents.size() >0){
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getComponentDao().insertInTx(mComponents);
        }
    }
    /**
     * Updates when the entity has a key, otherwise inserts it.
     */
    public static void saveData(Context mContext, Component mComponent){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getComponentDao().save(mComponent);
    }

    public static void deleteData(Context mContext, Component mComponent){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getComponentDao().delete(mComponent);
    }

    /**
     * Deletes every row whose IconId equals the argument, not rows matched by primary key. Both
     * where calls add the same condition on the same builder, so the filter stays IconId = iconId.
     */
    public static void deleteDataById(Context mContext, String iconId){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<Component> builder = mDaoSession.getComponentDao().queryBuilder();
        builder.where(ComponentDao.Properties.IconId.eq(iconId));
        // The DELETE runs directly in SQL. Entities already loaded into the session's identity
        // scope are not detached, so cached objects for deleted rows can still be handed back by
        // the session.
        builder.where(ComponentDao.Properties.IconId.eq(iconId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getComponentDao().deleteAll();
    }

    public static void updateData(Context mContext, Component mComponent){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getComponentDao().update(mComponent);
    }

    public static List<Component> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        return mDaoSession.getComponentDao().queryBuilder().build().list();
    }

    /**
     * Looks up by the Id property with an int argument. Returns the first match or null.
     */
    public static Component queryById(Context mContext, int id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<Component> builder = mDaoSession.getComponentDao().queryBuilder();
        builder.where(ComponentDao.Properties.Id.eq(id));
        List<Component> components = builder.list();
        if(components != null && components.size() > 0){
            return components.get(0);
        }else{
            return null;
        }
    }

    /**
     * Filters on ComponentId rather than Id. If several rows share it, only the first returned row
     * is used.
     */
    public static Component querryByComponetId(Context mContext, long componentId){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<Component> builder = mDaoSession.getComponentDao().queryBuilder();
        builder.where(ComponentDao.Properties.ComponentId.eq(componentId));
        List<Component> components = builder.list();
        if(components != null && components.size() > 0){
            return components.get(0);
        }else{
            return null;
        }
    }

    /**
     * Returns all components with the given IconId, or null when there are none, so callers must
     * check for null before iterating.
     */
    public static List<Component> querryByIconId(Context mContext, String iconId){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<Component> builder = mDaoSession.getComponentDao().queryBuilder();
        builder.where(ComponentDao.Properties.IconId.eq(iconId));
        List<Component> components = builder.list();
        if(components != null && components.size() > 0){
            return components;
        }else{
            return null;
        }
    }
}
