package app.common.core.exercise;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer to one question of a test, as submitted in the test's JSON answer list and read
 * back from it when a past test is shown again.
 */
public class AnswerRecord {
    private String exerciseId;
    private String answer;
    private boolean correct;

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * Same value as getExerciseId().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getId() {
        return exerciseId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    /**
     * Same value as isCorrect().
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean getResult() {
        return correct;
    }
}
