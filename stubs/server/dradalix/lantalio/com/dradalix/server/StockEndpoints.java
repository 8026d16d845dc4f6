// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Allocation;
import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Fse;
import dradalix.lantalio.com.dradalix.server.SfaState.Grn;
import dradalix.lantalio.com.dradalix.server.SfaState.GrnLine;
import dradalix.lantalio.com.dradalix.server.SfaState.Product;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stock: E2 the FSEs' stock of one PRC/SUK product, E3 allocating units of it to FSEs (distributor
 * stock down, FSE stock up, logged in Distributor.allocations, once per transactionId), I1 the
 * pending goods receipt notes and I2 receiving one (its lines enter the distributor's stock).
 */
final class StockEndpoints {
    private final SfaState state;

    StockEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("getPrcSukFseList", this::fseStock);
        server.route("newPrcSukAllocate", this::allocate);
        server.route("getGrnDetails", this::grns);
        server.route("saveGrnDetails", this::saveGrn);
    }

    /** E2: RAW "Ksess,E_Kdev(TS,prodCode)" — PrcSukProductList with each FSE's stock of the product. */
    private MockResponse fseStock(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        String[] ts = SfaWire.decryptUnderDevice(r.session, r.extra).split(",", 2);
        Distributor d = r.session.distributor;
        List<Map<String, Object>> salesmen = new ArrayList<>();
        if (ts.length == 2 && d.product(ts[1].trim()) != null) {
            for (Fse fse : d.fses) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("salesmanMsisdn", fse.msisdn);
                info.put("salesmanName", fse.name);
                info.put("stockonHandQty", fse.stock.getOrDefault(ts[1].trim(), 0));
                salesmen.add(info);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("distrCode", d.distCode);
        reply.put("userCode", d.msisdn);
        reply.put("salesmandetails", salesmen);
        reply.put("invoiceList", new ArrayList<>()); // allocations apply at once: none pending
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /**
     * E3: ENV-TS PrcSukProductList — all invoices or none: each invoice is echoed with result 0, or
     * with result 1 and the first fault of the request. An invoice whose transactionId, FSE and
     * product are already in the log is a resend and moves nothing again.
     */
    private MockResponse allocate(String body) throws BadRequest {
        SessionRequest r = SfaWire.envTs(state, body);
        Distributor d = r.session.distributor;
        JsonNode req = SfaWire.json(r.payload);
        JsonNode invoices = req.path("invoiceList");
        String fault = d.distCode.equals(req.path("distrCode").asText()) ? null : "Unknown distributor code";
        if (!invoices.isArray() || invoices.size() == 0) fault = "There is no stock allocation";
        Map<String, Integer> wanted = new HashMap<>();
        List<Boolean> resent = new ArrayList<>();
        for (JsonNode inv : invoices) {
            String code = inv.path("prodCode").asText();
            Product p = d.product(code);
            int qty = quantity(inv.path("orderQty").asText());
            boolean again = logged(d, inv.path("transactionId").asText(null), inv.path("salesmanMsisdn").asText(), code);
            resent.add(again);
            if (fault != null || again) continue;
            if (d.fse(inv.path("salesmanMsisdn").asText()) == null) fault = "Unknown salesman " + inv.path("salesmanMsisdn").asText();
            else if (p == null) fault = "Unknown product " + code;
            else if (qty <= 0) fault = "Invalid Quantity!";
            else if (wanted.merge(code, qty, Integer::sum) > p.quantity) fault = "Out of Stock: " + p.quantity + " " + p.prodName + " left";
        }
        List<Map<String, Object>> results = new ArrayList<>();
        int i = 0;
        for (JsonNode inv : invoices) {
            if (fault == null && !resent.get(i)) move(d, inv);
            i++;
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : new String[]{"distrOpeningQty", "orderQty", "prodBatchCode", "prodCode", "prodName",
                    "salesmanMsisdn", "transactionId", "transferDt"})
                out.put(key, inv.path(key).isNull() ? null : inv.path(key).asText(null));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("result", fault == null ? 0 : 1);
            result.put("message", fault == null ? "Allocated " + inv.path("orderQty").asText() : fault);
            out.put("result", result);
            results.add(out);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("distrCode", d.distCode);
        reply.put("userCode", d.msisdn);
        reply.put("invoiceList", results);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    private static boolean logged(Distributor d, String transactionId, String fse, String prodCode) {
        if (transactionId == null || transactionId.isEmpty()) return false;
        for (Allocation a : d.allocations)
            if (transactionId.equals(a.transactionId) && fse.equals(a.fse) && prodCode.equals(a.prodCode)) return true;
        return false;
    }

    private static void move(Distributor d, JsonNode inv) {
        Allocation a = new Allocation();
        a.time = SfaState.now();
        a.prodCode = inv.path("prodCode").asText();
        a.fse = inv.path("salesmanMsisdn").asText();
        a.quantity = quantity(inv.path("orderQty").asText());
        a.transactionId = inv.path("transactionId").asText(null);
        d.product(a.prodCode).quantity -= a.quantity;
        d.fse(a.fse).stock.merge(a.prodCode, a.quantity, Integer::sum);
        d.allocations.add(a);
    }

    private static int quantity(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** I1: RAW "Ksess" — {"version": JSON text of one GoodsReceiptNoteHeader per line of each pending GRN}. */
    private MockResponse grns(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        Distributor d = r.session.distributor;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Grn g : d.grns) {
            if (g.received) continue;
            for (GrnLine line : g.lines) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("grnRefNo", g.grnRefNo);
                row.put("cmpCode", g.cmpCode);
                row.put("cmpName", g.cmpName);
                row.put("supCode", g.supCode);
                row.put("supName", g.supName);
                row.put("companyInvoiceNo", g.companyInvoiceNo);
                row.put("dcNo", g.dcNo);
                row.put("distrCode", d.distCode);
                row.put("userCode", d.msisdn);
                row.put("invoiceDate", g.invoiceDate);
                row.put("prodCode", line.prodCode);
                row.put("prodName", line.prodName);
                row.put("batchCode", line.batchCode);
                row.put("uom", line.uom);
                row.put("invQty", line.invQty);
                row.put("mrp", line.mrp);
                row.put("purchaseRate", line.purchaseRate);
                row.put("totalGrossAmt", gross(line));
                row.put("netAmt", line.netAmt);
                rows.add(row);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            reply.put("version", SfaWire.JSON.writeValueAsString(rows));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    private static BigDecimal gross(GrnLine line) {
        return line.purchaseRate.multiply(BigDecimal.valueOf(line.invQty));
    }

    /**
     * I2: ENV-SESS GrnSyncModel — receives a pending GRN whose DC number matches: marked received,
     * its lines' quantities added to the distributor's stock. The model comes back with a result
     * per line (1 and the reason when the GRN is unknown, already received or the DC number differs).
     */
    private MockResponse saveGrn(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        JsonNode req = SfaWire.json(r.payload);
        Grn grn = null;
        for (Grn g : d.grns) if (g.grnRefNo.equals(req.path("grnRefNo").asText())) grn = g;
        String fault = grn == null ? "Unknown GRN " + req.path("grnRefNo").asText()
                : grn.received ? "GRN " + grn.grnRefNo + " is already received"
                : !grn.dcNo.equalsIgnoreCase(req.path("dcNo").asText()) ? "Wrong DC number" : null;
        if (fault == null) {
            grn.received = true;
            for (GrnLine line : grn.lines) {
                Product p = d.product(line.prodCode);
                if (p == null) {
                    p = new Product();
                    p.prodCode = line.prodCode;
                    p.prodName = line.prodName;
                    p.prodBatchCode = line.batchCode;
                    d.products.add(p);
                }
                p.quantity += line.invQty;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        for (String key : new String[]{"grnRefNo", "dcNo", "supCode", "companyInvoiceNo", "distrCode", "userCode",
                "totalGrossAmt", "totNetAmt", "invoiceDate"})
            reply.put(key, req.get(key));
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonNode line : req.path("grnDetails")) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : new String[]{"batchCode", "grossAmt", "invQty", "mrp", "netAmt", "prodCode", "prodName",
                    "purchaseRate", "supCode", "uom"})
                out.put(key, line.get(key));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("result", fault == null ? 0 : 1);
            result.put("message", fault == null ? "GRN " + grn.grnRefNo + " received" : fault);
            out.put("result", result);
            lines.add(out);
        }
        reply.put("grnDetails", lines);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

}
