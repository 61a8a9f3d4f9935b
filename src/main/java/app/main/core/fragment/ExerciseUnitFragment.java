/*
 * Shows the units of the saved book as a grid and opens an exercise session for a chosen unit.
 * initData reads the stored book, sets the question cap and asks ApiClient for the unit list. That
 * list arrives in exUnitsHandler, which fills the grid through UnitGridAdapter. Tapping an
 * unlocked unit stores it in AppConfig.current and requests its exercises; exUnitsHandler2
 * flattens the returned sections into one question list, places it in AppConfig.exerciseList and
 * starts ActivityExercise, while a locked unit opens PayDemoActivity instead.
 */
package app.main.core.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.exs.ActivityExercise;
import com.brineria.czyydctbx.fragment.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.book.BookInfo;
import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;

@ContentView(R.layout.fragment_exe_unit)
public class ExerciseUnitFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.gridView)
    private GridView gridView;

    /**
     * Set only in initData. The click handlers read its book id, and they can exist only after the
     * unit request that initData sends when this is non-null.
     */
    private BookInfo book;

    private UnitGridAdapter gridImgAdapter;

    /**
     * Question cap used by exUnitsHandler2: 20 when the book name and edition name contain both
     * given markers, otherwise 30.
     */
    private int  ques_num;
    @Override
    public void initData() {

        // An empty stored string means no book is chosen, so no request is sent and the grid stays
        // empty.
        String bookStr = AppPrefs.getBook( MyApplication.getAppContext());
        if( !bookStr.equals("")) {
            book = JsonUtil.fromJson( bookStr, BookInfo.class);

            if( book!=null && book.getBookId()!=null) {

                ques_num = book.getBookName().contains("新概念") && book.getEditionName().contains("青少版") ? 20 : 30;

                // The result comes back asynchronously to exUnitsHandler, as what 51 with the unit
                // list or as -51.
                ApiClient.with( exUnitsHandler).getExerciseUnits( AppPrefs.getUserId(
                        MyApplication.getAppContext()),   AppPrefs.getUserId( getActivity()),  book.getBookId());

            }
        }

    }

    @Override
    public void initView() {
        title_tv.setText("同步测验");
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment. Codes other than 51 and -51 are ignored.
     */
    public Handler exUnitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( msg!=null) {

                if (msg.what == 51) {
                    ArrayList<ExerciseItem> units = (ArrayList<ExerciseItem>) msg.obj;

                    // A new adapter replaces any previous one each time the unit list arrives.
                    gridImgAdapter = new UnitGridAdapter(getActivity(), units );
                    gridView.setAdapter(gridImgAdapter);

                } else if (msg.what == -51) {
                    ToastUtil.show("数据为空！");

                }
            }
        }
    };

    public Handler exUnitsHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( msg!=null) {

                if (msg.what == 52) {

                    ExerciseModels workTB = (ExerciseModels) msg.obj;
                    ArrayList list = new ArrayList();

                    // sections of type 0, 7 and 8 are skipped here; the total stays below ques_num - 2
                    for( int i=0;  i< workTB.getSections().size(); i++) {
                        if (workTB.getSections().get(i) != null
                                && workTB.getSections().get(i).getType() != 8
                                && workTB.getSections().get(i).getType() != 7
                                && workTB.getSections().get(i).getType() != 0) {

                            // The cap is checked before each add, so once the list holds ques_num
                            // - 2 questions, later sections add nothing. Example with ques_num 20:
                            // a type 1 section of 15 questions and a type 2 section of 10 give 15
                            // plus 3, so 18.
                            for( int k = 0; k<workTB.getSections().get(i).getQuestions().size() && list.size()<ques_num-2; k++) {

                                // Sets the section name on the question object itself, so each
                                // question carries the name of its section.
                                workTB.getSections().get(i).getQuestions().get(k).
                                        setSectionName( workTB.getSections().get(i).getSectionName() );

                                list.add( workTB.getSections().get(i).getQuestions().get(k) );

                            }

                        }
                    }

                    // type 8 sections add their first two questions
                    for( int i=0;  i< workTB.getSections().size(); i++) {
                        if (workTB.getSections().get(i) != null
                                && workTB.getSections().get(i).getType() == 8) {

                            for( int k = 0; k<2; k++) {
                                // Guards get(1), so a type 8 section with fewer than two questions
                                // adds none. Continuing the example, one type 8 section brings the
                                // list from 18 to 20.
                                if( workTB.getSections().get(i).getQuestions().size()>1) {
                                    workTB.getSections().get(i).getQuestions().get(k).
                                            setSectionName( workTB.getSections().get(i).getSectionName() );

                                    list.add( workTB.getSections().get(i).getQuestions().get(k) );
                                }
                            }

                        }
                    }

                    // The question list reaches ActivityExercise only through the static
                    // AppConfig.exerciseList. If every section was skipped or empty, nothing opens
                    // and no message is shown.
                    if( list.size()>0) {
                        AppConfig.exerciseList = list;

                        Intent intent = new Intent( getActivity(), ActivityExercise.class);
                        startActivity(intent);
                    }
                } else if (msg.what == -52) {
                    ToastUtil.show("没有内容");

                }
            }
        }
    };

    public class UnitGridAdapter extends BaseListAdapter {

        public UnitGridAdapter(Context ctx, ArrayList<ExerciseItem> dataList) {
            super(ctx, dataList);
        }

        /**
         * The position doubles as the id.
         */
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View currentView, ViewGroup parent) {
            UnitViewHolder holder;

            if (currentView == null) {
                // Views are inflated once and then recycled; the holder stored as the tag saves
                // repeated lookups.
                currentView = inflater.inflate(R.layout.unit_grid_item6, null);

                holder = new UnitViewHolder(currentView.findViewById(R.id.tv) ,
                        currentView.findViewById(R.id.tv2), currentView.findViewById(R.id.lock_ll)  );


                currentView.setTag(holder);
            } else {
                holder = (UnitViewHolder) currentView.getTag();
            }

            // The background is reset on every bind, including for recycled views.
            currentView.setBackgroundColor(Color.parseColor("#0189b3"));

            final ExerciseItem item = (ExerciseItem) dataList.get(position);

            // Names are split on single spaces. "Unit 3" shows title "Unit" and subtitle "3",
            // while "Starter Unit A" shows "Starter" and "UnitA", with the second and third words
            // joined without a space. A name without a space is shown whole with an empty
            // subtitle.
            if (item.getName()!=null && item.getName().indexOf(" ")>=0 && item.getName().split(" ").length>1 ) {

                holder.titleText.setText(item.getName().split(" ")[0]);

                if( item.getName().split(" ").length>=3 && item.getName().split(" ")[0].equals("Starter") ) {
                    holder.subtitleText.setText(  item.getName().split(" ")[1] + item.getName().split(" ")[2]  );

                } else {
                    holder.subtitleText.setText(  item.getName().split(" ")[1]   );
                }

            } else {
                holder.titleText.setText(item.getName() );
                holder.subtitleText.setText("");
            }

            // every unit but the first is locked unless the user is a member or has unlocked the book
            if (( AppPrefs.getBookStatus(getActivity())).equals("1") || position <= 0
                    || ( AppPrefs.getIfFree(getActivity())) == 1) {
                // Unlocked cells hide the lock overlay; visibility is set on every bind because
                // recycled views may carry the other state.
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }

            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An item with null data only shows a toast and sends no request, even when it
                    // is unlocked.
                    if (item.getData() == null) {
                        ToastUtil.show("暂无数据！");

                    } else {
                        // Same unlock test as the lock overlay above. Both must change together,
                        // or a cell could show a lock yet open, or show no lock yet send the user
                        // to payment.
                        if ((AppPrefs.getBookStatus( getActivity())).equals("1") || position <= 0
                                || (AppPrefs.getIfFree(getActivity())) == 1) {

                            // Kept in AppConfig.current while this unit's exercises are requested;
                            // the reply arrives in exUnitsHandler2 as 52 or -52.
                            AppConfig.current = item;

                            ApiClient.with(exUnitsHandler2).getUnitExercises(AppPrefs.getUserId( getActivity()),
                                    AppPrefs.getUserId( getActivity()), book.getBookId(), item.getUnitId());

                        } else {

                            Intent intent = new Intent( getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });

            return currentView;
        }
    }

    /**
     * Holds the three child views of one grid cell, looked up once at inflation.
     */
    public class UnitViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public LinearLayout lockLayout;

        public UnitViewHolder( TextView titleView, TextView subtitleView, LinearLayout lockView) {
            titleText= titleView;
            subtitleText= subtitleView;
            lockLayout=lockView;
        }
    }
}
