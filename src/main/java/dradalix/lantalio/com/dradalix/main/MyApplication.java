/*
 * Sets up the app process: it opens the Room database DradaLix.db, publishes the instance through
 * getInstance, and tracks which activity is in front through lifecycle callbacks. SessionTask
 * reads the session length from config, then polls every second. When the app leaves the
 * foreground it starts a countdown, and when the app returns it cancels it. If the countdown
 * finishes, a dialog on the last active activity offers only OK, which saves "session" as true in
 * MyPrefs and exits the process.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.db.RoomDB;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;

import org.apache.commons.codec.binary.Base64;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set true by a pause and by each foreground tick of the session checker, and cleared by a
     * resume and when the checker starts the countdown, so the countdown starts once per trip to
     * the background.
     */
    private boolean isPaused;
    /**
     * Session length in ms; it stays 0 until SessionTask reads the config.
     */
    long sessionTimeoutMs = 0;
    /**
     * Static flag that the checker reads; it is true between a resume and the next pause.
     */
    private static boolean isForeground;
    private static MyApplication instance;
    /**
     * Activity last paused or resumed; the timeout dialog is shown on it.
     */
    private Activity currentActivity;
    private RoomDB database;
    private static Context appContext;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A RuntimeException from MultiDex.install is logged and startup continues.
        try {
            MultiDex.install(this);
        }catch (RuntimeException e){
            Log.e("attachBaseContext", ": " + e.getLocalizedMessage());
        }
    }

    /**
     * Null until onCreate has run initDatabase.
     */
    public static MyApplication getInstance() {
        return instance;
    }
    public RoomDB getDatabase() {
        return database;
    }

    /**
     * Reads versionName through appContext, so it works only after onCreate; a missing package is
     * thrown to the caller.
     */
    public String getAppVersion() throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i("MyApplication", "onActivityCreated  " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i("MyApplication", "onActivityDestroyed  " + activity.getLocalClassName());

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("MyApplication", "onActivityPaused  " + activity.getLocalClassName());
        isPaused = true;
        currentActivity = activity;
        isForeground = false;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("MyApplication", "onActivityResumed  " + activity.getLocalClassName());
        isPaused = false;
        currentActivity = activity;
        isForeground = true;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i("MyApplication", "onActivitySaveInstanceState  " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("MyApplication", "onActivityStarted  " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("MyApplication", "onActivityStopped  " + activity.getLocalClassName());
    }

    private void initDatabase() {
        // Allows queries on the main thread and applies MIGRATION_3_4. instance is set only after
        // the build returns.
        database = (RoomDB) androidx.room.Room.databaseBuilder(getApplicationContext(), RoomDB.class, "DradaLix.db")
                            .allowMainThreadQueries()
                            .addMigrations(RoomDB.MIGRATION_3_4)
                            .build();
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
        // The database must exist before SessionTask is created, because its constructor reads the
        // timeout through the config DAO.
        initDatabase();
        AppHelper.getInstance();
        // The task is created here on the main thread, so its Handler and its countdown timer are
        // bound to the main looper.
        new SessionTask().execute();
    }
    private class SessionTask extends AsyncTask<Void, Void, Void> {
        private SessionCountdown timer;
        private SharedPreferences prefs;
        private SharedPreferences.Editor prefsEditor;

        private Handler handler = new Handler();
        private Runnable sessionChecker;

        /**
         * Runs on the thread that creates the task, which is onCreate's. The timeout is stored
         * encrypted under the Android ID key, as LoginActivity stores every config value.
         */
        SessionTask(){

            // A stored value that fails to decrypt or parse leaves sessionTimeoutMs at 0, so the
            // default below applies.
            if(database.getConfigDao().getSessionTimeout()!=null) {
                try {
                    sessionTimeoutMs = Long.valueOf(AesCrypto.decrypt(Base64.decodeBase64(database.getConfigDao().getSessionTimeout().getBytes()),
                            AppHelper.getAndroidId(MyApplication.this)));
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
            if(sessionTimeoutMs==0){
                // default of 8 hours
                sessionTimeoutMs = 28800000L;
            }
            // Ticks come once a second and do nothing; only onFinish acts.
            timer = new SessionCountdown(sessionTimeoutMs, 1000);
            prefs = MyApplication.this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.apply();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {

                if(sessionChecker==null) {
                    // Polls every second: starts the countdown once the app goes to the background, cancels it on return
                    sessionChecker = new Runnable() {
                        @Override
                        public void run() {
                            // While the app is in front, each tick sets isPaused true and cancels
                            // the timer. After a pause, isForeground is false and isPaused true,
                            // so the next tick clears isPaused and starts the timer once, and
                            // later ticks leave it running. A pause followed by a resume within
                            // one second starts nothing.
                            if (!isForeground) {
                                if (isPaused) {
                                    isPaused = false;
                                    timer.start();
                                }
                            } else {
                                isPaused = true;
                                timer.cancel();
                            }
                            // Reposting goes through the main-thread handler, so only the first
                            // run happens on the task's worker thread and the loop never stops.
                            handler.postDelayed(this, 1000);

                        }
                    };

                    sessionChecker.run();
                }
            }catch (Exception e) {
                Log.e("sessionTimeOut",String.valueOf(e.getLocalizedMessage()));
            }
            return null;
        }

        public class SessionCountdown extends CountDownTimer {
            SessionCountdown(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }
            @Override
            public void onFinish() {
                // Shown over whichever activity was last paused or resumed.
                final Dialog dialog = new Dialog(currentActivity, R.style.ThemeDialogCustom);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.login_popup);
                // With cancel disabled, only the OK button closes the dialog.
                dialog.setCancelable(false);
                Button exit_app_btn = (Button) dialog.findViewById(R.id.login_btn_exit);
                TextView txtmesg = (TextView) dialog.findViewById(R.id.login_txt_msg);
                TextView msg_titel = (TextView) dialog.findViewById(R.id.msg_titel);
                msg_titel.setText(R.string.alert);
                txtmesg.setText(getResources().getString(R.string.sessionTime));
                exit_app_btn.setText(R.string.ok);
                exit_app_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                            prefsEditor.putBoolean("session", true);
                            // commit writes synchronously, so the "session" flag is saved before
                            // System.exit ends the process, where apply might not finish.
                            prefsEditor.commit();
                            currentActivity.finish();
                            System.exit(0);
                        }catch (Exception e) {
                            Log.e("exit app",String.valueOf(e.getMessage()));
                        }
                    }
                });
                try {
                    dialog.show();
                }catch (Exception e) {
                    Log.e("exit app",String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onTick(long tick) {
            }
        }
    }
}
