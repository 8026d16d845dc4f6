/*
 * Implements LoginDao on a Room database, storing twelve text columns in the login table. getLogin
 * maps only the first row returned by select * into a LoginEntity. None of the UPDATE statements
 * has a WHERE clause, so each one writes its value into every row of login. Each write runs in its
 * own transaction and hands its shared statement back in finally after the transaction ends.
 */
package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;

public final class LoginDaoImpl implements LoginDao {
    /**
     * Room database used for every query and transaction here.
     */
    private final androidx.room.RoomDatabase __db;

    /**
     * Binds all twelve LoginEntity fields for INSERT OR REPLACE and is used only by insert.
     */
    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfLoginEntity;

    /**
     * There is one shared statement per update method; each is created here, compiled on its first
     * acquire and reused afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLoginDetails;

    private final SharedSQLiteStatement __preparedStmtOfUpdateInstalledDate;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLoginTimeStamp;

    private final SharedSQLiteStatement __preparedStmtOfUpdateRegisterVerify;

    /**
     * Empties login entirely; nothing in this class deletes a single row.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDistLapu;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDistMcash;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDistDthLapu;

    public LoginDaoImpl(final androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLoginEntity = new androidx.room.EntityInsertionAdapter<LoginEntity>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes bind positions 1 to 12, and bind must follow it: dist_name
                // is 1, session_value is 2, and so on up to dist_dth_lapu at 12. Reordering one
                // side without the other would store values in the wrong columns.
                return "INSERT OR REPLACE INTO `login`(`dist_name`,`session_value`,`dist_lapu`,`dist_mcash`,`dist_circle`,`dist_contact`,`dist_code`,`installed_date`,`register_verify`,`dist_month_data`,`login_time_stamp`,`dist_dth_lapu`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final LoginEntity value) {
                // A null getter result is bound with bindNull because Android's bindString rejects
                // null.
                if (value.getDist_name() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDist_name());
                }
                if (value.getSession_value() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSession_value());
                }
                if (value.getDist_lapu() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDist_lapu());
                }
                if (value.getDist_mcash() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDist_mcash());
                }
                if (value.getDist_circle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDist_circle());
                }
                if (value.getDist_contact() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDist_contact());
                }
                if (value.getDist_code() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDist_code());
                }
                if (value.getInstalled_date() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getInstalled_date());
                }
                if (value.getRegister_verify() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRegister_verify());
                }
                if (value.getDist_month_data() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDist_month_data());
                }
                if (value.getLogin_time_stamp() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLogin_time_stamp());
                }
                if (value.getDist_dth_lapu() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDist_dth_lapu());
                }
            }
        };
        this.__preparedStmtOfUpdateLoginDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders run session_value, dist_name, dist_circle, dist_contact, dist_lapu,
                // dist_mcash, dist_month_data, dist_code, dist_dth_lapu, which is the order of
                // updateLoginDetails' parameters. installed_date, register_verify and
                // login_time_stamp are not changed.
                final String _query = "UPDATE login set  session_value =?, dist_name = ?, dist_circle =?, dist_contact = ?, dist_lapu=?,dist_mcash =?, dist_month_data =?,dist_code=?,dist_dth_lapu=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateInstalledDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, every row in login receives the same installed_date.
                final String _query = "UPDATE login set installed_date = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLoginTimeStamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE login set login_time_stamp = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRegisterVerify = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE login set register_verify = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row in login, after which getLogin returns null.
                final String _query = "Delete FROM  login";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDistLapu = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike the other single-column updates, this one's changed-row count is returned
                // by updateDistLapu.
                final String _query = "UPDATE login set dist_lapu = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDistMcash = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE login set dist_mcash = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDistDthLapu = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE login set dist_dth_lapu = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces one login row and returns its SQLite rowid. If the insert throws,
     * endTransaction rolls back and nothing is returned.
     */
    @Override
    public long insert(final LoginEntity references) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfLoginEntity.insertAndReturnId(references);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the first row of login as a LoginEntity, or null when the table is empty. With more
     * than one row, which row comes first is not fixed, since the query has no ORDER BY.
     */
    @Override
    public LoginEntity getLogin() {
        // select * is read through column names resolved below rather than positions, so the
        // table's column order does not affect reading.
        final String _sql = "select * from login";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All twelve column indexes are looked up by name before reading, so a renamed or
            // missing column throws IllegalArgumentException even when the table is empty.
            final int _cursorIndexOfDistName = _cursor.getColumnIndexOrThrow("dist_name");
            final int _cursorIndexOfSessionValue = _cursor.getColumnIndexOrThrow("session_value");
            final int _cursorIndexOfDistLapu = _cursor.getColumnIndexOrThrow("dist_lapu");
            final int _cursorIndexOfDistMcash = _cursor.getColumnIndexOrThrow("dist_mcash");
            final int _cursorIndexOfDistCircle = _cursor.getColumnIndexOrThrow("dist_circle");
            final int _cursorIndexOfDistContact = _cursor.getColumnIndexOrThrow("dist_contact");
            final int _cursorIndexOfDistCode = _cursor.getColumnIndexOrThrow("dist_code");
            final int _cursorIndexOfInstalledDate = _cursor.getColumnIndexOrThrow("installed_date");
            final int _cursorIndexOfRegisterVerify = _cursor.getColumnIndexOrThrow("register_verify");
            final int _cursorIndexOfDistMonthData = _cursor.getColumnIndexOrThrow("dist_month_data");
            final int _cursorIndexOfLoginTimeStamp = _cursor.getColumnIndexOrThrow("login_time_stamp");
            final int _cursorIndexOfDistDthLapu = _cursor.getColumnIndexOrThrow("dist_dth_lapu");
            final LoginEntity _result;
            // moveToFirst is false only for an empty result, which gives the null return.
            if(_cursor.moveToFirst()) {
                // The entity is built with the no-argument constructor and filled through setters,
                // one column at a time, copying each stored string unchanged.
                _result = new LoginEntity();
                final String _tmpDist_name;
                _tmpDist_name = _cursor.getString(_cursorIndexOfDistName);
                _result.setDist_name(_tmpDist_name);
                final String _tmpSession_value;
                _tmpSession_value = _cursor.getString(_cursorIndexOfSessionValue);
                _result.setSession_value(_tmpSession_value);
                final String _tmpDist_lapu;
                _tmpDist_lapu = _cursor.getString(_cursorIndexOfDistLapu);
                _result.setDist_lapu(_tmpDist_lapu);
                final String _tmpDist_mcash;
                _tmpDist_mcash = _cursor.getString(_cursorIndexOfDistMcash);
                _result.setDist_mcash(_tmpDist_mcash);
                final String _tmpDist_circle;
                _tmpDist_circle = _cursor.getString(_cursorIndexOfDistCircle);
                _result.setDist_circle(_tmpDist_circle);
                final String _tmpDist_contact;
                _tmpDist_contact = _cursor.getString(_cursorIndexOfDistContact);
                _result.setDist_contact(_tmpDist_contact);
                final String _tmpDist_code;
                _tmpDist_code = _cursor.getString(_cursorIndexOfDistCode);
                _result.setDist_code(_tmpDist_code);
                final String _tmpInstalled_date;
                _tmpInstalled_date = _cursor.getString(_cursorIndexOfInstalledDate);
                _result.setInstalled_date(_tmpInstalled_date);
                final String _tmpRegister_verify;
                _tmpRegister_verify = _cursor.getString(_cursorIndexOfRegisterVerify);
                _result.setRegister_verify(_tmpRegister_verify);
                final String _tmpDist_month_data;
                _tmpDist_month_data = _cursor.getString(_cursorIndexOfDistMonthData);
                _result.setDist_month_data(_tmpDist_month_data);
                final String _tmpLogin_time_stamp;
                _tmpLogin_time_stamp = _cursor.getString(_cursorIndexOfLoginTimeStamp);
                _result.setLogin_time_stamp(_tmpLogin_time_stamp);
                final String _tmpDist_dth_lapu;
                _tmpDist_dth_lapu = _cursor.getString(_cursorIndexOfDistDthLapu);
                _result.setDist_dth_lapu(_tmpDist_dth_lapu);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets installed_date on every login row; with an empty table nothing is written and no row is
     * created.
     */
    @Override
    public void updateInstalledDate(final String installed_date) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInstalledDate.acquire();
        __db.beginTransaction();
        try {
            if (installed_date == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, installed_date);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateInstalledDate.release(_stmt);
        }
    }

    /**
     * Overwrites nine columns on every login row in one statement, leaving installed_date,
     * register_verify and login_time_stamp as they were. A null argument stores SQL NULL in its
     * column instead of skipping it, so callers must pass the current value to keep it.
     */
    @Override
    public void updateLoginDetails(final String sessionID, final String distname,
                                   final String distCircle, final String distContact,
                                   final String distLapu, final String distMcash,
                                   final String distMonthData, final String distCode,
                                   final String disDthLapu) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoginDetails.acquire();
        // All nine values are written by one statement inside a transaction, so on an exception
        // none of them change.
        __db.beginTransaction();
        try {
            if (sessionID == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, sessionID);
            }
            if (distname == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, distname);
            }
            if (distCircle == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, distCircle);
            }
            if (distContact == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, distContact);
            }
            if (distLapu == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindString(5, distLapu);
            }
            if (distMcash == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, distMcash);
            }
            if (distMonthData == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindString(7, distMonthData);
            }
            if (distCode == null) {
                _stmt.bindNull(8);
            } else {
                _stmt.bindString(8, distCode);
            }
            if (disDthLapu == null) {
                _stmt.bindNull(9);
            } else {
                _stmt.bindString(9, disDthLapu);
            }
            // Runs as an UPDATE; the affected-row count is discarded here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the cached statement can be reused by the next
            // call; without it, each later acquire would compile a fresh one.
            __preparedStmtOfUpdateLoginDetails.release(_stmt);
        }
    }

    /**
     * Deletes all login rows in a transaction; on an empty table it deletes zero rows without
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
     * Stores login_time_stamp on every row as the text given; no format is checked here.
     */
    @Override
    public void updateLoginTimeStamp(final String login_time_stamp) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLoginTimeStamp.acquire();
        __db.beginTransaction();
        try {
            if (login_time_stamp == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, login_time_stamp);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLoginTimeStamp.release(_stmt);
        }
    }

    /**
     * Writes register_verify to every login row; a null argument clears it to SQL NULL.
     */
    @Override
    public void updateRegisterVerify(final String registerVerify) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRegisterVerify.acquire();
        __db.beginTransaction();
        try {
            if (registerVerify == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, registerVerify);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateRegisterVerify.release(_stmt);
        }
    }

    /**
     * Writes dist_lapu to every login row and returns how many rows changed, as reported by
     * executeUpdateDelete. For example, the result is 0 for an empty table and 1 when the table
     * holds one row.
     */
    @Override
    public long updateDistLapu(final String distLapu) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDistLapu.acquire();
        __db.beginTransaction();
        try {
            if (distLapu == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, distLapu);
            }
            // The count is captured before setTransactionSuccessful, but the return completes only
            // after finally has ended the transaction.
            long _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDistLapu.release(_stmt);
        }
    }

    /**
     * Writes dist_mcash to every login row and discards the changed-row count.
     */
    @Override
    public void updateDistMcash(final String distMcash) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDistMcash.acquire();
        __db.beginTransaction();
        try {
            if (distMcash == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, distMcash);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDistMcash.release(_stmt);
        }
    }

    /**
     * Writes dist_dth_lapu to every login row; updateLoginDetails also sets this column as its
     * ninth value.
     */
    @Override
    public void updateDistDthLapu(final String disDthLapu) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDistDthLapu.acquire();
        __db.beginTransaction();
        try {
            if (disDthLapu == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, disDthLapu);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDistDthLapu.release(_stmt);
        }
    }
}
