/*
 * Static helpers that store and read TrackSample rows through the greenDAO session from
 * GreenDaoManager. Rows can be found or removed either by their numeric key or by the ObjectId
 * string. The class holds no state, and only the list insert uses a transaction. Both single-row
 * lookups return null when nothing matches.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.TrackSampleDao;
import com.garririx.qlsmanagestation.ui.bean.TrackSample;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TrackSampleDbHelp {


    public static void insertDate(Context context, TrackSample TrackSample) {
        GreenDaoManager.getDaoSession(context).getTrackSampleDao().insert(TrackSample);
    }

    /**
     * Null or empty input returns early; otherwise all samples are inserted in one transaction.
     */
    public static void insertDate(Context context, List<TrackSample> TrackSamples) {
        if (TrackSamples == null||TrackSamples.size()<=0) {
            return;
        }
        GreenDaoManager.getDaoSession(context).getTrackSampleDao().insertInTx(TrackSamples);
    }

    /**
     * save inserts a sample without a key and updates one that already has a key.
     */
    public static void saveData(Context context, TrackSample TrackSample) {
        GreenDaoManager.getDaoSession(context).getTrackSampleDao().save(TrackSample);
    }

    public static void deleteData(Context context, TrackSample TrackSample) {
        GreenDaoManager.getDaoSession(context).getTrackSampleDao().delete(TrackSample);
    }

    public static void deleteDataByObjectId(Context context, String objectId) {

        QueryBuilder<TrackSample> queryBuilder = GreenDaoManager.getDaoSession(context).getTrackSampleDao().queryBuilder();
        queryBuilder.where(TrackSampleDao.Properties.ObjectId.eq(objectId));
        // The two where calls are ANDed on the same exact ObjectId. Every row with that ObjectId
        // is deleted in one SQL DELETE, and entities loaded earlier remain in the identity scope.
        queryBuilder.where(TrackSampleDao.Properties.ObjectId.eq(objectId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }

    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getTrackSampleDao().deleteAll();
    }

    /**
     * update writes by key, so the sample must already carry a stored id.
     */
    public static void updateData(Context context, TrackSample TrackSample) {
        GreenDaoManager.getDaoSession(context).getTrackSampleDao().update(TrackSample);
    }

    public static List<TrackSample> queryAll(Context context) {
        // An empty table gives an empty list, not null.
        return GreenDaoManager.getDaoSession(context).getTrackSampleDao()
                .queryBuilder().build().list();

    }

    public static TrackSample queryById(Context context, long id) {
        QueryBuilder<TrackSample> queryBuilder = GreenDaoManager
                .getDaoSession(context).getTrackSampleDao().queryBuilder();
        queryBuilder.where(TrackSampleDao.Properties.Id.eq(id));
        List<TrackSample> TrackSamples = queryBuilder.list();
        // Gives the first row for the key, or null.
        if (TrackSamples != null && TrackSamples.size() > 0) {
            return TrackSamples.get(0);
        }
        return null;
    }

    public static TrackSample queryByObjectId(Context context, String objectId) {
        QueryBuilder<TrackSample> queryBuilder = GreenDaoManager
                .getDaoSession(context).getTrackSampleDao().queryBuilder();
        // ObjectId is not used as a key here, so several rows may match. No order is set, so which
        // of them is returned first is up to the database.
        queryBuilder.where(TrackSampleDao.Properties.ObjectId.eq(objectId));
        List<TrackSample> TrackSamples = queryBuilder.list();
        if (TrackSamples != null && TrackSamples.size() > 0) {
            return TrackSamples.get(0);
        }
        return null;
    }
}
