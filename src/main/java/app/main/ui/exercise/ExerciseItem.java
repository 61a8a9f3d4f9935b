/*
 * Holds one exercise unit that fastjson builds from the quiz unit reply, which getQuizUnits and
 * getExerciseUnits request as lists. The alias accessors getUnitId, getTitle, setTitle and getData
 * work on the same fields as getId, getName and getChildren. They are excluded from JSON both
 * ways, so only the seven fields are read and written.
 */
package app.main.ui.exercise;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One exercise unit as listed by the unit reply. children is null when the unit has no
 * exercises.
 */
public class ExerciseItem {
    private String id;
    private String name;
    private String code;
    private String children;
    /**
     * The int fields stay 0 when the reply omits them.
     */
    private int index;
    private int bookId;
    private int curBook;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same value as getId().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getUnitId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same value as getName().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getTitle() {
        return name;
    }

    /**
     * Writes name, so getName, getTitle and this setter share one value.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setTitle(String title) {
        this.name = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    /**
     * Same value as getChildren().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getData() {
        return children;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getCurBook() {
        return curBook;
    }

    public void setCurBook(int curBook) {
        this.curBook = curBook;
    }
}
