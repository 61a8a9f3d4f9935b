/*
 * Read-only view of a payment outcome: message, success flag and result code.
 */
package study.app.core.bean;

public class PayResult {
    public String message;
    public boolean success;
    public int resultCode;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getResultCode() {
        return resultCode;
    }
}
