/*
 * Static helpers that store patrol route records (TraceRouteDataBean) through the greenDAO session
 * from GreenDaoManager and read them back. Besides plain CRUD, queryByStatus first purges
 * unfinished rows when the shared "is_patrol" flag is false. It then selects rows not yet uploaded
 * for the user id kept under "u_d". queryByBadEnd lists rows whose Isupdate text is "1". These
 * queries return null on no match, while queryAll returns an empty list.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.garririx.qlsmanagestation.dao.TraceRouteDataBeanDao;
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean;
import com.garririx.qlsmanagestation.util.SharedUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TraceRouteDateDbHelp {

    /**
     * Returns the row id that greenDAO assigns to the new row, so callers can keep it for later
     * queryById or update calls.
     */
    public static long insertDate(Context context, TraceRouteDataBean traceRouteDataBean) {
        return GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().insert(traceRouteDataBean);
    }

    /**
     * Null or empty input returns early; otherwise every record is inserted in one transaction.
     */
    public static void insertDate(Context context, List<TraceRouteDataBean> traceRouteDataBeans) {
        if (traceRouteDataBeans == null||traceRouteDataBeans.size()<=0) {
            return;
        }
        GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().insertInTx(traceRouteDataBeans);
    }

    /**
     * save inserts a record without a key and updates one that already has a key.
     */
    public static void saveData(Context context, TraceRouteDataBean traceRouteDataBean) {
        GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().save(traceRouteDataBean);
    }

    public static void deleteData(Context context, TraceRouteDataBean traceRouteDataBean) {
        GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().delete(traceRouteDataBean);
    }

    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().deleteAll();
    }

    public static void updateData(Context context, TraceRouteDataBean traceRouteDataBean) {
        GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().update(traceRouteDataBean);
    }

    public static List<TraceRouteDataBean> queryAll(Context context) {
        return GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao()
                .queryBuilder().build().list();

    }

    public static TraceRouteDataBean queryById(Context context, long id) {
        // Any exception from the lookup is printed and turned into null, so callers cannot tell a
        // failed query from a missing row.
        try {
            QueryBuilder<TraceRouteDataBean> queryBuilder = GreenDaoManager
                    .getDaoSession(context).getTraceRouteDataBeanDao().queryBuilder();
            queryBuilder.where(TraceRouteDataBeanDao.Properties.Id.eq(id));
            List<TraceRouteDataBean> traceRouteDataBeans = queryBuilder.list();
            if (traceRouteDataBeans != null && traceRouteDataBeans.size() > 0) {
                return traceRouteDataBeans.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //查询巡检未上传的数据
    public static List<TraceRouteDataBean> queryByStatus(Context context) {

        // The purge runs only when the flag reads false (its default), so while it is true, rows
        // with null duration and distance are kept and can show up in the result below.
        if (!SharedUtil.read("is_patrol", false)){
            //如果没有巡线正在运行的话，就删除未结束的
            deleteUnFinish(context);
        }

        QueryBuilder<TraceRouteDataBean> queryBuilder = GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().queryBuilder();
        // 查询isupdate为0的数据(0代表未上传)

        long uId = SharedUtil.read("u_d",0);
        Logger.e("当前登陆人id----$"+uId);

        // peopelIdStr 为逗号分隔的id列表，按完整的id匹配
        queryBuilder.where(TraceRouteDataBeanDao.Properties.Isupdate.eq("0"),
                queryBuilder.or(
                        TraceRouteDataBeanDao.Properties.PeopelIdStr.eq(""+uId),//当只有一个人巡线 等于id
                        TraceRouteDataBeanDao.Properties.PeopelIdStr.like(uId+",%"),// id后面还有其他的id
                        TraceRouteDataBeanDao.Properties.PeopelIdStr.like("%,"+uId),// id前面还有其他的id
                        TraceRouteDataBeanDao.Properties.PeopelIdStr.like("%,"+uId+",%"))
        );

        // Rows are grouped by route name in ascending order, with the latest start time first
        // within each route.
        queryBuilder.orderAsc(TraceRouteDataBeanDao.Properties.RouteName);
        queryBuilder.orderDesc(TraceRouteDataBeanDao.Properties.StartTime);
        List<TraceRouteDataBean> traceRouteDataBeans = queryBuilder.list();
        if (traceRouteDataBeans != null && traceRouteDataBeans.size() > 0) {
            Logger.e("查询所有状态为“未上传”数据----$"+traceRouteDataBeans.toString());
            return traceRouteDataBeans;
        }
        return null;
    }


    /**
     * 删除未结束（巡线时长和距离均为空）的巡线记录;
     */
    public static void deleteUnFinish(Context context) {
        QueryBuilder<TraceRouteDataBean> queryBuilder = GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().queryBuilder();
        queryBuilder.where(TraceRouteDataBeanDao.Properties.PatrolDuration.isNull(),
                TraceRouteDataBeanDao.Properties.PatrolDistance.isNull());

        // Both null checks are ANDed, so a row with only one of duration or distance filled in is
        // kept.
        List<TraceRouteDataBean> traceRouteDataBeans = queryBuilder.list();
        // The matched rows are loaded first and then deleted by key in one transaction, which also
        // removes them from the identity scope.
        GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().deleteInTx(traceRouteDataBeans);

    }

    //查询巡检非正常结束的数据，order by routeName,startTime
    public static List<TraceRouteDataBean> queryByBadEnd(Context context) {
        QueryBuilder<TraceRouteDataBean> queryBuilder = GreenDaoManager.getDaoSession(context).getTraceRouteDataBeanDao().queryBuilder();
        // Isupdate is text here too, so the match is on the string "1" and not on a number.
        queryBuilder.where(TraceRouteDataBeanDao.Properties.Isupdate.eq("1"));
        queryBuilder.orderAsc(TraceRouteDataBeanDao.Properties.RouteName);
        queryBuilder.orderDesc(TraceRouteDataBeanDao.Properties.StartTime);
        List<TraceRouteDataBean> traceRouteDataBeans = queryBuilder.list();
        if (traceRouteDataBeans != null && traceRouteDataBeans.size() > 0) {
            return traceRouteDataBeans;
        }
        return null;
    }

}
