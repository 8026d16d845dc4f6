// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.DeserializationFeature;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory: what the data file seeds (distributors, their FSEs, balances, config,
 * logs and goals) and what requests change (device bindings, OTPs, PINs, blocks, sessions).
 *
 * <p>Data file (JSON, default {@code stubs/server/sfa-data.json}); unknown keys are an error, so a
 * later issue adds a key here together with its field:
 * <pre>
 * { "about": "..",                            // what the file is
 *   "settings": { "otpRequestLimit": 5,      // OTPs per msisdn in 24 h, then REGOTPEXCEEDED
 *                 "otpValidityMinutes": 10,  // an OTP expires after this
 *                 "otpAttemptLimit": 3,      // wrong entries before an OTP is void
 *                 "wrongPinLimit": 3,        // wrong login PINs before "Login Blocked"
 *                 "loginGrantSeconds": 120,  // how long a PIN/OTP success allows newLoginDistDetailsV2
 *                 "wrongAnswerLimit": 3,     // wrong security-answer checks before the wallet-PIN reset wants an OTP
 *                 "selfUnlockLimit": 1 },    // unlockDistributor successes per distributor in 24 h
 *   "distributors": [ {
 *       "msisdn": "..", "contact": "..", "name": "..", "circle": "..", "zone": "..", "distCode": "..",
 *       "balances": { "lapu": 0.00, "am": 0.00, "dth": 0.00 },
 *       "config":   { "distSessionTimeout": "28800000", .. },      // sent as configList, in order
 *       "walletPins": { "lapu": "123456", "am": "1234", "dth": "1234" },
 *       "loanTabs": { "lapu": "Y", "apb": "Y", "dth": "N" },  // J1 tab flags
 *       "fses": [ { "msisdn": "..", "name": "..",
 *                   "balances": { "lapu": 0.00, "am": 0.00 }, "deviceEnabled": true,
 *                   "deviceId": "..", "mobileModel": "..", "stock": { "<prodCode>": 0 } } ],
 *       "retailers": [ { "msisdn": "..", "name": "..", "fse": "<FSE msisdn>" } ],
 *       "products": [ { "prodCode": "..", "prodName": "..", "prodBatchCode": "..", "quantity": 0 } ],
 *       "transactions": [ { "daysAgo": 3, "fse": "..", "product": "LAPU", "transType": "transfer",
 *                           "amount": 0.00, "status": "success" } ],   // the log, oldest first
 *       "allocations": [ { "daysAgo": 3, "prodCode": "..", "fse": "..", "quantity": 0 } ],
 *       "loans": [ { "daysAgo": 3, "retailer": "<retailer msisdn>", "transactionId": "..",
 *                    "txnType": "LAPU", "amount": 0.00, "collectableAmount": 0.00,
 *                    "collectionStatus": "REFILL_TRANSFER_SUCCESS" } ],  // K1-K3 retailer loans
 *       "consents": [ { "retailer": "<retailer msisdn>", "type": "LAPU|MCASH|DTH_LAPU", "migrated": true,
 *                       "consent": { "distributorConsent": "APPROVED|PENDING|REVOKED", "retailerConsent": "..",
 *                                    "eligible": true, "threshold": 500.00 },
 *                       "pendingConsent": { .. } } ],     // auto-refill consents (J2–J11); pendingConsent optional
 *       "locked": false,                      // account lock (G1/G2); a wrong-PIN block sets it too
 *       "dthRetailers": [ { "msisdn": "..", "name": "..", "balance": 0.00, "kits": [ "<serialNo>" ] } ],
 *       "avKits": [ { "cardGroup": "..", "name": "..", "amount": "149900",   // amount in paise
 *                     "serials": [ { "serialNo": "..", "expiryDate": "2027-06-30" } ] } ],
 *       "grns": [ { "grnRefNo": "..", "cmpCode": "..", "cmpName": "..", "supCode": "..", "supName": "..",
 *                   "companyInvoiceNo": "..", "dcNo": "..", "daysAgo": 2, "received": false,  // I1/I2
 *                   "lines": [ { "prodCode": "..", "prodName": "..", "batchCode": "..", "uom": "..",
 *                                "invQty": 0, "mrp": 0.00, "purchaseRate": 0.00, "netAmt": 0.00 } ] } ],
 *       "goals": [ { "msisdn": "<distributor, FSE or retailer>",            // B2 goal KPIs
 *                    "categories": [ { "name": "..", "kpiSubCats": [ { "kpis": [ { "key": "..",
 *                        "name": "..", "target": 0, "lastMonth": 0, "mtd": 0 } ] } ] } ] } ] } ] }
 * </pre>
 * A retailer may carry "whitelisted": true (H1/H2; false when absent).
 * FTD/MTD/LMTD/growth are not seeded: {@link Distributor#figures()} computes them from the log.
 * A goal KPI keyed "lapuTransfer" takes lastMonth and mtd from the log too (transfers to that FSE,
 * or to all FSEs for the distributor); the labels and achievement are computed when asked.
 * Seeded times are given as {@code daysAgo} (whole days before the server starts, at the same time
 * of day) so reports over the current and the last month always have history.
 * Callers hold the server's lock (one request at a time).
 */
public final class SfaState {

    // ---- data file --------------------------------------------------------------------------

    /** Root of the data file. */
    public static final class Data {
        /** What the file is (its header line). */
        public String about;
        public Settings settings = new Settings();
        public List<Distributor> distributors = new ArrayList<>();
    }

    public static final class Settings {
        public int otpRequestLimit = 5;
        public int otpValidityMinutes = 10;
        public int otpAttemptLimit = 3;
        public int wrongPinLimit = 3;
        public int loginGrantSeconds = 120;
        public int wrongAnswerLimit = 3;
        public int selfUnlockLimit = 1;
    }

    public static final class Wallets {
        public BigDecimal lapu = BigDecimal.ZERO;
        public BigDecimal am = BigDecimal.ZERO;
        public BigDecimal dth = BigDecimal.ZERO;
    }

    public static final class Figures {
        public BigDecimal ftd = BigDecimal.ZERO;
        public BigDecimal mtd = BigDecimal.ZERO;
        public BigDecimal lmtd = BigDecimal.ZERO;
        public BigDecimal variance = BigDecimal.ZERO;
    }

    public static final class Fse {
        public String msisdn;
        public String name;
        /** The FSE's own wallets (lapu, am; dth unused). */
        public Wallets balances = new Wallets();
        /** False while the distributor has locked the FSE's device. */
        public boolean deviceEnabled = true;
        public String deviceId;
        public String mobileModel;
        /** PRC/SUK units on hand per prodCode. */
        public LinkedHashMap<String, Integer> stock = new LinkedHashMap<>();
    }

    /** The distributor's wallet PINs: LAPU (6 digits), AM/mCash (4), DTH-LAPU (4). */
    public static final class WalletPins {
        public String lapu;
        public String am;
        public String dth;
    }

    /** Which retailer-loan product tabs are enabled ("Y"/"N"), J1. */
    public static final class LoanTabs {
        public String lapu = "Y";
        public String apb = "Y";
        public String dth = "Y";
    }

    /** A retailer served by one of the distributor's FSEs. */
    public static final class Retailer {
        public String msisdn;
        public String name;
        /** The msisdn of the FSE the retailer belongs to. */
        public String fse;
        /** On the distributor's whitelist (H1 lists it, H2 sets it). */
        public boolean whitelisted;
    }

    /** A PRC/SUK product and the distributor's stock of it. */
    public static final class Product {
        public String prodCode;
        public String prodName;
        public String prodBatchCode;
        public int quantity;
    }

    /** One money movement between the distributor and an FSE (transfer or pull-back). */
    public static final class Txn {
        /** Seed only: whole days before the server started; becomes {@link #time}. */
        public int daysAgo;
        public long time;
        public String fse;
        /** "LAPU" or "APB". */
        public String product;
        /** "transfer" or "pullback". */
        public String transType;
        public BigDecimal amount = BigDecimal.ZERO;
        public String status = "success";
    }

    /** PRC/SUK units moved from the distributor's stock to an FSE. */
    public static final class Allocation {
        /** Seed only: whole days before the server started; becomes {@link #time}. */
        public int daysAgo;
        public long time;
        public String prodCode;
        public String fse;
        public int quantity;
        /** The client's transactionId (null for seeded history). */
        public String transactionId;
    }

    /** A loan the distributor gave a retailer and what is left to collect of it (K1-K3). */
    public static final class Loan {
        /** Seed only: whole days before the server started; becomes {@link #time}. */
        public int daysAgo;
        public long time;
        /** The retailer's msisdn (one of Distributor.retailers). */
        public String retailer;
        public String transactionId;
        /** "LAPU", "MCASH" or "DTH_LAPU", as the listing asks for them. */
        public String txnType;
        /** The amount lent (transferred to the retailer). */
        public BigDecimal amount = BigDecimal.ZERO;
        /** What is still to collect; null in the seed means the whole amount. */
        public BigDecimal collectableAmount;
        /** REFILL_TRANSFER_SUCCESS or refill.digital.collection.failed: to collect; REFILL_COLLECTED: done. */
        public String collectionStatus = "REFILL_TRANSFER_SUCCESS";
        /** Set by a collection: when, by whom, under which txnRefId. */
        long collectionTime;
        String collectorMsisdn;
        String txnRefId;
    }

    /** A DTH retailer (child) of the distributor: its DTH-LAPU balance and the kit serials it received. */
    public static final class DthRetailer {
        public String msisdn;
        public String name;
        public BigDecimal balance = BigDecimal.ZERO;
        public List<String> kits = new ArrayList<>();
    }

    /** An AV-kit card group in the distributor's stock; amount in paise, as the client reads it. */
    public static final class KitGroup {
        public String cardGroup;
        public String name;
        public String amount;
        public List<KitSerial> serials = new ArrayList<>();
    }

    public static final class KitSerial {
        public String serialNo;
        public String expiryDate;
    }

    /** A goods receipt note: what a supplier delivered, pending until the distributor saves it (I2). */
    public static final class Grn {
        public String grnRefNo;
        public String cmpCode;
        public String cmpName;
        public String supCode;
        public String supName;
        public String companyInvoiceNo;
        /** The delivery challan number the distributor types to confirm the GRN. */
        public String dcNo;
        /** Seed only: whole days before the server started; becomes {@link #invoiceDate}. */
        public int daysAgo;
        public long invoiceDate;
        public boolean received;
        public List<GrnLine> lines = new ArrayList<>();
    }

    /** One product line of a GRN; its gross amount is invQty x purchaseRate. */
    public static final class GrnLine {
        public String prodCode;
        public String prodName;
        public String batchCode;
        public String uom;
        public int invQty;
        public BigDecimal mrp = BigDecimal.ZERO;
        public BigDecimal purchaseRate = BigDecimal.ZERO;
        public BigDecimal netAmt = BigDecimal.ZERO;
    }

    /** The goal KPIs of one msisdn (the distributor, one of its FSEs or retailers), B2. */
    public static final class Goal {
        public String msisdn;
        public List<GoalCategory> categories = new ArrayList<>();
    }

    public static final class GoalCategory {
        public String name;
        public List<KpiGroup> kpiSubCats = new ArrayList<>();
    }

    public static final class KpiGroup {
        public List<Kpi> kpis = new ArrayList<>();
    }

    /** A KPI: the month's target, last month's figure and this month's so far. */
    public static final class Kpi {
        public String key;
        /** A leading ">" draws it as a sub-row. */
        public String name;
        public BigDecimal target = BigDecimal.ZERO;
        public BigDecimal lastMonth = BigDecimal.ZERO;
        public BigDecimal mtd = BigDecimal.ZERO;
    }

    /** A distributor: public fields come from the data file, the rest is state requests change. */
    public static final class Distributor {
        public String msisdn;
        public String contact;
        public String name;
        public String circle;
        public String zone;
        public String distCode;
        public Wallets balances = new Wallets();
        public LinkedHashMap<String, String> config = new LinkedHashMap<>();
        public List<Fse> fses = new ArrayList<>();
        public WalletPins walletPins = new WalletPins();
        public LoanTabs loanTabs = new LoanTabs();
        public List<Retailer> retailers = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
        public List<Txn> transactions = new ArrayList<>();
        public List<Allocation> allocations = new ArrayList<>();
        public List<Loan> loans = new ArrayList<>();
        public List<Consent> consents = new ArrayList<>();
        /** Account lock of G1/G2: seeded, set by a wrong-PIN login block, cleared by unlockDistributor. */
        public boolean locked;
        /** Times of the self-unlocks in the last 24 hours. */
        final Deque<Long> unlockTimes = new ArrayDeque<>();
        public List<DthRetailer> dthRetailers = new ArrayList<>();
        public List<KitGroup> avKits = new ArrayList<>();

        DthRetailer dthRetailer(String msisdn) {
            for (DthRetailer r : dthRetailers) if (r.msisdn.equals(msisdn)) return r;
            return null;
        }
        public List<Grn> grns = new ArrayList<>();
        public List<Goal> goals = new ArrayList<>();

        Fse fse(String msisdn) {
            for (Fse f : fses) if (f.msisdn.equals(msisdn)) return f;
            return null;
        }

        Retailer retailer(String msisdn) {
            for (Retailer r : retailers) if (r.msisdn.equals(msisdn)) return r;
            return null;
        }

        Product product(String prodCode) {
            for (Product p : products) if (p.prodCode.equals(prodCode)) return p;
            return null;
        }

        /** Appends a successful movement to the log, timed now. */
        Txn log(String fse, String product, String transType, BigDecimal amount) {
            Txn t = new Txn();
            t.time = now();
            t.fse = fse;
            t.product = product;
            t.transType = transType;
            t.amount = amount;
            transactions.add(t);
            return t;
        }

        /** LAPU transferred (successful transfers) to the FSE, or to any FSE when null, in [from, to]. */
        BigDecimal lapuTransfers(String fse, long from, long to) {
            return transfers(fse, "LAPU", from, to);
        }

        /** The product ("LAPU" or "APB") transferred (successful transfers) to the FSE, or to any FSE when null, in [from, to]. */
        BigDecimal transfers(String fse, String product, long from, long to) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Txn t : transactions)
                if (product.equals(t.product) && "transfer".equals(t.transType) && "success".equals(t.status)
                        && (fse == null || fse.equals(t.fse)) && t.time >= from && t.time <= to)
                    sum = sum.add(t.amount);
            return sum;
        }

        /** LAPU (or APB) transferred to the FSE in the last seven days, as the transfer lists show it. */
        BigDecimal last7Days(String fse, boolean lapu) {
            long now = now();
            return transfers(fse, lapu ? "LAPU" : "APB", now - 7L * 24 * 3600 * 1000, now);
        }

        /** FTD, MTD and LMTD (LAPU transferred to the FSEs today, this month, last month up to this moment) and growth % of MTD over LMTD. */
        Figures figures() {
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime monthStart = now.toLocalDate().withDayOfMonth(1).atStartOfDay();
            Figures f = new Figures();
            f.ftd = lapuTransfers(null, millis(now.toLocalDate().atStartOfDay()), millis(now));
            f.mtd = lapuTransfers(null, millis(monthStart), millis(now));
            f.lmtd = lapuTransfers(null, millis(monthStart.minusMonths(1)), millis(now.minusMonths(1)));
            f.variance = f.lmtd.signum() == 0 ? BigDecimal.ZERO
                    : f.mtd.subtract(f.lmtd).multiply(BigDecimal.valueOf(100)).divide(f.lmtd, 2, RoundingMode.HALF_UP);
            return f;
        }

        /** Device key bound by a successful OTP (newSaveDistPasswordV1), null until then. */
        String device;
        /** Device of the latest registration request, not yet confirmed by an OTP. */
        String pendingDevice;
        String deviceInfo;
        String pin;
        int wrongPins;
        boolean blocked;
        Otp otp;
        final Deque<Long> otpTimes = new ArrayDeque<>();
        String grantDevice;
        long grantAt;

        /** Wallet-PIN reset (WalletPinEndpoints): the 5 security answers, null until saved. */
        List<String> securityAnswers;
        int wrongAnswers;
        /** Too many wrong answers: only an OTP (newRequestOtp, playstoreVerifyOtpv201) goes on. */
        boolean answersBlocked;
        /** Too many wrong OTPs: only the distributor code (newBlockedOtpPwd) goes on. */
        boolean resetLocked;
        Otp wpinOtp;
        /** null: no reset open; "": answers just checked; else the sndPin type the reset is for. */
        String resetType;

        boolean knowsDevice(String kdev) {
            return kdev.equals(device) || kdev.equals(pendingDevice);
        }

        /** Consent OTPs (J3–J5) by type, each consumed by the next submit of that type. */
        final Map<String, ConsentOtp> consentOtps = new HashMap<>();
        /** The consent audit trail (J11), oldest first. */
        final List<ConsentAudit> consentAudit = new ArrayList<>();
    }

    /** A retailer's auto-refill consent for one type: the current record and an optional revision. */
    public static final class Consent {
        public String retailer;
        /** "LAPU", "MCASH" or "DTH_LAPU". */
        public String type;
        /** True for a retailer new to auto-refill ("New Retailers" filter). */
        public boolean migrated;
        public ConsentRecord consent;
        public ConsentRecord pendingConsent;
    }

    /** One side-by-side consent: "APPROVED" by both sides makes it live. */
    public static final class ConsentRecord {
        public String distributorConsent = "PENDING";
        public String retailerConsent = "PENDING";
        public boolean eligible = true;
        public BigDecimal threshold = BigDecimal.ZERO;
    }

    /** An OTP "sent by SMS" for a consent submit, with the token handed to the app. */
    static final class ConsentOtp {
        final String code;
        final String token;
        final long issuedAt;

        ConsentOtp(String code, String token, long issuedAt) {
            this.code = code;
            this.token = token;
            this.issuedAt = issuedAt;
        }
    }

    /** One change of a consent or of a retailer's eligibility. */
    static final class ConsentAudit {
        long time;
        String retailer;
        String type;
        String recordType;
        String distributorConsent;
        String retailerConsent;
        boolean eligible;
        BigDecimal amount;
        BigDecimal previousAmount;
        String message;
    }

    /** An OTP as sent by SMS: bound to the device that asked for it and to its purpose. */
    static final class Otp {
        enum Purpose { REGISTER, FORGOT, UNBLOCK, WPIN_RESET }

        final String code;
        final String device;
        final Purpose purpose;
        final long issuedAt;
        int wrongEntries;

        Otp(String code, String device, Purpose purpose, long issuedAt) {
            this.code = code;
            this.device = device;
            this.purpose = purpose;
            this.issuedAt = issuedAt;
        }
    }

    /** A login session: Ksess, the device it was opened from, and Kenc derived from both. */
    static final class Session {
        final String ksess;
        final String kdev;
        final Distributor distributor;
        long lastUsed;

        Session(String ksess, String kdev, Distributor distributor, long now) {
            this.ksess = ksess;
            this.kdev = kdev;
            this.distributor = distributor;
            this.lastUsed = now;
        }

        String kenc() {
            return SfaWire.kenc(ksess, kdev);
        }
    }

    // ---- state ------------------------------------------------------------------------------

    private static final String SESSION_CHARS =
            "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    final Settings settings;
    final List<Distributor> distributors;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> texts = new HashMap<>();
    /** What saveErrorDetails received, oldest first: the decrypted text, or the raw body. */
    final List<String> errorReports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private SfaState(Data data) {
        this.settings = data.settings;
        this.distributors = data.distributors;
        for (Distributor d : distributors) {
            if (d.msisdn == null || d.msisdn.length() < 8)
                throw new IllegalArgumentException("distributor msisdn must have at least 8 digits: " + d.msisdn);
            if (d.contact == null) d.contact = d.msisdn;
            long start = now();
            for (Txn t : d.transactions) if (t.time == 0) t.time = start - t.daysAgo * 86_400_000L;
            for (Allocation a : d.allocations) if (a.time == 0) a.time = start - a.daysAgo * 86_400_000L;
            for (Loan l : d.loans) {
                if (l.time == 0) l.time = start - l.daysAgo * 86_400_000L;
                if (l.collectableAmount == null) l.collectableAmount = l.amount;
            }
            for (Grn g : d.grns) if (g.invoiceDate == 0) g.invoiceDate = start - g.daysAgo * 86_400_000L;
        }
    }

    static SfaState load(Path dataFile) throws IOException {
        Data data = SfaWire.JSON.readerFor(Data.class)
                .with(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
                .readValue(Files.readAllBytes(dataFile));
        if (data.distributors.isEmpty()) throw new IOException(dataFile + ": no distributors");
        return new SfaState(data);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** B1 names the device, not the session: the live session opened from it. */
    Session sessionOfDevice(String kdev) throws SfaWire.BadRequest {
        for (Session s : sessions.values()) if (s.kdev.equals(kdev)) return session(s.ksess);
        throw new SfaWire.BadRequest("no session on this device");
    }

    Distributor byMsisdn(String msisdn) {
        for (Distributor d : distributors) if (d.msisdn.equals(msisdn)) return d;
        return null;
    }

    Distributor byContact(String contact) {
        for (Distributor d : distributors) if (d.contact.equals(contact) || d.msisdn.equals(contact)) return d;
        return null;
    }

    /** The distributor this device is bound to, or else registering for. */
    Distributor byDevice(String kdev) {
        for (Distributor d : distributors) if (kdev.equals(d.device)) return d;
        for (Distributor d : distributors) if (kdev.equals(d.pendingDevice)) return d;
        return null;
    }

    // ---- OTPs (the SMS channel) -------------------------------------------------------------

    /** False when the msisdn has used up its OTP requests for the last 24 hours. */
    boolean mayRequestOtp(Distributor d) {
        long dayAgo = now() - 24L * 3600 * 1000;
        while (!d.otpTimes.isEmpty() && d.otpTimes.peekFirst() < dayAgo) d.otpTimes.removeFirst();
        return d.otpTimes.size() < settings.otpRequestLimit;
    }

    /** Makes a fresh 6-digit OTP for this device and "sends" it: kept for lastOtp and printed. */
    void issueOtp(Distributor d, String kdev, Otp.Purpose purpose) {
        d.otp = smsOtp(d, kdev, purpose);
    }

    /** A fresh 6-digit OTP "sent" to the distributor: counted toward the limit, kept for lastOtp and printed. */
    Otp smsOtp(Distributor d, String kdev, Otp.Purpose purpose) {
        long now = now();
        d.otpTimes.addLast(now);
        return new Otp(smsCode(d.msisdn), kdev, purpose, now);
    }

    /** Any other text "sent by SMS": printed and kept for lastSms. */
    void sms(String msisdn, String text) {
        texts.put(msisdn, text);
        System.out.println("SMS to " + msisdn + ": " + text);
    }

    String lastSms(String msisdn) {
        return texts.get(msisdn);
    }

    /** Makes a fresh 6-digit code and "sends" it to the msisdn like {@link #issueOtp}. */
    String smsCode(String msisdn) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(msisdn, code);
        System.out.println("SMS to " + msisdn + ": OTP " + code);
        return code;
    }

    /** A fresh random token of 20 letters and digits. */
    String token() {
        StringBuilder b = new StringBuilder(20);
        for (int i = 0; i < 20; i++) b.append(SESSION_CHARS.charAt(random.nextInt(SESSION_CHARS.length())));
        return b.toString();
    }

    String lastOtp(String msisdn) {
        return sms.get(msisdn);
    }

    // ---- sessions ---------------------------------------------------------------------------

    /** Opens a new session for the distributor on this device, replacing any earlier one. */
    Session openSession(Distributor d, String kdev) {
        closeSessions(d);
        String ksess;
        do {
            ksess = token();
        } while (sessions.containsKey(ksess));
        Session s = new Session(ksess, kdev, d, now());
        sessions.put(ksess, s);
        return s;
    }

    /** The distributor's live session, or null (one at a time, see openSession). */
    Session sessionOf(Distributor d) {
        for (Session s : sessions.values()) if (s.distributor == d) return s;
        return null;
    }

    void closeSessions(Distributor d) {
        sessions.values().removeIf(s -> s.distributor == d);
    }

    /** The live session for Ksess; unknown or idle past distSessionTimeout (ms) → BadRequest. */
    Session session(String ksess) throws SfaWire.BadRequest {
        Session s = ksess == null ? null : sessions.get(ksess);
        if (s == null) throw new SfaWire.BadRequest("unknown session");
        long now = now();
        long timeout = sessionTimeout(s.distributor);
        if (timeout > 0 && now - s.lastUsed > timeout) {
            sessions.remove(ksess);
            throw new SfaWire.BadRequest("session timed out");
        }
        s.lastUsed = now;
        return s;
    }

    private static long sessionTimeout(Distributor d) {
        try {
            return Long.parseLong(d.config.getOrDefault("distSessionTimeout", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- formatting -------------------------------------------------------------------------

    /** Amounts go on the wire as plain strings with two decimals, e.g. "125000.00". */
    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whole figures (FTD, MTD, LMTD) as plain strings without a fraction when they have none. */
    static String figure(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }
}
