// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Fse;
import dradalix.lantalio.com.dradalix.server.SfaState.Otp;
import dradalix.lantalio.com.dradalix.server.SfaState.Session;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.DevRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.Raw;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * Sign-in group A1–A9 (protocol.md §2.A): device registration, OTP, PIN, block/unblock, session
 * and the post-login chain. Replies to A1–A5 are SFAResult {result, screen, message, msisdn} under
 * Kdev, with the message itself under KmsgD(msisdn) and screen = the request's timestamp.
 */
final class SignInEndpoints {
    static final String PIN_SAVED = "Login Password Saved Successfully";
    static final String PIN_VERIFIED = "Login Password Verified Successfully";
    static final String BLOCKED = "Login Blocked";
    static final String OTP_EXCEEDED = "REGOTPEXCEEDED";

    private final SfaState state;

    SignInEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("LoginRegistrationDistV1", this::registerDevice);
        server.route("newSaveDistPasswordV1", this::savePin);
        server.route("newLoginDistPwdVerifyV1", this::verifyPin);
        server.route("newDistForgotPwd", this::forgotPin);
        server.route("newBlockedOtpPwdV1", this::unblock);
        server.route("newLoginDistDetailsV2", this::loginDetails);
        server.route("loadDistSessionTimeOut", this::config);
        server.route("getDistsevenDYsTransaction", this::sevenDays);
        server.route("newVersionUpdateNew", this::versionUpdate);
    }

    // ---- A1–A5 ------------------------------------------------------------------------------

    /** A1: "D,msisdn,TS,model,os,ram" — remember the device, send a registration OTP. */
    private MockResponse registerDevice(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        String[] f = r.fields(6);
        if (!"D".equals(f[0])) throw new BadRequest("registration without D");
        String msisdn = f[1], ts = timestamp(f[2]);
        Distributor d = state.byMsisdn(msisdn);
        if (d == null) return fail(r.kdev, ts, msisdn, "Mobile number " + msisdn + " is not registered as a distributor");
        d.pendingDevice = r.kdev;
        d.deviceInfo = f[3] + "," + f[4] + "," + f[5];
        if (d.blocked) return blocked(r.kdev, ts, d);
        return sendOtp(r.kdev, ts, d, Otp.Purpose.REGISTER);
    }

    /** A2: "pin,otp,TS,msisdn" — check the OTP, bind the device, store the PIN, unblock. */
    private MockResponse savePin(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        String[] f = r.fields(4);
        String pin = f[0], code = f[1], ts = timestamp(f[2]);
        Distributor d = known(r.kdev, f[3]);
        Otp otp = d.otp;
        if (otp == null || !otp.device.equals(r.kdev)) return fail(r.kdev, ts, d.msisdn, "No OTP requested, request an OTP first");
        if (SfaState.now() - otp.issuedAt > state.settings.otpValidityMinutes * 60_000L) {
            d.otp = null;
            return fail(r.kdev, ts, d.msisdn, "OTP Expired, request a new OTP");
        }
        if (d.blocked && otp.purpose != Otp.Purpose.UNBLOCK) return blocked(r.kdev, ts, d);
        if (!otp.code.equals(code)) {
            if (++otp.wrongEntries >= state.settings.otpAttemptLimit) {
                d.otp = null;
                return fail(r.kdev, ts, d.msisdn, "Invalid OTP, request a new OTP");
            }
            return fail(r.kdev, ts, d.msisdn, "Invalid OTP");
        }
        if (!pin.matches("\\d{4}")) return fail(r.kdev, ts, d.msisdn, "Password must be 4 digits");
        if (!r.kdev.equals(d.device)) {
            state.closeSessions(d);
            d.device = r.kdev;
        }
        if (r.kdev.equals(d.pendingDevice)) d.pendingDevice = null;
        d.pin = pin;
        d.wrongPins = 0;
        d.blocked = false;
        d.otp = null;
        grantLogin(d, r.kdev);
        return ok(r.kdev, ts, d, PIN_SAVED);
    }

    /** A3: "pin,TS,msisdn" — check device and PIN; wrong PINs count toward a block. */
    private MockResponse verifyPin(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        String[] f = r.fields(3);
        String pin = f[0], ts = timestamp(f[1]);
        Distributor d = known(r.kdev, f[2]);
        if (!r.kdev.equals(d.device)) throw new BadRequest("device not bound");
        if (d.blocked) return blocked(r.kdev, ts, d);
        if (d.pin == null) return fail(r.kdev, ts, d.msisdn, "Password not set, use Forgot Password");
        if (!d.pin.equals(pin)) {
            int left = state.settings.wrongPinLimit - ++d.wrongPins;
            if (left <= 0) {
                d.blocked = true;
                d.locked = true;
                state.closeSessions(d);
                return blocked(r.kdev, ts, d);
            }
            return fail(r.kdev, ts, d.msisdn, "Invalid Password, " + left + (left == 1 ? " attempt" : " attempts") + " left");
        }
        d.wrongPins = 0;
        grantLogin(d, r.kdev);
        return ok(r.kdev, ts, d, PIN_VERIFIED);
    }

    /** A4: "contact,TS" — a new OTP for a device already bound to that distributor. */
    private MockResponse forgotPin(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        String[] f = r.fields(2);
        String ts = timestamp(f[1]);
        Distributor d = state.byContact(f[0]);
        if (d == null || !r.kdev.equals(d.device)) throw new BadRequest("unknown contact or device");
        if (d.blocked) return blocked(r.kdev, ts, d);
        return sendOtp(r.kdev, ts, d, Otp.Purpose.FORGOT);
    }

    /** A5: "distCode,TS,msisdn" — the distributor code proves the owner; send an unblock OTP. */
    private MockResponse unblock(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        String[] f = r.fields(3);
        String code = f[0], ts = timestamp(f[1]);
        Distributor d = known(r.kdev, f[2]);
        if (d.distCode == null || !d.distCode.equalsIgnoreCase(code))
            return fail(r.kdev, ts, d.msisdn, "Invalid Distributor Code");
        return sendOtp(r.kdev, ts, d, Otp.Purpose.UNBLOCK);
    }

    // ---- A6–A9 ------------------------------------------------------------------------------

    /** A6: RAW "Kdev,E_Kdev(TS,msisdn)" — open a session after a PIN/OTP success on this device. */
    private MockResponse loginDetails(String body) throws BadRequest {
        Raw raw = new Raw(body);
        String kdev = raw.head;
        if (!SfaWire.isKey(kdev) || raw.rest == null) throw new BadRequest("not Kdev,E_Kdev(..)");
        String[] f = SfaWire.decrypt(kdev, raw.rest).split(",", -1);
        timestamp(f[0]);
        String msisdn = f.length > 1 ? f[1].trim() : "";
        Distributor d = state.byDevice(kdev);
        if (d == null || !kdev.equals(d.device)) throw new BadRequest("unknown device");
        if (!msisdn.isEmpty() && !msisdn.equals(d.msisdn))
            return detailsFailure(kdev, "device no not found for " + msisdn);
        if (d.blocked) return detailsFailure(kdev, BLOCKED + ", enter your distributor code");
        if (!kdev.equals(d.grantDevice) || SfaState.now() - d.grantAt > state.settings.loginGrantSeconds * 1000L)
            return detailsFailure(kdev, "Login required, enter your password again");
        Session s = state.openSession(d, kdev);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", 0);
        result.put("message", s.ksess);
        result.put("msisdn", d.msisdn);
        Map<String, Object> fse = new LinkedHashMap<>();
        fse.put("name", d.name);
        fse.put("circle", d.circle);
        fse.put("contact", d.contact);
        fse.put("zone", d.zone);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("fse", fse);
        reply.put("lapuBalance", SfaState.money(d.balances.lapu));
        reply.put("amBalance", SfaState.money(d.balances.am));
        reply.put("dthLapuBalance", SfaState.money(d.balances.dth));
        SfaState.Figures figures = d.figures();
        reply.put("ftd", SfaState.figure(figures.ftd));
        reply.put("mtd", SfaState.figure(figures.mtd));
        reply.put("lmtd", SfaState.figure(figures.lmtd));
        reply.put("variance", SfaState.figure(figures.variance));
        return SfaWire.encrypted(kdev, reply);
    }

    /** A7: RAW "Ksess" — the distributor's config list (FSEData.configList) under Kenc. */
    private MockResponse config(String body) throws BadRequest {
        Session s = SfaWire.rawSession(state, body).session;
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : s.distributor.config.entrySet()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("key", e.getKey());
            item.put("value", e.getValue());
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("configList", list);
        return SfaWire.encrypted(s.kenc(), reply);
    }

    /** A8: RAW "Ksess,L" or "Ksess,A" — each FSE's last-7-days LAPU or AM total (LapuBalanceDISTModel). */
    private MockResponse sevenDays(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        boolean lapu = "L".equals(r.extra);
        if (!lapu && !"A".equals(r.extra)) throw new BadRequest("wallet flag must be L or A");
        Distributor d = r.session.distributor;
        List<Map<String, Object>> fses = new ArrayList<>();
        for (Fse fse : d.fses) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("salesmanMsisdn", fse.msisdn);
            row.put("salesmanName", fse.name);
            row.put("last7DaysValue", SfaState.money(d.last7Days(fse.msisdn, lapu)));
            fses.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", 0);
        result.put("message", "Success");
        result.put("msisdn", d.msisdn);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("totalDistrAmount", SfaState.money(lapu ? d.balances.lapu : d.balances.am));
        reply.put("lapuDistFseModel", fses);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** A9: ENV-DEV "versionName,TS" from a bound device — 200; the client ignores the body. */
    private MockResponse versionUpdate(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        timestamp(r.fields(2)[1]);
        Distributor d = state.byDevice(r.kdev);
        if (d == null || !r.kdev.equals(d.device)) throw new BadRequest("unknown device");
        return SfaWire.plain("OK");
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The request's TS: a decimal epoch-millis string, echoed as screen. */
    private static String timestamp(String ts) throws BadRequest {
        if (ts == null || !ts.matches("\\d{10,16}")) throw new BadRequest("bad timestamp");
        return ts;
    }

    /**
     * The distributor a pre-login request is about: by msisdn when the client sent one (it does not
     * when its registration failed), else by device; the device must be bound or registering.
     */
    private Distributor known(String kdev, String msisdn) throws BadRequest {
        Distributor d = msisdn.isEmpty() ? state.byDevice(kdev) : state.byMsisdn(msisdn);
        if (d == null || !d.knowsDevice(kdev)) throw new BadRequest("unknown distributor or device");
        return d;
    }

    private void grantLogin(Distributor d, String kdev) {
        d.grantDevice = kdev;
        d.grantAt = SfaState.now();
    }

    private MockResponse sendOtp(String kdev, String ts, Distributor d, Otp.Purpose purpose) {
        if (!state.mayRequestOtp(d))
            return fail(kdev, ts, d.msisdn, OTP_EXCEEDED + ": OTP limit reached, contact the help desk");
        state.issueOtp(d, kdev, purpose);
        return ok(kdev, ts, d, "OTP sent to " + d.msisdn);
    }

    private MockResponse blocked(String kdev, String ts, Distributor d) {
        return fail(kdev, ts, d.msisdn, BLOCKED + ", enter your distributor code to unblock");
    }

    private MockResponse ok(String kdev, String ts, Distributor d, String text) {
        return sfaResult(kdev, ts, 0, d.msisdn, text);
    }

    private MockResponse fail(String kdev, String ts, String msisdn, String text) {
        return sfaResult(kdev, ts, 1, msisdn, text);
    }

    /** SFAResult under Kdev; the message under KmsgD(msisdn), left out when msisdn is too short for that key. */
    private static MockResponse sfaResult(String kdev, String ts, int result, String msisdn, String text) {
        boolean canKey = msisdn != null && msisdn.length() >= 8 && SfaWire.isKey(SfaWire.kmsg(kdev, msisdn));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("screen", ts);
        reply.put("message", canKey ? SfaWire.encrypt(SfaWire.kmsg(kdev, msisdn), text) : null);
        reply.put("msisdn", msisdn);
        return SfaWire.encrypted(kdev, reply);
    }

    /** LoginDistributorDetails failure: result.message is plain text (the client shows it). */
    private static MockResponse detailsFailure(String kdev, String text) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", 1);
        result.put("message", text);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        return SfaWire.encrypted(kdev, reply);
    }
}
