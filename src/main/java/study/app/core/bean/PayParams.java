/*
 * Holds the values for a payment request: prepay id, nonce, signature, merchant id and timestamp,
 * plus a book id and a tried counter.
 */
package study.app.core.bean;

public class PayParams {
    /**
     * prepayId and nonce have getters but no setters, so they can only be filled by assigning the
     * public fields.
     */
    public String prepayId;
    public String nonce;
    public String sign;
    public String merchantId;
    public String timestamp;
    public String bookId;
    /** How often this user was recovered (找回用户); its own voucher QR shows while below 2. */
    public int tried;

    public String getTimestamp() {
        return timestamp;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setMerchantId(String merchId) {
        this.merchantId = merchId;
    }

    public void setTimestamp(String timeStamp) {
        this.timestamp = timeStamp;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSign() {
        return sign;
    }

    public String getNonce() {
        return nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getTried() {
        return tried;
    }
}
