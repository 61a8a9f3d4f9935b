package com.brineria.czyydctbx.alipay;

import java.util.Map;

import lib.app.common.pay.PayResultInfo;

/**
 * The map the Alipay client returns from an authorisation. Its "result" is a
 * "key=value&key=value" string whose "result_code" ("200" means granted) is read out; with
 * removeQuotes the quotes around that value are dropped.
 */
public class AuthResult extends PayResultInfo {
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        super(rawResult);
        if (getResult() == null) {
            return;
        }
        for (String pair : getResult().split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeQuotes) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }
}
