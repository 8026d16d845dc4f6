// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Fse;
import dradalix.lantalio.com.dradalix.server.SfaState.Wallets;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * LAPU/APB wallet group C1–C3 and C5 (protocol.md §2.C): the distributor's balance with the FSE
 * list, transfers to FSEs, pull-back from FSEs and the client's error log. Every transfer and
 * pull-back moves the balances and is appended to the distributor's transaction log.
 */
final class TransferEndpoints {
    private final SfaState state;

    TransferEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("getDistDetailsV2", this::distDetails);
        server.route("transFseLapuBalance", this::transfer);
        server.route("newPullFund", this::pullFund);
        server.route("saveErrorDetails", this::saveError);
    }

    /** C1: RAW "Ksess,E_Kdev(TS,L|A)" — LapuBalanceDISTModel: wallet balance and the FSEs. */
    private MockResponse distDetails(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        String[] f = SfaWire.decryptUnderDevice(r.session, r.extra).split(",", -1);
        String wallet = f[f.length - 1].trim();
        if (f.length != 2 || !f[0].trim().matches("\\d{10,16}") || !wallet.matches("[LA]"))
            throw new BadRequest("expected TS,L or TS,A");
        boolean lapu = wallet.equals("L");
        Distributor d = r.session.distributor;
        List<Map<String, Object>> fses = new ArrayList<>();
        for (Fse fse : d.fses) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("salesmanMsisdn", fse.msisdn);
            row.put("salesmanName", fse.name);
            row.put("deviceEnabled", String.valueOf(fse.deviceEnabled));
            row.put("deviceFlag", fse.deviceEnabled);
            row.put("deviceId", fse.deviceId);
            row.put("mobileModel", fse.mobileModel);
            row.put("totalLapuAmount", SfaState.money(fse.balances.lapu));
            row.put("totalAMAmount", SfaState.money(fse.balances.am));
            row.put("distrCode", d.distCode);
            row.put("totalAmount", SfaState.money(fse.balances.lapu.add(fse.balances.am)));
            row.put("last7DaysValue", SfaState.money(d.last7Days(fse.msisdn, lapu)));
            row.put("transTotal", transferredToday(d, fse.msisdn, lapu ? "LAPU" : "APB").doubleValue());
            fses.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result(0, "Success", d.msisdn));
        reply.put("totalDistrAmount", SfaState.money(lapu ? d.balances.lapu : d.balances.am));
        reply.put("lapuDistFseModel", fses);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /**
     * C2: ENV-TS {"dtoList":[LapuDTO]} with userName LAPU (6-digit PIN) or APB (4-digit PIN). Each
     * DTO is done or refused on its own, so a list can partly succeed; the reply is the LapuDTO
     * array with a result each.
     */
    private MockResponse transfer(String body) throws BadRequest {
        SessionRequest r = SfaWire.envTs(state, body);
        Distributor d = r.session.distributor;
        List<Map<String, Object>> reply = new ArrayList<>();
        for (JsonNode dto : dtoList(r.payload)) {
            String product = text(dto, "userName");
            boolean lapu = "LAPU".equals(product);
            String pin = lapu ? d.walletPins.lapu : d.walletPins.am;
            String to = text(dto, "to");
            Fse fse = d.fse(to);
            BigDecimal amount = amount(text(dto, "amount"));
            Map<String, Object> out = echo(to, fse, product, text(dto, "amount"), null);
            if (!lapu && !"APB".equals(product)) out.put("result", result(1, "Unknown wallet " + product, to));
            else if (pin == null || !pin.equals(text(dto, "pin"))) out.put("result", result(1, "Invalid MPIN", to));
            else if (fse == null) out.put("result", result(1, "FSE " + to + " not found", to));
            else if (amount == null) out.put("result", result(1, "Invalid amount", to));
            else if (wallet(d.balances, lapu).compareTo(amount) < 0)
                out.put("result", result(1, "Insufficient " + product + " balance for " + to, to));
            else {
                move(d.balances, fse.balances, lapu, amount);
                d.log(fse.msisdn, product, "transfer", amount);
                out.put("balance", SfaState.money(wallet(fse.balances, lapu)));
                out.put("result", result(0, product + " " + SfaState.money(amount) + " transferred to " + to, to));
            }
            reply.add(out);
        }
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** C3: ENV-TS {"dtoList":[LapuDTO]} with balance = amount — LAPU back from each FSE, up to its balance. */
    private MockResponse pullFund(String body) throws BadRequest {
        SessionRequest r = SfaWire.envTs(state, body);
        Distributor d = r.session.distributor;
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode dto : dtoList(r.payload)) {
            String to = text(dto, "to");
            Fse fse = d.fse(to);
            BigDecimal amount = amount(text(dto, "balance"));
            Map<String, Object> out = echo(to, fse, null, null, text(dto, "balance"));
            if (d.walletPins.lapu == null || !d.walletPins.lapu.equals(text(dto, "pin"))) out.put("result", result(1, "Invalid MPIN", to));
            else if (fse == null) out.put("result", result(1, "FSE " + to + " not found", to));
            else if (amount == null) out.put("result", result(1, "Invalid amount", to));
            else if (fse.balances.lapu.compareTo(amount) < 0)
                out.put("result", result(1, "Insufficient LAPU balance of FSE " + to, to));
            else {
                move(fse.balances, d.balances, true, amount);
                d.log(fse.msisdn, "LAPU", "pullback", amount);
                out.put("balance", SfaState.money(fse.balances.lapu));
                out.put("result", result(0, "LAPU " + SfaState.money(amount) + " pulled back from " + to, to));
            }
            list.add(out);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("dtoList", list);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** C5: ENV-SESS "text" — kept as received (decrypted when the session is known, else the raw body). */
    private MockResponse saveError(String body) {
        String text;
        try {
            text = SfaWire.envSess(state, body).payload;
        } catch (BadRequest e) {
            text = body;
        }
        state.errorReports.add(text);
        System.out.println("SFAService saveErrorDetails: " + text);
        return SfaWire.plain("0");
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The LAPU or APB transfers to this FSE logged since midnight (server time). */
    private static BigDecimal transferredToday(Distributor d, String fse, String product) {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return d.transfers(fse, product, midnight, SfaState.now());
    }

    private static JsonNode dtoList(String payload) throws BadRequest {
        try {
            JsonNode list = SfaWire.JSON.readTree(payload).get("dtoList");
            if (list == null || !list.isArray()) throw new BadRequest("no dtoList");
            return list;
        } catch (IOException e) {
            throw new BadRequest("payload is not JSON");
        }
    }

    private static String text(JsonNode node, String key) {
        JsonNode v = node.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** A positive whole amount as the client sends it ("500"), else null. */
    private static BigDecimal amount(String text) {
        return text != null && text.matches("0*[1-9]\\d{0,9}") ? new BigDecimal(text) : null;
    }

    private static BigDecimal wallet(Wallets w, boolean lapu) {
        return lapu ? w.lapu : w.am;
    }

    private static void move(Wallets from, Wallets to, boolean lapu, BigDecimal amount) {
        if (lapu) {
            from.lapu = from.lapu.subtract(amount);
            to.lapu = to.lapu.add(amount);
        } else {
            from.am = from.am.subtract(amount);
            to.am = to.am.add(amount);
        }
    }

    /** The reply LapuDTO (strict class): what was asked, without the PIN. */
    private static Map<String, Object> echo(String to, Fse fse, String userName, String amount, String balance) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("to", to);
        out.put("toName", fse == null ? null : fse.name);
        out.put("userName", userName);
        out.put("amount", amount);
        out.put("balance", balance);
        return out;
    }

    /** com.lantalio...Result (strict): result, message, msisdn. */
    static Map<String, Object> result(int code, String message, String msisdn) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", code);
        result.put("message", message);
        result.put("msisdn", msisdn);
        return result;
    }
}
