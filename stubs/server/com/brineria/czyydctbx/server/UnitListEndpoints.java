package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * A book's lesson list for a registered user: "get_nce_diandu_units" (the "新概念" lesson grids;
 * lib.app.common.book.BookUnit: id, bookId, name), in the book's order. An unknown user or book has
 * no reply. (The unit grids' "units" is WordListEndpoints'.)
 */
class UnitListEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    UnitListEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        if (!endpoint.equals("get_nce_diandu_units")) return null;
        JSONObject user = server.user(f);
        List<JSONObject> books = server.booksOf("", f.getOrDefault("book_id", ""));
        if (user == null || books.size() != 1) return null;
        JSONObject book = books.get(0);
        List<JSONObject> reply = new ArrayList<>();
        for (Object o : book.getJSONArray("units")) {
            JSONObject unit = (JSONObject) o, r = new JSONObject();
            r.put("id", Integer.parseInt(unit.getString("unitId")));
            r.put("bookId", Integer.parseInt(book.getString("bookId")));
            r.put("name", unit.getString("name"));
            reply.add(r);
        }
        return reply;
    }
}
