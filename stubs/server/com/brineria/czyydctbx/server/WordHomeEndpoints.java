package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The word homes' calls: the learned count of one unit (getWordStudied), and the word search: first among the words of the book (get_cidian),
 * then, when the app falls back, among the words of every book (wordSearch). A word matches when it
 * equals the typed text, ignoring case and surrounding blanks. A unit's learned count is its words
 * with stars of the tasks the word pages submitted; the call names no user (the app sends only the
 * unit), so it counts the tasks of every user of this server.
 */
class WordHomeEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

    WordHomeEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "getWordStudied": {
                // [learned count of the unit]
                JSONObject unit = server.unit(f.getOrDefault("unit_id", ""));
                if (unit == null) return null;
                JSONArray row = new JSONArray();
                row.add(server.learned(unit.getJSONArray("words"), null));
                return row;
            }
            case "get_cidian": {
                // Without a book id the dictionary is every book's words.
                List<JSONObject> found = search(server.booksOf("", f.getOrDefault("book_id", "")), f);
                JSONObject reply = new JSONObject();
                reply.put("code", found.isEmpty() ? 1 : 0);
                reply.put("data", found);
                return reply;
            }
            case "wordSearch": {
                List<JSONObject> found = search(server.booksOf("", ""), f);
                return found.isEmpty() ? null : found;
            }
            default:
                return null;
        }
    }

    /** The rows of the words of these books that match the form's word, for the sending user. */
    private List<JSONObject> search(List<JSONObject> books, Map<String, String> f) {
        String word = f.getOrDefault("word", "").trim();
        JSONObject user = server.user(f);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject book : books) {
            for (Object uo : book.getJSONArray("units")) {
                for (Object wo : ((JSONObject) uo).getJSONArray("words")) {
                    JSONObject w = (JSONObject) wo;
                    if (!word.isEmpty() && word.equalsIgnoreCase(w.getString("word"))) {
                        list.add(server.words.wordRow(new JSONObject[]{book, (JSONObject) uo, w}, user == null ? null : user.getString("id")));
                    }
                }
            }
        }
        return list;
    }
}
