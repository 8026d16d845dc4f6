/*
 * Robolectric tests that drive LoginActivity through LoginUser against a new SfaServer. They cover
 * registration by mobile number, the OTP request limit, setting the PIN with an OTP, PIN login
 * with data sync, forgot-PIN, the wrong-PIN lock and its distributor-code unlock, and the FAQ and
 * help-desk entries. Results are read from snackbars, dialogs, the button label, the OTPs recorded
 * by the server, SharedPreferences and the Room database via db(). The LoginUser helpers
 * registered, signedUp and savePin bring the app to a later step, so each test can start where its
 * flow begins.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.db.RoomDB;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** J1–J6 on LoginActivity against the replacement server, each from a fresh server and device. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private SfaServer server;
    private String msisdn;

    @Before
    public void start() throws Exception {
        server = TestSupport.freshServer();
        // The distributor's number is read once per test and used both to type into the form and
        // to look up recorded OTPs.
        msisdn = server.distributor().msisdn;
        TestSupport.device();
    }

    private static String s(LoginUser user, int id) {
        return user.activity.getString(id);
    }

    private static RoomDB db() {
        return MyApplication.getInstance().getDatabase();
    }

    @Test
    public void j1RegistersTheDeviceWithTheLapuNumber() throws Exception {
        LoginUser user = new LoginUser();
        // A 60% slide snaps back and keeps the login form, while 95% switches the button to
        // register.
        user.slide(60);
        assertTrue("a short slide snaps back", user.shows(R.id.cardSeekbar));
        assertEquals(s(user, R.string.loginCaps), user.button());
        user.slide(95);
        assertEquals(s(user, R.string.register), user.button());

        user.click(R.id.btnLogin);
        user.awaitSnackbar(s(user, R.string.errMsgEnterMobile));
        // Nine digits are rejected. So are ten digits that start with 0, and so is a number the
        // server does not know.
        user.type(R.id.edtLapuNum, "987654321").click(R.id.btnLogin);
        user.awaitSnackbar(s(user, R.string.errMsgInvalidMobile));
        user.type(R.id.edtLapuNum, "0987654321").click(R.id.btnLogin);
        user.awaitSnackbar(s(user, R.string.errMsgInvalidMobile));
        user.type(R.id.edtLapuNum, "9000000000").click(R.id.btnLogin);
        user.await(() -> LoginUser.dialog().contains("is not registered as a distributor"));
        LoginUser.clickInDialog(R.id.imgClose);

        user.type(R.id.edtLapuNum, msisdn).click(R.id.btnLogin);
        // A known number moves the form to the save-PIN step. It also leaves an OTP on the server,
        // fse_number in preferences, a popup-count config and an install date.
        user.await(() -> user.button().equals(s(user, R.string.saveCaps)));
        assertTrue(user.shows(R.id.llySavePwd));
        assertNotNull("the OTP went out by SMS", server.lastOtp(msisdn));
        assertNotNull(user.activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("fse_number", null));
        assertNotNull(db().getConfigDao().findByName("update_play_popup_count"));
        assertTrue(db().getLoginDao().getLogin().getInstalled_date().length() > 0);
    }

    @Test
    public void j1StopsAtTheOtpRequestLimit() throws Exception {
        // Each registered() call uses one OTP request, so this loop uses up the limit, and the
        // next registration attempt gets the exceed message.
        for (int i = 0; i < server.settings().otpRequestLimit; i++) LoginUser.registered(server);
        LoginUser user = new LoginUser();
        user.slide(95);
        user.type(R.id.edtLapuNum, msisdn).click(R.id.btnLogin);
        user.awaitSnackbar("OTP Exceed, Contact help desk.");
        assertEquals(s(user, R.string.register), user.button());
    }

    @Test
    public void j2SetsThePinWithTheOtp() throws Exception {
        LoginUser user = LoginUser.registered(server);
        String otp = server.lastOtp(msisdn);
        // Each row holds the OTP, new PIN and confirm PIN and the expected message id. A 5-digit
        // OTP and a 3-digit PIN are both rejected.
        Object[][] checks = {
                {"", "", "", R.string.empty_otp},
                {"12345", "", "", R.string.invalid_otp},
                {otp, "", "", R.string.empty_create_pwd},
                {otp, "123", "", R.string.invalid_pwd},
                {otp, "1234", "", R.string.empty_cnfrm_pwd},
                {otp, "1234", "123", R.string.invalid_pwd},
                {otp, "1234", "4321", R.string.err_confrm_pwd},
        };
        for (Object[] c : checks) {
            user.type(R.id.edtOldPwd, (String) c[0]).type(R.id.edtCreatePwd, (String) c[1])
                    .type(R.id.edtConfirmPwd, (String) c[2]).click(R.id.btnLogin);
            user.awaitSnackbar(s(user, (Integer) c[3]));
        }
        // A six-digit code sure to differ from the real OTP, so only the server can reject it.
        String wrong = otp.equals("000000") ? "111111" : "000000";
        user.type(R.id.edtOldPwd, wrong).type(R.id.edtCreatePwd, "1234").type(R.id.edtConfirmPwd, "1234").click(R.id.btnLogin);
        user.await(() -> LoginUser.dialog().contains("Invalid OTP"));
        LoginUser.clickInDialog(R.id.imgClose);

        user.savePin(otp, "1234");
        assertEquals("pwdSaved", db().getLoginDao().getLogin().getRegister_verify());
    }

    @Test
    public void j3LogsInWithThePinAndSyncs() throws Exception {
        LoginUser.signedUp(server, "2468");
        // Storing "stale" first shows that the login sync overwrote the value.
        db().getTransactionDao().updateValue("9876500001", "stale");
        LoginUser user = new LoginUser();
        // The registered number is prefilled as the user name.
        assertEquals(msisdn, ((android.widget.EditText) user.activity.findViewById(R.id.edtUserName)).getText().toString());
        user.click(R.id.btnLogin);
        user.awaitSnackbar("enter the password !");
        user.type(R.id.edtUserPwd, "246").click(R.id.btnLogin);
        user.awaitSnackbar("enter the 4 digits password !");

        user.type(R.id.edtUserPwd, "2468").click(R.id.btnLogin);
        user.await(user::openedMain);
        user.await(() -> "4200.00".equals(db().getTransactionDao().getByKey("9876500001")));
        LoginEntity row = db().getLoginDao().getLogin();
        String ksess = AppHelper.getInstance().getSessionKey();
        assertEquals(ksess, LoginUser.plain(row.getSession_value()));
        assertEquals("Ravi Traders", LoginUser.plain(row.getDist_name()));
        // The encryption key joins the first 8 characters of the session key and of the Android
        // ID. For example, "abcdefgh…" and "12345678…" give "abcdefgh12345678".
        assertEquals(ksess.substring(0, 8) + AppHelper.getAndroidId(user.activity).substring(0, 8), AppHelper.getInstance().getEncryptionKey());
        assertEquals("13500.00", db().getTransactionDao().getByName("9876500001"));
        assertEquals("Y", LoginUser.plain(db().getConfigDao().findByName("reportEnabled").getConfigValue()));
        assertTrue(user.activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("login", false));
    }

    @Test
    public void j3NeedsARegistrationFirst() throws Exception {
        LoginUser user = new LoginUser();
        // With no registration, both login and forgot-PIN give the register-first message.
        user.type(R.id.edtUserPwd, "1234").click(R.id.btnLogin);
        user.awaitSnackbar(s(user, R.string.reg_to_new));
        user.click(R.id.txtFrgtPwd);
        user.awaitSnackbar(s(user, R.string.reg_to_new));
    }

    @Test
    public void j4ForgotPinSendsANewOtpAndSetsANewPin() throws Exception {
        LoginUser.signedUp(server, "1357");
        String firstOtp = server.lastOtp(msisdn);
        LoginUser user = new LoginUser();
        user.click(R.id.txtFrgtPwd);
        assertTrue(LoginUser.dialog().contains(s(user, R.string.tryForgotPwd)));
        LoginUser.clickInDialog(R.id.txtYes);
        user.await(() -> user.button().equals(s(user, R.string.saveCaps)));
        // Forgot-PIN issues a new OTP, different from the one used at sign-up, and that new OTP
        // sets the new PIN.
        assertNotEquals(firstOtp, server.lastOtp(msisdn));
        user.savePin(server.lastOtp(msisdn), "9753");
    }

    @Test
    public void j5WrongPinsBlockTheLoginAndTheDistributorCodeUnblocksIt() throws Exception {
        LoginUser.signedUp(server, "1357");
        LoginUser user = new LoginUser();
        // Counts down the attempts left from wrongPinLimit − 1 to 1. For example, a limit of 3
        // shows "Invalid Password, 2" and then ", 1", and the next wrong PIN locks the login.
        for (int left = server.settings().wrongPinLimit - 1; left > 0; left--) {
            user.type(R.id.edtUserPwd, "0000").click(R.id.btnLogin);
            String expected = "Invalid Password, " + left;
            user.await(() -> LoginUser.dialog().contains(expected));
            LoginUser.clickInDialog(R.id.imgClose);
        }
        user.type(R.id.edtUserPwd, "0000").click(R.id.btnLogin);
        user.await(() -> user.button().equals(s(user, R.string.allow_caps)));
        assertTrue(user.shows(R.id.llyAccLock));

        // On the lock screen the button asks first for a code, then rejects a wrong one. The right
        // code returns to the save-PIN step with a fresh OTP.
        user.click(R.id.btnLogin);
        user.awaitSnackbar(s(user, R.string.errMsgDistCode));
        user.type(R.id.edtDistCode, "WRONG").click(R.id.btnLogin);
        user.await(() -> LoginUser.dialog().contains("Invalid Distributor Code"));
        LoginUser.clickInDialog(R.id.imgClose);
        user.type(R.id.edtDistCode, server.distributor().distCode).click(R.id.btnLogin);
        user.await(() -> user.button().equals(s(user, R.string.saveCaps)));
        user.savePin(server.lastOtp(msisdn), "8642");
    }

    @Test
    public void j6CallsTheHelpDeskAndShowsFaq() throws Exception {
        LoginUser user = new LoginUser();
        user.click(R.id.llyFaq);
        user.awaitSnackbar("Coming Soon ");
        // Confirming the help-desk dialog starts an ACTION_CALL intent to the call-centre number
        // from resources.
        user.click(R.id.llyCall);
        assertTrue(LoginUser.dialog().contains(s(user, R.string.login_call_msg)));
        LoginUser.clickInDialog(R.id.txtYes);
        Intent call = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + s(user, R.string.call_center), call.getData().toString());
    }
}
