package valrovex.pagedata;

import java.util.List;

/**
 * A word search reply: code 0 means found, and data holds the matching words.
 */
public class ListResponse {
    private int code;
    private List<PageData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PageData> getData() {
        return data;
    }

    public void setData(List<PageData> data) {
        this.data = data;
    }
}
