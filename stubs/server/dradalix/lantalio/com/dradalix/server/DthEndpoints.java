// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.DthRetailer;
import dradalix.lantalio.com.dradalix.server.SfaState.KitGroup;
import dradalix.lantalio.com.dradalix.server.SfaState.KitSerial;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * DTH secondary distribution (protocol.md §2.D and §2.M): D1 the distributor's DTH retailers, D2 the
 * DTH-LAPU balances, D3 a DTH-LAPU transfer under the DTH wallet PIN, and the AV-kit (set-top box
 * kit) stock and its transfer by serial number. All are ENV-SESS requests carrying
 * {"time_stamp", name: "<request JSON as a string>"}; replies are under Kenc.
 */
final class DthEndpoints {
    private final SfaState state;

    DthEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("fetchDthChildDetails", this::children);
        server.route("dthLapuDistributorBalance", this::balance);
        server.route("dthLapuTfr", this::transfer);
        server.route("getAVKitProuctList", this::kits);
        server.route("getAVKitProuctTransfer", this::kitTransfer);
    }

    /** D1: DTHLapuSecondryModel with the DTH retailers whose parent is this distributor. */
    private MockResponse children(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = inner(r, "fetchDthChildDetails");
        Distributor d = r.session.distributor;
        if (!isDistributor(d, req.path("msisdn").asText()))
            return fail(r, "Distributor number does not match the session");
        List<Map<String, Object>> list = new ArrayList<>();
        for (DthRetailer c : d.dthRetailers) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("agentMsisdn", c.msisdn);
            item.put("agentName", c.name);
            item.put("parentMsisdn", d.msisdn);
            item.put("circleCode", d.circle);
            list.add(item);
        }
        Map<String, Object> reply = result("Success");
        reply.put("response", list);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** D2: DthLapuBalance, message = the distributor's DTH balance, childBalance = the retailer's. */
    private MockResponse balance(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = inner(r, "dthLapuBalanceRequest");
        Distributor d = r.session.distributor;
        if (!isDistributor(d, req.path("msisdn").asText()))
            return fail(r, "Distributor number does not match the session");
        DthRetailer child = d.dthRetailer(req.path("childMsisdn").asText());
        if (child == null) return fail(r, "Retailer is not a DTH child of this distributor");
        Map<String, Object> reply = result(SfaState.money(d.balances.dth));
        reply.put("childBalance", child.balance);
        reply.put("products", new ArrayList<>());
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** D3: DthLapuTrfResult; checks the DTH wallet PIN and the balance, then moves the amount. */
    private MockResponse transfer(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = inner(r, "dthLapuTrfRequest");
        Distributor d = r.session.distributor;
        if (!isDistributor(d, req.path("fromMsisdn").asText()) || !"d2f".equals(req.path("subType").asText()))
            return fail(r, "Transfer type not allowed");
        DthRetailer child = d.dthRetailer(req.path("toMsisdn").asText());
        if (child == null) return fail(r, "Retailer is not a DTH child of this distributor");
        if (!req.path("mpin").asText().equals(d.walletPins.dth)) return fail(r, "Invalid MPIN");
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.path("amount").asText().replace(',', '.'));
        } catch (NumberFormatException e) {
            return fail(r, "Invalid amount");
        }
        if (amount.signum() <= 0) return fail(r, "Invalid amount");
        if (amount.compareTo(d.balances.dth) > 0) return fail(r, "Insufficient DTH LAPU balance");
        d.balances.dth = d.balances.dth.subtract(amount);
        child.balance = child.balance.add(amount);
        Map<String, Object> reply = result("Rs " + SfaState.money(amount) + " transferred to " + child.name);
        reply.put("balance", SfaState.money(d.balances.dth));
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** AV-kit list: EavkitOutstandingResponse with the card groups that still have serials. */
    private MockResponse kits(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = inner(r, "eavkitFetch");
        Distributor d = r.session.distributor;
        if (!isDistributor(d, req.path("mobileNo").asText()))
            return kitFail(r, "Distributor number does not match the session");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (KitGroup g : d.avKits) {
            if (g.serials.isEmpty()) continue;
            List<Map<String, Object>> serials = new ArrayList<>();
            for (KitSerial s : g.serials) {
                Map<String, Object> serial = new LinkedHashMap<>();
                serial.put("serialNo", s.serialNo);
                serial.put("amount", g.amount);
                serial.put("expiryDate", s.expiryDate);
                serials.add(serial);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", g.name);
            group.put("amount", g.amount);
            group.put("cardGroup", g.cardGroup);
            group.put("serialNumbers", serials);
            groups.add(group);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("mobileNo", req.path("mobileNo").asText());
        model.put("refTransactionId", req.path("refTransactionId").asText());
        model.put("statusCode", "0");
        model.put("statusDesc", groups.isEmpty() ? "No kits in stock" : "Success");
        model.put("cardGroupList", groups);
        Map<String, Object> reply = status(0, "Success");
        reply.put("eavkitDescriptionReponseModel", model);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** AV-kit transfer: every serial must be in the distributor's stock; all or none move to the retailer. */
    private MockResponse kitTransfer(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        JsonNode req = inner(r, "eavKitTransfer");
        Distributor d = r.session.distributor;
        JsonNode data = req.path("eavData");
        if (!data.isArray() || data.size() == 0) return kitFail(r, "No kits to transfer");
        List<KitGroup> groups = new ArrayList<>();
        List<KitSerial> serials = new ArrayList<>();
        DthRetailer to = null;
        for (JsonNode item : data) {
            to = d.dthRetailer(item.path("creditParty").asText());
            KitGroup g = null;
            for (KitGroup k : d.avKits) if (k.cardGroup.equals(item.path("cardGroup").asText())) g = k;
            if (!isDistributor(d, item.path("debitParty").asText()) || to == null || g == null)
                return kitFail(r, "Invalid transfer parties or card group");
            for (JsonNode no : item.path("serialNumbers")) {
                KitSerial found = null;
                for (KitSerial s : g.serials) if (s.serialNo.equals(no.asText())) found = s;
                if (found == null || serials.contains(found))
                    return kitFail(r, "Serial " + no.asText() + " is not in stock");
                groups.add(g);
                serials.add(found);
            }
        }
        for (int i = 0; i < serials.size(); i++) {
            groups.get(i).serials.remove(serials.get(i));
            to.kits.add(serials.get(i).serialNo);
        }
        String message = serials.size() + " kit(s) transferred to " + to.name;
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("responseCode", 0);
        res.put("responseMessage", "SUCCESS");
        res.put("displayMessage", message);
        Map<String, Object> reply = status(0, message);
        reply.put("response", res);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The request object sent as a JSON string under name, next to time_stamp. */
    private static JsonNode inner(SessionRequest r, String name) throws BadRequest {
        try {
            JsonNode outer = SfaWire.JSON.readTree(r.payload);
            String json = outer.path(name).asText();
            return json.isEmpty() ? SfaWire.JSON.createObjectNode() : SfaWire.JSON.readTree(json);
        } catch (IOException e) {
            throw new BadRequest(name + " is not JSON");
        }
    }

    private static boolean isDistributor(Distributor d, String msisdn) {
        return msisdn.equals(d.contact) || msisdn.equals(d.msisdn);
    }

    /** D1–D3 reply keys: result, message, timeStamp (result 0 = success). */
    private static Map<String, Object> result(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 0);
        reply.put("message", message);
        reply.put("timeStamp", String.valueOf(SfaState.now()));
        return reply;
    }

    private static MockResponse fail(SessionRequest r, String message) {
        Map<String, Object> reply = result(message);
        reply.put("result", 1);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** AV-kit reply keys: status (0 = success), message. */
    private static Map<String, Object> status(int status, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static MockResponse kitFail(SessionRequest r, String message) {
        return SfaWire.encrypted(r.session.kenc(), status(1, message));
    }
}
