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
import dradalix.lantalio.com.dradalix.server.SfaState.Retailer;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/** The retailer whitelist: H1 lists the distributor's retailers with their flag, H2 stores the flags sent. */
final class WhitelistEndpoints {
    private final SfaState state;

    WhitelistEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("whiteListRetailerRecord", this::list);
        server.route("saveWhiteListRetailer", this::save);
    }

    /** H1: RAW "Ksess" — RetWhiteListModelList, status "0", one row per retailer (flag = whitelisted). */
    private MockResponse list(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        Distributor d = r.session.distributor;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Retailer ret : d.retailers) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("msisdn", ret.msisdn);
            row.put("name", ret.name);
            row.put("flag", ret.whitelisted);
            row.put("ret_number", null);
            rows.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("distrCode", d.distCode);
        reply.put("message", rows.isEmpty() ? "No retailers" : "Success");
        reply.put("status", rows.isEmpty() ? "1" : "0");
        reply.put("modelList", rows);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /**
     * H2: ENV-SESS RetWhiteListModelList — sets the flag of each listed retailer; plain "0", or "1"
     * and nothing changed when a row names no retailer of this distributor.
     */
    private MockResponse save(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        JsonNode rows;
        try {
            rows = SfaWire.JSON.readTree(r.payload).path("modelList");
        } catch (IOException e) {
            throw new BadRequest("payload is not JSON");
        }
        for (JsonNode row : rows) if (d.retailer(row.path("msisdn").asText()) == null) return SfaWire.plain("1");
        for (JsonNode row : rows) d.retailer(row.path("msisdn").asText()).whitelisted = row.path("flag").asBoolean();
        return SfaWire.plain("0");
    }
}
