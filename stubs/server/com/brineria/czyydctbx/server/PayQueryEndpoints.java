package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The order checks of the payment screen: queryOrder3 (an Alipay order) and queryOrder (a WeChat
 * Pay order). Each answers (HTTP 200, no content the app reads) only when the order named by
 * out_trade_no is the user's order for book_id and has been paid; otherwise there is no reply, which
 * the app takes as "not paid". Only StandInServer.markPaid, which the tests call, pays an order.
 */
class PayQueryEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    PayQueryEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        if (!endpoint.equals("queryOrder3") && !endpoint.equals("queryOrder")) return null;
        JSONObject user = server.user(f);
        JSONObject order = server.orders.get(f.getOrDefault("out_trade_no", ""));
        if (user == null || order == null || !order.getBooleanValue("paid")) return null;
        if (!user.getString("id").equals(order.getString("userId"))
                || !order.getString("bookId").equals(f.getOrDefault("book_id", ""))) return null;
        return new JSONObject();
    }
}
