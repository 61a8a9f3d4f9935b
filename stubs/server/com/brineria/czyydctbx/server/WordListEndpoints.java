package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unit and word-list calls: the units of a book (getUnits, for the unit lists and the word
 * game), the word exercises of a unit (getExercise: for each word, pick its meaning among those
 * of the unit's words) and the spelling-task stars (submitListenTask), all computed from the
 * seed's units and words and the stars kept here.
 */
class WordListEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;
    /** Spelling-task stars by user id, then word id (the highest kept). */
    private final Map<String, Map<String, Integer>> spellStars = new HashMap<>();

    WordListEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "units": {
                JSONObject user = server.user(f);
                String bookId = f.getOrDefault("book_id", "");
                List<JSONObject> books = bookId.isEmpty() ? new ArrayList<JSONObject>() : server.booksOf("", bookId);
                if (user == null || books.isEmpty()) return null;
                Map<String, Integer> stars = spellStars.getOrDefault(user.getString("id"), new HashMap<String, Integer>());
                List<JSONObject> list = new ArrayList<>();
                for (Object uo : books.get(0).getJSONArray("units")) {
                    JSONObject unit = (JSONObject) uo;
                    JSONArray words = unit.getJSONArray("words");
                    int learned = 0;
                    for (Object wo : words) {
                        if (stars.getOrDefault(((JSONObject) wo).getString("wordId"), 0) > 0) learned++;
                    }
                    JSONObject r = new JSONObject();
                    r.put("unitId", unit.getString("unitId"));
                    r.put("bookId", bookId);
                    r.put("userId", user.getString("id"));
                    r.put("name", unit.getString("name"));
                    r.put("title", unit.getString("name"));
                    r.put("image", unit.getString("image"));
                    r.put("wordCount", String.valueOf(words.size()));
                    r.put("learnedCount", String.valueOf(learned));
                    list.add(r);
                }
                return list;
            }
            case "getExercise": {
                JSONObject unit = unit(f);
                if (server.user(f) == null || unit == null) return null;
                // Options one per line (the account-mode pages split at "\n"); the answer is the
                // index of the word's own meaning.
                JSONArray words = unit.getJSONArray("words");
                StringBuilder options = new StringBuilder();
                for (Object wo : words) {
                    options.append(options.length() > 0 ? "\n" : "").append(((JSONObject) wo).getString("meaning"));
                }
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < words.size(); i++) {
                    JSONObject w = words.getJSONObject(i);
                    JSONObject r = new JSONObject();
                    r.put("wordId", w.getString("wordId"));
                    r.put("type", "1");
                    r.put("index", "0");
                    r.put("content", w.getString("word") + "^" + w.getString("meaning"));
                    r.put("options", options.toString());
                    r.put("answer", String.valueOf(i));
                    list.add(r);
                }
                return list;
            }
            case "submitListenTask": {
                JSONObject user = server.user(f);
                String wordId = null;
                for (String id : new String[]{f.get("word_id"), f.get("source_id")}) {
                    if (wordId == null && id != null && word(id) != null) wordId = id;
                }
                if (user == null || wordId == null) return null;
                int star;
                try {
                    star = Integer.parseInt(f.getOrDefault("star", "0"));
                } catch (NumberFormatException e) {
                    star = 0;
                }
                spellStars.computeIfAbsent(user.getString("id"), k -> new HashMap<>()).merge(wordId, star, Math::max);
                return new JSONObject();
            }
            default:
                return null;
        }
    }

    /** The unit of the request's book_id and unit_id, or null. */
    private JSONObject unit(Map<String, String> f) {
        String bookId = f.getOrDefault("book_id", ""), unitId = f.getOrDefault("unit_id", "");
        if (bookId.isEmpty()) return null;
        for (JSONObject book : server.booksOf("", bookId)) {
            for (Object uo : book.getJSONArray("units")) {
                if (unitId.equals(((JSONObject) uo).getString("unitId"))) return (JSONObject) uo;
            }
        }
        return null;
    }

    /** The seed word with this id, or null. */
    private JSONObject word(String wordId) {
        for (Object bo : server.seed.getJSONArray("books")) {
            for (Object uo : ((JSONObject) bo).getJSONArray("units")) {
                for (Object wo : ((JSONObject) uo).getJSONArray("words")) {
                    if (wordId.equals(((JSONObject) wo).getString("wordId"))) return (JSONObject) wo;
                }
            }
        }
        return null;
    }
}
