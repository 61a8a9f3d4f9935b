package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The unit and word-list calls: the units of a book (getUnits, for the unit lists and the word
 * game; a unit's learned count is its words with stars of the user's tasks), the word exercises
 * of a unit (getExercise: for each word, pick its meaning among those of the unit's words, and
 * pick its picture for the blank in its example) and the spelling-task stars (submitListenTask,
 * kept as the server's "listen" task stars), all computed from the seed's units and words.
 */
class WordListEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;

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
                List<JSONObject> list = new ArrayList<>();
                for (Object uo : books.get(0).getJSONArray("units")) {
                    JSONObject unit = (JSONObject) uo;
                    JSONArray words = unit.getJSONArray("words");
                    JSONObject r = new JSONObject();
                    r.put("unitId", unit.getString("unitId"));
                    r.put("bookId", bookId);
                    r.put("userId", user.getString("id"));
                    r.put("name", unit.getString("name"));
                    r.put("title", unit.getString("name"));
                    r.put("image", unit.getString("image"));
                    r.put("wordCount", String.valueOf(words.size()));
                    r.put("learnedCount", String.valueOf(server.learned(words, user.getString("id"))));
                    list.add(r);
                }
                return list;
            }
            case "getExercise": {
                JSONObject unit = unit(f);
                if (server.user(f) == null || unit == null) return null;
                // Options and pictures one per line (the account-mode pages split at "\n"); the
                // answer is the index of the word's own meaning, or of its picture with the word.
                JSONArray words = unit.getJSONArray("words");
                StringBuilder options = new StringBuilder(), pictures = new StringBuilder();
                for (Object wo : words) {
                    options.append(options.length() > 0 ? "\n" : "").append(((JSONObject) wo).getString("meaning"));
                    pictures.append(pictures.length() > 0 ? "\n" : "").append(((JSONObject) wo).getString("word")).append(".png");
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
                    // "example with a blank^its translation"
                    JSONObject p = new JSONObject();
                    p.put("wordId", w.getString("wordId"));
                    p.put("type", "2");
                    p.put("index", "1");
                    p.put("content", w.getString("example").replaceFirst("(?i)\\b" + Pattern.quote(w.getString("word")), "___") + "^" + w.getString("exampleCn"));
                    p.put("imageFiles", pictures.toString());
                    p.put("answer", i + "^" + w.getString("word"));
                    list.add(p);
                }
                return list;
            }
            case "submitListenTask": {
                JSONObject user = server.user(f);
                JSONObject[] found = server.words.resolve(f.get("word_id"), f.get("source_id"));
                if (user == null || found == null) return null;
                String wordId = found[2].getString("wordId");
                int star;
                try {
                    star = Integer.parseInt(f.getOrDefault("star", "0"));
                } catch (NumberFormatException e) {
                    star = 0;
                }
                server.keepStars(user.getString("id"), wordId, "listen", star);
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
}
