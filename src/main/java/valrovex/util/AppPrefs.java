/*
 * Persists small app settings and identifiers as key-value pairs through static setter and getter
 * pairs that share one SharedPreferences file, so any component holding a Context can read what
 * another component wrote. Each setter opens an editor, puts one value under a fixed key and
 * commits it. Each getter reopens the same file and returns the stored value or a fallback. The
 * class itself holds no state: the file is the shared state. A getter returns a non-default value
 * only after its setter has run and before clearAll wipes the file.
 */
package valrovex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the single preferences file "kaouyu", opened with mode 0 (private to the
 * app). String getters return "" when a key was never stored, and int getters return 0, except
 * word_rd_cs, word_rd_jg and user_id, which have their own defaults. Each key must always be
 * written and read with the same type, because reading an int key that holds a string throws
 * ClassCastException.
 */
public class AppPrefs {
    /**
     * Every member is static, so an instance is never needed and holds nothing.
     */
    public AppPrefs() {
    }

    public static void setUser(Context context, String user) {
        // commit() writes to disk synchronously on the calling thread. Its boolean result is
        // ignored, so a failed write goes unnoticed. Passing null removes the key, so the getter
        // then returns its default.
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // The key string here must match the one in getUser exactly; a mismatch would silently
        // split the value across two keys, and the getter would keep returning "".
        editor.putString("user", user);
        editor.commit();
    }

    public static String getUser(Context context) {
        // The platform caches the SharedPreferences object per file name within a process, so
        // reopening "kaouyu" on each call returns the same instance rather than rereading the
        // file.
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        // A stored empty string and a missing key both come back as "", so callers cannot tell
        // them apart.
        return sp.getString("user", "");
    }

    public static void setShowJb(Context context, String show_jb) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("show_jb", show_jb);
        // Because commit() blocks until the disk write finishes, calling this setter on the main
        // thread can stall the UI when storage is slow.
        editor.commit();
    }

    public static String getShowJb(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("show_jb", "");
    }

    public static void setUnid(Context context, String unid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("unid", unid);
        editor.commit();
    }

    public static String getUnid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("unid", "");
    }

    /**
     * The value is stored under "if_free" despite the parameter's name.
     */
    public static void setIfFree(Context context, int show_jb) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // getIfFree falls back to 0, so a stored 0 looks the same as a value never set.
        editor.putInt("if_free", show_jb);
        editor.commit();
    }

    public static int getIfFree(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getInt("if_free", 0);
    }

    public static void setBookStatus(Context context, String book_status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("book_status", book_status);
        editor.commit();
    }

    public static String getBookStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("book_status", "");
    }

    public static void setAliuserid(Context context, String aliuserid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // This key is written here but never read anywhere in this class. Apart from passing null,
        // the only way to remove it is clearAll.
        editor.putString("aliuserid", aliuserid);
        editor.commit();
    }

    public static void setAppAds(Context context, String app_ads) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("app_ads", app_ads);
        editor.commit();
    }

    public static String getAppAds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("app_ads", "");
    }

    public static void setBook(Context context, String book) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // "book", "book_id" and "data_book_id" are independent keys, so setting one leaves the
        // other two unchanged; callers must update each one they rely on.
        editor.putString("book", book);
        editor.commit();
    }

    public static String getBook(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("book", "");
    }

    public static void setBookId(Context context, String book_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("book_id", book_id);
        // The id is kept as a String, so getBookId returns the text exactly as stored, with no
        // numeric parsing.
        editor.commit();
    }

    public static String getBookId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("book_id", "");
    }

    public static void setDataBookId(Context context, String data_book_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("data_book_id", data_book_id);
        editor.commit();
    }

    public static String getDataBookId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("data_book_id", "");
    }

    public static void setHomeAd(Context context, int home_ad) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // "home_ad" and "welcome_ad" are separate int keys that both default to 0. Changing one
        // does not affect the other.
        editor.putInt("home_ad", home_ad);
        editor.commit();
    }

    public static int getHomeAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getInt("home_ad", 0);
    }

    public static void setWelcomeAd(Context context, int welcome_ad) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putInt("welcome_ad", welcome_ad);
        // Each call overwrites the previous value; only the most recent int is kept.
        editor.commit();
    }

    public static int getWelcomeAd(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getInt("welcome_ad", 0);
    }

    /**
     * The value is stored under "should_go_login" despite the parameter's name.
     */
    public static void setShouldGoLogin(Context context, int home_ad) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // getShouldGoLogin reads this key with getInt, so only this setter should write it.
        editor.putInt("should_go_login", home_ad);
        editor.commit();
    }

    public static int getShouldGoLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getInt("should_go_login", 0);
    }

    /**
     * The value is stored under "open_new" despite the parameter's name.
     */
    public static void setOpenNew(Context context, int home_ad) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // "open_new" defaults to 0 when unset, so 0 doubles as the never-set state.
        editor.putInt("open_new", home_ad);
        editor.commit();
    }

    public static int getOpenNew(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getInt("open_new", 0);
    }

    public static void setWordRdCs(Context context, int word_rd_cs) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putInt("word_rd_cs", word_rd_cs);
        // Storing any value, including 0, overrides the default. For example, after
        // setWordRdCs(ctx, 0) the getter returns 0, and only after clearAll does it return 2
        // again.
        editor.commit();
    }

    public static int getWordRdCs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        // Defaults to 2 when nothing has been stored, rather than 0.
        return sp.getInt("word_rd_cs", 2);
    }

    public static void setAppShengyin(Context context, String app_shengyin) {
        // "app_shengyin" and "app_show_qus" are plain strings. The getters return them unparsed,
        // and "" when unset.
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("app_shengyin", app_shengyin);
        editor.commit();
    }

    public static String getAppShengyin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("app_shengyin", "");
    }

    public static void setAppShowQus(Context context, String app_show_qus) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("app_show_qus", app_show_qus);
        editor.commit();
    }

    public static String getAppShowQus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("app_show_qus", "");
    }

    public static void setWordRdJg(Context context, int word_rd_jg) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putInt("word_rd_jg", word_rd_jg);
        // As with word_rd_cs, once a value is stored the 2000 default no longer applies. For
        // example, storing 500 makes getWordRdJg return 500 until clearAll, after which it returns
        // 2000.
        editor.commit();
    }

    public static int getWordRdJg(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        // Defaults to 2000 when nothing has been stored.
        return sp.getInt("word_rd_jg", 2000);
    }

    public static void setAppShares(Context context, String app_shares) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        editor.putString("app_shares", app_shares);
        editor.commit();
    }

    public static String getAppShares(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("app_shares", "");
    }

    public static void setOpenid(Context context, String openid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // "openid" is only written in this class. Passing null removes it, and clearAll removes it
        // along with everything else.
        editor.putString("openid", openid);
        editor.commit();
    }

    public static void setOutTradeNo(Context context, String out_trade_no) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // Only one order number is kept at a time. Setting a new one replaces the previous value,
        // so getOutTradeNo always returns the latest.
        editor.putString("out_trade_no", out_trade_no);
        editor.commit();
    }

    public static String getOutTradeNo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getString("out_trade_no", "");
    }

    public static void setUserId(Context context, String user_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // user_id is stored as a String, while "xieyi" is an int key that setXieyi writes. The two
        // keys never share storage.
        editor.putString("user_id", user_id);
        editor.commit();
    }

    public static String getUserId(Context context) {
        // Because of the "1" fallback, a getter call right after clearAll also returns "1".
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        // Defaults to "1", not "", so callers cannot tell an unset id from a stored id of "1".
        return sp.getString("user_id", "1");
    }

    /**
     * The value is stored under "xieyi" despite the parameter's name.
     */
    public static void setXieyi(Context context, int user_id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("kaouyu", 0).edit();
        // getXieyi returns 0 until this setter stores a value, and returns 0 again after clearAll.
        editor.putInt("xieyi", user_id);
        editor.commit();
    }

    public static int getXieyi(Context context) {
        SharedPreferences sp = context.getSharedPreferences("kaouyu", 0);
        return sp.getInt("xieyi", 0);
    }

    /**
     * Removes every key in "kaouyu", including user, ids and ad flags. Afterwards each getter
     * returns its default.
     */
    public static void clearAll(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("kaouyu", 0);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // An editor always processes clear() before any put calls staged on it, whatever order
        // they were made in. None are staged here, so every key in the file is dropped.
        editor.clear();
        // apply() updates the in-memory values at once and writes to disk in the background,
        // unlike the setters, which use commit().
        editor.apply();
    }
}
