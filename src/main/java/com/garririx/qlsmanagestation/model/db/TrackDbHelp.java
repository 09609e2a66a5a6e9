/*
 * Static helpers that insert, save, update, delete and read PatrolTrack rows through the greenDAO
 * session from GreenDaoManager. The DAO is fetched per call and nothing is cached in this class.
 * queryByStatus picks rows whose IsUpload is 0. queryAll returns an empty list for an empty table,
 * while queryByStatus returns null when nothing matches.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.PatrolTrackDao;
import com.garririx.qlsmanagestation.ui.bean.PatrolTrack;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TrackDbHelp {


    /**
     * Plain insert: a track whose id is already stored fails on the key constraint instead of
     * replacing the row.
     */
    public static void insertDate(Context context, PatrolTrack patrolTrack) {
        GreenDaoManager.getDaoSession(context).getPatrolTrackDao().insert(patrolTrack);
    }

    /**
     * Null or empty input returns early; otherwise all tracks are inserted in one transaction.
     */
    public static void insertDate(Context context, List<PatrolTrack> patrolTracks) {
        if (patrolTracks == null||patrolTracks.size()<=0) {
            return;
        }
        GreenDaoManager.getDaoSession(context).getPatrolTrackDao().insertInTx(patrolTracks);
    }

    /**
     * save inserts a track without a key and updates one that already has a key.
     */
    public static void saveData(Context context, PatrolTrack patrolTrack) {
        GreenDaoManager.getDaoSession(context).getPatrolTrackDao().save(patrolTrack);
    }

    public static void deleteData(Context context, PatrolTrack patrolTrack) {
        GreenDaoManager.getDaoSession(context).getPatrolTrackDao().delete(patrolTrack);
    }

    public static void deleteAllData(Context context) {
        GreenDaoManager.getDaoSession(context).getPatrolTrackDao().deleteAll();
    }

    public static void updateData(Context context, PatrolTrack patrolTrack) {
        // update writes by key, so the track must already carry the id of a stored row.
        GreenDaoManager.getDaoSession(context).getPatrolTrackDao().update(patrolTrack);
    }

    public static List<PatrolTrack> queryAll(Context context) {
        return GreenDaoManager.getDaoSession(context).getPatrolTrackDao()
                .queryBuilder().build().list();

    }

    public static List<PatrolTrack> queryByStatus(Context context) {
        QueryBuilder<PatrolTrack> queryBuilder = GreenDaoManager.getDaoSession(context).getPatrolTrackDao().queryBuilder();
        // IsUpload is compared with the number 0; rows with any other value are left out, and no
        // order is set.
        queryBuilder.where(PatrolTrackDao.Properties.IsUpload.eq(0));
        List<PatrolTrack> patrolTracks = queryBuilder.list();
        if (patrolTracks != null && patrolTracks.size() > 0) {
            return patrolTracks;
        }
        return null;
    }

    public static PatrolTrack queryById(Context context, long id) {
        QueryBuilder<PatrolTrack> queryBuilder = GreenDaoManager
                .getDaoSession(context).getPatrolTrackDao().queryBuilder();
        queryBuilder.where(PatrolTrackDao.Properties.Id.eq(id));
        List<PatrolTrack> patrolTracks = queryBuilder.list();
        // Gives the first row for the key, or null when none exists.
        if (patrolTracks != null && patrolTracks.size() > 0) {
            return patrolTracks.get(0);
        }
        return null;
    }
}
