/*
 * Shows the sections of one exercise unit as a list and opens the chosen section's questions.
 * initData takes the unit from AppConfig, sets the title and asks ApiClient for its quiz items.
 * The reply comes back on exUnitsHandler, which stores the ExerciseModels and builds the list
 * adapter from its sections. Tapping a row copies that section's exercises into AppConfig and
 * starts ActivityExercise. The header's left area closes the screen.
 */
package com.brineria.czyydctbx.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import valrovex.util.AppPrefs;

@ContentView(R.layout.exercise_sub_unit_activity)
public class ActivityExerciseSubUnit extends BaseActivity {

    /**
     * Filled by xUtils view injection from the ContentView layout, not by findViewById.
     */
    @ViewInject(R.id.listview)
    private ListView listview;
    private ExerciseItem exerciseUnit;
    /**
     * Assigned only in the handler on code 52. The adapter is also created only there, so row
     * clicks always find it set.
     */
    private ExerciseModels exercisesBean;
    private ListviewSimpleBaseAdapter listviewAdapter;
    @ViewInject(R.id.left_ll)LinearLayout left_ll;
    @ViewInject(R.id.title_tv)TextView title_tv;

    @Override
    protected void initView() {


    }
    @Override
    protected void initData() {
        // The unit is handed over through static AppConfig. If it is null, no request is sent and
        // the list stays empty.
        exerciseUnit = AppConfig.current;
        if (exerciseUnit != null) {
            title_tv.setText(exerciseUnit.getName());
            //单元练习
            ApiClient.getInstance(exUnitsHandler).getQuizItems(AppPrefs.getUnid(this), AppPrefs.getUserId(this), AppPrefs.getBookId(this), exerciseUnit.getUnitId());
        }
    }

    @Override
    protected void setListener() {
        // Just finishes this activity, with no result returned.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class ListviewSimpleBaseAdapter extends BaseListAdapter<ExerciseModels.ExerciseData> {
        public ListviewSimpleBaseAdapter(Context context, ArrayList<ExerciseModels.ExerciseData> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int i) {
            // A row's ID is simply its position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            // A new row is inflated and its views are cached in a TextViewTag only when
            // convertView is null. Recycled rows read the cached tag instead.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item2, null);
                TextView textView = convertView.findViewById(R.id.tv);
                TextView textView2 = convertView.findViewById(R.id.tv2);
                LinearLayout linearLayout = convertView.findViewById(R.id.lock_ll);
                textViewTag = new TextViewTag(textView, textView2, linearLayout);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            // Background, hidden first text, section name and click listener are all set on every
            // bind, because a recycled row keeps whatever its previous position left behind.
            convertView.setBackgroundColor(Color.parseColor("#0189b3"));
            textViewTag.textView.setVisibility(View.GONE);
            ExerciseModels.ExerciseData data = dataList.get(position);
            textViewTag.textView2.setText(data.getSectionName());
            // The listener captures this row's position, so rebinding replaces it to point at the
            // row's current section.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActivityExercise reads the chosen section's questions from static AppConfig,
                    // not from intent extras. They must be set before startActivity.
                    AppConfig.exerciseList = new ArrayList<>(exercisesBean.getSections().get(position).getExercises());//当前小节点
                    //进入单个小节
                    Intent intent = new Intent(ActivityExerciseSubUnit.this, ActivityExercise.class);
                    // ActivityExercise opens on top of this one, so going back returns to this
                    // section list.
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Holder stored in each row's tag so that getView skips repeated findViewById lookups.
     */
    public class TextViewTag {
        protected TextView textView, textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout = linearLayout;
        }
    }

    /**
     * Code 52 carries an ExerciseModels in msg.obj and -52 means failure; other codes are ignored.
     */
    Handler exUnitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // A 52 whose model or section list is null shows the same toast as -52.
                if (msg.what == 52) {
                    exercisesBean = (ExerciseModels) msg.obj;
                    if (exercisesBean != null && exercisesBean.getSections() != null) {
                        // getSections is cast to ArrayList because the adapter constructor takes
                        // that type. Each successful reply builds a new adapter that replaces any
                        // earlier one.
                        ArrayList<ExerciseModels.ExerciseData> sectionsBeans = (ArrayList<ExerciseModels.ExerciseData>) exercisesBean.getSections();
                        listviewAdapter = new ListviewSimpleBaseAdapter(ActivityExerciseSubUnit.this, sectionsBeans);
                        listview.setAdapter(listviewAdapter);
                    } else {
                        ToastUtil.show("没有内容");
                    }
                } else if (msg.what == -52) {
                    ToastUtil.show("没有内容");
                }
            }
        }
    };
}
