/*
 * Holds one unit's exercises as parsed from JSON with fastjson. The outer model keeps a list of
 * groups; each group has an int type, a type name and its list of questions; each question carries
 * the data read from JSON along with the user's answer state. There is no logic: every method
 * reads or writes one field. Several fields have extra getters or setters under other names, and
 * each of these is marked so fastjson neither writes nor reads it, so the JSON form uses only the
 * main property names. Because aliases share one field, the last writer through any of them wins.
 */
package app.main.ui.exercise;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The exercises of one unit, grouped by question type. Every value is null (or 0, false) until
 * set.
 */
public class ExerciseModels {
    /**
     * Null until setData runs, so code that loops over the groups must check for null first.
     */
    private List<ExerciseData> data;

    /**
     * getData with setData is the one property fastjson maps here, under the key "data".
     */
    public List<ExerciseData> getData() {
        return data;
    }

    public void setData(List<ExerciseData> data) {
        this.data = data;
    }

    /**
     * Same list as getData().
     */
    @JSONField(serialize = false, deserialize = false)
    public List<ExerciseData> getDataList() {
        // Returns the field itself, not a copy, so adding to or sorting this list also changes
        // what getData and getSections return.
        return data;
    }

    /**
     * Same list as getData().
     */
    @JSONField(serialize = false, deserialize = false)
    public List<ExerciseData> getSections() {
        // Excluded from JSON like getDataList, so a written model has only the "data" key and no
        // duplicate lists.
        return data;
    }

    /**
     * One group of exercises of the same question type (type 8 is the cloze test).
     */
    public static class ExerciseData {
        /**
         * An int here, while each Exercise keeps its type as a String such as "7", so comparing
         * the two needs Integer.parseInt or String.valueOf. A group whose JSON has no type reads
         * 0.
         */
        private int type;
        private String typeName;
        /**
         * Null when the JSON has no exercises key, and an empty list when it has an empty array;
         * code reading it must handle both.
         */
        private List<Exercise> exercises;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Same value as getTypeName().
         */
        @JSONField(serialize = false, deserialize = false)
        public String getSectionName() {
            // Reads typeName, so it is null until setTypeName runs; this class has no setter under
            // this name.
            return typeName;
        }

        public List<Exercise> getExercises() {
            return exercises;
        }

        public void setExercises(List<Exercise> exercises) {
            this.exercises = exercises;
        }

        /**
         * Same list as getExercises().
         */
        @JSONField(serialize = false, deserialize = false)
        public List<Exercise> getQuestions() {
            // Returns the same list object; its annotation keeps the questions from being written
            // a second time under "questions".
            return exercises;
        }

        /**
         * One question, together with the user's answer once it is given. Multi-part values
         * (options, answers, notes) are "^"-separated, one part per blank; the options of one
         * blank are separated by line breaks.
         */
        public static class Exercise {
            /**
             * These seven public fields have no getter. answerKey, hintText, extra and imageUrl
             * are also filled by setAnswerKey, setHint, setExtra and setImageUrl or setImage,
             * while media, mediaUrl and subText have no setter at all and are read and written
             * only as fields.
             */
            public String answerKey;
            public String hintText;
            public String extra;
            public String imageUrl;
            public String media;
            public String mediaUrl;
            public String subText;

            /**
             * Identifiers are kept as strings, so they must be compared with equals; each is null
             * when the JSON lacks its key.
             */
            private String id;
            private String bookId;
            private String userId;
            private String unitId;
            private String subId;
            /**
             * Written by both setType and setTypeCode and read by getType and getTypeCode, so all
             * four touch this one value.
             */
            private String type;
            /**
             * Written by setTypeName and setSectionName; whichever runs last decides what
             * getTypeName returns.
             */
            private String typeName;
            private String title;
            private String question;
            private String content;
            /**
             * Read by getAnswer and getAnswers; it is separate from the public answerKey field,
             * which setAnswerKey writes.
             */
            private String answer;
            private String options;
            private String notes;
            private String analysis;
            private String translation;
            private String audioUrl;
            private String remark;
            private String index;
            private String selectedIndex;
            /**
             * Written by setUserAnswer and setUserAnswers and read by three getters. For example,
             * choosing option 1 in the first blank and 3 in the second gives "1^3".
             */
            private String userAnswer;
            /**
             * False until set. setSubmitted, setAnswered and setFinished all write it, so
             * isSubmitted and isAnswered report whichever call came last.
             */
            private boolean submitted;
            /**
             * False until set, so a question nobody has graded reads as not correct; three setters
             * write it.
             */
            private boolean correct;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getUnitId() {
                return unitId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public String getSubId() {
                return subId;
            }

            public void setSubId(String subId) {
                this.subId = subId;
            }

            /**
             * The question type number as a string, e.g. "7".
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Same value as getType().
             */
            @JSONField(serialize = false, deserialize = false)
            public String getTypeCode() {
                return type;
            }

            @JSONField(serialize = false, deserialize = false)
            public void setTypeCode(String typeCode) {
                // Writes the same field as setType; since fastjson skips this setter, a "typeCode"
                // key in JSON input is ignored.
                this.type = typeCode;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            /**
             * Same value as setTypeName(String).
             */
            @JSONField(serialize = false, deserialize = false)
            public void setSectionName(String sectionName) {
                // Skipped by fastjson, so a "sectionName" key in the input leaves typeName as it
                // was; only code calling this method sets it this way.
                this.typeName = sectionName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            /**
             * Same value as getAnswer().
             */
            @JSONField(serialize = false, deserialize = false)
            public String getAnswers() {
                return answer;
            }

            public void setAnswerKey(String answerKey) {
                // Carries no annotation, so fastjson can use it for an "answerKey" key; the value
                // lands in the public field, which has no getter.
                this.answerKey = answerKey;
            }

            public String getOptions() {
                return options;
            }

            public void setOptions(String options) {
                this.options = options;
            }

            /**
             * Same value as getOptions().
             */
            @JSONField(serialize = false, deserialize = false)
            public String getOptionsText() {
                return options;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public String getTranslation() {
                return translation;
            }

            public void setTranslation(String translation) {
                this.translation = translation;
            }

            /**
             * Same value as the hintText field.
             */
            @JSONField(serialize = false, deserialize = false)
            public void setHint(String hint) {
                // Excluded from input, so a "hint" key in the JSON is ignored; hintText changes
                // only through this call or by writing the field.
                this.hintText = hint;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            /**
             * Same value as setImageUrl(String).
             */
            @JSONField(serialize = false, deserialize = false)
            public void setImage(String image) {
                // Like setImageUrl it writes imageUrl, but a JSON "image" key does not reach it;
                // after setImageUrl("a") then setImage("b"), the field holds "b".
                this.imageUrl = image;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            /**
             * Same value as getAudioUrl().
             */
            @JSONField(serialize = false, deserialize = false)
            public String getAudio() {
                return audioUrl;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * The position of the question in its list, as a string.
             */
            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            /**
             * The index of the right option, as a string.
             */
            public String getSelectedIndex() {
                return selectedIndex;
            }

            public void setSelectedIndex(String selectedIndex) {
                this.selectedIndex = selectedIndex;
            }

            /**
             * The user's answer: the chosen option index, or the chosen indexes joined with "^".
             */
            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            /**
             * Same value as setUserAnswer(String).
             */
            @JSONField(serialize = false, deserialize = false)
            public void setUserAnswers(String userAnswers) {
                this.userAnswer = userAnswers;
            }

            /**
             * Same value as getUserAnswer().
             */
            @JSONField(serialize = false, deserialize = false)
            public String getSelectedIndexes() {
                return userAnswer;
            }

            /**
             * Same value as getUserAnswer().
             */
            @JSONField(serialize = false, deserialize = false)
            public String getCorrectIndex() {
                return userAnswer;
            }

            public boolean isSubmitted() {
                return submitted;
            }

            public void setSubmitted(boolean submitted) {
                this.submitted = submitted;
            }

            /**
             * Same value as isSubmitted().
             */
            @JSONField(serialize = false, deserialize = false)
            public boolean isAnswered() {
                return submitted;
            }

            @JSONField(serialize = false, deserialize = false)
            public void setAnswered(boolean answered) {
                this.submitted = answered;
            }

            /**
             * Same value as setSubmitted(boolean).
             */
            @JSONField(serialize = false, deserialize = false)
            public void setFinished(boolean finished) {
                // Third writer of submitted: after setSubmitted(true) then setFinished(false),
                // isSubmitted() returns false.
                this.submitted = finished;
            }

            public boolean isCorrect() {
                return correct;
            }

            public void setCorrect(boolean correct) {
                this.correct = correct;
            }

            /**
             * Same value as setCorrect(boolean).
             */
            @JSONField(serialize = false, deserialize = false)
            public void setRight(boolean right) {
                this.correct = right;
            }

            /**
             * Same value as setCorrect(boolean).
             */
            @JSONField(serialize = false, deserialize = false)
            public void setResult(boolean result) {
                // Third writer of correct: after setCorrect(true) then setResult(false),
                // isCorrect() returns false.
                this.correct = result;
            }
        }
    }
}
