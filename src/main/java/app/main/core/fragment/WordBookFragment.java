/*
 * Shows the user's word book as a list fetched from ApiClient 20 words a page, with each reply
 * handled in wordsHandler, which appends new words, updates the listed/total counter and shows or
 * hides the "more" button. initData and onHiddenChanged must first load page 1, since that reply
 * creates listViewAdapter, which later pages, the selection toggle and removals all rely on.
 * Tapping the header row toggles a remove icon on every row; a removal drops the word locally at
 * once, and removefavHandler either lowers the total or reloads from page 1. Tapping a row opens
 * WordActivity3 on the current list.
 */
package app.main.core.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.brineria.czyydctbx.word.WordActivity3;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.pagedata.IndexHolder;
import valrovex.pagedata.PageData;
import valrovex.pagedata.WordPageResult;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;

@ContentView(R.layout.fragment_scj_home)
public class WordBookFragment extends BaseFragment {
    @ViewInject(R.id.lf_ll)
    public LinearLayout lf_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.right_tv)
    public TextView right_tv;
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.tish_tv)
    public TextView tish_tv;
    @ViewInject(R.id.more_tv)
    public TextView more_tv;
    /**
     * Words shown in the list; the header counter shows its size against now_total, and the "more"
     * request derives its page from that size.
     */
    public ArrayList<PageData> wordArrayList;
    private WordListAdapter listViewAdapter;
    /**
     * When true, each row shows its remove icon; lf_ll flips it only once words are listed.
     */
    private Boolean if_show_select=false;
    /**
     * Page last requested, counted from 1 at 20 words a page; the reply handler compares it with
     * count and uses it to choose between building and refreshing the adapter.
     */
    private int page=1;
    /**
     * Page count parsed from the latest reply that had words.
     */
    private int count=1;
    private boolean clicked=false;
    /**
     * Total reported by the server; lowered by one on each confirmed removal so the counter stays
     * in step with the shortened list.
     */
    private int now_total=0;
    private WordPageResult favResult;
    @Override
    public void initData() {
        wordArrayList=new ArrayList<>();
        // Asks for page 1 at 20 words a page, with the numbers sent as strings; the reply reaches
        // wordsHandler, which builds the adapter.
        ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),AppPrefs.getBookId(getActivity()),page+"",20+"");

    }

    @Override
    public void initView() {
        title_tv.setText("单词本");
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again every paging field is reset and page 1 is fetched anew;
        // removefavHandler also calls this with false to reload after a failed removal.
        if(!hidden){
            page=1;
            count=1;
            clicked=false;
            now_total=0;
            if_show_select=false;
            wordArrayList=new ArrayList<>();
            ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),AppPrefs.getBookId(getActivity()),page+"",20+"");

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setListener() {
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check keeps the toggle from running before a page 1 reply has created
                // listViewAdapter.
                if(wordArrayList.size()>0){
                    if_show_select=!if_show_select;
                    listViewAdapter.notifyDataSetChanged();
                }

            }
        });
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clicked blocks further requests until the reply has come. The page asked for
                // is the one that holds the next word not yet listed, as removals shift the pages.
                if(!clicked){
                    clicked=true;
                    // For example, 39 listed words give 39/20+1 = 2, and 40 give 3.
                    page=wordArrayList.size()/20+1;
                    ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),AppPrefs.getBookId(getActivity()),page+"",20+"");

                }
            }
        });

    }
    /**
     * Built with the no-argument Handler constructor, so replies run on the looper of the thread
     * that created the fragment, where the views can be changed.
     */
    public Handler wordsHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                // 45: word list loaded, -45: loading failed
                switch (msg.what) {
                    case -45:
                        ToastUtil.show("未获取到单词！");
                        // The counter is redrawn and clicked cleared so more_tv can send the
                        // request again.
                        right_tv.setText(wordArrayList.size()+"/"+now_total);
                        clicked=false;
                        break;
                    case 45:
                        clicked=false;
                        favResult = (WordPageResult) msg.obj;
                        // A reply with no words changes nothing here except on page 1.
                        if (favResult != null && favResult.getWords() != null && favResult.getWords().size() > 0) {
                            // count is parsed from the reply's string; the list grows only when
                            // the requested page equals this reported page count.
                            count=Integer.parseInt(favResult.getPageCount());
                            if(page==count){
                                // Adds only the words past those already listed. For example, page 2
                                // with 15 words adds the last 16 while the list holds 19 items.
                                if(wordArrayList.size()<(page-1)*20+favResult.getWords().size()){
                                    // Math.max keeps the start at 0 when the list holds fewer
                                    // words than the earlier pages cover, as after a reset where
                                    // page 1 begins with an empty list.
                                    ArrayList<PageData> pageDatas = new ArrayList<>(favResult.getWords().subList(Math.max(0, wordArrayList.size()-(page-1)*20), favResult.getWords().size()));
                                    for(int p=0;p<pageDatas.size();p++){
                                        pageDatas.get(p).setChecked(true);
                                        pageDatas.get(p).setSelectMode(true);
                                        // Explanations lose every '#' and have each "<br>" turned
                                        // into two spaces; meanings that are not empty are put in
                                        // square brackets.
                                        pageDatas.get(p).setExplain(pageDatas.get(p).getExplain().replaceAll("#","").replaceAll("<br>","  "));
                                        if(pageDatas.get(p).getMeaning()!=null&&!pageDatas.get(p).getMeaning().equals("")){
                                            pageDatas.get(p).setMeaning("["+pageDatas.get(p).getMeaning()+"]");
                                        }
                                    }
                                    wordArrayList.addAll(pageDatas);
                                    now_total= Integer.parseInt(favResult.getTotal());
                                    right_tv.setText(wordArrayList.size()+"/"+now_total);
                                    // more_tv stays visible while fewer words are listed than the
                                    // total, for example 20 of 45, and hides once all are listed.
                                    if(wordArrayList.size()<now_total){
                                        more_tv.setVisibility(View.VISIBLE);
                                    }else{
                                        more_tv.setVisibility(View.GONE);
                                    }
                                    // Page 1 sets a new adapter on the current list, which is why
                                    // onHiddenChanged resets page to 1; later pages only refresh
                                    // the existing adapter.
                                    if(wordArrayList.size()>0&&page==1){
                                        listViewAdapter = new WordListAdapter(getContext(), wordArrayList);
                                        listview.setAdapter(listViewAdapter);
                                        tish_tv.setVisibility(View.GONE);
                                        listview.setVisibility(View.VISIBLE);
                                    }else if(wordArrayList.size()>0&&page>=1){
                                        listViewAdapter.notifyDataSetChanged();
                                    }else{
                                        tish_tv.setVisibility(View.VISIBLE);
                                        listview.setVisibility(View.GONE);
                                        right_tv.setText("0/0");
                                    }
                                }
                            }
                        } else if (page==1) {
                            tish_tv.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                            right_tv.setText("0/0");
                        }

                        break;

                }
            }
        }
    };
    public Handler removefavHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -44 is a removal request that failed; it has no result, so it reloads as a refusal does.
            if(msg!=null&&(msg.what== 44||msg.what== -44)){
                // An index of 0 counts as success; any other value, or no result, shows the error
                // toast and reloads from page 1.
                IndexHolder result = (IndexHolder) msg.obj;
                if(result!=null&&result.getIndex()==0){
                    // The row was already taken out in the adapter, so only the total drops here.
                    now_total--;
                    right_tv.setText(wordArrayList.size()+"/"+now_total);
                    ToastUtil.show("已取消单词本！");
                    listViewAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.show("取消单词本异常！");
                    onHiddenChanged(false);
                }
            }
        }
    };
    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public TextView wordText;
        public TextView meaningText;
        public TextView extraText;
        public ImageView selectIcon;
        public LinearLayout selectLayout;
        public ViewHolder(TextView wordText, TextView meaningText, TextView extraText, ImageView selectIcon, LinearLayout selectLayout) {
            this.wordText = wordText;
            this.meaningText = meaningText;
            this.extraText = extraText;
            this.selectIcon = selectIcon;
            this.selectLayout = selectLayout;
        }
    }
    /**
     * Binds each PageData in dataList to a fav_word_list row, with the remove icon shown or hidden
     * by if_show_select.
     */
    public class WordListAdapter extends BaseListAdapter<PageData> {

        public WordListAdapter(Context ctx,
                               ArrayList<PageData> items) {
            super(ctx, items);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            final PageData item = dataList.get(position);
            // New rows inflate the layout and keep their ViewHolder in the tag; recycled rows read
            // it back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fav_word_list, null);
                TextView wordText = convertView.findViewById(R.id.tv);
                TextView meaningText = convertView.findViewById(R.id.tv2);
                TextView extraText = convertView.findViewById(R.id.tv3);
                ImageView selectIcon = convertView.findViewById(R.id.select_iv);
                LinearLayout selectLayout = convertView.findViewById(R.id.select_ll);
                holder = new ViewHolder(wordText, meaningText, extraText, selectIcon, selectLayout);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.wordText.setText(item.getWord());
            holder.meaningText.setText(item.getMeaning());
            holder.extraText.setText(item.getExplain());
            // The remove column follows if_show_select, so toggling the flag and calling
            // notifyDataSetChanged redraws every row.
            holder.selectLayout.setVisibility(if_show_select ?View.VISIBLE: View.GONE);
            // Listeners are set on each bind so a recycled row acts on the item it shows now, not
            // the one it first showed.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word is taken out of this adapter's list before the server answers; a
                    // failed removal reloads the list.
                    dataList.remove(item);
                    notifyDataSetChanged();
                    // The request sends the word and category ids; its reply goes to
                    // removefavHandler.
                    ApiClient.getInstance(removefavHandler).removeFavoriteWord(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),item.getWordId(),item.getCategoryId());

                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WordActivity3.class);
                    Bundle bundle = new Bundle();
                    // The whole current list is passed as JSON through the static AppConfig fields
                    // rather than the intent; only the tapped position goes in the bundle.
                    AppConfig.wordsJson= JsonUtil.toJson(dataList);
                    AppConfig.wordsMode="1";
                    bundle.putInt("_position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

}
