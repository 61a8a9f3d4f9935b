package lib.app.common.pay;

/**
 * An Alipay order created by the server: the signed order string handed to the Alipay client
 * and the trade number used to look the order up afterwards.
 */
public class PayOrder {
    private String orderString;
    private String outTradeNo;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
