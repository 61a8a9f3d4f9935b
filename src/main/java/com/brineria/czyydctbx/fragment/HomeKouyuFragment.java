/*
 * Shows a list of speaking lessons for the book saved in preferences. initData parses the stored
 * book JSON, maps its grade to a book id and asks ApiClient for the lessons, passing kouyuHandler.
 * When the reply arrives, the handler puts the list into a new ListViewAdapter. Each row shows a
 * lock unless the book status is "1", free mode is 1, or the row is the first one. Tapping a row
 * opens KouyuDetailActivity for that lesson, or PayDemoActivity if the row is locked.
 */
package com.brineria.czyydctbx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.kouyu.KouyuDetailActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import app.ui.module.model.WordExercise;
import valrovex.util.AppPrefs;

@ContentView(R.layout.fragment_kouyu_home)
public class HomeKouyuFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    private ListView listview;
    private ListViewAdapter listViewAdapter;
    /**
     * Holds the lesson list from the latest successful reply. It stays null until a reply with
     * what 64 arrives, and each later reply replaces it.
     */
    private ArrayList<WordExercise> kouyus;

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    /**
     * Parsed from the stored book JSON. It stays null when no book string is stored, and then no
     * request is made and the list stays empty.
     */
    private BookInfo thisbook = null;
    /**
     * The id sent with the lesson request, chosen from the book's grade in initData.
     */
    private String  book_id;

    @Override
    protected void initData() {
        // An empty stored string means no book has been chosen, so the whole load is skipped.
        String str=AppPrefs.getBook(getActivity());
        if(!str.equals("")) {
            thisbook = JSON.parseObject(str, BookInfo.class);
            if(thisbook!=null) {
                // Each pair of grade labels maps to one id. A book with grade "新概念英语2", for
                // example, falls into the second branch and sends "3". Any other grade sends no
                // request.
                if (thisbook.getGrade().equals("初一") || thisbook.getGrade().equals("新概念英语1")) {
                    book_id="1";
                    ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book_id);
                } else if (thisbook.getGrade().equals("初二") || thisbook.getGrade().equals("新概念英语2")) {
                    book_id="3";
                    ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book_id);
                } else if (thisbook.getGrade().equals("初三") || thisbook.getGrade().equals("新概念英语3")) {
                    book_id="5";
                    ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book_id);

                } else {
                    // Grades outside the three pairs hide the list instead of leaving an empty one
                    // on screen.
                    ToastUtil.showLong("没有可用的口语内容！");
                    listview.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initView() {
        title_tv.setText("口语课堂");
    }

    @Override
    protected void setListener() {
    }

    /**
     * Replies arrive as messages. what 64 carries the lesson list in obj, what -64 only shows a
     * toast, and any other code is ignored.
     */
    Handler kouyuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 64) {
                    kouyus=(ArrayList<WordExercise>)msg.obj;
                    // A new adapter is built for every reply instead of updating the old one, so a
                    // repeated request simply replaces all rows.
                    listViewAdapter = new ListViewAdapter(getContext(), kouyus);
                    listview.setAdapter(listViewAdapter);
                } else if (msg.what == -64) {
                    ToastUtil.show("数据为空！");
                }
            }
        }
    };

    /**
     * Holds a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    public class TextViewTag {
        protected TextView titleView;
        protected TextView subtitleView;
        protected LinearLayout lockLayout;

        public TextViewTag(TextView titleView, TextView subtitleView,LinearLayout lockLayout) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.lockLayout=lockLayout;
        }
    }

    private class ListViewAdapter extends BaseListAdapter<WordExercise> {

        public ListViewAdapter(Context context, ArrayList<WordExercise> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag viewTag = null;
            if (convertView == null) {
                // The row is inflated with a null parent, so it is not attached here; the ListView
                // attaches it when the row is returned.
                convertView = inflater.inflate(R.layout.kouyu_list_item, null);
                TextView titleView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                LinearLayout lockLayout=convertView.findViewById(R.id.lock_ll);
                viewTag = new TextViewTag(titleView, subtitleView,lockLayout);
                convertView.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) convertView.getTag();
            }
            // position indexes dataList, which is the kouyus list given to the constructor.
            final WordExercise kouyuObj= dataList.get(position);
            viewTag.titleView.setText(kouyuObj.getQuestion());
            viewTag.subtitleView.setText(kouyuObj.getImageList());
            // The first item is always open; the rest need an activated book or the free mode
            if(AppPrefs.getBookStatus(getActivity()).equals("1")||position<=0||AppPrefs.getIfFree(getActivity())==1) {
                viewTag.lockLayout.setVisibility(View.GONE);
            }else{
                viewTag.lockLayout.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, so a recycled row always captures its current
            // position and lesson, not the ones it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The lock test is repeated at tap time and reads the preferences again. A
                    // change in book status or free mode after the row was drawn therefore takes
                    // effect on the next tap.
                    if(AppPrefs.getBookStatus(getActivity()).equals("1")||position<=0||AppPrefs.getIfFree(getActivity())==1) {
                        Intent intent = new Intent(getContext(), KouyuDetailActivity.class);
                        // The lesson goes to the detail screen through the static
                        // AppConfig.currentExercise rather than an intent extra, so it must be set before
                        // starting.
                        AppConfig.currentExercise=kouyuObj;
                        startActivity(intent);
                    }else {
                        // Locked rows open PayDemoActivity with no extras.
                        Intent intent = new Intent(getContext(), PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just the row positions.
            return position;
        }
    }
}
