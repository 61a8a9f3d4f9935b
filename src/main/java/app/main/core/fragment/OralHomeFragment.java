package app.main.core.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.kouyu.KouyuDetailActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.book.BookInfo;
import app.ui.module.model.WordExercise;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;

@ContentView(R.layout.fragment_kouyu_home)
public class OralHomeFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    private ListView listview;
    private OralAdapter listViewAdapter;

    private ArrayList<WordExercise> kouyus;

    private BookInfo thisbook;
    private String book_id;

    @Override
    public void initData() {

        // Nothing is requested when the stored book string is empty or fails to parse to a
        // non-null BookInfo, so the list stays empty and no message reaches kouyuHandler.
        String bookJson = AppPrefs.getBook(getActivity());
        if (!bookJson.equals("")) {
            thisbook = JsonUtil.fromJson(bookJson, BookInfo.class);
            if (thisbook != null) {
                // Map the selected book to the oral content book id
                if (thisbook.getGrade().equals("初一") || thisbook.getGrade().equals("新概念英语1")) {
                    // The grade must equal one of two exact strings per branch, so each school
                    // grade and its matching course share one book id: the first pair gives "1",
                    // the second "3" and the third "5".
                    book_id = "1";
                } else if (thisbook.getGrade().equals("初二") || thisbook.getGrade().equals("新概念英语2")) {
                    book_id = "3";
                } else if (thisbook.getGrade().equals("初三") || thisbook.getGrade().equals("新概念英语3")) {
                    book_id = "5";
                } else {
                    // Any other grade hides the list and returns before the request.
                    ToastUtil.showLong("没有可用的口语内容！");
                    listview.setVisibility(View.GONE);
                    return;
                }
                // The request returns nothing directly; its result arrives later as a Message on
                // kouyuHandler, which builds the adapter.
                ApiClient.getInstance(kouyuHandler).getVideoList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book_id);

            }
        }

    }

    @Override
    public void initView() {
        title_tv.setText("口语课堂");
    }

    @Override
    public void setListener() {

    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, and handleMessage touches views on that thread.
     */
    public Handler kouyuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    // Code 64 carries the exercise list in obj. Each delivery builds a new adapter
                    // that replaces the previous one.
                    case 64:
                        kouyus = (ArrayList<WordExercise>) msg.obj;
                        listViewAdapter = new OralAdapter(getContext(), kouyus);
                        listview.setAdapter(listViewAdapter);
                        break;
                    // Code -64 only shows a toast and leaves any list already shown. Other codes
                    // are ignored.
                    case -64:
                        ToastUtil.show("数据为空！");
                        break;
                }
            }
        }
    };


    /**
     * Holds the three child views of one row, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {

        public ViewHolder(TextView titleTv, TextView subtitleTv,LinearLayout lockLayout) {
            titleView = titleTv;
            subtitleView = subtitleTv;
            this.lockLayout=lockLayout;
        }

        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout lockLayout;
    }

    public class OralAdapter extends BaseListAdapter {
        public OralAdapter(Context context, ArrayList<WordExercise> kouyus) {
            super(context, kouyus);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A null view means a fresh row is inflated and its holder stored as the tag.
            // Otherwise the recycled row's holder is reused, so every field below must be reset on
            // each bind.
            if (view == null) {
                view = inflater.inflate(R.layout.kouyu_list_item, null);
                TextView titleTv = view.findViewById(R.id.tv);
                TextView subtitleTv = view.findViewById(R.id.tv2);
                LinearLayout lockLayout=view.findViewById(R.id.lock_ll);
                viewHolder = new ViewHolder(titleTv, subtitleTv,lockLayout);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // dataList is the list given to the constructor, and each element is cast to
            // WordExercise.
            final WordExercise exercise =  (WordExercise)dataList.get(position);
            viewHolder.titleView.setText(exercise.getQuestion());
            viewHolder.subtitleView.setText(exercise.getImageList());

            // Every item but the first is locked for non-VIP users unless content is free
            if(!AppPrefs.getBookStatus(getActivity()).equals("1") && position>0&& AppPrefs.getIfFree(getActivity())!=1){
                viewHolder.lockLayout.setVisibility(View.VISIBLE);
            }else {
                // Both branches set visibility because a recycled row keeps the lock state of the
                // item it showed before.
                viewHolder.lockLayout.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this row's position and
            // exercise.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent = null;

                    // The lock test reads the preferences again at click time. For example,
                    // position 0 always opens the detail screen, while position 2 with a book
                    // status other than "1" and a free flag other than 1 opens PayDemoActivity.
                    if(!AppPrefs.getBookStatus(getActivity()).equals("1") && position>0 && AppPrefs.getIfFree(getActivity())!=1){
                        mIntent = new Intent(getContext(), PayDemoActivity.class);
                    }else {
                        mIntent = new Intent(getContext(), KouyuDetailActivity.class);
                        // The chosen exercise is passed through the static
                        // AppConfig.currentExercise, not an intent extra, and is set only on the
                        // detail path.
                        AppConfig.currentExercise = exercise;
                    }
                    startActivity(mIntent);
                }
            });


            return view;
        }
    }

}
