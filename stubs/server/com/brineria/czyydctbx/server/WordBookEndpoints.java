package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The word pages' calls: favourites (the word book), read and example task stars, and similar
 * words and word groups, all computed from the seed's words and the server's state.
 */
class WordBookEndpoints implements StandInServer.Endpoints {
    private final StandInServer server;
    /** Example-task stars by word key (no user sent); the read-task stars are the server's task stars. */
    private final Map<String, Integer> exampleStars = new HashMap<>();
    private int nextRecord = 1;

    WordBookEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "addFavoriteWord": {
                JSONObject user = server.user(f);
                if (user == null) return null;
                JSONObject[] found = resolve(f.get("word_id"), f.get("word_ref"));
                if (found == null) return index(1);
                List<JSONObject> favs = server.favourites.computeIfAbsent(user.getString("id"), k -> new ArrayList<>());
                String wordId = found[2].getString("wordId");
                if (favourite(favs, wordId) == null) {
                    JSONObject fav = new JSONObject();
                    fav.put("wordId", wordId);
                    fav.put("bookId", found[0].getString("bookId"));
                    fav.put("record", String.valueOf(nextRecord++));
                    favs.add(fav);
                }
                return index(0);
            }
            case "remove_favorite": {
                JSONObject user = server.user(f);
                if (user == null) return null;
                List<JSONObject> favs = server.favourites.getOrDefault(user.getString("id"), new ArrayList<>());
                JSONObject[] found = resolve(f.get("word_id"), f.get("word_ref"));
                JSONObject fav = found == null ? null : favourite(favs, found[2].getString("wordId"));
                if (fav == null) return index(1);
                favs.remove(fav);
                return index(0);
            }
            case "user_word_list": {
                JSONObject user = server.user(f);
                if (user == null) return null;
                String id = user.getString("id");
                String bookId = f.getOrDefault("book_id", "");
                int page = Integer.parseInt(f.getOrDefault("page", "1"));
                int size = Integer.parseInt(f.getOrDefault("size", "20"));
                List<JSONObject> words = new ArrayList<>();
                for (JSONObject fav : server.favourites.getOrDefault(id, new ArrayList<>())) {
                    if (bookId.isEmpty() || bookId.equals(fav.getString("bookId"))) {
                        JSONObject row = wordRow(resolve(fav.getString("wordId"), null), id);
                        // The word book shows the phonetic under these names and the meaning under
                        // explain/syllable; recordId names the entry.
                        row.put("meaning", row.getString("phonetic"));
                        row.put("recordId", fav.getString("record"));
                        words.add(row);
                    }
                }
                JSONObject reply = new JSONObject();
                reply.put("words", words.subList(Math.min(words.size(), (page - 1) * size), Math.min(words.size(), page * size)));
                reply.put("page", String.valueOf(page));
                reply.put("total", String.valueOf(words.size()));
                return reply;
            }
            case "submitReadTask": {
                JSONObject user = server.user(f);
                JSONObject[] found = resolve(f.get("word_id"), f.get("word_key"));
                if (user == null || found == null) return null;
                server.keepStars(user.getString("id"), found[2].getString("wordId"), "read", stars(f));
                return new JSONObject();
            }
            case "submitExampleTask":
                exampleStars.merge(f.getOrDefault("word_key", ""), stars(f), Math::max);
                return new JSONObject();
            case "getSimilarWords": {
                // [the word, one line per word of its book with the same part of speech]
                JSONObject[] found = resolve(f.get("id"), null);
                if (found == null) return null;
                StringBuilder body = new StringBuilder();
                for (JSONObject w : sameClass(found, Integer.MAX_VALUE)) {
                    body.append(body.length() > 0 ? "\n" : "").append(w.getString("word")).append(' ').append(w.getString("meaning"));
                }
                JSONArray row = new JSONArray();
                row.add(found[2].getString("word"));
                row.add(body.toString());
                return row;
            }
            case "getWordGroup": {
                // ["word|meaning##…"] over the words of the word's unit
                JSONObject[] found = resolve(f.get("id"), null);
                if (found == null) return null;
                StringBuilder group = new StringBuilder();
                for (Object o : found[1].getJSONArray("words")) {
                    JSONObject w = (JSONObject) o;
                    group.append(group.length() > 0 ? "##" : "").append(w.getString("word")).append('|').append(w.getString("meaning"));
                }
                JSONArray row = new JSONArray();
                row.add(group.toString());
                return row;
            }
            default:
                return null;
        }
    }

    /**
     * A seed word as the word pages read it (PageData fields): the meaning as extra, explain,
     * syllable and translation, the phonetic also as means, the example with its translation, the
     * favourite flags and read stars of this user, and the similar words of its book.
     */
    JSONObject wordRow(JSONObject[] found, String userId) {
        JSONObject w = found[2];
        String wordId = w.getString("wordId");
        JSONObject row = new JSONObject();
        row.put("id", wordId);
        row.put("wordId", wordId);
        row.put("wordKey", wordId);
        row.put("bookId", found[0].getString("bookId"));
        row.put("unitId", found[1].getString("unitId"));
        row.put("categoryId", found[1].getString("unitId"));
        row.put("word", w.getString("word"));
        row.put("phonetic", w.getString("phonetic"));
        row.put("means", w.getString("phonetic"));
        row.put("meaning", w.getString("meaning"));
        for (String name : new String[]{"extra", "explain", "syllable", "translation", "content"}) {
            row.put(name, w.getString("meaning"));
        }
        row.put("sentence", w.getString("example"));
        row.put("exampleCn", w.getString("exampleCn"));
        row.put("nceSentences", w.getString("example") + "\r\n" + w.getString("exampleCn"));
        row.put("audio", w.getString("audio"));
        row.put("audio0", w.getString("audio"));
        boolean fav = userId != null && favourite(server.favourites.getOrDefault(userId, new ArrayList<>()), wordId) != null;
        row.put("starFlag", fav ? "1" : "0");
        row.put("favState", fav ? "1" : "0");
        int star = server.stars(userId, wordId, "read");
        row.put("starLevel", star);
        row.put("starString", String.valueOf(star));
        StringBuilder similar = new StringBuilder();
        for (JSONObject s : sameClass(found, 2)) {
            similar.append(similar.length() > 0 ? "##" : "").append(s.getString("word")).append('|')
                    .append(s.getString("meaning")).append(" <i>").append(s.getString("example")).append("</i>");
        }
        row.put("similarText", similar.toString());
        row.put("analysisCount", Integer.parseInt(wordId));
        row.put("similarCount", Integer.parseInt(wordId));
        return row;
    }

    /** [book, unit, word] of the first of the ids that is a seed word id, or null. */
    JSONObject[] resolve(String a, String b) {
        for (String id : new String[]{a, b}) {
            if (id == null) continue;
            for (Object bo : server.seed.getJSONArray("books")) {
                for (Object uo : ((JSONObject) bo).getJSONArray("units")) {
                    for (Object wo : ((JSONObject) uo).getJSONArray("words")) {
                        if (id.equals(((JSONObject) wo).getString("wordId"))) {
                            return new JSONObject[]{(JSONObject) bo, (JSONObject) uo, (JSONObject) wo};
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Up to max other words of the word's book whose meaning starts with the same part of speech. */
    private List<JSONObject> sameClass(JSONObject[] found, int max) {
        String cls = found[2].getString("meaning").split(" ")[0];
        List<JSONObject> list = new ArrayList<>();
        for (Object uo : found[0].getJSONArray("units")) {
            for (Object wo : ((JSONObject) uo).getJSONArray("words")) {
                JSONObject w = (JSONObject) wo;
                if (list.size() < max && w != found[2] && w.getString("meaning").split(" ")[0].equals(cls)) list.add(w);
            }
        }
        return list;
    }

    private static JSONObject favourite(List<JSONObject> favs, String wordId) {
        for (JSONObject fav : favs) {
            if (wordId.equals(fav.getString("wordId"))) return fav;
        }
        return null;
    }

    private static int stars(Map<String, String> f) {
        return Integer.parseInt(f.getOrDefault("star", "0"));
    }

    private static JSONObject index(int index) {
        JSONObject r = new JSONObject();
        r.put("index", index);
        return r;
    }
}
