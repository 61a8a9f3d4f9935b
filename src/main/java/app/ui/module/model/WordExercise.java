/*
 * Carries one exercise's data as public fields: audio file name, question, answer, image list
 * text, video and a nested Hint. The accessors store and return values directly, without checks or
 * copies. answer has no accessor and hint has no setter, so both are reached only through the
 * public fields.
 */
package app.ui.module.model;

public class WordExercise {
    public String audioFile;
    public Hint hint;
    public String question;
    public String answer;
    public String imageList;
    /**
     * The lesson's video, written by setHint(String). getHint() still returns the Hint object.
     */
    public String video;
    public String getAudioFile() {
        return audioFile;
    }


    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getImageList() {
        return imageList;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }


    public Hint getHint() {
        return hint;
    }

    public void setHint(String video) {
        this.video = video;
    }

    public static class Hint {
        public HintItem getHintItem() {
            throw null;
        }

        public void show() {
        }

        public static class HintItem {
        }
    }
}
