package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.g.h;
import androidx.g.i;
import androidx.h.a.f;

import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;

public final class LoginDaoImpl implements LoginDao {
    private final androidx.g.e __db;

    private final androidx.g.b_2 __insertionAdapterOfLoginEntity;

    private final i __preparedStmtOfUpdateLoginDetails;

    private final i __preparedStmtOfUpdateInstalledDate;

    private final i __preparedStmtOfUpdateLoginTimeStamp;

    private final i __preparedStmtOfUpdateRegisterVerify;

    private final i __preparedStmtOfDeleteAll;

    private final i __preparedStmtOfUpdateDistLapu;

    private final i __preparedStmtOfUpdateDistMcash;

    private final i __preparedStmtOfUpdateDistDthLapu;

    public LoginDaoImpl(final androidx.g.e __db) {
        this.__db = __db;
        this.__insertionAdapterOfLoginEntity = new androidx.g.b_2<LoginEntity>(__db) {
            @Override
            public String a() {
                return "INSERT OR REPLACE INTO `login`(`dist_name`,`session_value`,`dist_lapu`,`dist_mcash`,`dist_circle`,`dist_contact`,`dist_code`,`installed_date`,`register_verify`,`dist_month_data`,`login_time_stamp`,`dist_dth_lapu`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(final androidx.h.a.f stmt, final LoginEntity value) {
                if (value.getDist_name() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getDist_name());
                }
                if (value.getSession_value() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getSession_value());
                }
                if (value.getDist_lapu() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getDist_lapu());
                }
                if (value.getDist_mcash() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getDist_mcash());
                }
                if (value.getDist_circle() == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.getDist_circle());
                }
                if (value.getDist_contact() == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.getDist_contact());
                }
                if (value.getDist_code() == null) {
                    stmt.a(7);
                } else {
                    stmt.a(7, value.getDist_code());
                }
                if (value.getInstalled_date() == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.getInstalled_date());
                }
                if (value.getRegister_verify() == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.getRegister_verify());
                }
                if (value.getDist_month_data() == null) {
                    stmt.a(10);
                } else {
                    stmt.a(10, value.getDist_month_data());
                }
                if (value.getLogin_time_stamp() == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.getLogin_time_stamp());
                }
                if (value.getDist_dth_lapu() == null) {
                    stmt.a(12);
                } else {
                    stmt.a(12, value.getDist_dth_lapu());
                }
            }
        };
        this.__preparedStmtOfUpdateLoginDetails = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set  session_value =?, dist_name = ?, dist_circle =?, dist_contact = ?, dist_lapu=?,dist_mcash =?, dist_month_data =?,dist_code=?,dist_dth_lapu=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateInstalledDate = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set installed_date = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLoginTimeStamp = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set login_time_stamp = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateRegisterVerify = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set register_verify = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new i(__db) {
            @Override
            public String a() {
                final String _query = "Delete FROM  login";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDistLapu = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set dist_lapu = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDistMcash = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set dist_mcash = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDistDthLapu = new i(__db) {
            @Override
            public String a() {
                final String _query = "UPDATE login set dist_dth_lapu = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final LoginEntity references) {
        __db.f();
        try {
            long _result = __insertionAdapterOfLoginEntity.b(references);
            __db.i();
            return _result;
        } finally {
            __db.g();
        }
    }

    @Override
    public LoginEntity getLogin() {
        final String _sql = "select * from login";
        final h _statement = h.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
        try {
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
            if(_cursor.moveToFirst()) {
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
            _cursor.close();
            _statement.a();
        }
    }

    @Override
    public void updateInstalledDate(final String installed_date) {
        final f _stmt = __preparedStmtOfUpdateInstalledDate.c();
        __db.f();
        try {
            if (installed_date == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, installed_date);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateInstalledDate.a(_stmt);
        }
    }

    @Override
    public void updateLoginDetails(final String sessionID, final String distname,
                                   final String distCircle, final String distContact,
                                   final String distLapu, final String distMcash,
                                   final String distMonthData, final String distCode,
                                   final String disDthLapu) {
        final f _stmt = __preparedStmtOfUpdateLoginDetails.c();
        __db.f();
        try {
            if (sessionID == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, sessionID);
            }
            if (distname == null) {
                _stmt.a(2);
            } else {
                _stmt.a(2, distname);
            }
            if (distCircle == null) {
                _stmt.a(3);
            } else {
                _stmt.a(3, distCircle);
            }
            if (distContact == null) {
                _stmt.a(4);
            } else {
                _stmt.a(4, distContact);
            }
            if (distLapu == null) {
                _stmt.a(5);
            } else {
                _stmt.a(5, distLapu);
            }
            if (distMcash == null) {
                _stmt.a(6);
            } else {
                _stmt.a(6, distMcash);
            }
            if (distMonthData == null) {
                _stmt.a(7);
            } else {
                _stmt.a(7, distMonthData);
            }
            if (distCode == null) {
                _stmt.a(8);
            } else {
                _stmt.a(8, distCode);
            }
            if (disDthLapu == null) {
                _stmt.a(9);
            } else {
                _stmt.a(9, disDthLapu);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateLoginDetails.a(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final f _stmt = __preparedStmtOfDeleteAll.c();
        __db.f();
        try {
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfDeleteAll.a(_stmt);
        }
    }

    @Override
    public void updateLoginTimeStamp(final String login_time_stamp) {
        final f _stmt = __preparedStmtOfUpdateLoginTimeStamp.c();
        __db.f();
        try {
            if (login_time_stamp == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, login_time_stamp);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateLoginTimeStamp.a(_stmt);
        }
    }

    @Override
    public void updateRegisterVerify(final String registerVerify) {
        final f _stmt = __preparedStmtOfUpdateRegisterVerify.c();
        __db.f();
        try {
            if (registerVerify == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, registerVerify);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateRegisterVerify.a(_stmt);
        }
    }

    @Override
    public long updateDistLapu(final String distLapu) {
        final f _stmt = __preparedStmtOfUpdateDistLapu.c();
        __db.f();
        try {
            if (distLapu == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, distLapu);
            }
            long _result = _stmt.a();
            __db.i();
            return _result;
        } finally {
            __db.g();
            __preparedStmtOfUpdateDistLapu.a(_stmt);
        }
    }

    @Override
    public void updateDistMcash(final String distMcash) {
        final f _stmt = __preparedStmtOfUpdateDistMcash.c();
        __db.f();
        try {
            if (distMcash == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, distMcash);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateDistMcash.a(_stmt);
        }
    }

    @Override
    public void updateDistDthLapu(final String disDthLapu) {
        final f _stmt = __preparedStmtOfUpdateDistDthLapu.c();
        __db.f();
        try {
            if (disDthLapu == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, disDthLapu);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateDistDthLapu.a(_stmt);
        }
    }
}
