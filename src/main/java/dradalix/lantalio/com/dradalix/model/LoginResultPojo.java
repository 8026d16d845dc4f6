/*
 * Declares no fields or methods, so instances carry no data.
 */
package dradalix.lantalio.com.dradalix.model;

public class LoginResultPojo {
}
