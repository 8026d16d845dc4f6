/*
 * Single-method interface for delivering a true-or-false outcome to a caller.
 */
package dradalix.lantalio.com.dradalix.callback;

public interface BooleanCallback {
    void onResult(boolean success);
}
