package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The user centre's share list (app_share) and 找回用户 through a payment (alifdqueryorder for
 * Alipay, wfdqueryorder for WeChat Pay).
 *
 * app_share: the user's share choices as TextPair (first = picture URL, second = title): the
 * invitation carrying the user's code and the service account from the seed's "contact".
 * The queries look up the order out_trade_no, created by createUnifiedOrder/createOrder; once it
 * is paid, the user who holds it is the one found, sent as the app keeps a user (PayParams). An
 * unknown or unpaid order, or one of another user or book, has no answer.
 */
class UserScreenEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    UserScreenEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        JSONObject user = server.user(f);
        if (user == null) return null;
        switch (endpoint) {
            case "app_share": {
                JSONObject contact = server.seed.getJSONObject("contact");
                String url = contact.getString("wxAccountUrl");
                List<JSONObject> list = new ArrayList<>();
                list.add(pair(url + "/invite_" + user.getString("code") + ".png", "推荐给朋友（邀请码 " + user.getString("code") + "）"));
                list.add(pair(url + "/qrcode.png", "关注公众号：" + contact.getString("wxAccount")));
                return list;
            }
            case "alifdqueryorder":
            case "wfdqueryorder": {
                JSONObject order = server.orders.get(f.getOrDefault("out_trade_no", ""));
                if (order == null || !order.getBooleanValue("paid")
                        || !user.getString("id").equals(order.getString("userId"))
                        || !order.getString("bookId").equals(f.getOrDefault("book_id", ""))) return null;
                return StandInServer.userReply(user);
            }
            default:
                return null;
        }
    }

    private static JSONObject pair(String first, String second) {
        JSONObject r = new JSONObject();
        r.put("first", first);
        r.put("second", second);
        return r;
    }
}
