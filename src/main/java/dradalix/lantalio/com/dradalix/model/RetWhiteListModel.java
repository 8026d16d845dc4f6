/*
 * Plain bean with no Jackson annotations that holds one msisdn and name with a boolean flag; its
 * three-argument constructor turns a text code into that flag.
 */
package dradalix.lantalio.com.dradalix.model;

public class RetWhiteListModel {
    private String ret_number;
    private String msisdn = "";
    private String name;
    private boolean flag;

    public RetWhiteListModel() {
    }

    public RetWhiteListModel(String msisdn, String name, String data) {
        this.msisdn = msisdn;
        this.name = name;
        // Only the exact string "Y" sets the flag. "y", "N" and null all give false, and the null
        // check keeps equals from being called on null.
        this.flag = data != null && data.equals("Y");
    }

    public boolean getFlag() {
        return flag;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getName() {
        return name;
    }

    public String getRet_number() {
        return ret_number;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRet_number(String ret_number) {
        this.ret_number = ret_number;
    }
}
