package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The readers' content for a registered user: a unit's text lines (each with its translation and
 * the address of its recording) and its notes (title and content). The unit is named by its id
 * (getUnitText, getUnitNotes) or, for a "新概念" lesson, by its place in the book's unit list
 * (getNceText, getNceNotes), both sent as unit_id. An unknown user, book or unit has no reply.
 */
class ReaderEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    ReaderEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        boolean text = endpoint.equals("getUnitText") || endpoint.equals("getNceText");
        if (!text && !endpoint.equals("getUnitNotes") && !endpoint.equals("getNceNotes")) return null;
        List<JSONObject> books = server.booksOf("", f.getOrDefault("book_id", ""));
        if (server.user(f) == null || books.size() != 1) return null;
        JSONObject unit = unit(books.get(0).getJSONArray("units"), f.getOrDefault("unit_id", ""),
                endpoint.startsWith("getNce"));
        if (unit == null) return null;
        List<JSONObject> reply = new ArrayList<>();
        for (Object o : unit.getJSONArray(text ? "text" : "notes")) {
            JSONObject item = (JSONObject) o, r = new JSONObject();
            if (text) {
                r.put("english", item.getString("en"));
                r.put("translation", item.getString("cn"));
                r.put("audioUrl", server.url() + "media/" + item.getString("audio"));
            } else {
                r.put("first", item.getString("title"));
                r.put("second", item.getString("content"));
            }
            reply.add(r);
        }
        return reply;
    }

    /** The unit with this id, or at this position when byPosition; null when there is none. */
    private static JSONObject unit(JSONArray units, String key, boolean byPosition) {
        for (int i = 0; i < units.size(); i++) {
            JSONObject unit = units.getJSONObject(i);
            if (byPosition ? key.equals(String.valueOf(i)) : key.equals(unit.getString("unitId"))) return unit;
        }
        return null;
    }
}
