/*
 * Static wrappers around the greenDAO AddressSearchBeanDao, with no state of their own. Each
 * method gets the DaoSession from GreenDaoManager for the given context and runs one DAO
 * operation. Lookups that filter return null when nothing matches, while queryAll returns the list
 * as it is.
 */
package com.garririx.qlsmanagestation.model.db;

import android.content.Context;

import com.garririx.qlsmanagestation.dao.AddressSearchBeanDao;
import com.garririx.qlsmanagestation.dao.DaoSession;
import com.garririx.qlsmanagestation.ui.bean.AddressSearchBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddressSearchBeanDbHelp {

    /**
     * Plain greenDAO insert. Use saveData when the entity may already have a key.
     */
    public static void insertDate(Context mContext, AddressSearchBean mAddressSearchBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getAddressSearchBeanDao().insert(mAddressSearchBean);
    }
    /**
     * A null or empty list is skipped without opening a session. Otherwise all beans are inserted
     * in one transaction.
     */
    public static void insertDate(Context mContext, List<AddressSearchBean> mAddressSearchBeans){
        if(mAddressSearchBeans != null && mAddressSearchBeans.size() > 0) {
            DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
            mDaoSession.getAddressSearchBeanDao().insertInTx(mAddressSearchBeans);
        }
    }
    /**
     * greenDAO save updates when the entity already has a key and inserts it when it does not.
     */
    public static void saveData(Context mContext, AddressSearchBean mAddressSearchBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getAddressSearchBeanDao().save(mAddressSearchBean);
    }
    public static void deleteData(Context mContext, AddressSearchBean mAddressSearchBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getAddressSearchBeanDao().delete(mAddressSearchBean);
    }

    public static void deleteAllData(Context mContext) {
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getAddressSearchBeanDao().deleteAll();
    }

    public static void updateData(Context mContext, AddressSearchBean mAddressSearchBean){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        mDaoSession.getAddressSearchBeanDao().update(mAddressSearchBean);
    }

    public static List<AddressSearchBean> queryAll(Context mContext){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        // An unfiltered query over the whole table. It returns whatever list greenDAO gives, and
        // the shown code adds no null conversion.
        return mDaoSession.getAddressSearchBeanDao().queryBuilder().build().list();
    }

    /**
     * Returns the first row whose Id equals the int argument, or null when there is none.
     */
    public static AddressSearchBean queryById(Context mContext, int id){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<AddressSearchBean> builder = mDaoSession.getAddressSearchBeanDao().queryBuilder();
        builder.where(AddressSearchBeanDao.Properties.Id.eq(id));
        List<AddressSearchBean> addressSearchBeans = builder.list();
        if(addressSearchBeans != null && addressSearchBeans.size() > 0){
            return addressSearchBeans.get(0);
        }else{
            return null;
        }
    }

    /**
     * The address is wrapped in % on both sides, so "Road" becomes "%Road%" and matches any
     * address containing it. The result is the full list, or null when nothing matches.
     */
    public static List<AddressSearchBean> querryByAddress(Context mContext, String address){
        DaoSession mDaoSession = GreenDaoManager.getDaoSession(mContext);
        QueryBuilder<AddressSearchBean> builder = mDaoSession.getAddressSearchBeanDao().queryBuilder();
        builder.where(AddressSearchBeanDao.Properties.Address.like("%"+address+"%"));
        List<AddressSearchBean> addressSearchBeans = builder.list();
        if(addressSearchBeans != null && addressSearchBeans.size() > 0){
            return addressSearchBeans;
        }else{
            return null;
        }
    }

}
