package valrovex.pagedata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One entry of a word's related-words (同类词) list: the related word, its detail text and a
 * short summary built from the detail.
 */
public class TongleiciItem {
    private String pos;
    private String detail;
    private String summary;

    /**
     * The related word this entry is about.
     */
    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * Same value as setPos(String).
     */
    @JSONField(serialize = false, deserialize = false)
    public void setWord(String word) {
        this.pos = word;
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
