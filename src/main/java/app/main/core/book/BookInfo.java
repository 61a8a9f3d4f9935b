/*
 * Holds one textbook's values for JSON and for the screens. Several names lead to one field.
 * getSeries and setSeries use bookName, getVersion and setVersion use bookVersion, and
 * getDisplayName and setDisplayName use name. getOral, getShowKewen, oralFlag, noteFlag and
 * textFlag read the switch fields. Each alias either carries @JSONField(serialize = false,
 * deserialize = false) or has no get prefix, so the JSON holds each value under one key only.
 */
package app.main.core.book;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The textbook record. It comes from the book list replies and is kept as JSON in the "book"
 * preference, which every screen reads back. The public fields are read and written directly by
 * the screens; the others go through their accessors. Every value is null until set.
 */
public class BookInfo {
    /**
     * bookName is reached directly and through getBookName, getSeries and their setters, so a
     * change made by any one of them shows in all.
     */
    public String bookName;
    public String bookNo;
    /**
     * bookVersion is also read and written as getVersion and setVersion.
     */
    public String bookVersion;
    public String title;
    public String description;
    public String url;
    public String coverPath;
    public String price;
    /**
     * Feature switches: "1" shows the tile or tab. The guest screens parse them as integers.
     */
    public String exercise;
    /**
     * speaking, notes and lessonText are switches like exercise, and each can also be read under
     * further names.
     */
    public String speaking;
    public String notes;
    public String lessonText;
    /**
     * These flags are strings, like the switches above; only available, paid and bought are
     * booleans.
     */
    public String isRecommend;
    public String isFinished;
    public String isExample;
    public String isLocked;

    /**
     * bookId, like every private field here, is reached only through its accessors; getId is a
     * second, read-only name for it.
     */
    private String bookId;
    private String bookCode;
    /**
     * name is also written by setDisplayName, so each of the two setters replaces what the other
     * stored.
     */
    private String name;
    private String subtitle;
    private String author;
    private String publisher;
    /**
     * edition is also read as getEditionName, which has no setter.
     */
    private String edition;
    private String grade;
    private String level;
    private String group;
    private String status;
    private String coverName;
    private String coverFile;
    private String summary;
    private String intro;
    private String features;
    private String desc;
    private String note;
    private String units;
    private String detail;
    private String pageCount;
    private String pageLimit;
    private String free;
    private String hasAudio;
    private String originalPrice;
    private String saleDesc;
    /**
     * Unlike the text fields, these three start as false, not null, and stay false when the JSON
     * lacks them.
     */
    private boolean available;
    private boolean paid;
    private boolean bought;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Same value as getBookId().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getId() {
        return bookId;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * The series is the book name (e.g. one containing "新概念").
     */
    @JSONField(serialize = false, deserialize = false)
    public String getSeries() {
        // Reads bookName, the same value that the public field and getBookName give.
        return bookName;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setSeries(String series) {
        // Writes bookName, so setting a series changes the book name too.
        this.bookName = series;
    }

    /**
     * Same value as the bookVersion field.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getVersion() {
        // Returns the public bookVersion field. In JSON it stays under bookVersion, because this
        // getter is excluded.
        return bookVersion;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setVersion(String version) {
        // Writes bookVersion, so it replaces what any direct assignment to the field stored.
        this.bookVersion = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name the user centres show for the book: the same value as getName() (the other user
     * centre, HomeMyFragment, reads getName() for that row).
     */
    @JSONField(serialize = false, deserialize = false)
    public String getDisplayName() {
        return name;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setDisplayName(String displayName) {
        // Writes name, replacing whatever setName stored.
        this.name = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
     * Same value as getEdition().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getEditionName() {
        return edition;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Lines separated by "\r\n".
     */
    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(String pageLimit) {
        this.pageLimit = pageLimit;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(String hasAudio) {
        this.hasAudio = hasAudio;
    }

    /**
     * Prices are integer cents as strings, e.g. "1990" for 19.90.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    /**
     * available, paid and bought are read through is-getters, the usual form of a boolean property
     * for JSON.
     */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public String getSpeaking() {
        return speaking;
    }

    public void setSpeaking(String speaking) {
        this.speaking = speaking;
    }

    /**
     * The oral switch, same value as getSpeaking().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getOral() {
        return speaking;
    }

    /**
     * Same value as getSpeaking().
     */
    public String oralFlag() {
        // Without a get prefix this is no bean property, so JSON output leaves it out and it needs
        // no @JSONField.
        return speaking;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Same value as getNotes().
     */
    public String noteFlag() {
        // Like oralFlag, this is not a bean property and stays out of the JSON.
        return notes;
    }

    public String getLessonText() {
        return lessonText;
    }

    public void setLessonText(String lessonText) {
        this.lessonText = lessonText;
    }

    /**
     * The text (kewen) switch, same value as getLessonText().
     */
    @JSONField(serialize = false, deserialize = false)
    public String getShowKewen() {
        return lessonText;
    }

    /**
     * Same value as getLessonText().
     */
    public String textFlag() {
        // Not a bean property either, so the lesson text switch goes into the JSON only as
        // lessonText.
        return lessonText;
    }
}
