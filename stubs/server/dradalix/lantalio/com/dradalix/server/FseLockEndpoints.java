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
import dradalix.lantalio.com.dradalix.server.SfaState.Fse;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * Locks: C4 an FSE's device (protocol.md §2.C), G1/G2 the distributor's own account (§2.G). The
 * account is locked by the seed or by a wrong-PIN login block; the distributor may unlock it
 * himself settings.selfUnlockLimit times in 24 hours, after that it stays locked.
 */
final class FseLockEndpoints {
    private final SfaState state;

    FseLockEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("newlockFseDevice", this::lockFse);
        server.route("getDistributorLockStatus", this::lockStatus);
        server.route("unlockDistributor", this::unlock);
    }

    /** C4: ENV-TS [FseLockModel] — sets each FSE's deviceEnabled to deviceFlag; echoes them with a result. */
    private MockResponse lockFse(String body) throws BadRequest {
        SessionRequest r = SfaWire.envTs(state, body);
        JsonNode list;
        try {
            list = SfaWire.JSON.readTree(r.payload);
        } catch (IOException e) {
            throw new BadRequest("payload is not JSON");
        }
        if (list == null || !list.isArray()) throw new BadRequest("expected a list of FseLockModel");
        List<Map<String, Object>> reply = new ArrayList<>();
        for (JsonNode item : list) {
            String msisdn = item.path("msisdn").asText();
            boolean enable = item.path("deviceFlag").asBoolean();
            Fse fse = r.session.distributor.fse(msisdn);
            Map<String, Object> result = new LinkedHashMap<>();
            if (fse == null) {
                result.put("result", 1);
                result.put("message", "FSE " + msisdn + " not found");
            } else {
                fse.deviceEnabled = enable;
                result.put("result", 0);
                result.put("message", fse.name + (enable ? " unlocked" : " locked"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("msisdn", msisdn);
            out.put("salesmanName", fse == null ? null : fse.name);
            out.put("deviceEnabled", fse == null ? null : String.valueOf(fse.deviceEnabled));
            out.put("deviceFlag", fse != null && fse.deviceEnabled);
            out.put("result", result);
            reply.add(out);
        }
        return SfaWire.encrypted(r.session.kenc(), reply);
    }

    /** G2: RAW "Ksess" — Result 0 active, 1 locked. */
    private MockResponse lockStatus(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        Distributor d = r.session.distributor;
        return status(r, d.locked ? "Account locked" : "Account active");
    }

    /** G1: RAW "Ksess" — unlocks while self-unlocks are left, then reports the state as G2 does. */
    private MockResponse unlock(String body) throws BadRequest {
        SessionRequest r = SfaWire.rawSession(state, body);
        Distributor d = r.session.distributor;
        if (!d.locked) return status(r, "Account active");
        long dayAgo = SfaState.now() - 24L * 3600 * 1000;
        while (!d.unlockTimes.isEmpty() && d.unlockTimes.peekFirst() < dayAgo) d.unlockTimes.removeFirst();
        if (d.unlockTimes.size() >= state.settings.selfUnlockLimit)
            return status(r, "Unlock limit reached, contact the help desk");
        d.unlockTimes.addLast(SfaState.now());
        d.locked = false;
        return status(r, "Account unlocked");
    }

    /** com.lantalio...Result (strict) under Kenc: result 1 while locked, else 0. */
    private static MockResponse status(SessionRequest r, String message) {
        Distributor d = r.session.distributor;
        return SfaWire.encrypted(r.session.kenc(), TransferEndpoints.result(d.locked ? 1 : 0, message, d.msisdn));
    }
}
