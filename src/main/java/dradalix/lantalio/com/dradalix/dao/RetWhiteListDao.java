/*
 * Declares bulk insert, full and flag-filtered reads, a flag update by id, and clearing of
 * RetWhiteListModel rows.
 */
package dradalix.lantalio.com.dradalix.dao;

import java.util.List;

import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;

public interface RetWhiteListDao {
    long[] insertAll(List<RetWhiteListModel> oModel);

    List<RetWhiteListModel> getAll();

    List<RetWhiteListModel> getByFlag(Boolean flag);

    void updateFlag(Boolean flag,String id);

    void deleteAll();
}
