// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.JsonNode;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Fse;
import dradalix.lantalio.com.dradalix.server.SfaState.Loan;
import dradalix.lantalio.com.dradalix.server.SfaState.Retailer;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Retailer loan collection K1–K3 (protocol.md §2.K): the loans of one type lent between two dates
 * (K1 as JSON, K3 as an .xlsx workbook built with Apache POI) and their collection (K2), which marks
 * a loan REFILL_COLLECTED and credits the collected amount to the distributor's wallet of that type.
 */
final class CollectionEndpoints {
    static final String COLLECTED = "REFILL_COLLECTED";
    static final String[] COLUMNS = {"Retailer Name", "Retailer MSISDN", "FSE MSISDN", "FSE Name", "Transaction ID",
            "Loan Date", "Transferred Amount", "Collectable Amount", "Collection Status", "Ageing (days)"};

    private final SfaState state;

    CollectionEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("distRetDigPendingLoan", this::pending);
        server.route("distFSERetLoanCollectionReq", this::collect);
        server.route("pendingCollectionDSTExcel_V2", this::excel);
    }

    /** A request the server refuses with a message (result 1). */
    private static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    /** K1: ENV-SESS {"time_stamp","retPendingLoanCollReq":RetLoanListingReq} — RetDigLoanPendingDSTCollResult. */
    private MockResponse pending(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode payload = SfaWire.json(r.payload);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            List<Map<String, Object>> txns = new ArrayList<>();
            for (Loan l : listed(r.session.distributor, SfaWire.json(text(payload, "retPendingLoanCollReq"))))
                txns.add(row(r.session.distributor, l));
            reply.put("result", 0);
            reply.put("message", txns.isEmpty() ? "No loans between these dates" : "Success");
            reply.put("txns", txns);
        } catch (Refused e) {
            reply.put("result", 1);
            reply.put("message", e.getMessage());
        }
        reply.put("timeStamp", payload.path("time_stamp").asText());
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** K3: the K1 body — the same loans as an .xlsx workbook (raw bytes), one row each under a header. */
    private MockResponse excel(String body) throws BadRequest, IOException {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        List<Loan> loans;
        try {
            loans = listed(d, SfaWire.json(text(SfaWire.json(r.payload), "retPendingLoanCollReq")));
        } catch (Refused e) {
            return new MockResponse().setResponseCode(400).setBody(e.getMessage());
        }
        try (Workbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet("Pending Collection");
            Row header = sheet.createRow(0);
            for (int i = 0; i < COLUMNS.length; i++) header.createCell(i).setCellValue(COLUMNS[i]);
            for (Loan l : loans) {
                Map<String, Object> txn = row(d, l);
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue((String) txn.get("retailerName"));
                row.createCell(1).setCellValue(l.retailer);
                row.createCell(2).setCellValue((String) txn.get("fseMsisdn"));
                row.createCell(3).setCellValue((String) txn.get("fseName"));
                row.createCell(4).setCellValue(l.transactionId);
                row.createCell(5).setCellValue((String) txn.get("loanDate"));
                row.createCell(6).setCellValue(l.amount.doubleValue());
                row.createCell(7).setCellValue(l.collectableAmount.doubleValue());
                row.createCell(8).setCellValue(l.collectionStatus);
                row.createCell(9).setCellValue((Integer) txn.get("ageingInDays"));
            }
            book.write(out);
            return new MockResponse().setResponseCode(200)
                    .setHeader("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                    .setBody(new Buffer().write(out.toByteArray()));
        }
    }

    /**
     * K2: ENV-SESS {"time_stamp","retLoanCollectionReq":RetLoanMutipleCollReq} — RetLoanCollResult with
     * one {retMsisdn, message} per requested loan; a loan already collected under the same txnRefId
     * answers as collected again (a repeated request changes nothing).
     */
    private MockResponse collect(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        JsonNode payload = SfaWire.json(r.payload);
        JsonNode requests = SfaWire.json(text(payload, "retLoanCollectionReq")).path("request");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("timeStamp", payload.path("time_stamp").asText());
        if (requests.size() == 0) {
            reply.put("result", 1);
            reply.put("message", "No loan to collect");
            return SfaWire.encrypted(r.session.kenc(), reply);
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (JsonNode q : requests) {
            String retailer = q.path("receiverMsisdn").asText();
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("retMsisdn", retailer);
            res.put("message", collect(d, q, retailer));
            results.add(res);
        }
        reply.put("result", 0);
        reply.put("message", "Success");
        reply.put("response", results);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** Collects one requested loan; returns the message for its row. */
    private String collect(Distributor d, JsonNode q, String retailer) {
        String type = q.path("txnType").asText();
        if ("APB".equals(type)) type = "MCASH";        // K2 names the wallet, K1 the listing type
        Loan loan = null;
        for (Loan l : d.loans)
            if (l.transactionId.equals(q.path("transactionId").asText()) && l.retailer.equals(retailer) && l.txnType.equals(type))
                loan = l;
        if (!d.contact.equals(q.path("msisdn").asText()) || !"DST".equals(q.path("role").asText()) || loan == null)
            return "Loan transaction not found";
        String ref = q.path("txnRefId").asText();
        if (COLLECTED.equals(loan.collectionStatus))
            return ref.equals(loan.txnRefId) ? "Loan amount collected" : "Loan already collected";
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.path("amount").asText());
        } catch (NumberFormatException e) {
            return "Invalid amount";
        }
        if (amount.compareTo(loan.collectableAmount) != 0)
            return "Amount does not match the collectable amount " + SfaState.money(loan.collectableAmount);
        switch (type) {
            case "LAPU": d.balances.lapu = d.balances.lapu.add(amount); break;
            case "MCASH": d.balances.am = d.balances.am.add(amount); break;
            default: d.balances.dth = d.balances.dth.add(amount); break;
        }
        loan.collectableAmount = BigDecimal.ZERO;
        loan.collectionStatus = COLLECTED;
        loan.collectionTime = SfaState.now();
        loan.collectorMsisdn = d.contact;
        loan.txnRefId = ref;
        return "Loan amount collected";
    }

    /** The distributor's loans of the request's type lent from the start day to the end day (inclusive). */
    private static List<Loan> listed(Distributor d, JsonNode req) throws Refused {
        if (!d.contact.equals(req.path("msisdn").asText())) throw new Refused("Distributor number does not match");
        JsonNode start = req.path("startDate"), end = req.path("endDate");
        if (!start.isNumber() || !end.isNumber()) throw new Refused("Choose the start and end date");
        long from = start.asLong();
        long to = Instant.ofEpochMilli(end.asLong()).atZone(ZoneId.systemDefault()).plusDays(1).toInstant().toEpochMilli();
        if (to <= from) throw new Refused("The end date is before the start date");
        String type = req.path("txnType").asText();
        List<Loan> out = new ArrayList<>();
        for (Loan l : d.loans) if (l.txnType.equals(type) && l.time >= from && l.time < to) out.add(l);
        return out;
    }

    /** A strict RetailerCollectionDSTDet: only the keys the client's model knows. */
    private static Map<String, Object> row(Distributor d, Loan l) {
        Retailer retailer = null;
        for (Retailer x : d.retailers) if (x.msisdn.equals(l.retailer)) retailer = x;
        Fse fse = retailer == null ? null : d.fse(retailer.fse);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        Map<String, Object> txn = new LinkedHashMap<>();
        txn.put("retailerName", retailer == null ? "" : retailer.name);
        txn.put("retailerMsisdn", l.retailer);
        txn.put("fseMsisdn", fse == null ? "" : fse.msisdn);
        txn.put("fseName", fse == null ? "" : fse.name);
        txn.put("transactionId", l.transactionId);
        txn.put("loanDate", format.format(new Date(l.time)));
        txn.put("amount", SfaState.money(l.amount));
        txn.put("transferedAmount", SfaState.money(l.amount));
        txn.put("collectableAmount", SfaState.money(l.collectableAmount));
        txn.put("txnType", l.txnType);
        txn.put("distributorMsisdn", d.contact);
        txn.put("collectionStatus", l.collectionStatus);
        txn.put("ageingInDays", (int) ((SfaState.now() - l.time) / 86_400_000L));
        if (l.collectorMsisdn != null) {
            txn.put("collectorMsisdn", l.collectorMsisdn);
            txn.put("collectionDate", format.format(new Date(l.collectionTime)));
        }
        return txn;
    }

    private static String text(JsonNode node, String key) throws BadRequest {
        JsonNode v = node.get(key);
        if (v == null || !v.isTextual()) throw new BadRequest("no " + key);
        return v.asText();
    }
}
