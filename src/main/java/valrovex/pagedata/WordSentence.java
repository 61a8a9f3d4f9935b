package valrovex.pagedata;

/**
 * One example sentence of a word: the English sentence, its translation and the address of its
 * recording (null when there is none).
 */
public class WordSentence {
    private String sentence;
    private String translation;
    private String mp3Url;

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
}
