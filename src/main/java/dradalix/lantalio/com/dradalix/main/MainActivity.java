/*
 * Shows the main screen of a logged-in distributor: a drawer whose items each build a fragment,
 * which a delayed transaction swaps into frame_container, starting from the dashboard. Drawer
 * selections and showDashboard share currentFragment, and the posted runnable reads it when it
 * runs, not when it was posted. Stored login and config values are Base64 text that decryptField
 * turns back into plain text, with the result of AppHelper.getAndroidId as the key. Lifecycle
 * calls are also reported to MyApplication, whose session timer depends on them.
 */
package dradalix.lantalio.com.dradalix.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.callback.BooleanCallback;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;
import dradalix.lantalio.com.dradalix.util.AesCrypto;
import dradalix.lantalio.com.dradalix.util.AppHelper;
import dradalix.lantalio.com.dradalix.util.DistributerPrefs;

/**
 * Hosts the navigation drawer and swaps fragments into frame_container. The header shows the
 * decrypted distributor name, contact and balances, which refresh on resume and on the
 * "com.balance.refresh" broadcast, and on resume the profile photo.
 */
public class MainActivity extends AppCompatActivity implements BooleanCallback {

    /**
     * Self reference, used as the Context for the toasts and dialogs built inside anonymous
     * listeners.
     */
    private MainActivity activity;
    private DrawerLayout drawerLayout;
    DistributerPrefs sessionHelper;
    ImageView profileImage;
    /**
     * Fragment chosen last. The drawer listener and showDashboard write it, and the runnable they
     * post reads it 300 ms later. If two selections land within that window, both runnables use
     * whichever fragment was chosen last.
     */
    private androidx.fragment.app.Fragment currentFragment;
    /**
     * Header balance views, filled by onResume and by balanceReceiver.
     */
    private TextView lapuBalanceView,mcashBalanceView,dthLapuBalanceView;
    /**
     * Lives from onCreate to onDestroy, which register and unregister it as a pair.
     */
    BroadcastReceiver balanceReceiver;
    private MyApplication app;
    private NavigationView navView;

    /**
     * Decodes the Base64 text, then AES-decrypts it with the Android ID value as key. Any
     * exception, including one from a null input, makes it return "", so callers show an empty
     * value instead of failing.
     */
    private String decryptField(String encString) {
        String decrypted = "";
        try {
            decrypted = AesCrypto.decrypt(Base64.decode(encString.getBytes(), Base64.DEFAULT),
                    AppHelper.getAndroidId(this));
        } catch (Exception ignored) {
            ignored.getLocalizedMessage();
        }
        return decrypted;
    }

    /**
     * Parses the text as a double and prints it with one decimal place in the default locale, so
     * the decimal separator follows the device language. Text that does not parse, such as the ""
     * from a failed decryption, is returned unchanged.
     */
    private String formatOneDecimal(String value) {
        try {
            return String.format("%.1f", Double.valueOf(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Maps each drawer item to a new fragment instance and posts the swap. An item id not listed
     * in the switch leaves currentFragment as it was, so the previous fragment is posted again.
     */
    private void setupNavigation(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.dashboard:
                                // finish only marks the activity to end, so the fragment below is
                                // still created and its swap still posted.
                                finishIfDatabaseMissing();
                                currentFragment = new DashboardFragment();
                                break;
                            case R.id.unlock_distributor:
                                finishIfDatabaseMissing();
                                currentFragment = new UnlockDistributorFragment();
                                break;
                            case R.id.whitelisted_retailers:
                                finishIfDatabaseMissing();
                                currentFragment = new RetailerWhiteListPagerFragment();
                                break;
                            case R.id.grn:
                                finishIfDatabaseMissing();
                                currentFragment = new GrnListFragment();
                                break;
                            case R.id.fse_usage_lock:
                                finishIfDatabaseMissing();
                                currentFragment = new FseUsageLockFragment();
                                break;
                            case R.id.reports:
                                // Reports open only when the decrypted reportEnabled config equals
                                // "Y", ignoring case. A value that fails to decrypt gives "" and
                                // falls through to the toast.
                                distributorConfigEntity configEntity = MyApplication.getInstance().getDatabase().getConfigDao().findByName("reportEnabled");
                                if (decryptField(configEntity.getConfigValue()).equalsIgnoreCase("Y")) {
                                    finishIfDatabaseMissing();
                                    currentFragment = new ReportsFragment();
                                } else {
                                    AppHelper.showShortLowerToast(activity,"Coming Soon.");
                                    // Returning false leaves the item unchecked and the drawer
                                    // open, and no swap is posted.
                                    return false;
                                }
                                break;

                            case R.id.Loan_collection:
                                finishIfDatabaseMissing();
                                currentFragment = new LoanCollectionFragment2();
                                break;

                            case R.id.goal_kpi:
                                finishIfDatabaseMissing();
                                currentFragment = new GoalFragment();
                                break;

                            case R.id.reportsdownload:
                                finishIfDatabaseMissing();
                                currentFragment = new TransferPullBackReportFragment();
                                break;

                            case R.id.settings:
                                finishIfDatabaseMissing();
                                currentFragment = new SettingsFragment();
                                break;

                            default:
                                break;
                        }

                        // Checking the item and closing the drawer happen at once; the swap waits
                        // for the posted runnable.
                        menuItem.setChecked(true);
                        drawerLayout.closeDrawers();

                        // The transaction runs 300 ms later on the main thread. Exceptions from
                        // it, such as a commit after the state is saved, are only logged.
                        new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  try {
                                                      if (currentFragment != null) {
                                                          androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                                          transaction.replace(R.id.frame_container, currentFragment);
                                                          // Each swap is pushed on the back stack, but
                                                          // onBackPressed does not pop it.
                                                          transaction.addToBackStack(null);
                                                          transaction.commit();
                                                          setTitle(menuItem.getTitle());
                                                      } else {
                                                          Log.e("Dashboard Activity", "Error in creating fragment");
                                                      }
                                                  } catch (Exception e) {
                                                      Log.e("Dashboard Activity", String.valueOf(e.getLocalizedMessage()));
                                                  }
                                              }
                                          }, 300
                        );

                        return true;
                    }
                }
        );
    }

    /**
     * Checks for the Room file that MyApplication opens under the same name, so the two names must
     * match.
     */
    private static boolean databaseExists(Context context) {
        return context.getDatabasePath("DradaLix.db").exists();
    }

    /**
     * Reuses the offline-sync alert layout as a yes/no prompt, with txtSettings as the Yes button
     * and txtDismiss as the No button.
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_offline_sync_alert);
        // Called after setCanceledOnTouchOutside, this stops both the back key and outside touches
        // from closing the dialog, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        TextView txtContent = (TextView) dialog.findViewById(R.id.txtContent);
        TextView txtOnDuty = (TextView) dialog.findViewById(R.id.txtSettings);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtDismiss = (TextView) dialog.findViewById(R.id.txtDismiss);
        txtTitle.setVisibility(View.GONE);
        txtDismiss.setText(R.string.no);
        txtContent.setText(R.string.logout_alert);
        txtOnDuty.setText(R.string.yes);
        txtOnDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Logging out ends the process with killProcess followed by System.exit(1);
                // nothing is cleared first.
                MainActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        });

        txtDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes the drawer and shows a new DashboardFragment. onCreate uses it as the start screen,
     * and every back press leads here.
     */
    private void showDashboard() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        currentFragment = new DashboardFragment();
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          try {
                                              if (currentFragment != null) {
                                                  androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                                  // Any fragment already in the container is removed
                                                  // in its own transaction, committed before the
                                                  // replace, so both are queued in that order.
                                                  if (getSupportFragmentManager().findFragmentById(R.id.frame_container) != null) {
                                                      getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frame_container)).commit();
                                                  }
                                                  transaction.replace(R.id.frame_container, currentFragment);
                                                  transaction.addToBackStack(null);
                                                  transaction.commit();

                                                  setTitle(getResources().getString(R.string.dashboardCaps));
                                                  // Checks item 0 so the drawer highlights the
                                                  // dashboard, which must therefore stay the first
                                                  // menu entry.
                                                  navView.getMenu().getItem(0).setChecked(true);
                                              } else {
                                                  Log.e("Dashboard Activity", "Error in creating fragment");
                                              }
                                          } catch (Exception e) {
                                              Log.e("Dashboard Activity", String.valueOf(e.getLocalizedMessage()));
                                          }
                                      }
                                  }, 300
        );
    }

    /**
     * Ends the activity when DradaLix.db is not on disk.
     */
    private void finishIfDatabaseMissing() {
        if(!databaseExists(MainActivity.this)){
            finish();
        }
    }

    @Override
    public void onResult(boolean state) {
        // BooleanCallback result: opens the drawer whatever the state value is.
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back never pops the stack or leaves the activity through the default path. Each press
        // rebuilds the dashboard, even when it is already shown.
        showDashboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept for the pause and resume reports in onPause and onResume.
        app = (MyApplication) getApplication();
        activity = this;
        // Supplies the saved profile photo path that onResume reads.
        sessionHelper = new DistributerPrefs(MainActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor));
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to drawerLayout, and syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        String version = "";
        PackageInfo pInfo;
        // If the package lookup fails, version stays "" and the label reads just "v".
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            Log.e("get_appversion", String.valueOf(e.getLocalizedMessage()));
        }

        navView = findViewById(R.id.nav_view);
        RelativeLayout rlyNavBottom = findViewById(R.id.rlyNavBottom);
        TextView txtVersion = findViewById(R.id.txtVersion);
        txtVersion.setText("v".concat(version) );
        // The bottom strip of the drawer acts as the logout control.
        rlyNavBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                showLogoutDialog();
            }
        });

        // Menu and header are added in code; the header is inflated without a parent and then
        // attached to navView.
        navView.inflateMenu(R.menu.activity_main_drawer);
        setupNavigation(navView);
        View navHeader = View.inflate(this, R.layout.nav_header, null);
        navView.addHeaderView(navHeader);

        TextView txt_userName = navHeader.findViewById(R.id.user_name);
        TextView txt_userPh = navHeader.findViewById(R.id.user_ph);
        profileImage = navHeader.findViewById(R.id.profile_img);
        lapuBalanceView = navHeader.findViewById(R.id.txt_lapu);
        mcashBalanceView = navHeader.findViewById(R.id.txt_mcash);
        dthLapuBalanceView = navHeader.findViewById(R.id.txt_dthlapu);
        // Name and contact are read once here and, unlike the balances, are not refreshed on
        // resume.
        LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
        txt_userName.setText(decryptField(loginEntity.getDist_name()));
        txt_userPh.setText(decryptField(loginEntity.getDist_contact()));

        navHeader.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("navigate", "onclick -> goto editprofile intent ");
                startActivity(new Intent(MainActivity.this, EditProfileActivity.class));

            }
        });

        // On each "com.balance.refresh" broadcast received while the activity is alive, the
        // receiver reloads the login row and rewrites all three balances.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.balance.refresh");
        balanceReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.balance.refresh")) {
                    LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
                    // Each balance is shown as the rs string, a space, then the decrypted amount
                    // as stored.
                    lapuBalanceView.setText(getResources().getString(R.string.rs).concat(" "+decryptField(loginEntity.getDist_lapu())));
                    mcashBalanceView.setText(getResources().getString(R.string.rs).concat(" "+decryptField(loginEntity.getDist_mcash())));
                    // The DTH balance is parsed and shown with one decimal, e.g. "1234.56" gives
                    // "1234.6". The other two balances are shown as decrypted text. A failed
                    // decryption gives "", which is shown as decrypted text.
                    String dthLapu = formatOneDecimal(decryptField(loginEntity.getDist_dth_lapu()));
                    dthLapuBalanceView.setText(getResources().getString(R.string.rs).concat(" "+dthLapu));
                }
            }
        };
        registerReceiver(balanceReceiver,filter);
        // The dashboard is posted last, after the header and receiver are ready.
        showDashboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(balanceReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home button opens the drawer.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MyApplication is also registered for lifecycle callbacks, so both the framework and this
        // call report the pause, and both set the same flags.
        app.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground, so the session checker cancels its countdown on its
        // next tick.
        app.onActivityResumed(this);
        // Balances are re-read on every resume, which picks up changes made while another screen
        // was in front.
        LoginEntity loginEntity = MyApplication.getInstance().getDatabase().getLoginDao().getLogin();
        lapuBalanceView.setText(getResources().getString(R.string.rs).concat(" "+decryptField(loginEntity.getDist_lapu())));
        mcashBalanceView.setText(getResources().getString(R.string.rs).concat(" "+decryptField(loginEntity.getDist_mcash())));
        String dthLapu = formatOneDecimal(decryptField(loginEntity.getDist_dth_lapu()));
        dthLapuBalanceView.setText(getResources().getString(R.string.rs).concat(" "+dthLapu));

        // The photo saved by EditProfileActivity, once there is one.
        if (sessionHelper.getUserImage() != null)
            profileImage.setImageBitmap(BitmapFactory.decodeFile(sessionHelper.getUserImage()));
    }
}
