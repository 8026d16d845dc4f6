/*
 * One dated amount in a report list, held as a Date and a BigDecimal.
 */
package dradalix.lantalio.com.dradalix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReportsMTD {

    private Date dateInv;
    /**
     * BigDecimal keeps decimal amounts exact, so 0.1 plus 0.2 gives 0.3 with add(), unlike double.
     */
    private BigDecimal value;

    /**
     * The no-argument constructor lets Jackson create the object before calling the setters.
     */
    public DistributorReportsMTD() {
    }

    public DistributorReportsMTD(Date dateInv, BigDecimal value) {
        this.dateInv = dateInv;
        this.value = value;
    }

    public Date getDateInv() {
        return dateInv;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setDateInv(Date dateInv) {
        this.dateInv = dateInv;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
