/*
 * Builds one DAO object per entity for one database and one identity-scope type, and keeps them
 * for the session's lifetime. The constructor copies each DaoConfig from the master's map and
 * gives the copy its own identity scope. It then creates the DAO on that copy with this session as
 * owner, and registers the DAO under its entity class so the base session's generic insert, load
 * and delete calls can find it. clear empties each copy's cache, and the getters return the same
 * DAO instances on every call. Because each session works on its own copies, its caches are
 * separate from those of other sessions built from the same master.
 */
package com.garririx.qlsmanagestation.dao;

import java.util.Map;

import com.garririx.qlsmanagestation.ui.bean.AddressSearchBean;
import com.garririx.qlsmanagestation.ui.bean.Component;
import com.garririx.qlsmanagestation.ui.bean.CulturalSitesBean;
import com.garririx.qlsmanagestation.ui.bean.DiggingBean;
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel;
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel;
import com.garririx.qlsmanagestation.ui.bean.ManageFence;
import com.garririx.qlsmanagestation.ui.bean.ManageGrid;
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean;
import com.garririx.qlsmanagestation.ui.bean.PatrolTrack;
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean;
import com.garririx.qlsmanagestation.ui.bean.SignBean;
import com.garririx.qlsmanagestation.ui.bean.StationMemberBean;
import com.garririx.qlsmanagestation.ui.bean.TaskBean;
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean;
import com.garririx.qlsmanagestation.ui.bean.TrackSample;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all sharing this session's identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs, and each holds this session's identity
     * scope for one table. clear has to reach every one of them or stale cached objects remain for
     * that table.
     */
    private final DaoConfig addressSearchBeanDaoConfig;
    private final DaoConfig componentDaoConfig;
    private final DaoConfig culturalSitesBeanDaoConfig;
    private final DaoConfig diggingBeanDaoConfig;
    private final DaoConfig discoverypointComponentModelDaoConfig;
    private final DaoConfig discoverypointModelDaoConfig;
    private final DaoConfig manageFenceDaoConfig;
    private final DaoConfig manageGridDaoConfig;
    private final DaoConfig patrolTemplateBeanDaoConfig;
    private final DaoConfig patrolTrackDaoConfig;
    private final DaoConfig protectorBeanDaoConfig;
    private final DaoConfig signBeanDaoConfig;
    private final DaoConfig stationMemberBeanDaoConfig;
    private final DaoConfig taskBeanDaoConfig;
    private final DaoConfig traceRouteDataBeanDaoConfig;
    private final DaoConfig trackSampleDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned unchanged by the getters
     * below.
     */
    private final AddressSearchBeanDao addressSearchBeanDao;
    private final ComponentDao componentDao;
    private final CulturalSitesBeanDao culturalSitesBeanDao;
    private final DiggingBeanDao diggingBeanDao;
    private final DiscoverypointComponentModelDao discoverypointComponentModelDao;
    private final DiscoverypointModelDao discoverypointModelDao;
    private final ManageFenceDao manageFenceDao;
    private final ManageGridDao manageGridDao;
    private final PatrolTemplateBeanDao patrolTemplateBeanDao;
    private final PatrolTrackDao patrolTrackDao;
    private final ProtectorBeanDao protectorBeanDao;
    private final SignBeanDao signBeanDao;
    private final StationMemberBeanDao stationMemberBeanDao;
    private final TaskBeanDao taskBeanDao;
    private final TraceRouteDataBeanDao traceRouteDataBeanDao;
    private final TrackSampleDao trackSampleDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used here. A missing entry makes get
     * return null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone copies the table metadata so this session can attach its own scope.
        // Initialising the master's original config instead would make every session built from it
        // use the same cache.
        addressSearchBeanDaoConfig = daoConfigMap.get(AddressSearchBeanDao.class).clone();
        // With Session type, entities read by key are cached in this scope. With None no cache is
        // kept, so repeated loads of one row return distinct objects.
        addressSearchBeanDaoConfig.initIdentityScope(type);

        componentDaoConfig = daoConfigMap.get(ComponentDao.class).clone();
        componentDaoConfig.initIdentityScope(type);

        culturalSitesBeanDaoConfig = daoConfigMap.get(CulturalSitesBeanDao.class).clone();
        culturalSitesBeanDaoConfig.initIdentityScope(type);

        diggingBeanDaoConfig = daoConfigMap.get(DiggingBeanDao.class).clone();
        diggingBeanDaoConfig.initIdentityScope(type);

        discoverypointComponentModelDaoConfig = daoConfigMap.get(DiscoverypointComponentModelDao.class).clone();
        discoverypointComponentModelDaoConfig.initIdentityScope(type);

        discoverypointModelDaoConfig = daoConfigMap.get(DiscoverypointModelDao.class).clone();
        discoverypointModelDaoConfig.initIdentityScope(type);

        manageFenceDaoConfig = daoConfigMap.get(ManageFenceDao.class).clone();
        manageFenceDaoConfig.initIdentityScope(type);

        manageGridDaoConfig = daoConfigMap.get(ManageGridDao.class).clone();
        manageGridDaoConfig.initIdentityScope(type);

        patrolTemplateBeanDaoConfig = daoConfigMap.get(PatrolTemplateBeanDao.class).clone();
        patrolTemplateBeanDaoConfig.initIdentityScope(type);

        patrolTrackDaoConfig = daoConfigMap.get(PatrolTrackDao.class).clone();
        patrolTrackDaoConfig.initIdentityScope(type);

        protectorBeanDaoConfig = daoConfigMap.get(ProtectorBeanDao.class).clone();
        protectorBeanDaoConfig.initIdentityScope(type);

        signBeanDaoConfig = daoConfigMap.get(SignBeanDao.class).clone();
        signBeanDaoConfig.initIdentityScope(type);

        stationMemberBeanDaoConfig = daoConfigMap.get(StationMemberBeanDao.class).clone();
        stationMemberBeanDaoConfig.initIdentityScope(type);

        taskBeanDaoConfig = daoConfigMap.get(TaskBeanDao.class).clone();
        taskBeanDaoConfig.initIdentityScope(type);

        traceRouteDataBeanDaoConfig = daoConfigMap.get(TraceRouteDataBeanDao.class).clone();
        traceRouteDataBeanDaoConfig.initIdentityScope(type);

        trackSampleDaoConfig = daoConfigMap.get(TrackSampleDao.class).clone();
        trackSampleDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each DAO keeps a reference
        // to this session as its owner.
        addressSearchBeanDao = new AddressSearchBeanDao(addressSearchBeanDaoConfig, this);
        componentDao = new ComponentDao(componentDaoConfig, this);
        culturalSitesBeanDao = new CulturalSitesBeanDao(culturalSitesBeanDaoConfig, this);
        diggingBeanDao = new DiggingBeanDao(diggingBeanDaoConfig, this);
        discoverypointComponentModelDao = new DiscoverypointComponentModelDao(discoverypointComponentModelDaoConfig, this);
        discoverypointModelDao = new DiscoverypointModelDao(discoverypointModelDaoConfig, this);
        manageFenceDao = new ManageFenceDao(manageFenceDaoConfig, this);
        manageGridDao = new ManageGridDao(manageGridDaoConfig, this);
        patrolTemplateBeanDao = new PatrolTemplateBeanDao(patrolTemplateBeanDaoConfig, this);
        patrolTrackDao = new PatrolTrackDao(patrolTrackDaoConfig, this);
        protectorBeanDao = new ProtectorBeanDao(protectorBeanDaoConfig, this);
        signBeanDao = new SignBeanDao(signBeanDaoConfig, this);
        stationMemberBeanDao = new StationMemberBeanDao(stationMemberBeanDaoConfig, this);
        taskBeanDao = new TaskBeanDao(taskBeanDaoConfig, this);
        traceRouteDataBeanDao = new TraceRouteDataBeanDao(traceRouteDataBeanDaoConfig, this);
        trackSampleDao = new TrackSampleDao(trackSampleDaoConfig, this);

        // Registering by entity class lets base-class methods such as insert(entity) or
        // load(Class, key) pick the right DAO from the object's type. An entity class left out
        // here cannot be handled through those generic calls.
        registerDao(AddressSearchBean.class, addressSearchBeanDao);
        registerDao(Component.class, componentDao);
        registerDao(CulturalSitesBean.class, culturalSitesBeanDao);
        registerDao(DiggingBean.class, diggingBeanDao);
        registerDao(DiscoverypointComponentModel.class, discoverypointComponentModelDao);
        registerDao(DiscoverypointModel.class, discoverypointModelDao);
        registerDao(ManageFence.class, manageFenceDao);
        registerDao(ManageGrid.class, manageGridDao);
        registerDao(PatrolTemplateBean.class, patrolTemplateBeanDao);
        registerDao(PatrolTrack.class, patrolTrackDao);
        registerDao(ProtectorBean.class, protectorBeanDao);
        registerDao(SignBean.class, signBeanDao);
        registerDao(StationMemberBean.class, stationMemberBeanDao);
        registerDao(TaskBean.class, taskBeanDao);
        registerDao(TraceRouteDataBean.class, traceRouteDataBeanDao);
        registerDao(TrackSample.class, trackSampleDao);
    }

    /**
     * Empties every table's identity scope so that later loads read rows from the database instead
     * of returning cached objects. It deletes no stored data and leaves the DAOs themselves
     * usable.
     */
    public void clear() {
        addressSearchBeanDaoConfig.clearIdentityScope();
        componentDaoConfig.clearIdentityScope();
        culturalSitesBeanDaoConfig.clearIdentityScope();
        diggingBeanDaoConfig.clearIdentityScope();
        discoverypointComponentModelDaoConfig.clearIdentityScope();
        discoverypointModelDaoConfig.clearIdentityScope();
        manageFenceDaoConfig.clearIdentityScope();
        manageGridDaoConfig.clearIdentityScope();
        patrolTemplateBeanDaoConfig.clearIdentityScope();
        patrolTrackDaoConfig.clearIdentityScope();
        protectorBeanDaoConfig.clearIdentityScope();
        signBeanDaoConfig.clearIdentityScope();
        stationMemberBeanDaoConfig.clearIdentityScope();
        taskBeanDaoConfig.clearIdentityScope();
        traceRouteDataBeanDaoConfig.clearIdentityScope();
        trackSampleDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, so all callers of this session share its
     * cache.
     */
    public AddressSearchBeanDao getAddressSearchBeanDao() {
        return addressSearchBeanDao;
    }

    public ComponentDao getComponentDao() {
        return componentDao;
    }

    public CulturalSitesBeanDao getCulturalSitesBeanDao() {
        return culturalSitesBeanDao;
    }

    public DiggingBeanDao getDiggingBeanDao() {
        return diggingBeanDao;
    }

    public DiscoverypointComponentModelDao getDiscoverypointComponentModelDao() {
        return discoverypointComponentModelDao;
    }

    public DiscoverypointModelDao getDiscoverypointModelDao() {
        return discoverypointModelDao;
    }

    public ManageFenceDao getManageFenceDao() {
        return manageFenceDao;
    }

    public ManageGridDao getManageGridDao() {
        return manageGridDao;
    }

    public PatrolTemplateBeanDao getPatrolTemplateBeanDao() {
        return patrolTemplateBeanDao;
    }

    public PatrolTrackDao getPatrolTrackDao() {
        return patrolTrackDao;
    }

    public ProtectorBeanDao getProtectorBeanDao() {
        return protectorBeanDao;
    }

    public SignBeanDao getSignBeanDao() {
        return signBeanDao;
    }

    public StationMemberBeanDao getStationMemberBeanDao() {
        return stationMemberBeanDao;
    }

    public TaskBeanDao getTaskBeanDao() {
        return taskBeanDao;
    }

    public TraceRouteDataBeanDao getTraceRouteDataBeanDao() {
        return traceRouteDataBeanDao;
    }

    /**
     * Like the other getters, this returns a non-null DAO once the constructor has finished.
     */
    public TrackSampleDao getTrackSampleDao() {
        return trackSampleDao;
    }

}
