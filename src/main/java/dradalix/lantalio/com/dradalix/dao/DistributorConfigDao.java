/*
 * Declares reads and writes on named configuration values. These cover whole-row lookup by name,
 * insert or replace, value update by name, fixed-name getters returning the stored string, and
 * securityAnswer update or removal.
 */
package dradalix.lantalio.com.dradalix.dao;

import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;

public interface DistributorConfigDao {
    distributorConfigEntity findByName(String name);

    void insertOrReplace(distributorConfigEntity distributorConfigEntity);

    void updateConfigValue(String name,String value);


    String getLoanSelectLimit();

    String getTransferPullBackDateLimit();

    String getRetLoanPenCollect();

    String getSessionTimeout();

    void insert(distributorConfigEntity referenceEntity);


    void updateSecurityAnswer(String value);

    void deleteSecurityAnswer();
}
