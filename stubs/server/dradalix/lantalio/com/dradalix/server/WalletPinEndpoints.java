// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Otp;
import dradalix.lantalio.com.dradalix.server.SfaState.Session;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.DevRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * Wallet PINs G3–G9 (protocol.md §2.G): change a PIN with the old one (changePin); the reset of a
 * forgotten PIN by security answers (saveSecurityAns, playstoreVerifySndDetails), which lets sndPin
 * send the current PIN by SMS; too many wrong answers want an OTP (newRequestOtp,
 * playstoreVerifyOtpv201), too many wrong OTPs lock the reset until the distributor code
 * (newBlockedOtpPwd). G4–G9 carry a ChangePinDTO {msisdn, oldPin, newPin} under Kenc and answer an
 * SFAResult under Kenc; the saved answers show in the config list as securityAnswer=available.
 */
final class WalletPinEndpoints {
    static final String OTP_VERIFIED = "OTP verified successfully";
    static final String OTP_MISMATCH = "OTPMismatch";
    static final String OTP_EXPIRED = "OTP Expired";
    static final String RESET_LOCKED = "account has been locked";

    private final SfaState state;

    WalletPinEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("newBlockedOtpPwd", this::unblockReset);
        server.route("changePin", this::changePin);
        server.route("sndPin", this::sendPin);
        server.route("saveSecurityAns", this::saveAnswers);
        server.route("playstoreVerifySndDetails", this::verifyAnswers);
        server.route("newRequestOtp", this::requestOtp);
        server.route("playstoreVerifyOtpv201", this::verifyOtp);
    }

    /** A ChangePinDTO request: msisdn split at its first comma into the contact and what follows. */
    private final class PinRequest {
        final Session session;
        final Distributor d;
        final String suffix;
        final String oldPin;
        final String newPin;

        PinRequest(String body) throws BadRequest {
            SessionRequest r = SfaWire.envSess(state, body);
            JsonNode dto;
            try {
                dto = SfaWire.JSON.readTree(r.payload);
            } catch (IOException e) {
                throw new BadRequest("ChangePinDTO is not JSON");
            }
            if (dto == null || !dto.isObject()) throw new BadRequest("ChangePinDTO is not an object");
            session = r.session;
            d = r.session.distributor;
            String msisdn = text(dto, "msisdn");
            int comma = msisdn.indexOf(',');
            if (!(comma < 0 ? msisdn : msisdn.substring(0, comma)).equals(d.contact))
                throw new BadRequest("not the session's distributor");
            suffix = comma < 0 ? null : msisdn.substring(comma + 1).trim();
            oldPin = text(dto, "oldPin");
            newPin = text(dto, "newPin");
        }

        /** The timestamp after the comma, echoed as screen. */
        String ts() throws BadRequest {
            if (suffix == null || !suffix.matches("\\d{10,16}")) throw new BadRequest("bad timestamp");
            return suffix;
        }

        MockResponse reply(int result, String screen, String message) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", result);
            reply.put("screen", screen);
            reply.put("message", message);
            reply.put("msisdn", d.msisdn);
            return SfaWire.encrypted(session.kenc(), reply);
        }
    }

    private static String text(JsonNode node, String key) {
        JsonNode v = node.get(key);
        return v == null || v.isNull() ? "" : v.asText();
    }

    // ---- G4, G5: change and send ---------------------------------------------------------------

    /** G4: msisdn "contact,L|A|DL", the old PIN and the new one — checks the old, keeps the new. */
    private MockResponse changePin(String body) throws BadRequest {
        PinRequest r = new PinRequest(body);
        String wallet = wallet(r.suffix);
        if (r.oldPin.isEmpty() || !pin(r.d, wallet).equals(r.oldPin)) return r.reply(1, null, "Old wallet PIN is wrong");
        int digits = "lapu".equals(wallet) ? 6 : 4;
        if (!r.newPin.matches("\\d{" + digits + "}"))
            return r.reply(1, null, "The new wallet PIN must have " + digits + " digits");
        setPin(r.d, wallet, r.newPin);
        if (wallet.equals(r.d.resetType)) r.d.resetType = null;
        return r.reply(0, null, "Wallet PIN changed");
    }

    /** G5: oldPin SNDPINLAPU/SNDPINAM/SNDPINDL — after checked answers, the current PIN of that type by SMS. */
    private MockResponse sendPin(String body) throws BadRequest {
        PinRequest r = new PinRequest(body);
        String wallet = wallet(r.oldPin);
        if (r.d.resetType == null) return r.reply(1, null, "Answer the security questions first");
        if (!r.d.resetType.isEmpty() && !r.d.resetType.equals(wallet))
            return r.reply(1, null, "This reset is for the " + r.d.resetType + " wallet PIN");
        r.d.resetType = wallet;
        state.sms(r.d.msisdn, "Your " + wallet.toUpperCase() + " wallet PIN is " + pin(r.d, wallet));
        return r.reply(0, null, "Old PIN sent by SMS");
    }

    // ---- G6, G7: security answers --------------------------------------------------------------

    /** G6: oldPin = the 5 answers joined by commas — kept while none are saved. */
    private MockResponse saveAnswers(String body) throws BadRequest {
        PinRequest r = new PinRequest(body);
        if (r.d.securityAnswers != null) return r.reply(1, null, "Security answers are already saved");
        List<String> answers = new ArrayList<>();
        for (String a : r.oldPin.split(",", -1)) answers.add(a.trim());
        if (answers.size() != 5 || answers.contains("")) return r.reply(1, null, "Five answers are needed");
        r.d.securityAnswers = answers;
        r.d.wrongAnswers = 0;
        r.d.resetType = "";
        r.d.config.put("securityAnswer", "available");
        return r.reply(0, null, "Answers saved");
    }

    /** G7: msisdn "contact,TS", oldPin = 5 answers ("0" = left blank) — 0 right, 1 wrong, 2 wrong too often. */
    private MockResponse verifyAnswers(String body) throws BadRequest {
        PinRequest r = new PinRequest(body);
        String ts = r.ts();
        Distributor d = r.d;
        if (d.answersBlocked) return r.reply(2, ts, "Too many wrong answers, verify with the OTP");
        if (d.securityAnswers == null) return r.reply(1, ts, "No security answers saved");
        String[] given = r.oldPin.split(",", -1);
        int filled = 0;
        boolean right = given.length == 5;
        for (int i = 0; right && i < 5; i++) {
            String g = given[i].trim();
            if (g.isEmpty() || g.equals("0")) continue;
            filled++;
            right = g.equalsIgnoreCase(d.securityAnswers.get(i));
        }
        if (right && filled >= 2) {
            d.wrongAnswers = 0;
            d.resetType = "";
            return r.reply(0, ts, "Answers verified");
        }
        if (++d.wrongAnswers >= state.settings.wrongAnswerLimit) {
            d.answersBlocked = true;
            return r.reply(2, ts, "Too many wrong answers, verify with the OTP");
        }
        return r.reply(1, ts, "Answer verification failed");
    }

    // ---- G8, G9: OTP ---------------------------------------------------------------------------

    /** G8: msisdn "contact,TS" — an OTP by SMS; refused with the bare message "locked" or "failed". */
    private MockResponse requestOtp(String body) throws BadRequest {
        PinRequest r = new PinRequest(body);
        String ts = r.ts();
        if (r.d.resetLocked) return r.reply(1, ts, "locked");
        if (!state.mayRequestOtp(r.d)) return r.reply(1, ts, "failed");
        r.d.wpinOtp = state.smsOtp(r.d, r.session.kdev, Otp.Purpose.WPIN_RESET);
        return r.reply(0, ts, "OTP sent to " + r.d.msisdn);
    }

    /** G9: msisdn "contact,TS", oldPin = the OTP — the verdict under KmsgS, screen = TS; success clears the answers. */
    private MockResponse verifyOtp(String body) throws BadRequest {
        PinRequest r = new PinRequest(body);
        String ts = r.ts();
        Distributor d = r.d;
        Otp otp = d.wpinOtp;
        String verdict;
        if (d.resetLocked) {
            verdict = RESET_LOCKED;
        } else if (otp == null || SfaState.now() - otp.issuedAt > state.settings.otpValidityMinutes * 60_000L) {
            d.wpinOtp = null;
            verdict = OTP_EXPIRED;
        } else if (!otp.code.equals(r.oldPin.trim())) {
            verdict = OTP_MISMATCH;
            if (++otp.wrongEntries >= state.settings.otpAttemptLimit) {
                d.resetLocked = true;
                d.wpinOtp = null;
                verdict = RESET_LOCKED;
            }
        } else {
            clearReset(d);
            verdict = OTP_VERIFIED;
        }
        return r.reply(verdict.equals(OTP_VERIFIED) ? 0 : 1, ts, SfaWire.encrypt(SfaWire.kmsg(r.session.ksess, d.msisdn), verdict));
    }

    // ---- G3: distributor code ------------------------------------------------------------------

    /** G3: ENV-DEV "distCode,TS" from the signed-in device — the right code clears the reset lock-out and the answers. */
    private MockResponse unblockReset(String body) throws BadRequest {
        DevRequest r = new DevRequest(body);
        String[] f = r.fields(2);
        String code = f[0], ts = f[1];
        if (!ts.matches("\\d{10,16}")) throw new BadRequest("bad timestamp");
        Distributor d = state.byDevice(r.kdev);
        Session s = d == null || !r.kdev.equals(d.device) ? null : state.sessionOf(d);
        if (s == null) throw new BadRequest("no session on this device");
        boolean ok = d.distCode != null && d.distCode.equalsIgnoreCase(code);
        if (ok) clearReset(d);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", ok ? 0 : 1);
        reply.put("screen", ts);
        reply.put("message", SfaWire.encrypt(SfaWire.kmsg(s.ksess, d.msisdn), ok ? "Wallet PIN reset unblocked" : "Invalid Distributor Code"));
        reply.put("msisdn", d.msisdn);
        return SfaWire.encrypted(r.kdev, reply);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Back to "no answers saved": what a verified OTP or the distributor code allows. */
    private static void clearReset(Distributor d) {
        d.securityAnswers = null;
        d.wrongAnswers = 0;
        d.answersBlocked = false;
        d.resetLocked = false;
        d.wpinOtp = null;
        d.resetType = null;
        d.config.remove("securityAnswer");
    }

    /** The wallet a changePin suffix (L, A, DL) or sndPin type (SNDPINLAPU, SNDPINAM, SNDPINDL) names. */
    private static String wallet(String code) throws BadRequest {
        if ("L".equals(code) || "SNDPINLAPU".equals(code)) return "lapu";
        if ("A".equals(code) || "SNDPINAM".equals(code)) return "am";
        if ("DL".equals(code) || "SNDPINDL".equals(code)) return "dth";
        throw new BadRequest("unknown PIN type " + code);
    }

    private static String pin(Distributor d, String wallet) {
        String pin = "lapu".equals(wallet) ? d.walletPins.lapu : "am".equals(wallet) ? d.walletPins.am : d.walletPins.dth;
        return pin == null ? "" : pin;
    }

    private static void setPin(Distributor d, String wallet, String pin) {
        if ("lapu".equals(wallet)) d.walletPins.lapu = pin;
        else if ("am".equals(wallet)) d.walletPins.am = pin;
        else d.walletPins.dth = pin;
    }
}
