/*
 * Declares access to the login table. It offers an insert returning a row id, a read of one
 * LoginEntity and a delete of everything, plus single-column and multi-column updates that take
 * each value as a String.
 */
package dradalix.lantalio.com.dradalix.dao;

import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;

public interface LoginDao {

    long insert(LoginEntity references);

    void updateLoginDetails(String sessionID, String distname, String distCircle, String distContact, String distLapu, String distMcash, String distMonthData, String distCode, String disDthLapu);

    void deleteAll();

    LoginEntity getLogin();

    void updateLoginTimeStamp(String login_time_stamp);

    void updateRegisterVerify(String registerVerify);

    long updateDistLapu(String distLapu);

    void updateDistMcash(String distMcash);


    void  updateInstalledDate(String installed_date);

    void  updateDistDthLapu(String disDthLapu);

}
