package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The word search of the tile home: get_cidian looks the word up in one book (book_id) and answers
 * {code, data}; wordSearch looks it up in every book and answers the list, or nothing (an error
 * status) when no book has it. The user is named by unid and user_id, or by account and token
 * (the same two values under the names the home's search sends). A word matches when it equals
 * the query, case and surrounding blanks aside. An unknown user has no reply.
 */
class HomesEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    HomesEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        if (!endpoint.equals("get_cidian") && !endpoint.equals("wordSearch")) return null;
        Map<String, String> who = new HashMap<>();
        who.put("unid", f.containsKey("unid") ? f.get("unid") : f.getOrDefault("account", ""));
        String userId = f.containsKey("user_id") ? f.get("user_id") : f.get("token");
        if (userId != null) who.put("user_id", userId);
        JSONObject user = server.user(who);
        String word = f.getOrDefault("word", "").trim();
        if (user == null || word.isEmpty()) return null;
        if (endpoint.equals("get_cidian")) {
            String bookId = f.getOrDefault("book_id", "");
            if (bookId.isEmpty() || server.booksOf("", bookId).isEmpty()) return null;
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("data", find(server.booksOf("", bookId), word, user));
            return reply;
        }
        List<JSONObject> books = new ArrayList<>();
        for (Object o : server.seed.getJSONArray("books")) books.add((JSONObject) o);
        List<JSONObject> rows = find(books, word, user);
        return rows.isEmpty() ? null : rows;
    }

    /** The words of the books spelled like word, as the word pages read them (PageData). */
    private List<JSONObject> find(List<JSONObject> books, String word, JSONObject user) {
        List<JSONObject> favourites = server.favourites.getOrDefault(user.getString("id"), Collections.<JSONObject>emptyList());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject book : books) {
            for (Object u : book.getJSONArray("units")) {
                JSONObject unit = (JSONObject) u;
                for (Object o : unit.getJSONArray("words")) {
                    JSONObject w = (JSONObject) o;
                    if (!w.getString("word").equalsIgnoreCase(word)) continue;
                    JSONObject r = new JSONObject();
                    r.put("id", w.getString("wordId"));
                    r.put("wordId", w.getString("wordId"));
                    r.put("unitId", unit.getString("unitId"));
                    r.put("bookId", book.getString("bookId"));
                    r.put("word", w.getString("word"));
                    r.put("phonetic", w.getString("phonetic"));
                    r.put("meaning", w.getString("meaning"));
                    r.put("meaningText", w.getString("meaning"));
                    r.put("example", w.getString("example"));
                    r.put("exampleCn", w.getString("exampleCn"));
                    r.put("audio", w.getString("audio"));
                    boolean collected = false;
                    for (JSONObject fav : favourites) {
                        collected |= w.getString("wordId").equals(fav.getString("wordId"));
                    }
                    r.put("collected", collected ? "1" : "0");
                    r.put("starFlag", collected ? "1" : "0");
                    r.put("favState", collected ? "1" : "0");
                    rows.add(r);
                }
            }
        }
        return rows;
    }
}
