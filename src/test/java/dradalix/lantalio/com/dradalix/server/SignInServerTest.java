/*
 * Tests of the sign-in exchange A1–A9 against a running SfaServer over HTTP, with AppSide building
 * each request and decrypting each reply. start runs a new server for each test, takes its
 * distributor's msisdn and makes one device with a 16-character key, and stop shuts the server
 * down. The calls must come in order: registration makes the server issue an OTP, which lastOtp
 * reads; the OTP saves a PIN; the PIN login comes before the details call that returns the session
 * key. setSession must run before any reply under kenc is read. The tests cover the full chain,
 * PIN blocking and unblocking, and the requests the server refuses.
 */
package dradalix.lantalio.com.dradalix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantalio.airtel.sfa.model.FSEData;
import com.lantalio.airtel.sfa.model.SFAResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import dradalix.lantalio.com.dradalix.model.LapuBalanceDISTModel;
import dradalix.lantalio.com.dradalix.model.LoginDistributorDetails;
import dradalix.lantalio.com.dradalix.util.AppHelper;

/** The sign-in group A1–A9 over HTTP, with requests built and replies read as LoginActivity does. */
@RunWith(RobolectricTestRunner.class)
public class SignInServerTest {
    /**
     * A new server per test, so OTP counts, PIN attempts and sessions start from zero in each
     * test.
     */
    private SfaServer server;
    private String msisdn;
    private AppSide app;

    @Before
    public void start() throws Exception {
        server = new SfaServer().start();
        msisdn = server.distributor().msisdn;
        // The device key is 16 characters, and both the message key and kenc take its first 8.
        app = new AppSide(server, "a1b2c3d4e5f60718");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Registration for the server's distributor, asserting a zero result with the decrypted
     * message as the failure text. It also checks that screen echoes the TS sent, and returns the
     * OTP the server issued.
     */
    private String register(AppSide device) throws Exception {
        SFAResult r = device.login("LoginRegistrationDistV1", "D," + msisdn + ",{TS},samsung-SM-A105F,11,2.71 GB");
        assertEquals(device.message(r), 0, (int) r.getResult());
        assertEquals(device.ts, r.getScreen());
        return server.lastOtp(msisdn);
    }

    /**
     * The body is pin, OTP, TS and msisdn. Only the echoed TS is checked, and the decrypted
     * message is returned so that callers can assert success or failure.
     */
    private String savePin(AppSide device, String pin, String otp) throws Exception {
        SFAResult r = device.login("newSaveDistPasswordV1", pin + "," + otp + ",{TS}," + msisdn);
        assertEquals(device.ts, r.getScreen());
        return device.message(r);
    }

    /**
     * A PIN login from the test's single device; the SFAResult is returned unchecked.
     */
    private SFAResult pinLogin(String pin) throws Exception {
        return app.login("newLoginDistPwdVerifyV1", pin + ",{TS}," + msisdn);
    }

    @Test
    public void registrationPinLoginSessionAndPostLoginChain() throws Exception {
        // Client-side Base64 arrives wrapped (an escaped newline inside the string, not only at its end).
        String body = app.loginBody("D," + msisdn + ",{TS},samsung-SM-A105F,11,2.71 GB");
        // indexOf is -1 with no escaped newline and equals lastIndexOf with exactly one. The check
        // therefore requires at least two, one of them inside the Base64 text.
        assertTrue(body, body.indexOf("\\n") < body.lastIndexOf("\\n"));
        // The wrapped body is posted as it is, rather than through login, to show that the server
        // accepts the line-broken form.
        SFAResult reg = app.read(app.kdev, app.post("LoginRegistrationDistV1", body), SFAResult.class);
        assertEquals(0, (int) reg.getResult());
        assertEquals(app.ts, reg.getScreen());
        assertEquals(msisdn, reg.getMsisdn());
        String otp = server.lastOtp(msisdn);
        // The OTP the server recorded is exactly six digits.
        assertTrue(otp, otp.matches("\\d{6}"));

        assertTrue(savePin(app, "1234", otp).contains("Login Password Saved Successfully"));
        SFAResult login = pinLogin("1234");
        assertEquals(0, (int) login.getResult());
        assertEquals(app.ts, login.getScreen());
        assertTrue(app.message(login).contains("Login Password Verified Successfully"));

        // A6: RAW Kdev,E_Kdev(TS,msisdn) -> LoginDistributorDetails under Kdev, Ksess in result.message.
        String details = app.post("newLoginDistDetailsV2",
                app.kdev + "," + AppSide.e(app.kdev, System.currentTimeMillis() + "," + msisdn));
        // The details reply is read under the device key, and its result message carries the
        // session key.
        LoginDistributorDetails dd = app.read(app.kdev, details, LoginDistributorDetails.class);
        assertEquals(0, (int) dd.getResult().getResult());
        String ksess = dd.getResult().getMessage();
        // The class spans '!'..'+' and '-'..'~', which is printable ASCII without space or comma.
        // A comma in the key would break the later "ksess,L" bodies, and kenc needs at least 8
        // characters.
        assertTrue(ksess, ksess.matches("[!-+\\--~]{8,}"));
        assertEquals(msisdn, dd.getFse().getContact());
        assertEquals("Ravi Traders|KA|SOUTH", dd.getFse().getName() + "|" + dd.getFse().getCircle() + "|" + dd.getFse().getZone());
        assertEquals("125000.00|40000.00|15000.00", dd.getLapuBalance() + "|" + dd.getAmBalance() + "|" + dd.getDthLapuBalance());
        // The figures are those the dashboard tiles (B1) compute from the transaction log.
        SfaState.Figures f = server.distributor().figures();
        // Both sides go through SfaState.figure, so the reply must carry the same formatting as
        // the server's own figures.
        assertEquals(SfaState.figure(f.ftd) + "|" + SfaState.figure(f.mtd) + "|" + SfaState.figure(f.lmtd) + "|" + SfaState.figure(f.variance),
                dd.getFtd() + "|" + dd.getMtd() + "|" + dd.getLmtd() + "|" + dd.getVariance());
        // From here on, replies are decrypted under kenc: the first 8 characters of ksess followed
        // by the first 8 of kdev.
        app.setSession(ksess);

        // A8 (L then A) and A7 decrypt under Kenc.
        LapuBalanceDISTModel lapu = app.read(app.kenc, app.post("getDistsevenDYsTransaction", ksess + ",L"), LapuBalanceDISTModel.class);
        // The same endpoint answers per salesman, with L for LAPU and A for AM.
        LapuBalanceDISTModel am = app.read(app.kenc, app.post("getDistsevenDYsTransaction", ksess + ",A"), LapuBalanceDISTModel.class);
        assertEquals(3, lapu.getLapuDistFseModel().size());
        assertEquals("9876500001", lapu.getLapuDistFseModel().get(0).getSalesmanMsisdn());
        // Transfers of the last seven days in the log: no pull-backs, nothing older.
        assertEquals("13500.00", lapu.getLapuDistFseModel().get(0).getLast7DaysValue());
        assertEquals("3500.50", lapu.getLapuDistFseModel().get(1).getLast7DaysValue());
        assertEquals("4200.00", am.getLapuDistFseModel().get(0).getLast7DaysValue());
        // A salesman with no AM transfer in the last seven days still gets a row, with 0.00.
        assertEquals("0.00", am.getLapuDistFseModel().get(2).getLast7DaysValue());

        FSEData config = app.read(app.kenc, app.post("loadDistSessionTimeOut", ksess), FSEData.class);
        Map<String, String> keys = new LinkedHashMap<>();
        for (FSEData.Config c : config.getConfigList()) keys.put(c.getKey(), c.getValue());
        // The list is turned into a map, and Map.equals ignores order, so only keys and values
        // must match the server's config.
        assertEquals(server.distributor().config, keys);
        assertEquals("Y", keys.get("reportEnabled"));

        String version = AppHelper.buildRequestJson(app.kdev, AppSide.e(app.kdev, "1.0.0," + System.currentTimeMillis()));
        // Only a refusal is ruled out; the comparison ignores case and the reply is not otherwise
        // checked.
        assertFalse(app.post("newVersionUpdateNew", version).equalsIgnoreCase("Bad Request"));
    }

    @Test
    public void threeWrongPinsBlockUntilTheDistributorCodeUnblocks() throws Exception {
        savePin(app, "1234", register(app));
        // Each wrong PIN lowers the count of attempts left, and the third wrong PIN blocks the
        // login with result 1.
        assertTrue(app.message(pinLogin("0000")).contains("2 attempts left"));
        assertTrue(app.message(pinLogin("1111")).contains("1 attempt left"));
        SFAResult third = pinLogin("2222");
        assertEquals(1, (int) third.getResult());
        assertTrue(app.message(third).contains("Login Blocked"));
        // While the login is blocked, even the correct PIN and a forgot-PIN request get the
        // blocked message.
        assertTrue("right PIN while blocked", app.message(pinLogin("1234")).contains("Login Blocked"));
        assertTrue("forgot PIN while blocked",
                app.message(app.login("newDistForgotPwd", msisdn + ",{TS}")).contains("Login Blocked"));

        // A distributor code that does not belong to this distributor leaves the login blocked.
        SFAResult wrongCode = app.login("newBlockedOtpPwdV1", "DKA99999,{TS}," + msisdn);
        assertEquals(1, (int) wrongCode.getResult());
        assertEquals("Invalid Distributor Code", app.message(wrongCode));
        // The correct distCode unblocks it and echoes the TS, like the other login calls.
        SFAResult unblock = app.login("newBlockedOtpPwdV1", server.distributor().distCode + ",{TS}," + msisdn);
        assertEquals(0, (int) unblock.getResult());
        assertEquals(app.ts, unblock.getScreen());

        // The unblock issues a new OTP, read with lastOtp, which lets the new PIN 5678 be saved
        // and then verified.
        assertTrue(savePin(app, "5678", server.lastOtp(msisdn)).contains("Login Password Saved Successfully"));
        assertTrue(app.message(pinLogin("5678")).contains("Login Password Verified Successfully"));
    }

    @Test
    public void refusals() throws Exception {
        // Unknown session / device, or a payload that does not decrypt: plain "Bad Request".
        assertEquals("Bad Request", app.post("loadDistSessionTimeOut", "NoSuchSession1"));
        assertEquals("Bad Request", app.post("getDistsevenDYsTransaction", "NoSuchSession1,L"));
        assertEquals("Bad Request", app.post("newLoginDistPwdVerifyV1", app.loginBody("1234,{TS}," + msisdn)));
        assertEquals("Bad Request", app.post("newLoginDistDetailsV2",
                app.kdev + "," + AppSide.e(app.kdev, System.currentTimeMillis() + "," + msisdn)));
        // The payload here was not produced by e under Kdev, so it does not decrypt.
        assertEquals("Bad Request", app.post("LoginRegistrationDistV1", AppHelper.buildRequestJson(app.kdev, "bm90IGNpcGhlcnRleHQ=\n")));

        // A number that is no distributor: result 1, the reason readable under KmsgD.
        SFAResult stranger = app.login("LoginRegistrationDistV1", "D,9000000001,{TS},x-y,11,1 GB");
        assertEquals(1, (int) stranger.getResult());
        assertTrue(app.message(stranger).contains("not registered"));

        // An old session is gone once the distributor logs in again on this device.
        String otp = register(app);
        savePin(app, "1234", otp);
        String first = app.read(app.kdev, app.post("newLoginDistDetailsV2",
                app.kdev + "," + AppSide.e(app.kdev, System.currentTimeMillis() + "," + msisdn)), LoginDistributorDetails.class)
                .getResult().getMessage();
        // A second PIN login and details call on the same device replace the session, so the first
        // key is refused afterwards.
        pinLogin("1234");
        app.post("newLoginDistDetailsV2", app.kdev + "," + AppSide.e(app.kdev, System.currentTimeMillis() + "," + msisdn));
        assertEquals("Bad Request", app.post("loadDistSessionTimeOut", first));

        // OTP requests are limited: the next one answers REGOTPEXCEEDED.
        for (int i = 1; i < server.settings().otpRequestLimit; i++) register(app);
        SFAResult exceeded = app.login("LoginRegistrationDistV1", "D," + msisdn + ",{TS},samsung-SM-A105F,11,2.71 GB");
        assertEquals(1, (int) exceeded.getResult());
        assertTrue(app.message(exceeded).contains("REGOTPEXCEEDED"));
    }
}
