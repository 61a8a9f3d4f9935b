/*
 * Carries an order's number, id, pay URL, status, remark and title as public fields with
 * accessors; getType and setType are aliases over orderNo.
 */
package study.app.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PayOrder {
    public String orderNo;
    public String orderId;
    public String payUrl;
    public int status;
    public String remark;
    public String title;
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRemark() {
        return remark;
    }
    /**
     * The ad type ("b" for the home banner) is held in orderNo.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getType() {
        return orderNo;
    }
    /**
     * Both type accessors are excluded from fastjson, so no separate type key is written or read;
     * the value travels only as orderNo.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setType(String type) {
        this.orderNo = type;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
