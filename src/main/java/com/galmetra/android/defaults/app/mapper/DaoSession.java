/*
 * Holds the greenDAO data access objects for fourteen entity types over one database. For each DAO
 * class, the constructor takes its DaoConfig from the given map and clones it. It then sets up an
 * identity scope of the given type on the clone, builds the DAO against that clone and this
 * session, and registers the DAO under its entity class. clear empties all fourteen identity
 * scopes, and the getters hand out the DAOs built once in the constructor.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; each carries the identity scope its DAO uses to cache
     * loaded entities.
     */
    private final DaoConfig mobileAppDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig cloudSettingDaoConfig;
    private final DaoConfig eimContactsDaoConfig;
    private final DaoConfig contactsLogDaoConfig;
    private final DaoConfig elsCourseInfoDaoConfig;
    private final DaoConfig elsScoInfoDaoConfig;
    private final DaoConfig elsScoStudyRecordDaoConfig;
    private final DaoConfig elsCourseStudyRecordDaoConfig;
    private final DaoConfig dmScoDaoConfig;
    private final DaoConfig dmCourseDaoConfig;
    private final DaoConfig knowledgeInfoDaoConfig;
    private final DaoConfig noviceTaskDaoConfig;
    private final DaoConfig eventCollectionDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter returns the same instance
     * for the life of the session.
     */
    private final MobileAppDao mobileAppDao;
    private final UserInfoDao userInfoDao;
    private final CloudSettingDao cloudSettingDao;
    private final EimContactsDao eimContactsDao;
    private final ContactsLogDao contactsLogDao;
    private final ElsCourseInfoDao elsCourseInfoDao;
    private final ElsScoInfoDao elsScoInfoDao;
    private final ElsScoStudyRecordDao elsScoStudyRecordDao;
    private final ElsCourseStudyRecordDao elsCourseStudyRecordDao;
    private final DmScoDao dmScoDao;
    private final DmCourseDao dmCourseDao;
    private final KnowledgeInfoDao knowledgeInfoDao;
    private final NoviceTaskDao noviceTaskDao;
    private final EventCollectionDao eventCollectionDao;

    /**
     * The map must hold an entry for each of the fourteen DAO classes; a missing one makes get
     * return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database handle for this session.
        super(db);

        // Cloning leaves the map's shared config untouched, so initIdentityScope sets up a scope
        // only on this session's copy, and two sessions built from the same map do not share
        // cached entities.
        mobileAppDaoConfig = daoConfigMap.get(MobileAppDao.class).clone();
        // The scope type passed in decides whether loaded entities are cached and reused by key.
        mobileAppDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        cloudSettingDaoConfig = daoConfigMap.get(CloudSettingDao.class).clone();
        cloudSettingDaoConfig.initIdentityScope(type);

        eimContactsDaoConfig = daoConfigMap.get(EimContactsDao.class).clone();
        eimContactsDaoConfig.initIdentityScope(type);

        contactsLogDaoConfig = daoConfigMap.get(ContactsLogDao.class).clone();
        contactsLogDaoConfig.initIdentityScope(type);

        elsCourseInfoDaoConfig = daoConfigMap.get(ElsCourseInfoDao.class).clone();
        elsCourseInfoDaoConfig.initIdentityScope(type);

        elsScoInfoDaoConfig = daoConfigMap.get(ElsScoInfoDao.class).clone();
        elsScoInfoDaoConfig.initIdentityScope(type);

        elsScoStudyRecordDaoConfig = daoConfigMap.get(ElsScoStudyRecordDao.class).clone();
        elsScoStudyRecordDaoConfig.initIdentityScope(type);

        elsCourseStudyRecordDaoConfig = daoConfigMap.get(ElsCourseStudyRecordDao.class).clone();
        elsCourseStudyRecordDaoConfig.initIdentityScope(type);

        dmScoDaoConfig = daoConfigMap.get(DmScoDao.class).clone();
        dmScoDaoConfig.initIdentityScope(type);

        dmCourseDaoConfig = daoConfigMap.get(DmCourseDao.class).clone();
        dmCourseDaoConfig.initIdentityScope(type);

        knowledgeInfoDaoConfig = daoConfigMap.get(KnowledgeInfoDao.class).clone();
        knowledgeInfoDaoConfig.initIdentityScope(type);

        noviceTaskDaoConfig = daoConfigMap.get(NoviceTaskDao.class).clone();
        noviceTaskDaoConfig.initIdentityScope(type);

        eventCollectionDaoConfig = daoConfigMap.get(EventCollectionDao.class).clone();
        eventCollectionDaoConfig.initIdentityScope(type);

        // All configs are initialised before this point, since each DAO is built from its config
        // together with this session.
        mobileAppDao = new MobileAppDao(mobileAppDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        cloudSettingDao = new CloudSettingDao(cloudSettingDaoConfig, this);
        eimContactsDao = new EimContactsDao(eimContactsDaoConfig, this);
        contactsLogDao = new ContactsLogDao(contactsLogDaoConfig, this);
        elsCourseInfoDao = new ElsCourseInfoDao(elsCourseInfoDaoConfig, this);
        elsScoInfoDao = new ElsScoInfoDao(elsScoInfoDaoConfig, this);
        elsScoStudyRecordDao = new ElsScoStudyRecordDao(elsScoStudyRecordDaoConfig, this);
        elsCourseStudyRecordDao = new ElsCourseStudyRecordDao(elsCourseStudyRecordDaoConfig, this);
        dmScoDao = new DmScoDao(dmScoDaoConfig, this);
        dmCourseDao = new DmCourseDao(dmCourseDaoConfig, this);
        knowledgeInfoDao = new KnowledgeInfoDao(knowledgeInfoDaoConfig, this);
        noviceTaskDao = new NoviceTaskDao(noviceTaskDaoConfig, this);
        eventCollectionDao = new EventCollectionDao(eventCollectionDaoConfig, this);

        // Registration lets the base session's generic methods, such as insert or load by entity
        // class, find the DAO for an entity's class.
        registerDao(MobileApp.class, mobileAppDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CloudSetting.class, cloudSettingDao);
        registerDao(EimContacts.class, eimContactsDao);
        registerDao(ContactsLog.class, contactsLogDao);
        registerDao(ElsCourseInfo.class, elsCourseInfoDao);
        registerDao(ElsScoInfo.class, elsScoInfoDao);
        registerDao(ElsScoStudyRecord.class, elsScoStudyRecordDao);
        registerDao(ElsCourseStudyRecord.class, elsCourseStudyRecordDao);
        registerDao(DmSco.class, dmScoDao);
        registerDao(DmCourse.class, dmCourseDao);
        registerDao(KnowledgeInfo.class, knowledgeInfoDao);
        registerDao(NoviceTask.class, noviceTaskDao);
        registerDao(EventCollection.class, eventCollectionDao);
    }
    
    /**
     * Drops cached entities from each identity scope, so later loads go back to the database; rows
     * in the database are not touched.
     */
    public void clear() {
        mobileAppDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        cloudSettingDaoConfig.getIdentityScope().clear();
        eimContactsDaoConfig.getIdentityScope().clear();
        contactsLogDaoConfig.getIdentityScope().clear();
        elsCourseInfoDaoConfig.getIdentityScope().clear();
        elsScoInfoDaoConfig.getIdentityScope().clear();
        elsScoStudyRecordDaoConfig.getIdentityScope().clear();
        elsCourseStudyRecordDaoConfig.getIdentityScope().clear();
        dmScoDaoConfig.getIdentityScope().clear();
        dmCourseDaoConfig.getIdentityScope().clear();
        knowledgeInfoDaoConfig.getIdentityScope().clear();
        noviceTaskDaoConfig.getIdentityScope().clear();
        eventCollectionDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance built in the constructor, which shares this session's identity scope
     * for MobileApp entities.
     */
    public MobileAppDao getMobileAppDao() {
        return mobileAppDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public CloudSettingDao getCloudSettingDao() {
        return cloudSettingDao;
    }

    public EimContactsDao getEimContactsDao() {
        return eimContactsDao;
    }

    public ContactsLogDao getContactsLogDao() {
        return contactsLogDao;
    }

    public ElsCourseInfoDao getElsCourseInfoDao() {
        return elsCourseInfoDao;
    }

    /**
     * DAO for the ElsScoInfo entity, mapped to the ELS_SCO_INFO table.
     */
    public ElsScoInfoDao getElsScoInfoDao() {
        return elsScoInfoDao;
    }

    public ElsScoStudyRecordDao getElsScoStudyRecordDao() {
        return elsScoStudyRecordDao;
    }

    public ElsCourseStudyRecordDao getElsCourseStudyRecordDao() {
        return elsCourseStudyRecordDao;
    }

    public DmScoDao getDmScoDao() {
        return dmScoDao;
    }

    public DmCourseDao getDmCourseDao() {
        return dmCourseDao;
    }

    public KnowledgeInfoDao getKnowledgeInfoDao() {
        return knowledgeInfoDao;
    }

    public NoviceTaskDao getNoviceTaskDao() {
        return noviceTaskDao;
    }

    /**
     * Like the other getters, returns the same instance each time.
     */
    public EventCollectionDao getEventCollectionDao() {
        return eventCollectionDao;
    }

}
