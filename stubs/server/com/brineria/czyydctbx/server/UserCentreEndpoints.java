package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The user-centre calls: the contact page (getQCode, getServiceCode, getHtml from the seed's
 * "contact"), orders (createUnifiedOrder for Alipay, createOrder for WeChat Pay, user_orders) and the
 * words of a unit (getQnWords). An order is created unpaid; only StandInServer.markPaid, which the
 * tests call, pays one.
 */
class UserCentreEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;
    private int nextOrder = 1, nextServiceCode = 1;

    UserCentreEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        JSONObject contact = server.seed.getJSONObject("contact");
        switch (endpoint) {
            case "getQCode": {
                // [account name, file name the app caches the QR picture under, QR text, corp id, service URL]
                String qr = contact.getString("wxAccountUrl");
                return Arrays.asList(contact.getString("wxAccount"), "qcode_" + Integer.toHexString(qr.hashCode()) + ".jpg",
                        qr, contact.getString("wxCorpId"), contact.getString("wxServiceUrl"));
            }
            case "getServiceCode":
                // A new code per request, to paste to the customer service.
                return Collections.singletonList(String.format(Locale.ROOT, "KF%06d", nextServiceCode++));
            case "getHtml": {
                String html = contact.getJSONObject("pages").getString(f.getOrDefault("name", ""));
                return html == null ? null : Collections.singletonList(html);
            }
            case "createUnifiedOrder":
            case "createOrder":
                return createOrder(endpoint.equals("createUnifiedOrder"), f);
            case "user_orders": {
                JSONObject user = server.user(f);
                if (user == null) return null;
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject o : server.orders.values()) {
                    if (!user.getString("id").equals(o.getString("userId"))) continue;
                    // As study.app.core.bean.PayOrder: status 1 = paid.
                    JSONObject r = new JSONObject();
                    r.put("orderId", String.valueOf(list.size() + 1));
                    r.put("orderNo", o.getString("outTradeNo"));
                    r.put("title", o.getString("title"));
                    r.put("status", o.getBooleanValue("paid") ? 1 : 0);
                    r.put("remark", "￥" + o.getString("amount") + "  " + o.getString("time"));
                    list.add(r);
                }
                return list;
            }
            case "getQnWords":
                return unitWords(f);
            default:
                return null;
        }
    }

    /** A new unpaid order of the user for the book: Alipay (trade no "ali…") or WeChat ("wx…"). */
    private Object createOrder(boolean ali, Map<String, String> f) {
        JSONObject user = server.user(f);
        String bookId = f.getOrDefault("book_id", "");
        List<JSONObject> books = bookId.isEmpty() ? Collections.<JSONObject>emptyList() : server.booksOf("", bookId);
        if (user == null || books.isEmpty()) return null;
        JSONObject book = books.get(0);
        Date now = new Date();
        String no = (ali ? "ali" : "wx") + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(now)
                + String.format(Locale.ROOT, "%04d", nextOrder++);
        String amount = String.format(Locale.ROOT, "%.2f", Integer.parseInt(book.getString("price")) / 100.0);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(now);
        JSONObject order = new JSONObject();
        order.put("outTradeNo", no);
        order.put("userId", user.getString("id"));
        order.put("bookId", bookId);
        order.put("paid", false);
        order.put("title", book.getString("name"));
        order.put("amount", amount);
        order.put("time", time);
        server.orders.put(no, order);

        JSONObject r = new JSONObject();
        r.put("outTradeNo", no);
        if (ali) {
            // An Alipay app-pay order string (unsigned: the stand-in billing never pays it).
            JSONObject biz = new JSONObject();
            biz.put("out_trade_no", no);
            biz.put("total_amount", amount);
            biz.put("subject", book.getString("name"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            try {
                r.put("orderString", "app_id=" + f.getOrDefault("app_id", "") + "&biz_content=" + URLEncoder.encode(JSON.toJSONString(biz), "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + URLEncoder.encode(time, "UTF-8") + "&version=1.0");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else {
            r.put("appId", f.getOrDefault("app_id", ""));
            r.put("partnerId", "standin");
            r.put("prepayId", "wx_prepay_" + no);
            r.put("nonceStr", Integer.toHexString(no.hashCode()));
            r.put("timeStamp", String.valueOf(now.getTime() / 1000));
            r.put("sign", "");
        }
        return r;
    }

    /**
     * The words of the unit as the word-list screens read them (PageData): the word book's row of
     * each word (ids, word, phonetic, meaning, example as sentence, audio, similar words, read
     * stars as starString, favourite flag) with the meaning also as meaningText, the example with
     * its translation for the sentence exercise (sentenceRaw), the audio as audio1 and wordAudio,
     * the ids the word pages send back (itemId, sourceId, openid: the word id; unid: the unit id),
     * favourite and collected "1" when the word is among the user's favourites, and the user's task
     * stars: readStar/readLevel the read task, listenStar/listenLevel/secondStarString the
     * spelling ("listen") task, and speakLevel/thirdStarString, a task no page of this version
     * submits, the lower of the two (so the trophies follow the two tasks).
     */
    private Object unitWords(Map<String, String> f) {
        JSONObject user = server.user(f);
        String bookId = f.getOrDefault("book_id", ""), unitId = f.getOrDefault("unit_id", "");
        if (user == null || bookId.isEmpty()) return null;
        String userId = user.getString("id");
        for (JSONObject book : server.booksOf("", bookId)) {
            for (Object u : book.getJSONArray("units")) {
                JSONObject unit = (JSONObject) u;
                if (!unit.getString("unitId").equals(unitId)) continue;
                List<JSONObject> list = new ArrayList<>();
                for (Object w : unit.getJSONArray("words")) {
                    JSONObject word = (JSONObject) w;
                    String wordId = word.getString("wordId");
                    JSONObject r = server.words.wordRow(new JSONObject[]{book, unit, word}, userId);
                    r.put("meaningText", word.getString("meaning"));
                    r.put("example", word.getString("example"));
                    r.put("sentenceRaw", word.getString("example") + "\n" + word.getString("exampleCn"));
                    r.put("tongleici", r.getString("similarText"));
                    r.put("audio1", word.getString("audio"));
                    r.put("wordAudio", word.getString("audio"));
                    for (String name : new String[]{"itemId", "sourceId", "openid"}) r.put(name, wordId);
                    r.put("unid", unitId);
                    r.put("favorite", r.getString("starFlag"));
                    r.put("collected", r.getString("starFlag"));
                    int read = server.stars(userId, wordId, "read"), listen = server.stars(userId, wordId, "listen");
                    String least = String.valueOf(Math.min(read, listen));
                    r.put("readStar", read);
                    r.put("listenStar", listen);
                    r.put("readLevel", String.valueOf(read));
                    r.put("listenLevel", String.valueOf(listen));
                    r.put("speakLevel", least);
                    r.put("secondStarString", String.valueOf(listen));
                    r.put("thirdStarString", least);
                    list.add(r);
                }
                return list;
            }
        }
        return null;
    }
}
