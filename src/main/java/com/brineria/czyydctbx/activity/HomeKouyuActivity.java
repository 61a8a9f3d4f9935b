/*
 * Shows a list of spoken-English exercises for the user's current book and opens either a detail
 * screen or a payment screen when a row is tapped. initData reads the stored book JSON and asks
 * ApiClient for data, passing kouyuHandler as the callback. The video list is requested when the
 * user is loaded, with the grade mapped to a level; otherwise the spoken list is requested, but
 * only when the book's price is above 0. The handler builds a KouyuListAdapter from the reply and
 * sets it on the list view. Rows after the first are shown locked unless the book status pref is
 * "1" or the free flag is 1.
 */
package com.brineria.czyydctbx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.kouyu.KouyuDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import valrovex.util.AppPrefs;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.book.BookInfo;
import app.ui.module.model.WordExercise;
import app.main.core.util.ToastUtil;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.common.json.JsonUtil;

@ContentView(R.layout.activity_kouyu_home)
public class HomeKouyuActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    private ListView listview;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;


    /**
     * Java evaluates this field initializer once, when the activity is constructed, so a later
     * reassignment of MyApplication.m_User is not seen here.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    /**
     * Null until the first message with data arrives; each message that carries data replaces it
     * with a new adapter.
     */
    private KouyuListAdapter listViewAdapter;

    @Override
    public void initView() {

        title_tv.setText("口语指导");


    }

    @Override
    public void setListener() {
        // The back area closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Caches a row's three views in the row's tag, so a recycled row is bound without calling
     * findViewById again.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView subtitleView;

        public LinearLayout lockLayout;

        public ViewHolder(TextView nameView, TextView subtitleView, LinearLayout lockLayout) {
            this.nameView = nameView;
            this.subtitleView = subtitleView;
            this.lockLayout = lockLayout;
        }
    }

    public class KouyuListAdapter extends BaseListAdapter<WordExercise> {

        public KouyuListAdapter(Context context, ArrayList<WordExercise> dataList) {
            super(context, dataList);
        }

        /**
         * The id is just the row position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and tagged with a holder; a recycled convertView brings its
            // holder back through getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.kouyu_list_item, null);
                TextView nameView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                LinearLayout lockLayout = convertView.findViewById(R.id.lock_ll);

                holder = new ViewHolder(nameView, subtitleView, lockLayout);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            final WordExercise exercise = dataList.get(position);
            holder.nameView.setText(exercise.getQuestion());
            holder.subtitleView.setText(exercise.getImageList());

            // Only the first item is free unless the user is VIP or free mode is on
            if (AppPrefs.getBookStatus(HomeKouyuActivity.this).equals("1")
                    || position <= 0 ||
                    AppPrefs.getIfFree(HomeKouyuActivity.this) == 1) {
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }

            // The lock test is run again at tap time, so a pref change made after the row was
            // drawn decides where the tap goes. For example, when status is "0" and free is 0, row
            // 3 opens PayDemoActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (AppPrefs.getBookStatus(HomeKouyuActivity.this).equals("1")
                            || position <= 0 ||
                            AppPrefs.getIfFree(HomeKouyuActivity.this) == 1) {
                        intent = new Intent(HomeKouyuActivity.this, KouyuDetailActivity.class);
                        // The chosen exercise is handed to KouyuDetailActivity through this static
                        // field, set before startActivity.
                        AppConfig.currentExercise = exercise;
                    } else {
                        intent = new Intent(HomeKouyuActivity.this, PayDemoActivity.class);
                    }

                    startActivity(intent);
                }
            });
            return convertView;
        }


    }

    /**
     * Bound to the main looper, so setting the adapter runs on the UI thread whichever thread
     * ApiClient posts from.
     */
    public Handler kouyuHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // 143: rows as a JSON array; 64: a ready list of items
                switch (msg.what) {
                    case 143:
                        JSONArray spokenList = (JSONArray) msg.obj;
                        if (spokenList == null) {
                            ToastUtil.show("数据整理中....");
                            return;
                        }

                        ArrayList<WordExercise> kouyuList = new ArrayList<WordExercise>();
                        // Each element is itself an array read by index: 1 becomes the question, 2
                        // the hint, 3 the audio file and 4 the answer, with "" for any gap. For
                        // example, [7,"Greeting","v.mp4","q.png","Hi"] gives the question
                        // "Greeting" and the hint "v.mp4".
                        for (int i = 0; i < spokenList.length(); i++) {
                            WordExercise vo = new WordExercise();

                            JSONArray sub = spokenList.optJSONArray(i);
                            int cid = sub.optInt(0, 0);
                            String title = sub.optString(1, "");
                            String video = sub.optString(2, "");
                            String qrCode = sub.optString(3, "");
                            String answer = sub.optString(4, "");

                            vo.setQuestion(title);
                            vo.setHint(video);
                            vo.setAudioFile(qrCode);
                            vo.answer = answer;

                            kouyuList.add(vo);
                        }
                        // An empty result returns before setAdapter, so any adapter already on the
                        // list stays in place.
                        if (kouyuList.size() <= 0) {
                            ToastUtil.show("数据整理中...");
                            return;
                        }

                        listViewAdapter = new KouyuListAdapter(HomeKouyuActivity.this, kouyuList);
                        break;
                    case 64:
                        // Unchecked cast; the sender must post an ArrayList of WordExercise under
                        // this code.
                        ArrayList<WordExercise> vipList = (ArrayList<WordExercise>) msg.obj;
                        listViewAdapter = new KouyuListAdapter(HomeKouyuActivity.this, vipList);
                        break;
                    // Any other message code shows a toast and returns without touching the list.
                    default:
                        ToastUtil.show("数据为空！");
                        return;
                }
                // Shared by both data cases, which fall through here after replacing
                // listViewAdapter.
                listview.setAdapter(listViewAdapter);
            }
        }
    };

    @Override
    public void initData() {
        // An empty stored string, or JSON that does not parse to a BookInfo, leaves the screen
        // without a request.
        String strCurbookInfo = AppPrefs.getBook(this);
        if (!strCurbookInfo.equals("")) {
            BookInfo curBookInfo = JsonUtil.fromJson(strCurbookInfo, BookInfo.class);
            if (curBookInfo != null) {

                // isLoaded picks the request: the video list keyed by grade, or the spoken list
                // keyed by price.
                if (myuser.isLoaded) {
                    // Each grade is mapped to a level string: 初一 or 新概念英语1 gives "1", 初二 or 新概念英语2
                    // gives "3", and 初三 or 新概念英语3 gives "5". Any other grade hides the list and
                    // shows a toast.
                    if (curBookInfo.getGrade().equals("初一") || curBookInfo.getGrade().equals("新概念英语1")) {
                        ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(HomeKouyuActivity.this),
                                AppPrefs.getUserId(HomeKouyuActivity.this), "1");
                    } else if (curBookInfo.getGrade().equals("初二") || curBookInfo.getGrade().equals("新概念英语2")) {
                        ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(HomeKouyuActivity.this),
                                AppPrefs.getUserId(HomeKouyuActivity.this), "3");
                    } else if (curBookInfo.getGrade().equals("初三") || curBookInfo.getGrade().equals("新概念英语3")) {
                        ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(HomeKouyuActivity.this),
                                AppPrefs.getUserId(HomeKouyuActivity.this), "5");
                    } else {
                        ToastUtil.showLong("没有可用的口语内容！");
                        listview.setVisibility(View.GONE);
                    }
                } else {
                    // A missing or non-numeric price counts as 0. Only a price above 0 requests
                    // the spoken list for the current book.
                    int price = curBookInfo.price != null && curBookInfo.price.matches("\\d+") ? Integer.parseInt(curBookInfo.price) : 0;
                    // For example, a price of "30" requests the list, while "free" or null becomes
                    // 0 and hides the list.
                    if (price > 0) {
                        // The user's current book is sent as its string form.
                        ApiClient.getInstance(kouyuHandler).getSpokenList(String.valueOf(myuser.curBook));
                    } else {
                        ToastUtil.showLong("没有可用的口语内容！");
                        listview.setVisibility(View.GONE);
                    }
                }

            }

        }
    }
}
