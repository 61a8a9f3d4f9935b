/*
 * Shows one word exercise as a page. load picks the word and exercise, and initData splits the
 * exercise content into word and meaning, binds its picture and builds the list of answer options.
 * setListener wires the toggle between the two image views, the game entry and the back button.
 * The first tap on any option sets the shared if_submitted flag and refreshes the list so rows
 * redraw with marks; later taps do nothing until initData runs again. initView and initData read
 * fields that load sets, so load must run first.
 */
package valrovex.pagedata;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.game.GameUnitListActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.adapter.BaseListAdapter;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.gyf.barlibrary.ImmersionBar;

@ContentView(value = R.layout.fragment_word_exercise1)
public class WordExerciseFragment2 extends BaseFragment {
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    private ListView listview;
    private OptionAdapter listViewAdpater;
    /**
     * Set by the first option tap and read by every row in getView; only initData clears it.
     */
    private boolean if_submitted;
    private int ex_index;
    private PageData.Exercise exercise;
    public ImageOptions imageOptions;
    @ViewInject(R.id.iv)
    public ImageView iv;
    @ViewInject(R.id.iv2)
    public ImageView iv2;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;
    public List<PageData> wordArrayList;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    private PageData nowword;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;
    private int pagePosition;//当前页面是第几个
    private int pageCount;//总共几个页面
    /**
     * Position of nowword in wordArrayList, used for the title counter.
     */
    private int _index;
    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }
    @Override
    public void initView() {
        // Shows a one-based counter, so _index 0 in a list of 5 words gives 单词练习1/5.
        title_tv.setText("单词练习"+(_index+1)+"/"+wordArrayList.size());
    }
    @Override
    public void initData() {
        if_submitted = false;
        //设置图片属性
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();
        // ex_index selects which exercise of the loaded word this page shows; an out-of-range
        // value throws here.
        exercise = nowword.getExercises().get(ex_index);

        // Content is split on a literal caret, so apple^苹果 gives word apple and meaning 苹果.
        String[] parts = exercise.getContent().split("\\^");
        if(parts.length == 2) {
            exercise.setWord(parts[0]);
            exercise.setMeaning(parts[1]);
            tv1.setText(exercise.getWord());
            tv2.setText(exercise.getMeaning());
        }else if(parts.length>0){
            exercise.setWord(parts[0]);
            exercise.setMeaning("");
            tv1.setText(parts[0]);
            tv2.setText("");
        }
        // The image views are bound only when getAudio is non-empty; otherwise iv_ll keeps its
        // layout visibility.
        if(exercise.getAudio()!=null && !exercise.getAudio().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
            // isLoaded picks a fixed host path or the application's proxy URL. The same choice is
            // repeated in the iv click handler and in the option split.
            if(myuser.isLoaded){
                x.image().bind(iv,"https://media.example/upload/exercise/mp3/"+exercise.getAudio(),imageOptions,null);
            }else {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(exercise.proxyPath+"&filename="+exercise.getAudio());
                x.image().bind(iv,proxyUrl,imageOptions,null);
            }
        }
        // Options are one per line, and the separator follows the same isLoaded choice as the
        // picture address above.
        String[] options;
        if(myuser.isLoaded)
            options = exercise.getOptions().split("\n");
        else
            options = exercise.getOptions().split("\r\n");
        // The answer is a zero-based index into options; a non-numeric answer makes parseInt throw
        // NumberFormatException before any option is built.
        int answer = Integer.parseInt(exercise.getAnswer());

        if(options.length > 0) {
            ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>();
            for (int i = 0; i < options.length; i++) {
                OptionItem option = new OptionItem();
                option.setText(options[i]);
                option.setSelected(false);
                // Only the option at index answer is correct, so answer 1 with options a, b, c
                // marks b; an answer outside the range marks none.
                option.setCorrect(i == answer);
                optionItems.add(option);
            }
            // A new adapter replaces any earlier one each time initData runs.
            listViewAdpater = new OptionAdapter(getContext(), optionItems);
            listview.setAdapter(listViewAdpater);
        }

        // Only the last page, where pagePosition == pageCount - 1, shows the game entry.
        if(pagePosition == pageCount-1){
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化监听
     */

    @Override
    public void setListener() {
        // Tapping iv hides it and shows iv2 bound to the same address; tapping iv2 swaps back, so
        // after the first tap one of the two is visible at a time.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                if(myuser.isLoaded){
                    x.image().bind(iv2,"https://media.example/upload/exercise/mp3/"+exercise.getAudio(),imageOptions,null);
                }else {
                    String proxyUrl = MyApplication.getProxy().getProxyUrl(exercise.proxyPath+"&filename="+exercise.getAudio());
                    x.image().bind(iv2,proxyUrl,imageOptions,null);
                }
                iv2.setVisibility(View.VISIBLE);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        });
        // Opens the game unit list; the button sits in yx_rl, which initData shows only on the
        // last page.
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        // Closes the hosting activity, skipping the call if the fragment is already detached.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null)
                    getActivity().finish();
            }
        });
    }

    /**
     * Resolves nowword immediately, so index must be valid for wordArrayList; ex_index is only
     * used later, in initData.
     */
    public void load(List<PageData> wordArrayList,int index,int ex_index,int pagePosition,int pageCount){
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.ex_index = ex_index;
        nowword = wordArrayList.get(index);
        this.pagePosition = pagePosition;
        this.pageCount = pageCount;
    }

    /**
     * Row model for one answer option; initData sets all three fields before the adapter reads
     * them, which matters because getView unboxes the Boolean values.
     */
    public static class OptionItem {
        public String text;
        public Boolean correct;
        public Boolean selected;
        public Boolean getCorrect() {
            return correct;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }
        public void setText(String text) {
            this.text = text;
        }
        public String getText() {return text;}
        public void setSelected(Boolean selected) {this.selected = selected;}
        public Boolean getSelected() {return selected;}
    }

    /**
     * Caches a row's text and mark views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView text;
        public ImageView mark;
        public ViewHolder(TextView text, ImageView mark) {
            this.text = text;
            this.mark = mark;
        }
    }

    public class OptionAdapter extends BaseListAdapter<OptionItem> {

        public OptionAdapter(Context ctx, List<OptionItem> items) {
            super(ctx, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when ListView offers no recycled view; otherwise the holder
            // comes from the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_option_item, parent, false);
                TextView text = convertView.findViewById(R.id.tv);
                ImageView mark = convertView.findViewById(R.id.img);
                holder = new ViewHolder(text, mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OptionItem option = dataList.get(position);
            holder.text.setText(option.getText());
            // 如果答案已经提交
            if (if_submitted) {
                if (option.getSelected()) {
                    if (option.getCorrect()) {
                        holder.mark.setImageResource(R.mipmap.correct);
                    } else {
                        holder.mark.setImageResource(R.mipmap.error);
                    }
                    holder.mark.setVisibility(View.VISIBLE);
                } else if (option.getCorrect()) {
                    holder.mark.setImageResource(R.mipmap.correct);
                    holder.mark.setVisibility(View.VISIBLE);
                } else {
                    holder.mark.setVisibility(View.INVISIBLE);
                }
            }
            // A fresh listener per bind captures this row's option, so a recycled view reports the
            // option it now shows.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only the first tap counts; the refresh redraws all rows with marks, tv2
                    // reveals the meaning, and playRightAudio or playErrorAudio runs by outcome.
                    if (!if_submitted) {
                        option.setSelected(true);
                        if_submitted = true;
                        listViewAdpater.notifyDataSetChanged();
                        tv2.setVisibility(View.VISIBLE);
                        if (option.getCorrect()) {
                            playRightAudio();
                        } else {
                            playErrorAudio();
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
