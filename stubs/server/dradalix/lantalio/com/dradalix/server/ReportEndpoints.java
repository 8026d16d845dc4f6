// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.JsonNode;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import dradalix.lantalio.com.dradalix.server.SfaState.Allocation;
import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Txn;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

/**
 * Reports (protocol.md §2.F), all computed from the distributor's logs: F1/F3 the daily LAPU or
 * APB transfers to FSEs (transaction log), F2/F4 the daily PRC/SUK units allocated of one product
 * (allocation log), each as MTD (this month up to today) and LMTD (the same days of last month);
 * F5 the transfers and pull-backs between two dates, F6 the same rows as an .xlsx workbook.
 */
final class ReportEndpoints {
    private final SfaState state;

    ReportEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("distributorReports", body -> sales(body, false));
        server.route("distributorGraphs", body -> sales(body, true));
        server.route("distributorReportsPrcSuk", body -> prcSuk(body, false));
        server.route("distributorGraphPrcSuk", body -> prcSuk(body, true));
        server.route("transferAndPullBackReport", this::transferReport);
        server.route("transferAndPullBackReportExcel", this::transferExcel);
    }

    // ---- F1–F4 ------------------------------------------------------------------------------

    /** F1 "TS,LAPU|APB,code", F3 "TS,LAPU|APB,MTD|LMTD,code" (RAW, E_Kdev): DistributorReports of transfers. */
    private MockResponse sales(String body, boolean graph) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        String[] f = SfaWire.decryptUnderDevice(r.session, r.extra).split(",", -1);
        if (f.length != (graph ? 4 : 3)) throw new BadRequest("report selector " + String.join(",", f));
        Distributor d = r.session.distributor;
        String product = f[1].trim();
        String code = f[f.length - 1].trim();
        if (!product.equals("LAPU") && !product.equals("APB")) throw new BadRequest("report product " + product);
        // The wallet code the app builds from the circle; another circle's code has no sales here.
        boolean ours = code.equals(product.equals("APB") ? "AM-" + d.circle : lapuCode(d.circle));
        TreeMap<Long, BigDecimal> daily = new TreeMap<>();
        if (ours)
            for (Txn t : d.transactions)
                if (t.product.equals(product) && t.transType.equals("transfer") && "success".equalsIgnoreCase(t.status))
                    daily.merge(day(t.time), t.amount, BigDecimal::add);
        return reply(r, daily, graph ? period(f[2]) : null);
    }

    /** F2 "TS,prodCode", F4 "TS,prodCode,MTD|LMTD" (RAW, E_Kdev): DistributorReports of allocated units. */
    private MockResponse prcSuk(String body, boolean graph) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        String[] f = SfaWire.decryptUnderDevice(r.session, r.extra).split(",", -1);
        if (f.length != (graph ? 3 : 2)) throw new BadRequest("PRC/SUK selector " + String.join(",", f));
        String prodCode = f[1].trim();
        TreeMap<Long, BigDecimal> daily = new TreeMap<>();
        for (Allocation a : r.session.distributor.allocations)
            if (a.prodCode.equals(prodCode)) daily.merge(day(a.time), BigDecimal.valueOf(a.quantity), BigDecimal::add);
        return reply(r, daily, graph ? period(f[2]) : null);
    }

    /** The LAPU code the app builds from the circle (ReportsFragment, ReportGraphFragment). */
    private static String lapuCode(String circle) {
        if (circle.equalsIgnoreCase("DL")) return "LAPU";
        return "LAPU" + (circle.equalsIgnoreCase("TEST") ? "_" : "-") + circle;
    }

    private static String period(String p) throws BadRequest {
        p = p.trim();
        if (!p.equals("MTD") && !p.equals("LMTD")) throw new BadRequest("period " + p);
        return p;
    }

    /**
     * DistributorReports {lmtd, lmtdTotal, mtd, mtdTotal}: one {dateInv, value} per day with a
     * value, MTD = the 1st of this month to today, LMTD = the 1st of last month to the same day
     * (or its last day). A graph (period given) carries only that period's series and total.
     */
    private static MockResponse reply(SessionRequest r, TreeMap<Long, BigDecimal> daily, String period) {
        Calendar today = Calendar.getInstance();
        long mtdFrom = monthStart(today, 0);
        long mtdTo = day(today.getTimeInMillis());
        Calendar sameDay = Calendar.getInstance();
        sameDay.add(Calendar.MONTH, -1);
        long lmtdFrom = monthStart(today, -1);
        long lmtdTo = day(sameDay.getTimeInMillis());
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean lmtd = period == null || period.equals("LMTD");
        boolean mtd = period == null || period.equals("MTD");
        series(reply, "lmtd", lmtd ? daily.subMap(lmtdFrom, true, lmtdTo, true) : new TreeMap<>());
        series(reply, "mtd", mtd ? daily.subMap(mtdFrom, true, mtdTo, true) : new TreeMap<>());
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    private static void series(Map<String, Object> reply, String name, Map<Long, BigDecimal> days) {
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<Long, BigDecimal> e : days.entrySet()) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("dateInv", e.getKey());
            point.put("value", e.getValue());
            list.add(point);
            total = total.add(e.getValue());
        }
        reply.put(name, list);
        reply.put(name + "Total", total.doubleValue());
    }

    /** Local midnight of the day the time falls on (the app matches days by "dd MMM" in its own zone). */
    private static long day(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long monthStart(Calendar now, int monthsBack) {
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsBack);
        return day(c.getTimeInMillis());
    }

    // ---- F5, F6 -----------------------------------------------------------------------------

    /** F5: ENV-SESS {"time_stamp", "transferAndPullBackReportReq": "{fromDate,msisdn,toDate}"}. */
    private MockResponse transferReport(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        List<Txn> txns = transfers(r);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", txns == null ? 1 : 0);
        reply.put("message", txns == null ? "Invalid date range" : txns.isEmpty() ? "No Records Available" : "Success");
        reply.put("timeStamp", String.valueOf(SfaState.now()));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (txns != null)
            for (Txn t : txns) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("amount", t.amount.doubleValue());
                row.put("date", t.time);
                row.put("dateStr", dateStr(t.time));
                row.put("distributorMsisdn", r.session.distributor.msisdn);
                row.put("fseMsisdn", t.fse);
                row.put("product", t.product);
                row.put("status", t.status);
                row.put("transType", t.transType);
                rows.add(row);
            }
        reply.put("txns", rows);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** F6: the F5 rows as an .xlsx workbook (raw bytes, not encrypted). */
    private MockResponse transferExcel(String body) throws BadRequest, IOException {
        SessionRequest r = SfaWire.envSess(state, body);
        List<Txn> txns = transfers(r);
        if (txns == null) throw new BadRequest("no date range");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("Transactions");
            String[] head = {"Date", "Distributor", "FSE", "Product", "Type", "Amount", "Status"};
            Row row = sheet.createRow(0);
            for (int i = 0; i < head.length; i++) row.createCell(i).setCellValue(head[i]);
            for (Txn t : txns) {
                row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue(dateStr(t.time));
                row.createCell(1).setCellValue(r.session.distributor.msisdn);
                row.createCell(2).setCellValue(t.fse);
                row.createCell(3).setCellValue(t.product);
                row.createCell(4).setCellValue(t.transType);
                row.createCell(5).setCellValue(t.amount.doubleValue());
                row.createCell(6).setCellValue(t.status);
            }
            book.write(out);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                .setBody(new Buffer().write(out.toByteArray()));
    }

    /**
     * The log's entries from fromDate's day to toDate's day (inclusive), oldest first; null when a
     * date is missing or the range runs backwards. The msisdn must be the session's distributor.
     */
    private static List<Txn> transfers(SessionRequest r) throws BadRequest {
        JsonNode req;
        try {
            JsonNode inner = SfaWire.JSON.readTree(r.payload);
            req = SfaWire.JSON.readTree(inner.path("transferAndPullBackReportReq").asText(""));
        } catch (IOException e) {
            throw new BadRequest("report request is not JSON");
        }
        Distributor d = r.session.distributor;
        String msisdn = req.path("msisdn").asText("");
        if (!msisdn.equals(d.contact) && !msisdn.equals(d.msisdn)) throw new BadRequest("report for " + msisdn);
        if (!req.path("fromDate").isNumber() || !req.path("toDate").isNumber()) return null;
        long from = day(req.get("fromDate").asLong());
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(day(req.get("toDate").asLong()));
        to.add(Calendar.DATE, 1);
        if (to.getTimeInMillis() <= from) return null;
        List<Txn> out = new ArrayList<>();
        for (Txn t : d.transactions) if (t.time >= from && t.time < to.getTimeInMillis()) out.add(t);
        out.sort((a, b) -> Long.compare(a.time, b.time));
        return out;
    }

    private static String dateStr(long time) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(time);
    }
}
