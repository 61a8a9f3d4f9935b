package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, for the tests and the start launcher: an HTTP server on a free
 * loopback port that answers the form posts of app.main.core.net.ApiClient. Each endpoint is the
 * last path segment; a reply is HTTP 200 with the JSON itself, anything it cannot answer an HTTP
 * error status. The catalogue comes from seed.json on the class path; users, favourites, quiz
 * records, orders and so the book status live in memory and every reply is computed from the
 * request and that state. No order is ever paid by the server and no book is free.
 */
public class StandInServer {
    private final HttpServer http;
    public final JSONObject seed;
    /** Users by unionid (the app's "unid"/sign); each holds id, unionid, name, code and tried (recoveries). */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Orders by out_trade_no: user id, book id, paid. */
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** Per-user state kept with the user's id: favourites and quiz records. */
    final Map<String, List<JSONObject>> favourites = new HashMap<>(), quizRecords = new HashMap<>();
    /**
     * The word tasks the word pages submit, kept with the user's id: word id, then task ("read":
     * the detail page's sentence exercise, submitReadTask; "listen": the spelling page,
     * submitListenTask), the highest star count submitted.
     */
    final Map<String, Map<String, Map<String, Integer>>> taskStars = new HashMap<>();
    private int nextUserId = 1;
    /** How often a user may be recovered by voucher (找回用户). */
    static final int RECOVERIES = 2;
    /** The word book's group, whose word lookup and word rows the other groups use too. */
    final WordBookEndpoints words;
    /** Endpoint groups kept in files of their own, asked in turn for what this class does not serve. */
    private final List<Endpoints> groups = new ArrayList<>();

    interface Endpoints {
        /** The reply, or null when the endpoint is not one of this group's (or it cannot answer). */
        Object answer(String endpoint, Map<String, String> form);
    }

    public StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
        groups.add(new ReaderEndpoints(this));
        groups.add(words = new WordBookEndpoints(this));
        groups.add(new UserCentreEndpoints(this));
        groups.add(new ExerciseEndpoints(this));
        groups.add(new OralEndpoints(this));
        groups.add(new WordHomeEndpoints(this));
        groups.add(new UnitListEndpoints(this));
        groups.add(new PayQueryEndpoints(this));
        groups.add(new WordListEndpoints(this));
        groups.add(new UserScreenEndpoints(this));
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    /** The root the app posts to, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: marks an order as paid, as a payment provider would. */
    public synchronized boolean markPaid(String outTradeNo) {
        JSONObject order = orders.get(outTradeNo);
        if (order == null) return false;
        order.put("paid", true);
        return true;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        Object reply;
        synchronized (this) {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] body = reply == null ? new byte[0] : JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply for one call, or null when there is none (sent as 404). */
    private Object answer(String endpoint, Map<String, String> f) {
        String unid = f.getOrDefault("unid", "");
        switch (endpoint) {
            case "user_register": {
                String unionid = f.containsKey("unionid") ? f.get("unionid") : UUID.randomUUID().toString().replace("-", "");
                JSONObject user = users.get(unionid);
                if (f.containsKey("unionid")) {
                    // 找回用户: the voucher names a user; each recovery counts, and a user is found
                    // again at most RECOVERIES times (the app shows the voucher only below that).
                    if (user == null || user.getIntValue("tried") >= RECOVERIES) return null;
                    user.put("tried", user.getIntValue("tried") + 1);
                } else if (user == null) {
                    user = new JSONObject();
                    int id = nextUserId++;
                    user.put("id", String.valueOf(id));
                    user.put("unionid", unionid);
                    user.put("name", "学员" + id);
                    user.put("code", String.format("%06d", id));
                    users.put(unionid, user);
                }
                return userReply(user);
            }
            case "loginUser": {
                JSONObject user = users.get(unid);
                return user == null ? null : userReply(user);
            }
            case "user_off": {
                JSONObject user = user(f);
                if (user == null) return null;
                users.remove(user.getString("unionid"));
                String id = user.getString("id");
                favourites.remove(id);
                quizRecords.remove(id);
                taskStars.remove(id);
                orders.values().removeIf(o -> id.equals(o.getString("userId")));
                return new JSONObject();
            }
            case "checkVersion":
                return seed.getJSONObject("version");
            case "getHomeAds": {
                // Names the grades that have no book yet; the book screen hides those tabs.
                StringBuilder none = new StringBuilder();
                for (Object grade : seed.getJSONArray("grades")) {
                    if (booksOf((String) grade, "").isEmpty()) none.append(none.length() > 0 ? "、" : "").append(grade);
                }
                JSONObject msg = new JSONObject();
                msg.put("success", true);
                msg.put("message", none.length() == 0 ? "欢迎使用！" : "欢迎使用！暂无" + none + "教材。");
                return msg;
            }
            case "books": {
                JSONObject user = user(f);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject book : booksOf(f.getOrDefault("grade", ""), f.getOrDefault("book_id", ""))) {
                    list.add(bookReply(book, user));
                }
                return list;
            }
            case "book_status": {
                List<JSONObject> found = booksOf("", f.getOrDefault("book_id", ""));
                if (found.isEmpty()) return null;
                boolean paid = paid(user(f), found.get(0));
                JSONObject status = new JSONObject();
                status.put("success", paid);
                status.put("resultCode", paid ? 0 : 1);
                status.put("message", paid ? "已激活" : "未激活");
                return status;
            }
            default:
                for (Endpoints group : groups) {
                    Object reply = group.answer(endpoint, f);
                    if (reply != null) return reply;
                }
                return null;
        }
    }

    /** Keeps the star count of the user's task on the word when it is higher than the kept one. */
    void keepStars(String userId, String wordId, String task, int star) {
        taskStars.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(wordId, k -> new HashMap<>()).merge(task, star, Math::max);
    }

    /** The user's stars for the task on the word, 0 when none was submitted. */
    int stars(String userId, String wordId, String task) {
        return taskStars.getOrDefault(userId, new HashMap<>()).getOrDefault(wordId, new HashMap<>()).getOrDefault(task, 0);
    }

    /** How many of these seed words have stars for some task: of the user, or with no user of any user. */
    int learned(JSONArray words, String userId) {
        int learned = 0;
        for (Object wo : words) {
            String wordId = ((JSONObject) wo).getString("wordId");
            for (Map.Entry<String, Map<String, Map<String, Integer>>> user : taskStars.entrySet()) {
                Map<String, Integer> tasks = user.getValue().get(wordId);
                if ((userId == null || userId.equals(user.getKey())) && tasks != null && tasks.values().stream().anyMatch(s -> s > 0)) {
                    learned++;
                    break;
                }
            }
        }
        return learned;
    }

    /** The user named by unid (and user_id when sent), or null. */
    JSONObject user(Map<String, String> f) {
        // Some screens name the same two values account and token.
        JSONObject user = users.get(f.containsKey("unid") ? f.get("unid") : f.getOrDefault("account", ""));
        String id = f.containsKey("user_id") ? f.get("user_id") : f.get("token");
        if (user == null || (id != null && !user.getString("id").equals(id))) return null;
        return user;
    }

    /**
     * A user as the app keeps it: sign = unionid, merchantId = id, prepayId = name, timestamp = code,
     * tried = how often it was recovered.
     */
    static JSONObject userReply(JSONObject user) {
        JSONObject r = new JSONObject();
        r.put("sign", user.getString("unionid"));
        r.put("merchantId", user.getString("id"));
        r.put("prepayId", user.getString("name"));
        r.put("nonce", "");
        r.put("timestamp", user.getString("code"));
        r.put("tried", user.getIntValue("tried"));
        return r;
    }

    /** The seed unit with this id, in any book, or null. */
    JSONObject unit(String unitId) {
        for (Object b : seed.getJSONArray("books")) {
            for (Object u : ((JSONObject) b).getJSONArray("units")) {
                if (unitId.equals(((JSONObject) u).getString("unitId"))) return (JSONObject) u;
            }
        }
        return null;
    }

    /** Books of the catalogue whose grade or group contains grade; with a book id, only that book. */
    List<JSONObject> booksOf(String grade, String bookId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seed.getJSONArray("books")) {
            JSONObject book = (JSONObject) o;
            if (!bookId.isEmpty() ? bookId.equals(book.getString("bookId"))
                    : book.getString("grade").contains(grade) || book.getString("group").contains(grade)) {
                list.add(book);
            }
        }
        return list;
    }

    /** The book without its content: its unit count, and whether this user bought it. */
    private JSONObject bookReply(JSONObject book, JSONObject user) {
        JSONObject r = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> e : book.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) r.put(e.getKey(), e.getValue());
        }
        int units = book.getJSONArray("units").size();
        r.put("units", String.valueOf(units));
        r.put("detail", "共" + units + "个单元");
        r.put("bought", paid(user, book));
        r.put("bookCode", book.getString("bookId")); // the code a book's word search names it by
        return r;
    }

    boolean paid(JSONObject user, JSONObject book) {
        if (user == null) return false;
        for (JSONObject o : orders.values()) {
            if (o.getBooleanValue("paid") && user.getString("id").equals(o.getString("userId"))
                    && book.getString("bookId").equals(o.getString("bookId"))) return true;
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
