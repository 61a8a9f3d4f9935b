package lib.app.common.pay;

import java.util.Map;

/**
 * Reads the map that the Alipay client returns from a payment: "resultStatus" ("9000" means
 * paid), "result" and "memo". Keys that are missing leave their value null.
 */
public class PayResultInfo {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResultInfo(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
