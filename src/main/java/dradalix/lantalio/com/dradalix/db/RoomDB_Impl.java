/*
 * Concrete database for schema version 4 over four tables. It builds the SQLite open helper whose
 * delegate creates, drops and verifies those tables, empties all their rows on request, and lazily
 * builds one DAO per interface bound to itself. In onCreate and onOpen the delegate passes the
 * event on to registered callbacks after its own work. onOpen also records the opened handle and
 * starts change tracking on the same four tables that clearAllTables empties. Each DAO is created
 * at most once per database instance, on first request.
 */
package dradalix.lantalio.com.dradalix.db;

import java.util.HashMap;
import java.util.HashSet;

import dradalix.lantalio.com.dradalix.dao.DistributorConfigDao;
import dradalix.lantalio.com.dradalix.dao.DistributorConfigDaoImpl;
import dradalix.lantalio.com.dradalix.dao.LoginDao;
import dradalix.lantalio.com.dradalix.dao.LoginDaoImpl;
import dradalix.lantalio.com.dradalix.dao.RetWhiteListDao;
import dradalix.lantalio.com.dradalix.dao.RetWhiteListDaoImpl;
import dradalix.lantalio.com.dradalix.dao.TransactionDataDao;
import dradalix.lantalio.com.dradalix.dao.TransactionDataDao2;

@SuppressWarnings("ALL")
public final class RoomDB_Impl extends RoomDB {
  /**
   * These cached DAOs stay null until first requested. They are volatile so that the unlocked read
   * in each getter sees a fully built object that was published under the lock.
   */
  private volatile LoginDao _loginDao;

  private volatile DistributorConfigDao _distributorConfigDao;

  private volatile RetWhiteListDao _retWhiteListDao;

  private volatile TransactionDataDao _transactionDataDao;

  /**
   * Wraps the schema delegate in a RoomOpenHelper and hands it to the configured helper factory.
   * The factory picks the SQLite implementation, while create, open and migration checks flow back
   * through the delegate.
   */
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Version 4 must match MIGRATION_3_4's end version. The first hash string must equal the one
    // that createAllTables writes into room_master_table, because the helper compares them when
    // the database opens.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(4) {
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `login`");
        _db.execSQL("DROP TABLE IF EXISTS `distributorConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `ret_loan_check`");
        _db.execSQL("DROP TABLE IF EXISTS `transaction_data`");
      }

      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login` (`dist_name` TEXT NOT NULL, `session_value` TEXT, `dist_lapu` TEXT, `dist_mcash` TEXT, `dist_circle` TEXT, `dist_contact` TEXT, `dist_code` TEXT, `installed_date` TEXT, `register_verify` TEXT, `dist_month_data` TEXT, `login_time_stamp` TEXT, `dist_dth_lapu` TEXT, PRIMARY KEY(`dist_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `distributorConfig` (`configName` TEXT NOT NULL, `configValue` TEXT, PRIMARY KEY(`configName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ret_loan_check` (`id` TEXT NOT NULL, `ret_name` TEXT, `ret_number` TEXT, `ret_flag` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_data` (`fse_num` TEXT NOT NULL, `lapu_last_seven_days` TEXT, `am_last_seven_days` TEXT, PRIMARY KEY(`fse_num`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"32cd05524e3574ffcacf1eec65c067d6\")");
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        RoomDB_Impl.this.mDatabase = _db;
        RoomDB_Impl.this.internalInitInvalidationTracker(_db);
        if (RoomDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (RoomDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            RoomDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLogin = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        // The arguments are name, declared type, not-null flag and primary-key position, where 0
        // means not part of the key; dist_name is the only key column.
        _columnsLogin.put("dist_name", new androidx.room.util.TableInfo.Column("dist_name", "TEXT", true, 1));
        _columnsLogin.put("session_value", new androidx.room.util.TableInfo.Column("session_value", "TEXT", false, 0));
        _columnsLogin.put("dist_lapu", new androidx.room.util.TableInfo.Column("dist_lapu", "TEXT", false, 0));
        _columnsLogin.put("dist_mcash", new androidx.room.util.TableInfo.Column("dist_mcash", "TEXT", false, 0));
        _columnsLogin.put("dist_circle", new androidx.room.util.TableInfo.Column("dist_circle", "TEXT", false, 0));
        _columnsLogin.put("dist_contact", new androidx.room.util.TableInfo.Column("dist_contact", "TEXT", false, 0));
        _columnsLogin.put("dist_code", new androidx.room.util.TableInfo.Column("dist_code", "TEXT", false, 0));
        _columnsLogin.put("installed_date", new androidx.room.util.TableInfo.Column("installed_date", "TEXT", false, 0));
        _columnsLogin.put("register_verify", new androidx.room.util.TableInfo.Column("register_verify", "TEXT", false, 0));
        _columnsLogin.put("dist_month_data", new androidx.room.util.TableInfo.Column("dist_month_data", "TEXT", false, 0));
        _columnsLogin.put("login_time_stamp", new androidx.room.util.TableInfo.Column("login_time_stamp", "TEXT", false, 0));
        _columnsLogin.put("dist_dth_lapu", new androidx.room.util.TableInfo.Column("dist_dth_lapu", "TEXT", false, 0));
        // Empty sets mean the expected layout has no foreign keys or indices for this table.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLogin = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLogin = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoLogin = new androidx.room.util.TableInfo("login", _columnsLogin, _foreignKeysLogin, _indicesLogin);
        final androidx.room.util.TableInfo _existingLogin = androidx.room.util.TableInfo.read(_db, "login");
        if (! _infoLogin.equals(_existingLogin)) {
          throw new IllegalStateException("Migration didn't properly handle login(dradalix.lantalio.com.dradalix.model.entity.LoginEntity).\n"
                  + " Expected:\n" + _infoLogin + "\n"
                  + " Found:\n" + _existingLogin);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDistributorConfig = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsDistributorConfig.put("configName", new androidx.room.util.TableInfo.Column("configName", "TEXT", true, 1));
        _columnsDistributorConfig.put("configValue", new androidx.room.util.TableInfo.Column("configValue", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDistributorConfig = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDistributorConfig = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDistributorConfig = new androidx.room.util.TableInfo("distributorConfig", _columnsDistributorConfig, _foreignKeysDistributorConfig, _indicesDistributorConfig);
        final androidx.room.util.TableInfo _existingDistributorConfig = androidx.room.util.TableInfo.read(_db, "distributorConfig");
        if (! _infoDistributorConfig.equals(_existingDistributorConfig)) {
          throw new IllegalStateException("Migration didn't properly handle distributorConfig(dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity).\n"
                  + " Expected:\n" + _infoDistributorConfig + "\n"
                  + " Found:\n" + _existingDistributorConfig);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsRetLoanCheck = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsRetLoanCheck.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1));
        _columnsRetLoanCheck.put("ret_name", new androidx.room.util.TableInfo.Column("ret_name", "TEXT", false, 0));
        _columnsRetLoanCheck.put("ret_number", new androidx.room.util.TableInfo.Column("ret_number", "TEXT", false, 0));
        // ret_flag is the only not-null column outside a key, matching INTEGER NOT NULL in
        // createAllTables; a migration that left it nullable fails here.
        _columnsRetLoanCheck.put("ret_flag", new androidx.room.util.TableInfo.Column("ret_flag", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysRetLoanCheck = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesRetLoanCheck = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoRetLoanCheck = new androidx.room.util.TableInfo("ret_loan_check", _columnsRetLoanCheck, _foreignKeysRetLoanCheck, _indicesRetLoanCheck);
        final androidx.room.util.TableInfo _existingRetLoanCheck = androidx.room.util.TableInfo.read(_db, "ret_loan_check");
        if (! _infoRetLoanCheck.equals(_existingRetLoanCheck)) {
          throw new IllegalStateException("Migration didn't properly handle ret_loan_check(dradalix.lantalio.com.dradalix.model.RetWhiteListModel).\n"
                  + " Expected:\n" + _infoRetLoanCheck + "\n"
                  + " Found:\n" + _existingRetLoanCheck);
        }
        // These three columns must stay in step with the column list that TransactionDataDao2 uses
        // for its insert, queries and update.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTransactionData = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsTransactionData.put("fse_num", new androidx.room.util.TableInfo.Column("fse_num", "TEXT", true, 1));
        _columnsTransactionData.put("lapu_last_seven_days", new androidx.room.util.TableInfo.Column("lapu_last_seven_days", "TEXT", false, 0));
        _columnsTransactionData.put("am_last_seven_days", new androidx.room.util.TableInfo.Column("am_last_seven_days", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTransactionData = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTransactionData = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTransactionData = new androidx.room.util.TableInfo("transaction_data", _columnsTransactionData, _foreignKeysTransactionData, _indicesTransactionData);
        final androidx.room.util.TableInfo _existingTransactionData = androidx.room.util.TableInfo.read(_db, "transaction_data");
        if (! _infoTransactionData.equals(_existingTransactionData)) {
          throw new IllegalStateException("Migration didn't properly handle transaction_data(dradalix.lantalio.com.dradalix.model.entity.TransactionDataEntity).\n"
                  + " Expected:\n" + _infoTransactionData + "\n"
                  + " Found:\n" + _existingTransactionData);
        }
      }
    }, "32cd05524e3574ffcacf1eec65c067d6", "c1263d2f228f245dbbc16eb3e6780373");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `login`");
      _db.execSQL("DELETE FROM `distributorConfig`");
      _db.execSQL("DELETE FROM `ret_loan_check`");
      _db.execSQL("DELETE FROM `transaction_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs whether or not the deletes committed. The full WAL checkpoint moves logged pages
      // into the main file, and VACUUM then shrinks that file. VACUUM is skipped while an
      // enclosing transaction is still open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    return new androidx.room.InvalidationTracker(this, "login","distributorConfig","ret_loan_check","transaction_data");
  }

  @Override
  public LoginDao getLoginDao() {
    if (_loginDao != null) {
      return _loginDao;
    } else {
      synchronized(this) {
        if(_loginDao == null) {
          _loginDao = new LoginDaoImpl(this);
        }
        return _loginDao;
      }
    }
  }

  @Override
  public DistributorConfigDao getConfigDao() {
    if (_distributorConfigDao != null) {
      return _distributorConfigDao;
    } else {
      synchronized(this) {
        if(_distributorConfigDao == null) {
          _distributorConfigDao = new DistributorConfigDaoImpl(this);
        }
        return _distributorConfigDao;
      }
    }
  }

  @Override
  public RetWhiteListDao getRetLoanDao() {
    if (_retWhiteListDao != null) {
      return _retWhiteListDao;
    } else {
      synchronized(this) {
        if(_retWhiteListDao == null) {
          _retWhiteListDao = new RetWhiteListDaoImpl(this);
        }
        return _retWhiteListDao;
      }
    }
  }

  @Override
  public TransactionDataDao getTransactionDao() {
    if (_transactionDataDao != null) {
      return _transactionDataDao;
    } else {
      synchronized(this) {
        if(_transactionDataDao == null) {
          _transactionDataDao = new TransactionDataDao2(this);
        }
        return _transactionDataDao;
      }
    }
  }
}
