/*
 * Lets the user pick a textbook: book data from ApiClient arrives in three main-looper Handlers,
 * keyed by msg.what, which share the grade_ and nowbook fields and the tab, list and grid views.
 * Books are grouped by grade or group name; more than one group shows a list of group names, and a
 * single group goes straight to a grid of its books. A logged-in user (myuser.isLoaded) loads
 * books by grade through getBooks. Otherwise getBookTypes feeds appsHandler, which reveals
 * category tabs and searches the first one. Tapping a grid cell stores the book in AppPrefs and
 * asks for its status; bookStatusHandler saves a status flag and opens the next screen.
 */
package com.brineria.czyydctbx.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.Main2Activity;
import com.brineria.czyydctbx.Main5Activity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.application.NewUserInfo;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import study.app.core.bean.PayParams;
import study.app.core.bean.PayResult;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.common.json.JsonUtil;

/**
 *教材列表
 * **/
@ContentView(R.layout.activity_book_detail)
public class BookDetailActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.gridView)
    public GridView gridView;
    @ViewInject(R.id.listview)
    public ListView listview;

    @ViewInject(R.id.cz_tv)
    public TextView cz_tv;
    @ViewInject(R.id.xgn_tv)
    public TextView xgn_tv;
    @ViewInject(R.id.gz_tv)
    public TextView gz_tv;
    @ViewInject(R.id.bk_tv)
    public TextView bk_tv;
    /**
     * Built in onCreate and used by BookGridAdapter for every cover image it binds.
     */
    public ImageOptions imageOptions;
    /**
     * The chosen book: restored from AppPrefs in onCreate and replaced on each grid tap; it
     * decides which grid cell is highlighted and which screen bookStatusHandler opens.
     */
    private BookInfo nowbook;
    /**
     * Grade sent to getBooks in the logged-in path; each tab click overwrites it, and it starts as
     * "初", so the first logged-in load asks for that grade.
     */
    private String grade_ = "初";
    /**
     * Taken once when the activity is constructed; its isLoaded flag picks the logged-in or the
     * other path in every branch below.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Lays the toolbar out as the title bar below the status bar and switches the status bar to
     * dark icons and text.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers are requested at 80x120 dp with 5 dp rounded corners and cropping; the launcher
        // icon is shown while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .setIgnoreGif(false)
                .build();

        title_tv.setText("请选择教材");
        // A previously chosen book is parsed only when the stored JSON is non-empty; otherwise
        // nowbook stays null and no grid cell is highlighted.
        String bookJson = AppPrefs.getBook(this);
        if (!bookJson.equals("")) {
            nowbook = JsonUtil.fromJson(bookJson, BookInfo.class);
        }

        // Logged in: the list for the default grade comes back to booksHandler as case 1.
        if (myuser.isLoaded) {//登录情况下获取书籍列表
            ApiClient.getInstance(booksHandler).getBooks(
                    AppPrefs.getUnid(this),
                    AppPrefs.getUserId(this), grade_, "", "");
        } else {
            // Not logged in: all four tabs are hidden until appsHandler case 104 shows the
            // matching ones and tags each with its period name.
            ApiClient.getInstance(appsHandler).getBookTypes();
            cz_tv.setVisibility(View.GONE);
            xgn_tv.setVisibility(View.GONE);
            gz_tv.setVisibility(View.GONE);
            bk_tv.setText("剑桥");
            bk_tv.setVisibility(View.GONE);
        }

    }
    /**
     * Each of the four tabs follows one pattern: set grade_, reload (getBooks by grade when logged
     * in, otherwise searchBooks with the period name tagged on the tab), hide the grid, paint the
     * tapped tab with colorPrimary and no background, and reset the other three to the common text
     * color on white.
     */
    @Override
    public void setListener() {
        super.setListener();
        // The back area simply closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cz_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade_ = "初";
                if (myuser.isLoaded)//登录状态
                    ApiClient.getInstance(booksHandler).getBooks(AppPrefs.getUnid(BookDetailActivity.this),
                            AppPrefs.getUserId(BookDetailActivity.this), grade_, "", "");
                else {
                    // The tag is the period name that appsHandler case 104 stored when it made
                    // this tab visible.
                    String subtitle = (String) v.getTag();
                    ApiClient.getInstance(booksHandler).searchBooks(subtitle);
                }
                // This tab also forces the list visible; the reply in booksHandler then settles
                // whether the list or the grid is shown.
                listview.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                cz_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                cz_tv.setBackground(null);
                gz_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                gz_tv.setBackgroundColor(getResources().getColor(R.color.white));
                xgn_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                xgn_tv.setBackgroundColor(getResources().getColor(R.color.white));
                bk_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                bk_tv.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
        xgn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade_ = "新概念";
                if (myuser.isLoaded)//登录状态
                    ApiClient.getInstance(booksHandler).getBooks(AppPrefs.getUnid(BookDetailActivity.this),
                            AppPrefs.getUserId(BookDetailActivity.this), grade_, "", "");
                else {
                    String subtitle = (String) v.getTag();
                    ApiClient.getInstance(booksHandler).searchBooks(subtitle);
                }
                gridView.setVisibility(View.GONE);
                xgn_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                xgn_tv.setBackground(null);
                cz_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                cz_tv.setBackgroundColor(getResources().getColor(R.color.white));
                gz_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                gz_tv.setBackgroundColor(getResources().getColor(R.color.white));
                bk_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                bk_tv.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
        gz_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade_ = "高";
                if (myuser.isLoaded)//登录状态
                    ApiClient.getInstance(booksHandler).getBooks(AppPrefs.getUnid(BookDetailActivity.this),
                            AppPrefs.getUserId(BookDetailActivity.this), grade_, "", "");
                else {
                    String subtitle = (String) v.getTag();
                    ApiClient.getInstance(booksHandler).searchBooks(subtitle);
                }
                gridView.setVisibility(View.GONE);
                gz_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                gz_tv.setBackground(null);
                xgn_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                xgn_tv.setBackgroundColor(getResources().getColor(R.color.white));
                cz_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                cz_tv.setBackgroundColor(getResources().getColor(R.color.white));
                bk_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                bk_tv.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
        bk_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade_ = "备考";
                if (myuser.isLoaded)//登录状态
                    ApiClient.getInstance(booksHandler).getBooks(AppPrefs.getUnid(BookDetailActivity.this),
                            AppPrefs.getUserId(BookDetailActivity.this), grade_, "", "");
                else {
                    String subtitle = (String) v.getTag();
                    ApiClient.getInstance(booksHandler).searchBooks(subtitle);
                }
                gridView.setVisibility(View.GONE);
                bk_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                bk_tv.setBackground(null);
                cz_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                cz_tv.setBackgroundColor(getResources().getColor(R.color.white));
                xgn_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                xgn_tv.setBackgroundColor(getResources().getColor(R.color.white));
                gz_tv.setTextColor(getResources().getColor(R.color.common_tv_color));
                gz_tv.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * Receives book lists. Case 1 carries BookInfo objects, case 105 carries raw JSON rows, and
     * any other code is treated as an error.
     */
    public Handler booksHandler = new Handler(Looper.getMainLooper()) {
        /**** get book list ****/
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Books are grouped by getGroup() in first-seen order; for groups A, B, A the
                    // result is [A: books 1 and 3, B: book 2].
                    case 1: {
                        final ArrayList<ClassListBook> bookGroups = new ArrayList<>();
                        ArrayList<BookInfo> bookInfos = (ArrayList<BookInfo>) msg.obj;
                        if (bookInfos != null && bookInfos.size() > 0) {
                            for (int i = 0; i < bookInfos.size(); i++) {
                                // The first book always opens the first group.
                                if (bookGroups.size() == 0) {
                                    ClassListBook bookGroup = new ClassListBook();
                                    bookGroup.setName(bookInfos.get(i).getGroup());
                                    ArrayList<BookInfo> books = new ArrayList<>();
                                    books.add(bookInfos.get(i));
                                    bookGroup.setClassBooks(books);
                                    bookGroups.add(bookGroup);
                                } else {
                                    boolean end = false;
                                    // Group names are matched with equals, so each book's group
                                    // must be non-null; a book joins the matching group, or a new
                                    // group is appended when none matches.
                                    for (int j = 0; j < bookGroups.size(); j++) {
                                        if (bookInfos.get(i).getGroup().equals(bookGroups.get(j).getName())) {
                                            bookGroups.get(j).getClassBooks().add(bookInfos.get(i));
                                            end = true;
                                        }
                                    }
                                    if (!end) {//无此gRADE
                                        ClassListBook bookGroup = new ClassListBook();
                                        bookGroup.setName(bookInfos.get(i).getGroup());
                                        ArrayList<BookInfo> books = new ArrayList<>();
                                        books.add(bookInfos.get(i));
                                        bookGroup.setClassBooks(books);
                                        bookGroups.add(bookGroup);
                                    }
                                }
                            }
                            // More than one group shows the list of group names; exactly one group
                            // skips the list and shows its books in the grid.
                            if (bookGroups.size() > 1) {
                                listview.setAdapter(new BookListAdapter(getBaseContext(), bookGroups));
                                gridView.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                gridView.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                gridView.setAdapter(new BookGridAdapter(getBaseContext(), bookGroups.get(0).getClassBooks()));
                            }
                            // Ads are requested only after a non-empty list; the reply goes to
                            // appsHandler, whose case 17 adjusts the tabs.
                            ApiClient.getInstance(appsHandler).getHomeAds(AppPrefs.getUnid(BookDetailActivity.this),
                                    AppPrefs.getUserId(BookDetailActivity.this));//获取广告信息
                        } else {
                            // A null or empty list gives a toast and hides the list; the grid is
                            // left as it was.
                            ToastUtil.show("暂无数据");
                            listview.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Each row is a positional array: 0 grade, 1 numeric id, 2 series, 3 version,
                    // 4 cover name, 5 url; missing entries fall back to "" or 0.
                    case 105: {
                        JSONArray rows = (JSONArray) msg.obj;
                        if (rows != null) {
                            final ArrayList<ClassListBook> books = new ArrayList<>();
                            for (int i = 0; i < rows.length(); i++) {
                                JSONArray value = rows.optJSONArray(i);
                                // This local shadows the grade_ field, so the field is not changed
                                // by this parsing.
                                String grade_ = value.optString(0, "");
                                int bookid = value.optInt(1, 0);
                                String series = value.optString(2, "");
                                String version = value.optString(3, "");
                                String iconname = value.optString(4, "");
                                String url = value.optString(5, "");
                                String infilename = value.optString(6, "");
                                int needcode = value.optInt(7, 0);

                                BookInfo bookinfo = new BookInfo();
                                bookinfo.setCoverName(iconname);
                                bookinfo.url=url;
                                // Title is grade, a space, then series and version joined
                                // directly: grade "X", series "S", version "V" gives "X SV".
                                bookinfo.setTitle(grade_ + " " + series + version);//显示用书名
                                bookinfo.setGroup(grade_);
                                bookinfo.setSeries(series);
                                bookinfo.setVersion(version);
                                // The id is kept as a string, e.g. 12 becomes "12"; the grid click
                                // parses it back to an int in the path for users who are not
                                // logged in.
                                bookinfo.setBookId(bookid + "");
                                boolean end = false;
                                // Same grouping as case 1, but keyed on the row's grade.
                                for (int j = 0; j < books.size(); j++) {
                                    if (grade_.equals(books.get(j).getName())) {
                                        books.get(j).getClassBooks().add(bookinfo);
                                        end = true;
                                    }
                                }

                                if (!end) {//无此gRADE
                                    ClassListBook bookGroup = new ClassListBook();
                                    bookGroup.setName(grade_);
                                    ArrayList<BookInfo> bookInfos = new ArrayList<>();
                                    bookInfos.add(bookinfo);
                                    bookGroup.setClassBooks(bookInfos);
                                    books.add(bookGroup);
                                }
                            }
                            //根据书的数量多少，自动变换ui
                            if (books.size() > 1) {
                                listview.setAdapter(new BookListAdapter(getBaseContext(), books));
                                gridView.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                if (!books.isEmpty() && books.get(0).getClassBooks() != null && books.get(0).getClassBooks().size() > 0) {
                                    gridView.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                    gridView.setAdapter(new BookGridAdapter(getBaseContext(), books.get(0).getClassBooks()));

                                } else {
                                    ToastUtil.show("没有书本！");
                                }
                            }
                        }
                        break;
                    }
                    // Any other what code gives an error toast and hides the list.
                    default:
                        ToastUtil.show("获取书本信息出错！");
                        listview.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    /**
     * One row per group, showing the group name; tapping a row sets the title to that name and
     * shows the group's books in the grid. Its inflater and dataList come from BaseListAdapter.
     */
    public class BookListAdapter extends BaseListAdapter<ClassListBook> {

        public BookListAdapter(Context context, ArrayList<ClassListBook> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder listViewHolder;
            // A new row is inflated once and its holder cached in the view's tag; recycled rows
            // fetch the holder back instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.book_listview_item, parent, false);
                TextView tv = convertView.findViewById(R.id.tv);
                listViewHolder = new ListViewHolder(tv);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (ListViewHolder) convertView.getTag();
            }
            final ClassListBook book = dataList.get(position);
            listViewHolder.titleView.setText(book.getName());
            // The listener is set again on every bind so that a recycled row opens the group now
            // at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listview.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    title_tv.setText(book.getName());
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(new BookGridAdapter(getBaseContext(), book.getClassBooks()));
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's title view for reuse through the view tag.
     */
    public static class ListViewHolder {
        public TextView titleView;

        public ListViewHolder(TextView titleView) {
            this.titleView = titleView;
        }
    }

    /**
     * One cell per book, with cover, title and highlight; tapping a cell makes that book current
     * and starts the status request.
     */
    public class BookGridAdapter extends BaseListAdapter<BookInfo> {

        public BookGridAdapter(Context context, ArrayList<BookInfo> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder gridViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.book_grid_item2, parent, false);
                ImageView iv = convertView.findViewById(R.id.iv);
                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                gridViewHolder = new GridViewHolder(tv, tv2, iv);
                convertView.setTag(gridViewHolder);
            } else {
                gridViewHolder = (GridViewHolder) convertView.getTag();
            }
            final BookInfo book = dataList.get(position);
            // Logged in, the cover comes from a fixed server upload path plus the cover name;
            // otherwise the book's url with "&filename=" and the cover name appended is passed
            // through the application's proxy.
            if (myuser.isLoaded) {
                x.image().bind(gridViewHolder.coverView, "https://books.example/upload/book/" + book.getCoverName(), imageOptions, null);
            } else {
                x.image().bind(gridViewHolder.coverView, MyApplication.getProxy().getProxyUrl(book.url+"&filename="+book.getCoverName()), imageOptions, null);
            }
            // Logged in, the caption is series, a space, then version; otherwise it is the
            // composed title, and the text is not set when that title is empty.
            if (myuser.isLoaded) {//登录情况下用
                gridViewHolder.titleView.setText(book.getSeries() + " " + book.getVersion());
            } else {
                if (!"".equals(book.getTitle())) {
                    gridViewHolder.titleView.setText(book.getTitle());
                }
            }
            // The cell whose string id equals the current book's id gets colorPrimary on both
            // texts; every other cell is reset, which matters because cells are recycled.
            if (nowbook != null && nowbook.getBookId().equals(book.getBookId())) {
                gridViewHolder.titleView.setTextColor(BookDetailActivity.this.getResources().getColor(R.color.colorPrimary));
                gridViewHolder.subtitleView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                gridViewHolder.titleView.setTextColor(BookDetailActivity.this.getResources().getColor(R.color.black));
                gridViewHolder.subtitleView.setTextColor(getResources().getColor(R.color.github_color));
            }
            // The tap stores the book as current, writes its id into the stored PayParams user
            // JSON, saves the book JSON and id, and then asks for the book's status, with the
            // reply sent to bookStatusHandler.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nowbook = book;
                    PayParams user = JsonUtil.fromJson(AppPrefs.getUser(BookDetailActivity.this), PayParams.class);
                    user.setBookId(book.getBookId());
                    AppPrefs.setUser(BookDetailActivity.this, JsonUtil.toJson(user));
                    AppPrefs.setBook(BookDetailActivity.this, JsonUtil.toJson(book));
                    AppPrefs.setBookId(getBaseContext(), book.getBookId());
                    // Logged in, the status request uses the sign and merchant id from the stored
                    // user; otherwise the id is parsed to an int for setCurBook, so it must be a
                    // numeric string.
                    if (myuser.isLoaded) {//已经登录状态用一般接口取状态
                        ApiClient.getInstance(bookStatusHandler).getBookStatus(user.getSign(),
                                user.getMerchantId(), book.getBookId());
                    } else {
                        myuser.setCurBook(Integer.parseInt(book.getBookId()));
                        ApiClient.getInstance(bookStatusHandler).getTransformBookStatus(book.getBookId());
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the cell's title, subtitle and cover views for reuse through the view tag.
     */
    public static class GridViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView coverView;

        public GridViewHolder(TextView titleView, TextView subtitleView, ImageView coverView) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.coverView = coverView;
        }
    }

    /**
     * Receives the status of the chosen book. Case 14 follows the logged-in request and case 103
     * the other one; both store "1" or "0" through setBookStatus and then call logout on the
     * application.
     */
    public Handler bookStatusHandler = new Handler(Looper.getMainLooper()) {
        /**** get book status ****/
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Status is "1" when the result reports success or the free flag in AppPrefs
                    // is 1, otherwise "0".
                    case 14:
                        PayResult result = (PayResult) msg.obj;
                        if ((result != null && result.isSuccess()) || AppPrefs.getIfFree(BookDetailActivity.this) == 1) {
                            AppPrefs.setBookStatus(BookDetailActivity.this, "1");
                        } else {
                            AppPrefs.setBookStatus(BookDetailActivity.this, "0");
                        }
                        Intent intent;
                        // Open flag 1 always goes to HomeActivity. Otherwise nowbook decides: a
                        // series containing "新概念" goes to Main5Activity when the group contains
                        // "青少版" and to Main2Activity when it does not, and any other series goes
                        // to MainActivity.
                        if (AppPrefs.getOpenNew(BookDetailActivity.this) == 1) {
                            intent = new Intent(getApplicationContext(), HomeActivity.class);
                        } else {
                            if (nowbook.getSeries().contains("新概念")) {
                                if (nowbook.getGroup().contains("青少版")) {
                                    intent = new Intent(getApplicationContext(), Main5Activity.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), Main2Activity.class);
                                }
                            } else {
                                intent = new Intent(getApplicationContext(), MainActivity.class);
                            }
                        }
                        // The next screen is started before logout is called; this activity does
                        // not finish itself here.
                        startActivity(intent);
                        MyApplication.getInstance().logout();
                        break;
                    // The status is normal only when index 2 of the returned array is the string
                    // "1"; a null array or any other value stores "0". Stored ads are then cleared
                    // and the login screen is opened.
                    case 103:
                        JSONArray value = (JSONArray) msg.obj;
                        JSONArray array;
                        boolean normal;
                        if (value != null) {
                            array = value;
                            normal = array.optString(2, "0").equals("1");
                        } else {
                            normal = false;
                        }
                        if (normal) {
                            AppPrefs.setBookStatus(BookDetailActivity.this, "1");
                        } else {
                            AppPrefs.setBookStatus(BookDetailActivity.this, "0");
                        }
                        AppPrefs.setAppAds(BookDetailActivity.this, "");
                        MyApplication.getInstance().logout();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        break;
                    default:
                        ToastUtil.show("获取书本状态出错。");
                        break;
                }
            }
        }
    };
    /**
     * Handles the ads reply (case 17) and the book-type list (case 104), both of which control
     * which category tabs are shown.
     */
    public Handler appsHandler = new Handler(Looper.getMainLooper()) {
        /** get app ads message **/
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // The message is kept globally in AppConfig.subtitle, and each tab is hidden
                    // when the text contains its keyword. For a message "新概念,备考", xgn_tv and bk_tv
                    // are hidden and gz_tv is shown; cz_tv is not touched.
                    case 17:
                        PayResult result = (PayResult) msg.obj;
                        if (result != null && result.getMessage() != null) {
                            AppConfig.subtitle = result.getMessage();
                            if (AppConfig.subtitle.contains("新概念")) {
                                xgn_tv.setVisibility(View.GONE);
                            } else {
                                xgn_tv.setVisibility(View.VISIBLE);
                            }
                            if (AppConfig.subtitle.contains("高中")) {
                                gz_tv.setVisibility(View.GONE);
                            } else {
                                gz_tv.setVisibility(View.VISIBLE);
                            }
                            if (AppConfig.subtitle.contains("备考")) {
                                bk_tv.setVisibility(View.GONE);
                            } else {
                                bk_tv.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Each row is positional, and only index 2, the period name, drives the tabs;
                    // indexes 0 and 1 are read into locals.
                    case 104:
                        JSONArray array = (JSONArray) msg.obj;
                        if (array != null) {
                            String firstTitle = "";
                            String lastString = "";
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray value = array.optJSONArray(i);
                                String bookname = value.optString(0, "");
                                String creattime = value.optString(1, "");
                                String periodname = value.optString(2, "");
                                // Empty names are skipped, and so is a name equal to the row just
                                // before it; the same name appearing again later is processed
                                // again.
                                if (periodname.length() > 0 && !periodname.equals(lastString)) {
                                    // For a synced user only periods containing "初中" have an
                                    // effect: they reveal cz_tv, and each one overwrites
                                    // firstTitle.
                                    if (myuser.isSynced) {//已同步
                                        if (periodname.contains("初中")) {
                                            cz_tv.setVisibility(View.VISIBLE);
                                            cz_tv.setTag(periodname);
                                            firstTitle = periodname;
                                        }
                                    } else {
                                        // For other users a "初中" period always overwrites
                                        // firstTitle, while the other categories set it only while
                                        // it is still empty, so a junior period wins wherever it
                                        // appears; for rows "新概念", "初中" the result is "初中". The
                                        // checks run in order, so a name containing both "新概念" and
                                        // "高中" goes to xgn_tv.
                                        if (!periodname.contains("初中")) {
                                            if (periodname.contains("新概念")) {
                                                xgn_tv.setVisibility(View.VISIBLE);
                                                xgn_tv.setTag(periodname);
                                                if ("".equals(firstTitle)) {
                                                    firstTitle = periodname;
                                                }
                                            } else if (periodname.contains("高中")) {
                                                gz_tv.setVisibility(View.VISIBLE);
                                                gz_tv.setTag(periodname);
                                                if ("".equals(firstTitle)) {
                                                    firstTitle = periodname;
                                                }
                                            } else if (periodname.contains("剑桥")) {
                                                bk_tv.setVisibility(View.VISIBLE);
                                                bk_tv.setTag(periodname);
                                                if ("".equals(firstTitle)) {
                                                    firstTitle = periodname;
                                                }
                                            }
                                        } else {
                                            cz_tv.setVisibility(View.VISIBLE);
                                            cz_tv.setTag(periodname);
                                            firstTitle = periodname;
                                        }
                                    }
                                    lastString = periodname;
                                }
                            }
                            // When any tab matched, books for firstTitle are searched, and the
                            // reply goes to booksHandler, which fills the list or the grid.
                            if (!"".equals(firstTitle)) {
                                ApiClient.getInstance(booksHandler).searchBooks(firstTitle);//切换到第一个
                            }
                        }
                        break;
                    // Any other what code only shows an error toast; the tabs stay as they were.
                    default:
                        ToastUtil.show("获取书本信息出错！");
                        break;
                }
            }
        }
    };

}
