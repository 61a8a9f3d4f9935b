/*
 * A data holder bound by fastjson. Alias accessors are marked to be skipped in both directions, so
 * only the primary names take part in JSON. Code can use either name, because an alias writes the
 * same field: setTitle("A") makes getName() return "A".
 */
package valrovex.pagedata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One unit of a book as listed by the unit replies. Counts are numeric strings. unitId, url and
 * baseUrl are also written directly by the screens. Every value is null until set.
 */
public class Unit {
    /**
     * Backs getUnitId and the id alias alike, so setId changes what getUnitId returns.
     */
    public String unitId;
    /**
     * url and baseUrl have no accessors; fastjson binds them as public fields.
     */
    public String url;
    public String baseUrl;

    private String bookId;
    private String userId;
    private String name;
    private String shortName;
    private String subtitle;
    private String description;
    private String image;
    /**
     * The counts are strings that may be null, so they must be parsed before arithmetic.
     */
    private String wordCount;
    private String learnedCount;
    private String level;
    private String note;
    private String order;
    private String unitNo;
    private String position;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Same value as getUnitId().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getId() {
        return unitId;
    }

    /**
     * Skipped by fastjson, so a JSON key "id" does not reach unitId.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setId(String id) {
        this.unitId = id;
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

    @JSONField(serialize = false, deserialize = false)
    public void setTitle(String title) {
        this.name = title;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The unit picture's file name.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Same value as getImage().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getImageName() {
        return image;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setImageName(String imageName) {
        this.image = imageName;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * Same value as getWordCount().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getTotal() {
        // A read-only alias; setting the count needs setWordCount.
        return wordCount;
    }

    public String getLearnedCount() {
        return learnedCount;
    }

    public void setLearnedCount(String learnedCount) {
        this.learnedCount = learnedCount;
    }

    /**
     * Same value as getLearnedCount().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getLearned() {
        // A read-only alias; setting the count needs setLearnedCount.
        return learnedCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
