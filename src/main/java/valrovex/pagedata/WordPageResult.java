package valrovex.pagedata;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of the user's word book: the words on it, the page number that was asked for and the
 * total number of words. Page and total are numeric strings.
 */
public class WordPageResult {
    private List<PageData> words;
    private String page;
    private String total;

    public List<PageData> getWords() {
        return words;
    }

    public void setWords(List<PageData> words) {
        this.words = words;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Same value as getPage().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getPageCount() {
        return page;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
