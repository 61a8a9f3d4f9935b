/*
 * Shows the saved quiz results for the current unit as a list. initData sends one of two requests,
 * depending on whether the user is loaded. The answer comes back on testHandler on the main
 * thread. Code 61 carries a ready list of TestResult, while code 137 carries a JSON array of
 * arrays that is converted into TestResult objects. The list is bound through ResultAdapter, and
 * tapping a row stores that result in AppConfig.testResult and opens ActivityExercise2. An empty
 * result or any other message code shows a toast and closes the screen.
 */
package com.brineria.czyydctbx.exs;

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
import com.brineria.czyydctbx.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.barlibrary.ImmersionBar;
import app.main.ui.exercise.TestResult;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.AppConfig;
import app.main.core.net.ApiClient;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.adapter.BaseListAdapter;

@ContentView(R.layout.test_history_activity)
public class ActivityTestHistory  extends BaseActivity {

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.listview_result)
    private ListView listview_result;
    private ArrayList<TestResult> resultTestArrayList;

    /**
     * The reference is read once, when the activity is built; isLoaded picks the request and m_ID
     * fills the user id of anonymous rows.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    private String unit_id;
    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }
    @Override
    public void initData() {
        title_tv.setText("测验结果");
        // A null or empty unit id sends no request, so the handler never runs and the list stays
        // empty behind the toast.
        unit_id = AppConfig.current.getId();
        if (unit_id != null && !unit_id.equals("")) {
            // Both requests report to testHandler, which tells them apart only by msg.what.
            if(myuser.isLoaded) {
                //获取用户答题记录
                ApiClient.getInstance(testHandler).getUserQuiz(AppPrefs.getUnid(this), AppPrefs.getUserId(this), unit_id);
            }else{
                //获取匿名用户答题记录
                ApiClient.getInstance(testHandler).getExerciseRecord(unit_id);
            }
        } else {
            ToastUtil.show("数据错误！");
        }
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 测试的结果
     */
    public Handler testHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null) {
                // 61 answers getUserQuiz and 137 answers getExerciseRecord; every other code ends
                // the screen.
                switch (msg.what) {
                    // 用户答题记录
                    case 61:
                        // msg.obj is cast straight to the typed list; a null or empty list shows
                        // the toast and finishes the activity.
                        resultTestArrayList = (ArrayList<TestResult>) msg.obj;
                        if (resultTestArrayList != null && resultTestArrayList.size() > 0) {
                            listview_result.setAdapter(new ResultAdapter(ActivityTestHistory.this, resultTestArrayList));
                        } else {
                            ToastUtil.showLong("暂无记录！");
                            finish();
                        }
                        break;
                    // 匿名用户答题记录
                    case 137:
                        JSONArray datas = (JSONArray) msg.obj;
                        if (datas != null) {
                            // The list is rebuilt only when datas is non-null; otherwise it keeps
                            // its earlier value, which is null if no message has arrived yet, so
                            // the check below shows the toast.
                            resultTestArrayList = new ArrayList<>();
                            for (int i = 0; i < datas.length(); i++) {
                                // Each row is a positional array: 0 id, 1 submitted answers, 2
                                // time spent, 3 correct count, 4 paper name; missing positions
                                // fall back to 0 or "".
                                JSONArray vals = datas.optJSONArray(i);
                                int id = vals.optInt(0, 0);
                                String 提交答案 = vals.optString(1, "");
                                int 耗时 = vals.optInt(2, 0);
                                int 对题数 = vals.optInt(3, 0);
                                String 试卷名称 = vals.optString(4, "");
                                TestResult r = new TestResult();
                                r.setId(String.valueOf(id));
                                // The anonymous rows take the user id from the shared user object
                                // and the unit id from this screen, since the row array holds
                                // neither.
                                r.setUserId(String.valueOf(myuser.m_ID));
                                r.setUnitId(unit_id);
                                r.setCorrectCount(String.valueOf(对题数));
                                r.setTimeSpent(String.valueOf(耗时));
                                r.setPaperName(试卷名称);
                                r.setAnswers(提交答案);
                                resultTestArrayList.add(r);
                            }
                        }
                        if (resultTestArrayList != null && resultTestArrayList.size() > 0) {
                            listview_result.setAdapter(new ResultAdapter(ActivityTestHistory.this, resultTestArrayList));
                        } else {
                            ToastUtil.showLong("暂无记录！");
                            finish();
                        }
                        break;
                    default:
                        ToastUtil.showLong("暂无记录！");
                        finish();
                }
            }
        }
    };


    public class ResultAdapter extends BaseListAdapter<TestResult> {

        public ResultAdapter(Context context, List<TestResult> itemGroup) {
            super(context, itemGroup);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids follow list order rather than result
            // ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Recycled rows reuse the holder stored in the view tag, which saves a findViewById
            // call per bind.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.test_result_item, viewGroup, false);
                TextView tv_date = view.findViewById(R.id.tv);
                TextView tv_result = view.findViewById(R.id.tv2);
                holder = new ViewHolder(tv_date, tv_result);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TestResult item = dataList.get(position);
            // The date text must be at least 16 characters long; a "yyyy-MM-dd HH:mm:ss" string
            // becomes "yyyy-MM-dd HH:mm".
            holder.dateTv.setText(item.getDate().substring(0, 16));
            // The fraction is cut off, not rounded: "87.5" shows as "87" and "99.9" as "99".
            if (item.getScore().contains(".")) {
                holder.resultTv.setText(item.getScore().split("\\.")[0]);
            } else {
                holder.resultTv.setText(item.getScore());
            }
            // The listener is set again on every bind so that a recycled row opens its current
            // item, not the one it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen result travels to the next screen through this static field, not
                    // through intent extras, so it must be set before startActivity.
                    AppConfig.testResult=item;
                    Intent intent=new Intent(ActivityTestHistory.this,ActivityExercise2.class);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Caches the date and score TextViews of one row.
     */
    public static class ViewHolder {

        public TextView dateTv;

        public TextView resultTv;

        public ViewHolder(TextView dateTv, TextView resultTv) {
            this.dateTv = dateTv;
            this.resultTv = resultTv;
        }
    }
}
