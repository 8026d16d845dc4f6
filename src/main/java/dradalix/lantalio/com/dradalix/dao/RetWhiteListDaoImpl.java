package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.g.h;
import androidx.g.i;
import androidx.h.a.f;

import java.util.ArrayList;
import java.util.List;

import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;

public final class RetWhiteListDaoImpl implements RetWhiteListDao {
    private final androidx.g.e __db;

    private final androidx.g.b_2 __insertionAdapterOfRetWhiteListModel;

    private final i __preparedStmtOfDeleteAll;

    private final i __preparedStmtOfUpdateFlag;

    public RetWhiteListDaoImpl(final androidx.g.e __db) {
        this.__db = __db;
        this.__insertionAdapterOfRetWhiteListModel = new androidx.g.b_2<RetWhiteListModel>(__db) {
            @Override
            public String a() {
                return "INSERT OR REPLACE INTO `ret_loan_check`(`id`,`ret_name`,`ret_number`,`ret_flag`) VALUES (?,?,?,?)";
            }

            @Override
            public void a(final androidx.h.a.f stmt, final RetWhiteListModel value) {
                if (value.getMsisdn() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getMsisdn());
                }
                if (value.getName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getName());
                }
                if (value.getRet_number() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getRet_number());
                }
                final int _tmp;
                _tmp = value.getFlag() ? 1 : 0;
                stmt.a(4, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new i(__db) {
            @Override
            public String a() {
                final String _query = "Delete FROM  ret_loan_check";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFlag = new i(__db) {
            @Override
            public String a() {
                final String _query = "update ret_loan_check set ret_flag =? where id = ?";
                return _query;
            }
        };
    }

    @Override
    public List<RetWhiteListModel> getByFlag(final Boolean flag) {
        final String _sql = "select * from ret_loan_check where ret_flag = ?";
        final h _statement = h.a(_sql, 1);
        final Integer _tmp;
        if (flag == null) {
            _tmp = null;
        } else {
            _tmp = flag ? 1 : 0;
        }
        if (_tmp == null) {
            _statement.a(1);
        } else {
            _statement.a(1, _tmp);
        }
        final Cursor _cursor = __db.a(_statement);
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
            _statement.a();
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
    public void updateFlag(final Boolean flag, final String id) {
        final f _stmt = __preparedStmtOfUpdateFlag.c();
        __db.f();
        try {
            final Integer _tmp;
            if (flag == null) {
                _tmp = null;
            } else {
                _tmp = flag ? 1 : 0;
            }
            if (_tmp == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, _tmp);
            }
            if (id == null) {
                _stmt.a(2);
            } else {
                _stmt.a(2, id);
            }
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __preparedStmtOfUpdateFlag.a(_stmt);
        }
    }

    @Override
    public long[] insertAll(final List<RetWhiteListModel> oModel) {
        __db.f();
        try {
            long[] _result = __insertionAdapterOfRetWhiteListModel.a(oModel);
            __db.i();
            return _result;
        } finally {
            __db.g();
        }
    }

    @Override
    public List<RetWhiteListModel> getAll() {
        final String _sql = "select * from ret_loan_check";
        final h _statement = h.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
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
            _statement.a();
        }
    }
}
