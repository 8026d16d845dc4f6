/*
 * Implements RetWhiteListDao on the ret_loan_check table, where each RetWhiteListModel is one row
 * of id, ret_name, ret_number and an integer ret_flag. The boolean flag is written as 1 for true
 * and 0 for false, and any nonzero value reads back as true. getAll and getByFlag map rows the
 * same way into new model objects. insertAll, updateFlag and deleteAll each run in their own
 * transaction and hand shared statements back in finally.
 */
package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;

public final class RetWhiteListDaoImpl implements RetWhiteListDao {
    /**
     * Room database that all statements run against.
     */
    private final androidx.room.RoomDatabase __db;

    /**
     * Writes model objects with INSERT OR REPLACE and is used by insertAll.
     */
    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfRetWhiteListModel;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateFlag;

    public RetWhiteListDaoImpl(final androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRetWhiteListModel = new androidx.room.EntityInsertionAdapter<RetWhiteListModel>(__db) {
            @Override
            public String createQuery() {
                // Bind positions follow this column list: 1 is id from getMsisdn, 2 is ret_name
                // from getName, 3 is ret_number and 4 is ret_flag.
                return "INSERT OR REPLACE INTO `ret_loan_check`(`id`,`ret_name`,`ret_number`,`ret_flag`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final RetWhiteListModel value) {
                // Null strings go through bindNull because Android's bindString rejects null.
                if (value.getMsisdn() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMsisdn());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getRet_number() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRet_number());
                }
                final int _tmp;
                // Stored as an integer, 1 for true and 0 for false, matching the != 0 test used
                // when reading.
                _tmp = value.getFlag() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete FROM  ret_loan_check";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFlag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the flag as 1 or 0 and parameter 2 is the id string.
                final String _query = "update ret_loan_check set ret_flag =? where id = ?";
                return _query;
            }
        };
    }

    /**
     * Returns all rows whose ret_flag matches the given flag as a new list, which is empty when
     * nothing matches. A null flag binds NULL, and ret_flag = NULL is never true in SQL, so it
     * also yields an empty list.
     */
    @Override
    public List<RetWhiteListModel> getByFlag(final Boolean flag) {
        final String _sql = "select * from ret_loan_check where ret_flag = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final Integer _tmp;
        if (flag == null) {
            _tmp = null;
        } else {
            // true becomes 1 and false becomes 0, the same encoding the insertion adapter writes.
            _tmp = flag ? 1 : 0;
        }
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, _tmp);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // The id column feeds setMsisdn. Columns are located by name, so a missing one throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfMsisdn = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("ret_name");
            final int _cursorIndexOfRetNumber = _cursor.getColumnIndexOrThrow("ret_number");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("ret_flag");
            // Capacity is preset to the row count; the list still holds only the rows that
            // moveToNext visits.
            final List<RetWhiteListModel> _result = new ArrayList<RetWhiteListModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RetWhiteListModel _item;
                _item = new RetWhiteListModel();
                final String _tmpMsisdn;
                _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                _item.setMsisdn(_tmpMsisdn);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRet_number;
                _tmpRet_number = _cursor.getString(_cursorIndexOfRetNumber);
                _item.setRet_number(_tmpRet_number);
                final boolean _tmpFlag;
                // Any nonzero integer reads as true, so values other than 0 and 1 still map to a
                // boolean.
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag) != 0;
                _item.setFlag(_tmpFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empties ret_loan_check in one transaction; on an empty table it deletes zero rows without
     * error.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Sets ret_flag on the row whose id equals id, and an unknown id changes nothing. A null id
     * binds NULL, which matches no row; a null flag stores SQL NULL.
     */
    @Override
    public void updateFlag(final Boolean flag, final String id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFlag.acquire();
        __db.beginTransaction();
        try {
            final Integer _tmp;
            if (flag == null) {
                _tmp = null;
            } else {
                _tmp = flag ? 1 : 0;
            }
            if (_tmp == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindLong(1, _tmp);
            }
            if (id == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, id);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFlag.release(_stmt);
        }
    }

    /**
     * Inserts or replaces every model in one transaction and returns their rowids in list order;
     * if any insert throws, all of them roll back. An empty list gives an empty array.
     */
    @Override
    public long[] insertAll(final List<RetWhiteListModel> oModel) {
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfRetWhiteListModel.insertAndReturnIdsArray(oModel);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row as a new RetWhiteListModel, mapped exactly as in getByFlag; an empty table
     * gives an empty list.
     */
    @Override
    public List<RetWhiteListModel> getAll() {
        final String _sql = "select * from ret_loan_check";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMsisdn = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("ret_name");
            final int _cursorIndexOfRetNumber = _cursor.getColumnIndexOrThrow("ret_number");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("ret_flag");
            final List<RetWhiteListModel> _result = new ArrayList<RetWhiteListModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RetWhiteListModel _item;
                _item = new RetWhiteListModel();
                final String _tmpMsisdn;
                _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                _item.setMsisdn(_tmpMsisdn);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpRet_number;
                _tmpRet_number = _cursor.getString(_cursorIndexOfRetNumber);
                _item.setRet_number(_tmpRet_number);
                final boolean _tmpFlag;
                _tmpFlag = _cursor.getInt(_cursorIndexOfFlag) != 0;
                _item.setFlag(_tmpFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed and the pooled query released even when mapping throws.
            _statement.release();
        }
    }
}
