package lib.app.common.book;

/**
 * One lesson of a "新概念" book as listed by the unit reply: its id, the book it belongs to and
 * its name ("Lesson 1 …").
 */
public class BookUnit {
    private int id;
    private int bookId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
