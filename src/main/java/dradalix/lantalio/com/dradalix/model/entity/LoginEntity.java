/*
 * Holds the logged-in user's data as plain mutable string fields, each with a getter and setter
 * and no checks, conversion or defaults. Every field starts null, so readers must handle values
 * that were never set. Accessor names keep the underscores, so bean-style mappers that derive
 * property names from getters, such as Jackson, see names like dist_circle rather than camel case.
 */
package dradalix.lantalio.com.dradalix.model.entity;

/**
 * This is POJO to hold the logged in user data.
 */
public class LoginEntity {
    /**
     * All twelve fields are strings set only by setters, since the class declares no constructor
     * beyond the implicit no-argument one.
     */
    private String dist_circle;
    private String dist_code ;
    private String dist_contact ;
    private String dist_lapu ;
    private String dist_mcash ;
    private String dist_month_data ;
    private String dist_name ;
    /**
     * installed_date and login_time_stamp are strings, so no date format or ordering is enforced;
     * comparing them as times needs parsing first.
     */
    private String installed_date ;
    private String login_time_stamp ;
    /**
     * register_verify is a string rather than a boolean, so what its values mean is decided by the
     * code that writes it.
     */
    private String register_verify;
    private String session_value;
    private String dist_dth_lapu;

    public String getDist_circle() {
        return dist_circle;
    }

    public String getDist_code() {
        return dist_code;
    }

    public String getDist_contact() {
        return dist_contact;
    }

    public String getDist_dth_lapu() {
        return dist_dth_lapu;
    }

    public String getDist_lapu() {
        return dist_lapu;
    }

    public String getDist_mcash() {
        return dist_mcash;
    }

    public String getDist_month_data() {
        return dist_month_data;
    }

    public String getDist_name() {
        return dist_name;
    }

    public String getInstalled_date() {
        return installed_date;
    }

    public String getLogin_time_stamp() {
        return login_time_stamp;
    }

    public String getRegister_verify() {
        return register_verify;
    }

    public String getSession_value() {
        return session_value;
    }

    public void setDist_circle(String dist_circle) {
        this.dist_circle = dist_circle;
    }

    public void setDist_code(String dist_code) {
        this.dist_code = dist_code;
    }

    public void setDist_contact(String dist_contact) {
        this.dist_contact = dist_contact;
    }

    public void setDist_dth_lapu(String dist_dth_lapu) {
        this.dist_dth_lapu = dist_dth_lapu;
    }

    public void setDist_lapu(String dist_lapu) {
        this.dist_lapu = dist_lapu;
    }

    public void setDist_mcash(String dist_mcash) {
        this.dist_mcash = dist_mcash;
    }

    public void setDist_month_data(String dist_month_data) {
        this.dist_month_data = dist_month_data;
    }

    public void setDist_name(String dist_name) {
        this.dist_name = dist_name;
    }

    public void setInstalled_date(String installed_date) {
        this.installed_date = installed_date;
    }

    public void setLogin_time_stamp(String login_time_stamp) {
        this.login_time_stamp = login_time_stamp;
    }

    public void setRegister_verify(String register_verify) {
        this.register_verify = register_verify;
    }

    public void setSession_value(String session_value) {
        this.session_value = session_value;
    }
}
