package valrovex.liliiL1.erzgx574vlsj.pagedata;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for one page's values. Every field is public and can also be reached through its
 * accessors where they exist, so both paths read and write the same state.
 */
public class PageData {

    public String alias;
    public String author;
    public int order;
    public int count;
    public String heading;
    /**
     * The Boolean wrapper fields (enabled, starred, pinned2, hasCover, locked) start as null. Null
     * means unset, which is different from false, and unboxing an unset value throws
     * NullPointerException.
     */
    public Boolean enabled;
    public Boolean starred;
    /**
     * The property is called "pinned" in getPinned and setPinned but is stored here. Renaming this
     * field means changing both accessors.
     */
    public Boolean pinned2;
    public String prefix;
    public String link;
    public String label;
    public String body;
    public String shortTitle;
    public String title;
    /**
     * The int fields start at 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    public int level = 0;
    /**
     * Unlike tags and pieces, items starts as null, so getItems returns null until setItems is
     * called or the field is assigned.
     */
    public List<Item> items;
    public Boolean hasCover;
    public String sectionTitle;
    public String name;
    public String fullTitle;
    /**
     * tags and pieces start as empty lists, so their getters return non-null unless a caller
     * assigns null to the public field.
     */
    public ArrayList<String> tags = new ArrayList<>();
    public ArrayList<Piece> pieces = new ArrayList<>();
    public String caption;
    public String category;
    public String type;
    public String pageUrl;
    public String date;
    public String altTitle;
    public String subtitle;
    public String subheading;
    public String code;
    public String footer;
    public int viewCount = 0;
    public int progress = 0;
    public int rank = 0;
    public String icon;
    public Resources2 resources;
    public String subject;
    public Boolean locked;
    public String sourceName;
    public String url;
    public String summary;
    public String key;
    public int size = 0;
    public String note;
    public String tip;
    public String detail;
    public String displayAuthor;
    public int pageCount = 0;
    public int position = 0;
    public String stamp;

    public String getAuthor() {
        return author;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHasCover(Boolean hasCover) {
        this.hasCover = hasCover;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getKey() {
        return key;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Returns the live list held by this object. Adding to or removing from the result changes
     * this page.
     */
    public ArrayList<Piece> getPieces() {
        return pieces;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public String getCode() {
        return code;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public int getLevel() {
        return level;
    }

    public int getSize() {
        return size;
    }

    public void ignoreText(String text) {
    }

    public void ignoreNote(String text) {
    }

    public int getPageCount() {
        return pageCount;
    }

    public void ignoreValue(String value) {
    }

    /**
     * Returns the live list, so callers that edit it change this page's tags directly.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getIcon() {
        return icon;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTip() {
        return tip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Public field with no accessor in this class. It is only reached directly.
     */
    public String text;

    public Boolean getStarred() {
        return starred;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * May return null when pinned was never set.
     */
    public Boolean getPinned() {
        return pinned2;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public int getRank() {
        return rank;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    /**
     * Writes pinned2, the field behind the "pinned" property.
     */
    public void setPinned(Boolean pinned) {
        this.pinned2 = pinned;
    }

    public String getDate() {
        return date;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Public field with no accessor in PageData. It is separate from Item.extra, which has its own
     * accessors.
     */
    public String extra;

    public String getAltTitle() {
        return altTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFooter() {
        return footer;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAlias() {
        return alias;
    }

    public String getHeading() {
        return heading;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public Resources2 getResources() {
        return resources;
    }

    public String getName() {
        return name;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the caller's list reference as given. Later changes the caller makes to that list
     * also appear here, and passing null puts items back in the unset state.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDetail() {
        return detail;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getHasCover() {
        return hasCover;
    }

    public String getBody() {
        return body;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * One entry of a page's items list. Getters return null for any field that has not been set.
     */
    public static class Item {

        public String text;
        public String style;
        public String caption;
        public String image;
        public String badge;
        public String note;
        public String name;
        public String link;
        public String extra;
        public String label;

        public String getBadge() {
            return badge;
        }

        public void setHidden(String hidden) {
        }

        public String getCaption() {
            return caption;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtra() {
            return extra;
        }

        public String getStyle() {
            return style;
        }

        public String getLink() {
            return link;
        }

        public void setNote(String note) {
        }

        /**
         * Stores the value as given, and null is accepted.
         */
        public void setLink(String link) {
            this.link = link;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setSpare(String spare) {
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getImage() {
            return image;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }
    }

    public static class Resources2 {

        public Theme getTheme() {
            throw null;
        }

        public Section getSection() {
            throw null;
        }

        public Image getImage() {
            throw null;
        }

        public Badge getBadge() {
            throw null;
        }

        public Footer getFooter() {
            throw null;
        }

        public Hint getHint() {
            throw null;
        }

        public static class Theme {
        }

        public static class Section {
        }

        public static class Image {
        }

        public static class Badge {
        }

        public static class Footer {
        }

        public static class Hint {
        }
    }

}
