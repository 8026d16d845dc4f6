/*
 * Single-method interface for delivering a string outcome to a caller.
 */
package dradalix.lantalio.com.dradalix.callback;

public interface StringCallback {
    void onResult(String msg);
}
