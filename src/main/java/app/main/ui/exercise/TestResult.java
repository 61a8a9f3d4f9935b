package app.main.ui.exercise;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One finished test of a unit. Every value is a string: the score (may have decimals), the time
 * used in whole seconds, the finish time ("yyyy-MM-dd HH:mm…", at least 16 characters) and the
 * answers as the JSON list that was submitted.
 */
public class TestResult {
    private String id;
    private String unitId;
    private String bookId;
    private String userId;
    private String type;
    private String score;
    private String correctCount;
    private String useTime;
    private String finishTime;
    private String paperName;
    private String json;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(String correctCount) {
        this.correctCount = correctCount;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Same value as getUseTime().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getUsedSeconds() {
        return useTime;
    }

    /**
     * Same value as setUseTime(String).
     */
    @JSONField(serialize = false, deserialize = false)
    public void setTimeSpent(String timeSpent) {
        this.useTime = timeSpent;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Same value as getFinishTime().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getCreateTime() {
        return finishTime;
    }

    /**
     * Same value as getFinishTime().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getDate() {
        return finishTime;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Same value as setJson(String).
     */
    @JSONField(serialize = false, deserialize = false)
    public void setAnswers(String answers) {
        this.json = answers;
    }
}
