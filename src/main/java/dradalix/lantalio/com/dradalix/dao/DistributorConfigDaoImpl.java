package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.g.h;
import androidx.g.i;
import androidx.h.a.f;

import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;

public final class DistributorConfigDaoImpl implements DistributorConfigDao {
    private final androidx.g.e __db;

    private final androidx.g.b_2 __insertionAdapterOfdistributorConfigEntity;

    private final i __preparedStmtOfUpdateSecurityAnswer;

    private final i __preparedStmtOfUpdateConfigValue;

    private final i __preparedStmtOfDeleteSecurityAnswer;

    public DistributorConfigDaoImpl(final androidx.g.e __db) {
        this.__db = __db;
        this.__insertionAdapterOfdistributorConfigEntity = new androidx.g.b_2<distributorConfigEntity>(__db) {
            @Override
            public String a() {
                return "INSERT OR REPLACE INTO `distributorConfig`(`configName`,`configValue`) VALUES (?,?)";
            }

            @Override
            public void a(final androidx.h.a.f stmt, final distributorConfigEntity value) {
                if (value.getConfigName() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getConfigName());
                }
                if (value.getConfigValue() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getConfigValue());
                }
            }
        };
        this.__preparedStmtOfUpdateSecurityAnswer = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE distributorConfig SET configValue =? where configName = 'securityAnswer'";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateConfigValue = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE distributorConfig SET configValue =? where configName = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSecurityAnswer = new i(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM distributorConfig WHERE configName ='securityAnswer'";
                return _query;
            }
        };
    }

    @Override
    public String getSessionTimeout() {
        final String _sql = "select configValue from distributorConfig where configName ='distSessionTimeout'";
        final h _statement = h.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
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
            _statement.a();
        }
    }

    @Override
    public distributorConfigEntity findByName(final String name) {
        final String _sql = "select * from distributorConfig where configName =?";
        final h _statement = h.a(_sql, 1);
        if (name == null) {
            _statement.a(1);
        } else {
            _statement.a(1, name);
        }
        final Cursor _cursor = __db.a(_statement);
        try {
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
            _statement.a();
        }
    }

    @Override
    public void updateConfigValue(final String name, final String value) {
        final f _stmt = __preparedStmtOfUpdateConfigValue.c();
        __db.f();
        try {
            if (value == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, value);
            }
            if (name == null) {
                _stmt.a(2);
            } else {
                _stmt.a(2, name);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateConfigValue.a(_stmt);
        }
    }

    @Override
    public void insert(final distributorConfigEntity referenceEntity) {
        __db.f();
        try {
            __insertionAdapterOfdistributorConfigEntity.a(referenceEntity);
            __db.i();
        } finally {
            __db.g();
        }
    }

    @Override
    public String getRetLoanPenCollect() {
        final String _sql = "select configValue from distributorConfig where configName ='RetLoanPenCollec'";
        final h _statement = h.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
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
            _statement.a();
        }
    }

    @Override
    public void updateSecurityAnswer(final String value) {
        final f _stmt = __preparedStmtOfUpdateSecurityAnswer.c();
        __db.f();
        try {
            if (value == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, value);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateSecurityAnswer.a(_stmt);
        }
    }

    @Override
    public void insertOrReplace(final distributorConfigEntity distributorConfigEntity) {
        __db.f();
        try {
            __insertionAdapterOfdistributorConfigEntity.a(distributorConfigEntity);
            __db.i();
        } finally {
            __db.g();
        }
    }

    @Override
    public String getLoanSelectLimit() {
        final String _sql = "select configValue from distributorConfig where configName ='loanSelectLimit'";
        final h _statement = h.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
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
            _statement.a();
        }
    }

    @Override
    public void deleteSecurityAnswer() {
        final f _stmt = __preparedStmtOfDeleteSecurityAnswer.c();
        __db.f();
        try {
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfDeleteSecurityAnswer.a(_stmt);
        }
    }

    @Override
    public String getTransferPullBackDateLimit() {
        final String _sql = "select configValue from distributorConfig where configName ='transferPullBackDateLimit'";
        final h _statement = h.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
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
            _statement.a();
        }
    }
}
