package valrovex.pagedata;

/**
 * One entry of a word's similar-words list: the similar word, its detail text and a short
 * summary built from the detail.
 */
public class WordMeaning {
    private String word;
    private String detail;
    private String summary;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
