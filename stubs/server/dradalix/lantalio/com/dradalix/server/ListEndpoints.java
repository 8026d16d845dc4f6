// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Fse;
import dradalix.lantalio.com.dradalix.server.SfaState.Product;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * The lists several screens share: B3 the distributor's FSEs (loan approval, goal KPIs), E1 the
 * PRC/SUK stock per product (allocation, reports) and J1 the enabled retailer-loan tabs (consents,
 * collections).
 */
final class ListEndpoints {
    private final SfaState state;

    ListEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("lapuDistributor", this::fses);
        server.route("getPrcSukProducts", this::products);
        server.route("distFSERetLoanCollectionTab_v2", this::loanTabs);
    }

    /** B3: RAW "Ksess" — a LapuDTO array, from = FSE msisdn, fromName = FSE name. */
    private MockResponse fses(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Fse fse : r.session.distributor.fses) {
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("from", fse.msisdn);
            dto.put("fromName", fse.name);
            list.add(dto);
        }
        return SfaWire.encrypted(r.session.kenc(), list);
    }

    /** E1: RAW "Ksess,E_Kdev(TS)" — PrcSukProductList with the distributor's stock per product. */
    private MockResponse products(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        SfaWire.decryptUnderDevice(r.session, r.extra);
        Distributor d = r.session.distributor;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : d.products) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("prodName", p.prodName);
            item.put("prodCode", p.prodCode);
            item.put("prodBatchCode", p.prodBatchCode);
            item.put("quantity", p.quantity);
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("distrCode", d.distCode);
        reply.put("userCode", d.msisdn);
        reply.put("productDetails", list);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** J1: ENV-SESS {"time_stamp"} — RetLoanCollTabConfig with the Y/N flag of each product tab. */
    private MockResponse loanTabs(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 0);
        reply.put("message", "Success");
        reply.put("lapuEnable", d.loanTabs.lapu);
        reply.put("apbEnable", d.loanTabs.apb);
        reply.put("dthEnable", d.loanTabs.dth);
        return SfaWire.encrypted(r.session.kenc(), reply);
    }
}
