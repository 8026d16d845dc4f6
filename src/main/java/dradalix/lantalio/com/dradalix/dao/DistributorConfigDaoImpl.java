/*
 * Implements DistributorConfigDao over the Room database it is given, working on the
 * distributorConfig table of configName and configValue text columns. Reads build a pooled
 * RoomSQLiteQuery, run it through __db and take the first row if there is one, then close the
 * cursor and release the query in finally. Writes acquire one of the SharedSQLiteStatement objects
 * made in the constructor, bind and execute inside a transaction, and release the statement after
 * endTransaction. Fixed-name getters and the securityAnswer statements embed the config name in
 * the SQL, while findByName and updateConfigValue take it as a bound parameter.
 */
package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;

public final class DistributorConfigDaoImpl implements DistributorConfigDao {
    /**
     * Room database that every query and transaction in this class runs against, supplied to the
     * constructor.
     */
    private final androidx.room.RoomDatabase __db;

    /**
     * Writes whole entities with INSERT OR REPLACE; insert and insertOrReplace both go through it,
     * so the two behave the same.
     */
    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfdistributorConfigEntity;

    /**
     * Compiled statements are held per instance and reused: acquire hands back the cached
     * statement when it is free, and each must be returned with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSecurityAnswer;

    private final SharedSQLiteStatement __preparedStmtOfUpdateConfigValue;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSecurityAnswer;

    public DistributorConfigDaoImpl(final androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfdistributorConfigEntity = new androidx.room.EntityInsertionAdapter<distributorConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // This column order fixes the bind positions below: position 1 is configName and
                // position 2 is configValue. A row is replaced rather than duplicated only when a
                // unique or primary key on the table conflicts.
                return "INSERT OR REPLACE INTO `distributorConfig`(`configName`,`configValue`) VALUES (?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final distributorConfigEntity value) {
                // Android's bindString rejects null, so a null getter result is bound as SQL NULL
                // instead.
                if (value.getConfigName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getConfigName());
                }
                if (value.getConfigValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getConfigValue());
                }
            }
        };
        this.__preparedStmtOfUpdateSecurityAnswer = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the row named securityAnswer is touched; if it does not exist, the update
                // changes zero rows and nothing is created.
                final String _query = "UPDATE distributorConfig SET configValue =? where configName = 'securityAnswer'";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateConfigValue = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new value and parameter 2 is the name, matching the bind
                // order in updateConfigValue.
                final String _query = "UPDATE distributorConfig SET configValue =? where configName = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSecurityAnswer = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the securityAnswer row if present and leaves every other config row
                // alone.
                final String _query = "DELETE FROM distributorConfig WHERE configName ='securityAnswer'";
                return _query;
            }
        };
    }

    /**
     * Returns configValue of the distSessionTimeout row exactly as stored, or null when no such
     * row exists; turning it into a number is up to the caller.
     */
    @Override
    public String getSessionTimeout() {
        final String _sql = "select configValue from distributorConfig where configName ='distSessionTimeout'";
        // Takes zero bind arguments because the name is part of the SQL text; the query object
        // comes from a shared pool and goes back on release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            // moveToFirst is false on an empty result, which is what yields null; if several rows
            // matched, only the first is read.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the full row whose configName equals name, or null when none matches. A null name is
     * bound as NULL, and since configName = NULL is never true in SQL, that also returns null.
     */
    @Override
    public distributorConfigEntity findByName(final String name) {
        final String _sql = "select * from distributorConfig where configName =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved by name before the cursor moves, so a missing column
            // throws IllegalArgumentException even on an empty result.
            final int _cursorIndexOfConfigName = _cursor.getColumnIndexOrThrow("configName");
            final int _cursorIndexOfConfigValue = _cursor.getColumnIndexOrThrow("configValue");
            final distributorConfigEntity _result;
            if(_cursor.moveToFirst()) {
                final String _tmpConfigName;
                _tmpConfigName = _cursor.getString(_cursorIndexOfConfigName);
                final String _tmpConfigValue;
                _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
                _result = new distributorConfigEntity(_tmpConfigName,_tmpConfigValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Changes configValue of the named row but never inserts, so a name with no row leaves the
     * table unchanged and raises no error; insertOrReplace is what creates a row.
     */
    @Override
    public void updateConfigValue(final String name, final String value) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfigValue.acquire();
        // Running in a transaction means an exception before setTransactionSuccessful makes
        // endTransaction roll the change back.
        __db.beginTransaction();
        try {
            if (value == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, value);
            }
            if (name == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, name);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally returns the cached statement for reuse; without it, every later
            // acquire would compile a fresh statement.
            __preparedStmtOfUpdateConfigValue.release(_stmt);
        }
    }

    /**
     * Uses the same INSERT OR REPLACE path as insertOrReplace, so an existing row with a
     * conflicting key is replaced instead of causing an error.
     */
    @Override
    public void insert(final distributorConfigEntity referenceEntity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfdistributorConfigEntity.insert(referenceEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns configValue of the row whose name is written in the SQL below, or null when no such
     * row exists.
     */
    @Override
    public String getRetLoanPenCollect() {
        final String _sql = "select configValue from distributorConfig where configName ='RetLoanPenCollec'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets configValue on the securityAnswer row. A null value stores SQL NULL and keeps the row,
     * unlike deleteSecurityAnswer, which removes it.
     */
    @Override
    public void updateSecurityAnswer(final String value) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSecurityAnswer.acquire();
        __db.beginTransaction();
        try {
            if (value == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, value);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSecurityAnswer.release(_stmt);
        }
    }

    /**
     * Upserts one entity inside a transaction; if the write throws, endTransaction rolls it back.
     */
    @Override
    public void insertOrReplace(final distributorConfigEntity distributorConfigEntity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfdistributorConfigEntity.insert(distributorConfigEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the stored loanSelectLimit string, or null when it is absent; the value is not
     * parsed or checked here.
     */
    @Override
    public String getLoanSelectLimit() {
        final String _sql = "select configValue from distributorConfig where configName ='loanSelectLimit'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the securityAnswer row; calling it again after the row is gone deletes zero rows
     * without error.
     */
    @Override
    public void deleteSecurityAnswer() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSecurityAnswer.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSecurityAnswer.release(_stmt);
        }
    }

    /**
     * Returns the stored transferPullBackDateLimit string, or null when no row has that name.
     */
    @Override
    public String getTransferPullBackDateLimit() {
        final String _sql = "select configValue from distributorConfig where configName ='transferPullBackDateLimit'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
