/*
 * Declares bulk insert, a row count, string lookups by key or name, and a value update by name for
 * TransactionDataEntity rows.
 */
package dradalix.lantalio.com.dradalix.dao;

import java.util.List;

import dradalix.lantalio.com.dradalix.model.entity.TransactionDataEntity;

public interface TransactionDataDao {
    long[] insertAll(List<TransactionDataEntity> transactionDataEntities);
    int getCount();
    String getByKey(String key);

    String getByName(String name);

    void updateValue(String name,String value);

}
