package dradalix.lantalio.com.dradalix.model.entity;

/**
 * This is POJO for the last seven days transaction data.
 */
public class TransactionDataEntity {


    private String lastSevDaysLapu;  //Last Seven Days Lapu
    private String lastSevDaysAm;  //Last Seven Days Am
    private String fseNumber;



    public String getFseNumber() {
        return fseNumber;
    }

    public String getLastSevDaysAm() {
        return lastSevDaysAm;
    }

    public String getLastSevDaysLapu() {
        return lastSevDaysLapu;
    }

    public void setFseNumber(String fseNumber) {
        this.fseNumber = fseNumber;
    }

    public void setLastSevDaysAm(String lastSevDaysAm) {
        this.lastSevDaysAm = lastSevDaysAm;
    }

    public void setLastSevDaysLapu(String lastSevDaysLapu) {
        this.lastSevDaysLapu = lastSevDaysLapu;
    }
}
