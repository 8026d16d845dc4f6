/*
 * Robolectric tests that sign a distributor in, open Settings from the drawer, and walk four
 * flows: the wallet-PIN change, the security-answer reset with its OTP fallback, the
 * distributor-code unblock, and the send-report entry. They check snackbars, toasts, dialogs,
 * SharedPreferences and the PINs and config held by SfaServer. signIn() leaves main on the
 * Settings fragment. settings() taps an entry and, when that starts ChangeWPinActivity, keeps it
 * in wpin, which typeOnScreen, tapOnScreen, awaitCleared and leave then act on. The dialog helpers
 * find the newest showing dialog that holds a given view id, and they idle the main looper after
 * each tap so posted work runs before the next check. Several tests first call saveAnswers() so
 * that stored answers exist before they re-enter the reset flow.
 */
package dradalix.lantalio.com.dradalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import dradalix.lantalio.com.dradalix.R;
import dradalix.lantalio.com.dradalix.TestSupport;
import dradalix.lantalio.com.dradalix.server.SfaServer;
import dradalix.lantalio.com.dradalix.server.SfaState;

/** J31–J34 from the drawer's Settings against the replacement server, each from a fresh server and device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private SfaServer server;
    /**
     * The server-side record whose walletPins and config show what each flow changed on the
     * server.
     */
    private SfaState.Distributor dist;
    private MainActivity main;
    /**
     * Set only when a Settings tap starts an activity. If an entry only shows a dialog, the
     * previous screen stays here.
     */
    private ChangeWPinActivity wpin;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.freshServer();
        TestSupport.device();
        dist = server.distributor();
        main = LoginUser.signedIn(server);
        LoginUser.openFromDrawer(main, R.id.settings);
    }

    // ---- the user's hands and eyes --------------------------------------------------------------

    /** Taps a Settings entry; for the wallet-PIN entries, opens the ChangeWPinActivity it starts. */
    private void settings(int id) {
        // The Settings entries live in the fragment inside frame_container, so the lookup goes
        // through that fragment's view.
        main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, and it is null when the entry opened only a
        // dialog.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) wpin = Robolectric.buildActivity(ChangeWPinActivity.class, started).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails once 10,000 ms pass without the condition becoming true.
        TestSupport.idleMainUntil(done, 10_000);
    }

    /** The newest showing dialog that has this view. */
    private static Dialog dialogWith(int id) {
        // Searching from the end returns the most recently shown dialog when an older dialog with
        // the same id is still open. If none matches, the AssertionError fails the test.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        throw new AssertionError("no dialog with " + id);
    }

    private static boolean showing(int id) {
        // Order does not matter here, because any showing dialog with the view counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return true;
        return false;
    }

    private static void type(int id, String text) {
        ((TextView) dialogWith(id).findViewById(id)).setText(text);
    }

    private static void tap(int id) {
        dialogWith(id).findViewById(id).performClick();
        // Idling after the click lets validation, toasts and dialog changes posted by the handler
        // take effect before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typeOnScreen(String old, String create, String confirm) {
        ((EditText) wpin.findViewById(R.id.edtSndPin)).setText(old);
        ((EditText) wpin.findViewById(R.id.edtCreatePin)).setText(create);
        ((EditText) wpin.findViewById(R.id.edtConfirmPin)).setText(confirm);
        // Every PIN entry is submitted, so each row of a check table yields one message.
        tapOnScreen(R.id.btnChangePin);
    }

    private void tapOnScreen(int id) {
        wpin.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> TestSupport.toastText().equals(text));
        // Resetting the toast record makes the next wait require a new toast, not the one just
        // matched.
        ShadowToast.reset();
    }

    /** Backs out of the wallet-PIN screen: its dialogs closed, the activity finished. */
    private void leave() {
        // Every open dialog is dismissed and the screen finished, so the next settings() call
        // starts with no leftover dialog from this flow.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        wpin.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The error shown under the distributor-code field. */
    private static String codeError() {
        // String.valueOf turns a missing error into "null" instead of throwing, so the assertion
        // reports the mismatch.
        return String.valueOf(((TextInputLayout) dialogWith(R.id.txtInputLayout).findViewById(R.id.txtInputLayout)).getError());
    }

    private void awaitCleared() throws InterruptedException {
        // A successful change clears the old-PIN field, so an empty field marks the end of the
        // request.
        await(() -> ((EditText) wpin.findViewById(R.id.edtSndPin)).length() == 0);
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Q3 is a date picker. */
    private static void pickDate() {
        tap(R.id.answer_3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 selects May. The date set is 20 May 1985.
        picker.updateDate(1985, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J32 first time: Reset Wpin, all five answers, SAVE; ends on the "which PIN" dialog. */
    private void saveAnswers() throws InterruptedException {
        settings(R.id.llyResetPin);
        // The singular title marks the first-time flow, in which the answers are being saved.
        assertEquals("Security Question", ((TextView) dialogWith(R.id.ok_btn).findViewById(R.id.txt_security_title)).getText().toString());
        type(R.id.answer_1, "Meena");
        type(R.id.answer_2, "4321");
        pickDate();
        type(R.id.answer_4, "Sholay");
        type(R.id.answer_5, "Tommy");
        tap(R.id.ok_btn);
        // Success replaces the questions with the dialog that asks which PIN to reset. The
        // snackbar then appears on the wallet-PIN screen.
        await(() -> showing(R.id.btn_snd_pin_request));
        TestSupport.awaitSnackbar(wpin, "Answers saved successfully...");
    }

    /** Answers the five questions of the "verify" dialog ("" = left blank) for one PIN type. */
    private static void answer(int pinType, String... answers) {
        // answer_3 is skipped because it is the date question. The four strings fill answers 1, 2,
        // 4 and 5 in that order.
        int[] ids = {R.id.answer_1, R.id.answer_2, R.id.answer_4, R.id.answer_5};
        for (int i = 0; i < ids.length; i++) type(ids[i], answers[i]);
        // A pinType of 0 leaves every PIN radio unchecked. Any other value is the id of the radio
        // to check.
        if (pinType != 0) ((RadioButton) dialogWith(pinType).findViewById(pinType)).setChecked(true);
        tap(R.id.ok_btn);
    }

    // ---- J31 -------------------------------------------------------------------------------------

    @Test
    public void j31ChangesEachWalletPinWithTheOldOne() throws Exception {
        settings(R.id.llyChangePin);
        assertEquals("Change Wpin", ((TextView) wpin.findViewById(R.id.txtTitle)).getText().toString());
        // Each row holds the old, new and confirm PINs and the snackbar expected for them. These
        // rows check the 6-digit PIN on the first tab.
        Object[][] lapuChecks = {
                {"", "", "", "Old wpin field is empty"},
                {"135790", "", "", "New wpin field is empty"},
                {"135790", "112233", "", "Confirm wpin field is empty"},
                {"13579", "112233", "112233", "Min length of snd wpin is 6"},
                {"135790", "11223", "112233", "Min length of new wpin is 6"},
                {"135790", "112233", "112234", "New wpin and Confirm wpin is mismatch"},
        };
        for (Object[] c : lapuChecks) {
            typeOnScreen((String) c[0], (String) c[1], (String) c[2]);
            TestSupport.awaitSnackbar(wpin, (String) c[3]);
        }
        ((EditText) wpin.findViewById(R.id.edtCreatePin)).setText("12345678");
        assertEquals("input capped at 6", 6, ((EditText) wpin.findViewById(R.id.edtCreatePin)).length());

        // A wrong old PIN gets "request fail", and the server still holds the original 135790.
        typeOnScreen("000000", "112233", "112233");
        awaitToast("request fail");
        assertEquals("135790", dist.walletPins.lapu);
        typeOnScreen("135790", "112233", "112233");
        await(() -> showing(R.id.btnOk));
        assertTrue(LoginUser.dialog().contains(wpin.getString(R.string.success_wpin_reset)));
        assertEquals("112233", dist.walletPins.lapu);
        assertEquals("", ((EditText) wpin.findViewById(R.id.edtSndPin)).getText().toString());

        // The second tab takes 4-digit PINs, so its checks and field cap use 4 instead of 6.
        tapOnScreen(R.id.txtApbAction);
        typeOnScreen("246", "8642", "8642");
        TestSupport.awaitSnackbar(wpin, "Min length of snd wpin is 4");
        ((EditText) wpin.findViewById(R.id.edtCreatePin)).setText("123456");
        assertEquals("input capped at 4", 4, ((EditText) wpin.findViewById(R.id.edtCreatePin)).length());
        typeOnScreen("2468", "8642", "8642");
        awaitCleared();
        assertEquals("8642", dist.walletPins.am);
        tapOnScreen(R.id.txtDTHLapuAction);
        typeOnScreen("1357", "7531", "7530");
        TestSupport.awaitSnackbar(wpin, "New wpin and Confirm wpin is mismatch");
        typeOnScreen("1357", "7531", "7531");
        awaitCleared();
        assertEquals("7531", dist.walletPins.dth);
        // After the last change, OK on the success dialog closes the screen.
        tap(R.id.btnOk);
        assertTrue(wpin.isFinishing());
    }

    // ---- J32 -------------------------------------------------------------------------------------

    @Test
    public void j32FirstResetSavesFiveAnswersAndTheOldPinComesBySms() throws Exception {
        settings(R.id.llyResetPin);
        assertEquals("Reset Wpin", ((TextView) wpin.findViewById(R.id.txtTitle)).getText().toString());
        // Only two of the five answers are filled, so SAVE is rejected with a toast.
        type(R.id.answer_1, "Meena");
        pickDate();
        tap(R.id.ok_btn);
        assertEquals("kindly fill all the answers", TestSupport.toastText());
        tap(R.id.btn_close_dialog);
        assertTrue(wpin.isFinishing());
        ShadowToast.reset();

        saveAnswers();
        // Saving the answers stores "available" under securityAnswer on the device.
        assertEquals("available", LoginUser.plain(MyApplication.getInstance().getDatabase().getConfigDao().findByName("securityAnswer").getConfigValue()));
        tap(R.id.btn_snd_pin_request);
        assertEquals("kindly select which pin wants to be reset", TestSupport.toastText());
        ((RadioButton) dialogWith(R.id.lapu_snd_pin_request).findViewById(R.id.lapu_snd_pin_request)).setChecked(true);
        tap(R.id.btn_snd_pin_request);
        // Choosing the first PIN sends its current value by SMS. The check below is that the
        // message ends with 135790.
        awaitToast("old pin receive your inbox soon...");
        assertFalse(showing(R.id.ok_btn));
        String sms = server.lastSms(dist.msisdn);
        assertTrue(sms, sms.endsWith("135790"));

        typeOnScreen("135790", "975310", "975310");
        await(() -> showing(R.id.btnOk));
        assertEquals("975310", dist.walletPins.lapu);
        tapOnScreen(R.id.txtApbAction);
        // Right after one PIN is reset and changed, a change on another tab is refused, and the AM
        // PIN stays 2468.
        assertTrue(LoginUser.dialog().contains("You do not allow to another change wpin request"));
        assertEquals("2468", dist.walletPins.am);
    }

    @Test
    public void j32LaterResetChecksTwoAnswersAndWrongAnswersTurnToTheOtp() throws Exception {
        saveAnswers();
        leave();
        settings(R.id.llyResetPin);
        // The plural title marks the later, verifying flow.
        assertEquals("Security Questions", ((TextView) dialogWith(R.id.ok_btn).findViewById(R.id.txt_security_title)).getText().toString());
        answer(0, "", "", "", "");
        assertEquals("kindly fill minimum two answers", TestSupport.toastText());
        answer(0, "Meena", "", "", "");
        assertEquals("kindly fill atleast two answers...", TestSupport.toastText());
        // Two answers pass the count check. The lower-case "meena" is still accepted, because the
        // AM PIN SMS follows once a PIN type is chosen.
        answer(0, "meena", "", "", "Tommy");
        assertEquals("kindly select which pin wants to be reset", TestSupport.toastText());
        answer(R.id.am_pin, "meena", "", "", "Tommy");
        awaitToast("old pin receive your inbox soon...");
        assertTrue(server.lastSms(dist.msisdn).endsWith("2468"));
        leave();

        settings(R.id.llyResetPin);
        // The first wrongAnswerLimit − 1 wrong tries each give a failure toast, and the final try
        // below opens the OTP dialog. For example, a limit of 3 gives two toasts, then the OTP
        // dialog.
        for (int i = 1; i < server.settings().wrongAnswerLimit; i++) {
            answer(R.id.lapu_pin, "Meena", "1111", "", "");
            awaitToast("answer verification failed.");
        }
        answer(R.id.lapu_pin, "Meena", "1111", "", "");
        await(() -> showing(R.id.edt_otp));
        assertEquals(wpin.getString(R.string.inCorrectSecAnsTiredMoreThanTimes), ((TextView) dialogWith(R.id.txt_error).findViewById(R.id.txt_error)).getText().toString());
        assertEquals("accountBlocked", prefs().getString("accountBlocked", ""));
        String otp = server.lastOtp(dist.msisdn);

        // Five digits are rejected locally as invalid, without a server round trip.
        type(R.id.edt_otp, "12345");
        tap(R.id.forgotpin_ok);
        assertEquals(wpin.getString(R.string.enterValidOTP).toLowerCase(), TestSupport.toastText());
        // Picks a six-digit code that is sure to differ from the real OTP.
        type(R.id.edt_otp, otp.equals("000000") ? "111111" : "000000");
        tap(R.id.forgotpin_ok);
        awaitToast("you have entered wrong otp.");
        await(() -> showing(R.id.edt_otp));

        // A negative validity makes the real OTP already expired. Validity is then set back to 10
        // minutes before the resend.
        server.settings().otpValidityMinutes = -1;
        type(R.id.edt_otp, otp);
        tap(R.id.forgotpin_ok);
        awaitToast("otp expired.");
        server.settings().otpValidityMinutes = 10;
        tap(R.id.txtResendOtp);
        await(() -> showing(R.id.edt_otp));
        type(R.id.edt_otp, server.lastOtp(dist.msisdn));
        tap(R.id.forgotpin_ok);
        // A correct OTP returns to the first-time question dialog. It also re-enables the account
        // and removes securityAnswer from the server config.
        await(() -> showing(R.id.ok_btn) && !showing(R.id.edt_otp)
                && "Security Question".equals(((TextView) dialogWith(R.id.ok_btn).findViewById(R.id.txt_security_title)).getText().toString()));
        assertEquals("enabled", prefs().getString("accountBlocked", ""));
        assertNull(server.distributor().config.get("securityAnswer"));
    }

    // ---- J33 -------------------------------------------------------------------------------------

    @Test
    public void j33TheDistributorCodeUnblocksTheResetInChangeWpin() throws Exception {
        saveAnswers();
        leave();
        settings(R.id.llyResetPin);
        for (int i = 1; i < server.settings().wrongAnswerLimit; i++) {
            answer(R.id.lapu_pin, "x", "1111", "", "");
            awaitToast("answer verification failed.");
        }
        answer(R.id.lapu_pin, "x", "1111", "", "");
        await(() -> showing(R.id.edt_otp));
        // Forgot-answer from the OTP dialog leads to the blocked-account dialog, which asks for
        // the distributor code.
        tap(R.id.forgot_answer);
        assertTrue(LoginUser.dialog().contains("Account Blocked"));
        tap(R.id.btnAllow);
        assertEquals(wpin.getString(R.string.errMsgEntrDistCode), codeError());
        // A leading zero makes the code invalid even though the rest matches.
        type(R.id.edtDistNumber, "0" + dist.distCode);
        tap(R.id.btnAllow);
        assertEquals(wpin.getString(R.string.errInvalidDistCode), codeError());
        type(R.id.edtDistNumber, dist.distCode);
        tap(R.id.btnAllow);
        await(() -> LoginUser.dialog().contains(wpin.getString(R.string.success_msg_wpin_block)));
        assertFalse(wpin.isFinishing());
        tap(R.id.btnOk);
        assertTrue(wpin.isFinishing());
        assertEquals("enabled", prefs().getString("accountBlocked", ""));
        assertNull(dist.config.get("securityAnswer"));
    }

    @Test
    public void j33WrongOtpsLockTheResetUntilTheDistributorCodeInSettings() throws Exception {
        saveAnswers();
        leave();
        settings(R.id.llyResetPin);
        // Forgot-answer from the verify dialog goes straight to the OTP dialog.
        tap(R.id.forgot_answer);
        await(() -> showing(R.id.edt_otp));
        String wrong = server.lastOtp(dist.msisdn).equals("000000") ? "111111" : "000000";
        // otpAttemptLimit wrong codes in a row finish the screen with the blocked toast and set
        // the otpBlocked preference.
        for (int i = 0; i < server.settings().otpAttemptLimit; i++) {
            await(() -> showing(R.id.edt_otp));
            type(R.id.edt_otp, wrong);
            tap(R.id.forgotpin_ok);
        }
        await(wpin::isFinishing);
        assertEquals("tried more times, account has been blocked.contact help desk", TestSupport.toastText());
        assertEquals("accountBlocked", prefs().getString("otpBlocked", ""));

        settings(R.id.llyChangePin);
        // While OTP entry is blocked, Change Wpin shows the blocked dialog on the main screen.
        assertTrue(LoginUser.dialog().contains(main.getString(R.string.acc_blocked)));
        type(R.id.edtDistNumber, "DKA99999");
        tap(R.id.btnAllow);
        awaitToast("invalid distributor code");
        type(R.id.edtDistNumber, dist.distCode);
        tap(R.id.btnAllow);
        await(() -> LoginUser.dialog().contains(main.getString(R.string.success_msg_wpin_block)));
        assertEquals("enabled", prefs().getString("otpBlocked", ""));
        settings(R.id.llyResetPin);
        // After the unblock, Reset Wpin opens the first-time question dialog again.
        assertEquals("Security Question", ((TextView) dialogWith(R.id.ok_btn).findViewById(R.id.txt_security_title)).getText().toString());
    }

    // ---- J34 -------------------------------------------------------------------------------------

    @Test
    public void j34SendReportSaysDbCreated() {
        settings(R.id.btnSndReport);
        assertEquals("db created", TestSupport.toastText());
    }
}
