/*
 * Jackson model of a distributor report: mtd and lmtd lists of dated BigDecimal entries plus a
 * Double total for each, with unknown JSON properties ignored.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReports {

    private List<DistributorReportsMTD> lmtd;
    /**
     * The totals come from the JSON as given and are not derived from the lists, so they can
     * differ from the lists' sums.
     */
    private Double lmtdTotal;
    private List<DistributorReportsMTD> mtd;
    private Double mtdTotal;


    public List<DistributorReportsMTD> getLmtd() {
        return lmtd;
    }

    public Double getLmtdTotal() {
        return lmtdTotal;
    }

    public List<DistributorReportsMTD> getMtd() {
        return mtd;
    }

    public Double getMtdTotal() {
        return mtdTotal;
    }

    public void setLmtd(List<DistributorReportsMTD> lmtd) {
        this.lmtd = lmtd;
    }

    public void setLmtdTotal(Double lmtdTotal) {
        this.lmtdTotal = lmtdTotal;
    }

    public void setMtd(List<DistributorReportsMTD> mtd) {
        this.mtd = mtd;
    }

    public void setMtdTotal(Double mtdTotal) {
        this.mtdTotal = mtdTotal;
    }
}
