package valrovex.pagedata;

/**
 * One sentence (a word's example or a line of a unit's text): the English sentence, its
 * translation and the address of its recording (null when there is none).
 */
public class SentenceItem {
    private String english;
    private String translation;
    private String audioUrl;

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
