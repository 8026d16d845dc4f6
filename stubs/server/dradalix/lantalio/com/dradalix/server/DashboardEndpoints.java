// Replacement SFAService server for the tests and the launcher, written from the app's side of the
// protocol (guide/protocol.md). It is not the real backend.
package dradalix.lantalio.com.dradalix.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dradalix.lantalio.com.dradalix.server.SfaState.Distributor;
import dradalix.lantalio.com.dradalix.server.SfaState.Goal;
import dradalix.lantalio.com.dradalix.server.SfaState.GoalCategory;
import dradalix.lantalio.com.dradalix.server.SfaState.Kpi;
import dradalix.lantalio.com.dradalix.server.SfaState.KpiGroup;
import dradalix.lantalio.com.dradalix.server.SfaState.Retailer;
import dradalix.lantalio.com.dradalix.server.SfaWire.BadRequest;
import dradalix.lantalio.com.dradalix.server.SfaWire.SessionRequest;
import okhttp3.mockwebserver.MockResponse;

/**
 * The dashboard and goal group (protocol.md §2.B): B1 the FTD/MTD/LMTD/growth tiles computed from
 * the transaction log, B2 the goal KPI tree of the distributor, an FSE or a retailer, B4 the
 * retailers of one FSE.
 */
final class DashboardEndpoints {
    private final SfaState state;

    DashboardEndpoints(SfaState state) {
        this.state = state;
    }

    void register(SfaServer server) {
        server.route("distBalanceDtails", this::tile);
        server.route("getFseRetGoalKPI", this::goals);
        server.route("getFseRetailer", this::retailers);
    }

    /** B1: RAW "Kdev,F|M|LM|V", not encrypted — the bare figure under the Kenc of the device's session. */
    private MockResponse tile(String body) throws BadRequest {
        SfaWire.Raw raw = new SfaWire.Raw(body);
        SfaState.Session s = state.sessionOfDevice(raw.head);
        SfaState.Figures f = s.distributor.figures();
        String type = raw.rest == null ? "" : raw.rest.trim();
        BigDecimal value;
        switch (type) {
            case "F": value = f.ftd; break;
            case "M": value = f.mtd; break;
            case "LM": value = f.lmtd; break;
            case "V": value = f.variance; break;
            default: throw new BadRequest("unknown tile " + type);
        }
        return SfaWire.plain(SfaWire.encrypt(s.kenc(), SfaState.figure(value)));
    }

    /** B2: ENV-SESS with the bare msisdn — FSEData {"goal":{"categories":[..]}}, empty when it has no goals. */
    private MockResponse goals(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        Distributor d = r.session.distributor;
        String msisdn = r.payload.trim();
        LocalDate today = LocalDate.now();
        List<String> labels = Arrays.asList("TGT", month(today.minusMonths(1)), month(today) + " MTD", "ACH");
        long now = SfaState.now();
        long monthStart = SfaState.millis(today.withDayOfMonth(1).atStartOfDay());
        long lastMonthStart = SfaState.millis(today.withDayOfMonth(1).minusMonths(1).atStartOfDay());
        String fse = d.fse(msisdn) != null ? msisdn : null;
        boolean own = msisdn.equals(d.contact) || msisdn.equals(d.msisdn);

        List<Object> categories = new ArrayList<>();
        for (Goal g : d.goals) {
            if (!g.msisdn.equals(msisdn)) continue;
            for (GoalCategory c : g.categories) {
                List<Object> subCats = new ArrayList<>();
                for (KpiGroup group : c.kpiSubCats) {
                    List<Object> kpis = new ArrayList<>();
                    for (Kpi k : group.kpis) {
                        BigDecimal lastMonth = k.lastMonth, mtd = k.mtd;
                        if ("lapuTransfer".equals(k.key) && (own || fse != null)) {
                            lastMonth = d.lapuTransfers(fse, lastMonthStart, monthStart - 1);
                            mtd = d.lapuTransfers(fse, monthStart, now);
                        }
                        BigDecimal ach = k.target.signum() == 0 ? BigDecimal.ZERO
                                : mtd.multiply(BigDecimal.valueOf(100)).divide(k.target, 0, RoundingMode.HALF_UP);
                        Map<String, Object> kpi = new LinkedHashMap<>();
                        kpi.put("key", k.key);
                        kpi.put("name", k.name);
                        kpi.put("status", ach.intValue() >= 100 ? "G" : ach.intValue() >= 50 ? "A" : "R");
                        kpi.put("values", Arrays.asList(SfaState.figure(k.target), SfaState.figure(lastMonth),
                                SfaState.figure(mtd), ach.toPlainString() + "%"));
                        kpis.add(kpi);
                    }
                    Map<String, Object> sub = new LinkedHashMap<>();
                    sub.put("labels", labels);
                    sub.put("kpis", kpis);
                    subCats.add(sub);
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("name", c.name);
                category.put("kpiSubCats", subCats);
                categories.add(category);
            }
        }
        return SfaWire.encrypted(r.session.kenc(),
                Collections.singletonMap("goal", Collections.singletonMap("categories", categories)));
    }

    private static String month(LocalDate date) {
        return date.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    /** B4: ENV-SESS with the bare FSE msisdn — ChangePinDTO array, msisdn = retailer, oldPin = its name. */
    private MockResponse retailers(String body) throws BadRequest {
        SessionRequest r = SfaWire.envSess(state, body);
        String fse = r.payload.trim();
        List<Object> list = new ArrayList<>();
        for (Retailer ret : r.session.distributor.retailers) {
            if (!ret.fse.equals(fse)) continue;
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("msisdn", ret.msisdn);
            dto.put("oldPin", ret.name);
            list.add(dto);
        }
        return SfaWire.encrypted(r.session.kenc(), list);
    }
}
