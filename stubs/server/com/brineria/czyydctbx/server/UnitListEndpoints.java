package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A book's unit list for a registered user: "units" (the unit grids of the text, notes and word
 * homes; pagedata.Unit: unitId, bookId, userId, name, image, wordCount, learnedCount) and
 * "get_nce_diandu_units" (the "新概念" lesson grids; lib.app.common.book.BookUnit: id, bookId, name),
 * in the book's order. Nothing records study progress, so learnedCount is "0". An unknown user or
 * book has no reply.
 */
class UnitListEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    UnitListEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        boolean nce = endpoint.equals("get_nce_diandu_units");
        if (!nce && !endpoint.equals("units")) return null;
        JSONObject user = server.user(f);
        List<JSONObject> books = server.booksOf("", f.getOrDefault("book_id", ""));
        if (user == null || books.size() != 1) return null;
        JSONObject book = books.get(0);
        List<JSONObject> reply = new ArrayList<>();
        for (Object o : book.getJSONArray("units")) {
            JSONObject unit = (JSONObject) o, r = new JSONObject();
            if (nce) {
                r.put("id", Integer.parseInt(unit.getString("unitId")));
                r.put("bookId", Integer.parseInt(book.getString("bookId")));
                r.put("name", unit.getString("name"));
            } else {
                JSONArray words = unit.getJSONArray("words");
                r.put("unitId", unit.getString("unitId"));
                r.put("bookId", book.getString("bookId"));
                r.put("userId", user.getString("id"));
                r.put("name", unit.getString("name"));
                r.put("image", unit.getString("image"));
                r.put("wordCount", String.valueOf(words == null ? 0 : words.size()));
                r.put("learnedCount", "0");
            }
            reply.add(r);
        }
        return reply;
    }
}
