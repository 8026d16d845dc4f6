// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dradalix.lantalio.com.dradalix.server.SfaState.Consent;
import dradalix.lantalio.com.dradalix.server.SfaState.ConsentAudit;
import dradalix.lantalio.com.dradalix.server.SfaState.ConsentOtp;
import dradalix.lantalio.com.dradalix.server.SfaState.ConsentRecord;
import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Retailer;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * Retailer auto-refill consents J2–J11 (protocol.md §2.J): the listing per FSE and type, the consent
 * OTPs (sent by "SMS" like the sign-in ones), the approve/revoke/raise submits (LAPU and DTH with
 * the OTP, MCASH also with the distributor's AM wallet PIN), eligibility and the audit trail those
 * changes feed. All requests are ENV-SESS, all replies under Kenc.
 */
final class ConsentEndpoints {
    static final String APPROVED = "APPROVED";

    private final SfaState state;

    ConsentEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("distFetchRetailerLoanConsentsBasedonType_V203", this::list);
        server.route("distFetchRetailerLoanConsentsBasedonTypeRetWise_V203", this::reload);
        server.route("distRetailerLoanOTPRequest_V203", body -> otp(body, "LAPU"));
        server.route("distRetailerDTHLoanOTPRequest_V203", body -> otp(body, "DTH_LAPU"));
        server.route("distRetailerLoanMcashOTPRequest_V203", body -> otp(body, "MCASH"));
        server.route("distRetLoanConsentEnbRvkLAPU_V203", body -> submit(body, "LAPU"));
        server.route("distRetLoanConsentEnbRvkMCASH_V203", body -> submit(body, "MCASH"));
        server.route("distRetLoanConsentEnbRvkDTHLAPU_V203", body -> submit(body, "DTH_LAPU"));
        server.route("distDigRetLoanEligibleMark", this::eligibility);
        server.route("distDigRetLoanAuditTrail", this::audit);
    }

    // ---- listing ------------------------------------------------------------------------------

    /** J2: {time_stamp, fseMsisdn, type} — the consents of the FSE's retailers ("ALL": every FSE). */
    private MockResponse list(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = SfaWire.json(r.payload);
        return listing(r, text(req, "fseMsisdn"), text(req, "type"), null);
    }

    /** J9: reloadData {distributorMisisdn, fseMsisdn, retailerMsisdns, type} — J2 for some retailers. */
    private MockResponse reload(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = SfaWire.json(text(SfaWire.json(r.payload), "reloadData"));
        Set<String> only = new HashSet<>();
        if (req.path("retailerMsisdns").isArray()) for (JsonNode m : req.get("retailerMsisdns")) only.add(m.asText());
        return listing(r, text(req, "fseMsisdn"), text(req, "type"), only);
    }

    private MockResponse listing(SessionRequest r, String fse, String type, Set<String> only) {
        Distributor d = r.session.distributor;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Consent c : d.consents) {
            Retailer ret = d.retailer(c.retailer);
            if (ret == null || !c.type.equals(type) || only != null && !only.contains(c.retailer)) continue;
            if (!"ALL".equalsIgnoreCase(fse) && !ret.fse.equals(fse)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("retailerMsisdn", ret.msisdn);
            row.put("retailerName", ret.name);
            row.put("migrated", c.migrated);
            row.put("consent", record(c.consent));
            row.put("pendingConsent", record(c.pendingConsent));
            rows.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("resultCode", 0);
        reply.put("message", "Success !");
        reply.put("timeStamp", String.valueOf(SfaState.now()));
        reply.put("retailerConsents", rows);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    private static Map<String, Object> record(ConsentRecord c) {
        if (c == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("distributorConsent", c.distributorConsent);
        m.put("retailerConsent", c.retailerConsent);
        m.put("eligible", c.eligible);
        m.put("threshold", c.threshold);
        m.put("validCircleCap", true);
        return m;
    }

    // ---- OTPs and submits ---------------------------------------------------------------------

    /** J3/J4 (RetLoanOTPResult with otpToken) and J5 (RetLoanMCashOTP with verificationToken). */
    private MockResponse otp(String body, String type) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        ConsentOtp otp = new ConsentOtp(state.smsCode(d.msisdn), state.token(), SfaState.now());
        d.consentOtps.put(type, otp);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 0);
        reply.put("message", "OTP sent to " + d.contact);
        reply.put("timeStamp", String.valueOf(otp.issuedAt));
        if (type.equals("MCASH")) {
            reply.put("verificationToken", otp.token);
        } else {
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("otpToken", otp.token);
            response.put("pendingAttempts", "1");
            reply.put("response", response);
        }
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /**
     * J6–J8: retLoanConsentReq {msisdn, otp, otpToken, [encryptedMpin,] retailerConsentDetailReqs}.
     * The OTP of the type is used up by this submit, right or wrong.
     */
    private MockResponse submit(String body, String type) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        JsonNode req = SfaWire.json(text(SfaWire.json(r.payload), "retLoanConsentReq"));
        ConsentOtp otp = d.consentOtps.remove(type);
        long validity = state.settings.otpValidityMinutes * 60_000L;
        if (otp == null || !otp.token.equals(text(req, "otpToken")) || !otp.code.equals(text(req, "otp"))
                || SfaState.now() - otp.issuedAt > validity)
            return result(r, 1, "Invalid OTP", null);
        if (type.equals("MCASH") && !d.walletPins.am.equals(text(req, "encryptedMpin")))
            return result(r, 1, "Invalid mCash WPIN", null);
        List<Map<String, Object>> details = new ArrayList<>();
        for (JsonNode row : req.path("retailerConsentDetailReqs")) {
            String retailer = text(row, "msisdn");
            String message = change(d, consent(d, retailer, type), row.path("enable").asBoolean(), amount(text(row, "amount")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("retailerMsisdn", retailer);
            m.put("message", message);
            details.add(m);
        }
        if (details.isEmpty()) return result(r, 1, "No retailer consent to update", null);
        return result(r, 0, "Consent request processed", details);
    }

    /** Applies one row; returns the message for the summary (and the audit trail). */
    private static String change(Distributor d, Consent c, boolean enable, BigDecimal amount) {
        if (c == null || c.consent == null) return "No consent record for this retailer";
        if (!c.consent.eligible) return "Retailer is not eligible";
        boolean live = APPROVED.equals(c.consent.distributorConsent) && APPROVED.equals(c.consent.retailerConsent);
        ConsentRecord target = c.pendingConsent != null || live ? c.pendingConsent : c.consent;
        if (!enable) {
            ConsentRecord revoked = target != null ? target : c.consent;
            revoked.distributorConsent = "REVOKED";
            return log(d, c, revoked, revoked.threshold, "Auto refill consent revoked");
        }
        if (amount == null || amount.signum() <= 0) return "Invalid amount";
        if (target == null) {
            // a raise on a live consent: the revision waits for the retailer
            if (amount.compareTo(c.consent.threshold) <= 0) return "Amount not above the approved limit";
            c.pendingConsent = new ConsentRecord();
            c.pendingConsent.distributorConsent = APPROVED;
            c.pendingConsent.eligible = c.consent.eligible;
            c.pendingConsent.threshold = amount;
            return log(d, c, c.pendingConsent, c.consent.threshold, "Auto refill limit raised, awaiting retailer consent");
        }
        BigDecimal previous = target.threshold;
        target.distributorConsent = APPROVED;
        target.threshold = amount;
        if (target == c.pendingConsent && APPROVED.equals(target.retailerConsent)) {
            c.consent = target;
            c.pendingConsent = null;
        }
        return log(d, c, target, previous, APPROVED.equals(target.retailerConsent)
                ? "Auto refill consent approved" : "Auto refill consent approved, awaiting retailer consent");
    }

    private MockResponse result(SessionRequest r, int result, String message, List<Map<String, Object>> details) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("message", message);
        reply.put("timeStamp", String.valueOf(SfaState.now()));
        if (details != null) reply.put("retailerConsentDetails", details);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    // ---- eligibility and audit ----------------------------------------------------------------

    /** J10: eligibleMarkReq {distributorMsisdn, eligibility, retailerMsisdn, type}. */
    private MockResponse eligibility(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        JsonNode req = SfaWire.json(text(SfaWire.json(r.payload), "eligibleMarkReq"));
        String retailer = text(req, "retailerMsisdn"), type = text(req, "type");
        boolean eligible = req.path("eligibility").asBoolean();
        Consent c = consent(d, retailer, type);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("timeStamp", String.valueOf(SfaState.now()));
        if (c == null) {
            reply.put("result", 1);
            reply.put("message", "No consent record for " + retailer);
            return SfaWire.encrypted(r.session.kenc(), reply);
        }
        c.consent.eligible = eligible;
        if (c.pendingConsent != null) c.pendingConsent.eligible = eligible;
        String message = eligible ? "Retailer marked eligible" : "Retailer marked not eligible";
        log(d, c, c.consent, c.consent.threshold, message);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("distributorMsisdn", d.contact);
        response.put("retailerMsisdn", retailer);
        response.put("message", message);
        response.put("eligibility", eligible);
        response.put("type", type);
        reply.put("result", 0);
        reply.put("message", message);
        reply.put("response", response);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** J11: retLoanAuditReq {distributorMsisdn, retailerMsisdn} — every type; the app keeps its own. */
    private MockResponse audit(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        String retailer = text(SfaWire.json(text(SfaWire.json(r.payload), "retLoanAuditReq")), "retailerMsisdn");
        List<Map<String, Object>> entries = new ArrayList<>();
        for (ConsentAudit a : d.consentAudit) {
            if (!a.retailer.equals(retailer)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("senderMsisdn", d.contact);
            m.put("receiverMsisdn", a.retailer);
            m.put("consentRecordType", a.recordType);
            m.put("source", a.type);
            m.put("senderType", "DISTRIBUTOR");
            m.put("receiverType", "RETAILER");
            m.put("senderConsent", a.distributorConsent);
            m.put("receiverConsent", a.retailerConsent);
            m.put("eligible", a.eligible);
            m.put("createdBy", d.contact);
            m.put("createdOn", a.time);
            m.put("amount", SfaState.money(a.amount));
            m.put("previousAmount", SfaState.money(a.previousAmount));
            m.put("consentId", a.type + "-" + a.retailer);
            m.put("message", a.message);
            entries.add(m);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", entries.isEmpty() ? 1 : 0);
        reply.put("message", entries.isEmpty() ? "Audit Records not Available" : "Success");
        reply.put("timeStamp", String.valueOf(SfaState.now()));
        reply.put("response", entries);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    private static String log(Distributor d, Consent c, ConsentRecord rec, BigDecimal previous, String message) {
        ConsentAudit a = new ConsentAudit();
        a.time = SfaState.now();
        a.retailer = c.retailer;
        a.type = c.type;
        a.recordType = rec == c.pendingConsent ? "PENDING_CONSENT" : "CONSENT";
        a.distributorConsent = rec.distributorConsent;
        a.retailerConsent = rec.retailerConsent;
        a.eligible = rec.eligible;
        a.amount = rec.threshold;
        a.previousAmount = previous;
        a.message = message;
        d.consentAudit.add(a);
        return message;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Consent consent(Distributor d, String retailer, String type) {
        for (Consent c : d.consents) if (c.retailer.equals(retailer) && c.type.equals(type)) return c;
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }


    private static String text(JsonNode node, String key) {
        JsonNode v = node.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }
}
