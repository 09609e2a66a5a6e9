/*
 * Static helpers for storing and reading TaskBean rows through the greenDAO session from
 * GreenDaoManager, with no state held between calls. Writes use insert, save, delete or
 * insertOrReplace. The list queries pick tasks by status or by upload flag. They return null
 * rather than an empty list when nothing matches, while queryAll returns an empty list.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.TaskBeanDao;
import com.garririx.qlsmanagestation.ui.bean.TaskBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TaskDbHelp {


    public static void insertDate(Context context, TaskBean taskBean) {
        GreenDaoManager.getDaoSession(context).getTaskBeanDao().insert(taskBean);
    }

    /**
     * Null or empty input returns early; otherwise all tasks are inserted in one transaction.
     */
    public static void insertDate(Context context, List<TaskBean> taskBeans) {
        if (taskBeans == null || taskBeans.size() <= 0) {
            return;
        }
        GreenDaoManager.getDaoSession(context).getTaskBeanDao().insertInTx(taskBeans);
    }

    /**
     * save inserts a task without a key and updates one that already has a key.
     */
    public static void saveData(Context context, TaskBean taskBean) {
        GreenDaoManager.getDaoSession(context).getTaskBeanDao().save(taskBean);
    }

    public static void deleteData(Context context, TaskBean taskBean) {
        GreenDaoManager.getDaoSession(context).getTaskBeanDao().delete(taskBean);
    }

    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getTaskBeanDao().deleteAll();
    }

    /**
     * Writes the row, adding it when the task (e.g. one opened from the server's list) has no local row yet.
     */
    public static void updateData(Context context, TaskBean taskBean) {
        // INSERT OR REPLACE swaps in the whole row for the task's id, so any column left null on
        // the bean overwrites the value stored before.
        GreenDaoManager.getDaoSession(context).getTaskBeanDao().insertOrReplace(taskBean);
    }

    public static List<TaskBean> queryAll(Context context) {
        return GreenDaoManager.getDaoSession(context).getTaskBeanDao()
                .queryBuilder().build().list();

    }

    public static List<TaskBean> queryByStatus(Context context) {
        QueryBuilder<TaskBean> queryBuilder = GreenDaoManager.getDaoSession(context).getTaskBeanDao().queryBuilder();
        // The three equality tests are joined with OR, so a task with status 1, 2 or 3 matches and
        // any other status is left out.
        queryBuilder.whereOr(TaskBeanDao.Properties.Status.eq(1),
                TaskBeanDao.Properties.Status.eq(2),
                TaskBeanDao.Properties.Status.eq(3)
        );
        // Newest ids come first, e.g. ids 4, 9 and 7 come back as 9, 7, 4.
        List<TaskBean> taskBeans = queryBuilder.orderDesc(TaskBeanDao.Properties.Id).list();
        if (taskBeans != null && taskBeans.size() > 0) {
            return taskBeans;
        }
        return null;
    }

    public static TaskBean queryById(Context context, long id) {
        QueryBuilder<TaskBean> queryBuilder = GreenDaoManager
                .getDaoSession(context).getTaskBeanDao().queryBuilder();
        queryBuilder.where(TaskBeanDao.Properties.Id.eq(id));
        List<TaskBean> taskBeans = queryBuilder.list();
        if (taskBeans != null && taskBeans.size() > 0) {
            return taskBeans.get(0);
        }
        return null;
    }

    //查询所有离线数据
    public static List<TaskBean> queryAllOffLine(Context context) {
        QueryBuilder<TaskBean> queryBuilder = GreenDaoManager.getDaoSession(context).getTaskBeanDao().queryBuilder();
        // Only rows whose IsUpload equals 0 are returned; null is returned when every task has
        // another value.
        queryBuilder.where(TaskBeanDao.Properties.IsUpload.eq(0));

        List<TaskBean> taskBeans = queryBuilder.list();
        if (taskBeans != null && taskBeans.size() > 0) {
            return taskBeans;
        }
        return null;
    }
}
