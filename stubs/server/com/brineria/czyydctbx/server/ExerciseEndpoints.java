package com.brineria.czyydctbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's server (StandInServer), which the tests run.
 * The exercises of a unit, grouped by question type (get_quiz_items), and the tests a user hands
 * in (addUserQuiz, getUserQuiz): each kept with its answers, score and time, listed newest first.
 */
class ExerciseEndpoints implements StandInServer.Endpoints {
    private static final String[] TYPE_NAMES = {"", "选择题", "图片选择题", "排序题", "听力选择题", "匹配题", "图片匹配题",
            "", "完形填空", "填空题", "翻译题", "提示填空题", "改写句子题", "完成句子题"};
    private final StandInServer server;
    private int nextRecordId = 1;

    ExerciseEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "get_quiz_items": {
                JSONObject unit = server.unit(f.getOrDefault("unit_id", ""));
                if (unit == null) return null;
                // One group per type, in type order; the exercises in the seed's order.
                Map<Integer, JSONObject> groups = new TreeMap<>();
                for (Object o : unit.getJSONArray("exercises")) {
                    JSONObject e = (JSONObject) o;
                    int type = e.getIntValue("type");
                    JSONObject group = groups.get(type);
                    if (group == null) {
                        group = new JSONObject();
                        group.put("type", type);
                        group.put("typeName", TYPE_NAMES[type]);
                        group.put("exercises", new JSONArray());
                        groups.put(type, group);
                    }
                    group.getJSONArray("exercises").add(exercise(e, unit.getString("unitId")));
                }
                JSONObject reply = new JSONObject();
                reply.put("data", new ArrayList<>(groups.values()));
                return reply;
            }
            case "addUserQuiz": {
                JSONObject user = server.user(f);
                if (user == null) return null;
                JSONObject record = new JSONObject();
                record.put("id", String.valueOf(nextRecordId++));
                record.put("userId", user.getString("id"));
                record.put("unitId", f.getOrDefault("unit_id", ""));
                record.put("json", f.getOrDefault("answers", ""));
                record.put("score", f.getOrDefault("score", ""));
                record.put("useTime", f.getOrDefault("seconds", ""));
                record.put("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                server.quizRecords.computeIfAbsent(user.getString("id"), k -> new ArrayList<>()).add(record);
                return records(user, f.getOrDefault("unit_id", ""));
            }
            case "getUserQuiz": {
                JSONObject user = server.user(f);
                return user == null ? null : records(user, f.getOrDefault("unit_id", ""));
            }
            default:
                return null;
        }
    }

    /** The user's tests of the unit, newest first. */
    private List<JSONObject> records(JSONObject user, String unitId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : server.quizRecords.getOrDefault(user.getString("id"), new ArrayList<>())) {
            if (unitId.equals(r.getString("unitId"))) list.add(0, r);
        }
        return list;
    }

    /**
     * A seed exercise as the pages read it: options one per line (type 8: the options of a blank
     * separated by CRLF, the blanks by "^", and the analysis as one note per blank); type 1 also
     * carries "question^right option" as its content and the right index as selectedIndex.
     */
    private static JSONObject exercise(JSONObject e, String unitId) {
        int type = e.getIntValue("type");
        JSONObject r = new JSONObject();
        r.put("id", e.getString("id"));
        r.put("unitId", unitId);
        r.put("type", String.valueOf(type));
        r.put("typeName", TYPE_NAMES[type]);
        r.put("title", TYPE_NAMES[type]);
        r.put("question", e.getString("question"));
        r.put("answer", e.getString("answer"));
        r.put("analysis", e.getString("analysis"));
        JSONArray options = e.getJSONArray("options");
        if (type == 8) {
            List<String> blanks = new ArrayList<>();
            for (Object blank : options) blanks.add(String.join("\r\n", ((JSONArray) blank).toJavaList(String.class)));
            r.put("options", String.join("^", blanks));
            r.put("notes", e.getString("analysis"));
        } else if (options != null) {
            r.put("options", String.join("\n", options.toJavaList(String.class)));
        }
        if (type == 1) {
            r.put("content", e.getString("question") + "^" + options.getString(e.getIntValue("answer")));
            r.put("selectedIndex", e.getString("answer"));
        }
        if (e.containsKey("audio")) r.put("audioUrl", e.getString("audio"));
        return r;
    }
}
