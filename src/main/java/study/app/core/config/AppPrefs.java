/*
 * Lazily created singleton of in-memory reading state: paging, unit, book and user fields, bitmaps
 * and sync flags. Of these fields, only the current book is written to preferences, through
 * setCurBook.
 */
package study.app.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.brineria.czyydctbx.application.MyApplication;

public class AppPrefs {
    public static AppPrefs instance;
    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }
    public int currentUnit = 0;
    public int pageCount;
    public int pageLimit = 100;
    public int offset = 0;
    public int unitCount;
    public int bookId;
    public String userId;
    public String token;
    public String bookTitle;
    public String authorName;
    public String bookSubtitle;
    public String coverUrl;
    public Bitmap bitmap;
    public Bitmap placeholderBitmap;
    public long lastSyncTime;
    public int curBook = 0;
    public boolean isLoaded = false;
    public boolean isSynced = false;

    /**
     * Returns early when the id is unchanged, so repeat calls skip the disk write. Because curBook
     * starts at 0, setCurBook(0) on a fresh instance writes nothing. Otherwise it stores the id
     * under "CurBook" in "kaouyu" and commits synchronously.
     */
    public void setCurBook(int mBookId) {
        if (curBook == mBookId) return;
        curBook = mBookId;
        SharedPreferences.Editor sp = MyApplication.getInstance().getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit();
        sp.putInt("CurBook", curBook);
        sp.commit();
    }


    @Override
    public void finalize() {
    }
}
