package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The lists behind the oral and exercise homes: a course's oral lessons (rjcz_video) and a book's
 * exercise units (get_quiz_units). The app names an oral course by the code it gives a book's
 * grade label ("初一" or "新概念英语1" is "1", "初二"/"新概念英语2" "3", "初三"/"新概念英语3" "5");
 * the course holds the oral lesson of every unit of the books whose grade or name carries one of
 * those labels. Each lesson: title (question), Chinese title (imageList), video file name
 * (audioFile) and video address (answer). Each exercise unit: id and code (the unit's id), name,
 * place, book id, and children (its number of exercises; absent when it has none).
 */
class OralEndpoints implements StandInServer.Endpoints {
    private static final Map<String, List<String>> COURSES = Map.of(
            "1", Arrays.asList("初一", "新概念英语1"),
            "3", Arrays.asList("初二", "新概念英语2"),
            "5", Arrays.asList("初三", "新概念英语3"));
    private final StandInServer server;

    OralEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "rjcz_video": {
                List<String> labels = COURSES.get(f.getOrDefault("series", ""));
                if (server.user(f) == null || labels == null) return null;
                List<JSONObject> lessons = new ArrayList<>();
                for (JSONObject book : server.booksOf("", "")) {
                    if (!labels.contains(book.getString("grade")) && !labels.contains(book.getString("name"))) continue;
                    for (Object u : book.getJSONArray("units")) {
                        JSONObject oral = ((JSONObject) u).getJSONObject("oral");
                        if (oral == null) continue;
                        JSONObject r = new JSONObject();
                        r.put("question", oral.getString("title"));
                        r.put("imageList", oral.getString("titleCn"));
                        r.put("audioFile", oral.getString("video"));
                        r.put("answer", server.url() + "media/" + oral.getString("video"));
                        lessons.add(r);
                    }
                }
                return lessons;
            }
            case "get_quiz_units": {
                List<JSONObject> books = server.booksOf("", f.getOrDefault("book_id", ""));
                if (books.size() != 1) return null;
                JSONArray units = books.get(0).getJSONArray("units");
                List<JSONObject> reply = new ArrayList<>();
                for (int i = 0; i < units.size(); i++) {
                    JSONObject unit = units.getJSONObject(i), r = new JSONObject();
                    r.put("id", unit.getString("unitId"));
                    r.put("code", unit.getString("unitId"));
                    r.put("name", unit.getString("name"));
                    r.put("index", i);
                    r.put("bookId", books.get(0).getIntValue("bookId"));
                    JSONArray exercises = unit.getJSONArray("exercises");
                    if (exercises != null && !exercises.isEmpty()) r.put("children", String.valueOf(exercises.size()));
                    reply.add(r);
                }
                return reply;
            }
            default:
                return null;
        }
    }
}
