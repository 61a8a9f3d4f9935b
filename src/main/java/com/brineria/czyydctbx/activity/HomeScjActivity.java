/*
 * Shows the user's word book as a paged list of 20 words a page, where rows can be opened or
 * removed. initData clears the list and asks ApiClient for the current page, choosing one of two
 * calls by myuser.isLoaded. Replies arrive on wordsHandler on the main looper, either as a
 * WordPageResult (what 45) or as a positional JSONArray (what 146), and are appended to
 * wordArrayList, which the title, the "more" button and WordListAdapter all read. The "more"
 * button raises page and sets clicked before it sends its request, and the handler clears clicked
 * or takes the page back. A removal drops the row locally first, then reports through
 * removefavHandler, which lowers now_total or reloads from page 1.
 */
package com.brineria.czyydctbx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.brineria.czyydctbx.word.WordActivity3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.net.ApiClient;
import app.main.core.adapter.BaseListAdapter;
import valrovex.pagedata.IndexHolder;
import valrovex.pagedata.PageData;
import valrovex.pagedata.WordPageResult;
import app.main.core.util.ToastUtil;

@ContentView(R.layout.activity_scj_home) public class HomeScjActivity extends BaseActivity{

    @ViewInject(R.id.listview) public ListViewForScrollView listview;
    @ViewInject(R.id.title_tv) public TextView title_tv;
    @ViewInject(R.id.lf_ll) public LinearLayout lf_ll;
    @ViewInject(R.id.left_ll) private LinearLayout left_ll;
    @ViewInject(R.id.tish_tv) public TextView tish_tv;
    @ViewInject(R.id.more_tv) public TextView more_tv;
    /**
     * Controls whether each row shows select_ll, which holds the remove control; lf_ll toggles it
     * and getView reads it on every bind.
     */
    private Boolean if_show_select = false;

    public ArrayList<PageData> wordArrayList;
    private WordListAdapter listViewAdapter;
    /**
     * The 1-based page last requested; a reply is accepted only for this page, and it also decides
     * whether the adapter is rebuilt (page 1) or only notified.
     */
    private int page =1;//当前页
    /**
     * True while a "more" request is in flight, so further taps on more_tv are ignored until the
     * handler clears it.
     */
    private boolean clicked = false;
    /**
     * The total the server reports, shown after the slash in the title; each successful removal
     * lowers it by one.
     */
    private int now_total = 0;

    /**
     * Read once when the activity object is built; its isLoaded flag picks which ApiClient calls
     * load the list and remove words.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    //获取单词本
    public Handler wordsHandler= new Handler(Looper.getMainLooper()){
        // Handles both reply formats. Whatever the branch, the check after the switch gives back a
        // "more" page that appended nothing.
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null ){
                switch(msg.what){
                    case 45:
                        WordPageResult resultwords = (WordPageResult)msg.obj;
                        if(resultwords!= null && resultwords.getWords()!= null && resultwords.getWords().size()>0)
                        {
                            int resultpage = Integer.parseInt(resultwords.getPage());
                            // The reply is kept only if it is for the page last asked for and
                            // would not duplicate rows. With page 2, 20 rows held and 20 words
                            // returned, 20 < 20+20 holds and they are appended; the same reply
                            // arriving again finds 40 < 40 false and is dropped.
                            if(page == resultpage && wordArrayList.size()<(page-1)*20+resultwords.getWords().size())
                            {
                                ArrayList<PageData> temp_arr = (ArrayList<PageData>)resultwords.getWords();

                                for(int ki=0;ki<temp_arr.size();ki++)
                                {
                                    temp_arr.get(ki).setChecked(true);
                                    temp_arr.get(ki).setExpanded(true);
                                    // Example: the syllable "a#b<br>c" becomes "ab  c".
                                    temp_arr.get(ki).setSyllable(temp_arr.get(ki).getSyllable().replaceAll("#","").replaceAll("<br>","  "));
                                    // Means are bracketed only when non-empty, so "n. dog" shows
                                    // as "[n. dog]" and an empty value stays empty.
                                    if(temp_arr.get(ki).getMeans()!=null && !temp_arr.get(ki).getMeans().equals(""))
                                        temp_arr.get(ki).setMeans("["+temp_arr.get(ki).getMeans()+"]");
                                }
                                wordArrayList.addAll(temp_arr);
                                now_total =  Integer.parseInt(resultwords.getTotal());
                                title_tv.setText("单词本 "+wordArrayList.size()+"/"+now_total);
                                // "more" stays visible while fewer rows are held than the total,
                                // e.g. at 40 of 45, and hides at 45 of 45.
                                if(wordArrayList.size()<now_total)
                                    more_tv.setVisibility(View.VISIBLE);
                                else
                                    more_tv.setVisibility(View.GONE);
                                // Page 1 gets a fresh adapter over wordArrayList; later pages only
                                // notify the adapter made for page 1.
                                if(wordArrayList.size()>0 && page==1){
                                    listViewAdapter = new WordListAdapter(HomeScjActivity.this,wordArrayList);
                                    listview.setAdapter(listViewAdapter);
                                    tish_tv.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                } else if(wordArrayList.size()>0&& page>=1)
                                    listViewAdapter.notifyDataSetChanged();
                                else {
                                    tish_tv.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                    title_tv.setText("单词本 0/0");
                                }
                                // Re-enables "more" once a page was appended; a reply that appends
                                // none does so after the switch, giving its page back.
                                clicked = false;
                            }
                        }else if(wordArrayList.size()==0){
                            // A null result or one with no words shows the empty hint and "0/0"
                            // while no earlier page is shown.
                            tish_tv.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                            title_tv.setText("单词本 0/0");
                        }
                        break;
                    case 146:
                        JSONArray response = (JSONArray)msg.obj;
                        if(response!=null){
                            // This local page shadows the field, which is why the field is written
                            // HomeScjActivity.this.page below. Slot 0 is the page, 1 the page size
                            // (20 if absent), 2 the total, 3 the number of rows in this reply and
                            // 4 the array of row arrays.
                            int page  = response.optInt(0,0);
                            int pagesize  = response.optInt(1,20);
                            int total  = response.optInt(2,0);
                            int nowrow  = response.optInt(3,0);
                            JSONArray searches = response.optJSONArray(4);

                            // This is the same duplicate guard as for what 45, but it counts with
                            // the server's page size and nowrow instead of the returned list's
                            // length. A total or nowrow of 0 appends nothing.
                            if(total>0 && nowrow>0 && (HomeScjActivity.this.page == page && wordArrayList.size()<(page-1)*pagesize+nowrow)){
                                for (int si =0;si<searches.length();si++){
                                    PageData temp_data=new PageData();
                                    JSONArray temp_row= searches.optJSONArray(si);
                                    // Each row is read by fixed index. A missing or mistyped slot
                                    // falls back to 0 or "" through optInt and optString, so a
                                    // short row still yields an entry with empty fields.
                                    int wordid =temp_row.optInt(0,0);
                                    int wordrank = temp_row.optInt(1,0);
                                    String word = temp_row.optString(2,"");
                                    String syllable = temp_row.optString(3,"");
                                    String means = temp_row.optString(4,"");
                                    String sample = temp_row.optString(5,"");
                                    String pic = temp_row.optString(6,"");
                                    String audio = temp_row.optString(7,"");
                                    String video = temp_row.optString(8,"");
                                    String word_key = temp_row.optString(9,"");
                                    String word_fix = temp_row.optString(10,"");
                                    String bookname = temp_row.optString(11,"");
                                    String bookid = temp_row.optString(12,"");
                                    String tools = temp_row.optString(15,"");
                                    String wordtree = temp_row.optString(16,"");
                                    String synonym = temp_row.optString(18,"");
                                    String usages = temp_row.optString(19,"");
                                    String video2 = temp_row.optString(20,"");
                                    String sentences = temp_row.optString(21,"");
                                    String relativevideo = temp_row.optString(22,"");
                                    String muti_readings = temp_row.optString(23,"");
                                    String word_fix2 = temp_row.optString(24,"");
                                    String audio2 = temp_row.optString(25,"");
                                    String toolbar2 = temp_row.optString(26,"");
                                    String tools2 = temp_row.optString(27,"");
                                    String paper_id = temp_row.optString(28,"");
                                    String words = temp_row.optString(29,"");
                                    int level = temp_row.optInt(30,0);
                                    int display = temp_row.optInt(31,0);
                                    int nstatus = temp_row.optInt(33,0);
                                    int lstatus = temp_row.optInt(34,0);

                                    temp_data.setWordId(String.valueOf(wordid));
                                    temp_data.setNstatus(String.valueOf(nstatus));
                                    temp_data.setLstatus(String.valueOf(lstatus));
                                    temp_data.setWordRank(String.valueOf(wordrank));
                                    temp_data.setWord(word);
                                    temp_data.setMeans(means);
                                    temp_data.setSample(sample);
                                    temp_data.pic = pic;
                                    temp_data.setAudio(audio);
                                    temp_data.video = video;
                                    temp_data.setWordKey(word_key);
                                    temp_data.wordFix = word_fix;
                                    temp_data.setBookName(bookname);
                                    temp_data.bookId = bookid;
                                    temp_data.setTools(tools);
                                    temp_data.setWordTree(wordtree);
                                    temp_data.setSynonym(synonym);
                                    temp_data.setPaperId(paper_id);
                                    temp_data.setRelativeVideo(relativevideo);
                                    temp_data.setTools2(tools2);
                                    temp_data.level = level;
                                    temp_data.display = display;
                                    temp_data.setWords(words);
                                    temp_data.toolbar2 = toolbar2;
                                    // Every row in this reply comes from the word book, so each
                                    // entry is marked collected.
                                    temp_data.setCollected("1");
                                    // First '|' and "<br>" are removed, and backslashes go only
                                    // when "repeat" appears. Then the existing CRLFs turn into
                                    // "<br>" before "##" turns into CRLF, so only the markers
                                    // become line breaks: "x|y\r\n##z" becomes "xy<br>\r\nz".
                                    String readings = muti_readings.replace("|","").replace("<br>","");
                                    if(readings.contains("repeat"))
                                        readings = readings.replace("\\","");
                                    temp_data.setMutiReadings(readings.replace("\r\n","<br>").replace("##","\r\n"));
                                    temp_data.setWordFix2(word_fix2.replace("##","\r\n"));
                                    temp_data.audio2 = audio2.replace("##","\r\n");
                                    temp_data.setUsages(usages.replace("|","").replace("<br>","").replace("\r\n","<br>").replace("##","\r\n"));
                                    temp_data.setVideo2(video2.replace("##","\r\n"));
                                    temp_data.sentences = sentences.replace("##","\r\n");
                                    // Each '|' in the syllable becomes a line break, so "a|b"
                                    // shows on two lines.
                                    temp_data.setSyllable(syllable.replace("|","\r\n"));
                                    wordArrayList.add(temp_data);
                                }
                                clicked = false;
                            }

                            // This runs even when the guard rejected the rows, so for any non-null
                            // reply the total, the title and "more" follow the server's latest
                            // total.
                            now_total =total;
                            title_tv.setText("单词本 "+wordArrayList.size()+"/"+now_total);
                            if(wordArrayList.size()<now_total)
                                more_tv.setVisibility(View.VISIBLE);
                            else
                                more_tv.setVisibility(View.GONE);
                            // On page 1 the adapter is rebuilt even when the guard appended
                            // nothing.
                            if(wordArrayList.size()>0 && HomeScjActivity.this.page==1){
                                listViewAdapter = new WordListAdapter(HomeScjActivity.this,wordArrayList);
                                listview.setAdapter(listViewAdapter);
                                tish_tv.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else if(wordArrayList.size()>0 && HomeScjActivity.this.page>=1)
                                listViewAdapter.notifyDataSetChanged();
                            else {
                                tish_tv.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                title_tv.setText("单词本 0/0");
                            }
                        }
                        break;
                    // Any other what code shows the toast and a "0/0" title but leaves rows
                    // already in the list untouched.
                    default:
                        ToastUtil.show("未获取到单词！");
                        title_tv.setText("单词本 0/0");
                        break;
                }
                // A "more" request whose reply added no page gives its page back and frees the
                // button.
                if(clicked){
                    clicked = false;
                    page-=1;
                }
            }
        }
    };

    //取消单词本
    public Handler removefavHandler= new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null ){
                switch(msg.what){
                    case 44:
                    case -44:
                        IndexHolder removeResult = (IndexHolder)msg.obj;
                        // An index of 0 counts as success; anything else, a null result or a failed
                        // request (-44) shows the error toast and reloads the list from its first
                        // page, so the word the row took out comes back.
                        if(removeResult!=null && removeResult.getIndex()==0){
                            // The row's entry has already left wordArrayList, so only the total
                            // drops here: 40/45 before the tap becomes 39/44.
                            now_total-=1;
                            title_tv.setText("单词本 "+wordArrayList.size()+"/"+now_total);
                            ToastUtil.show("已取消单词本！");
                            listViewAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.show("取消单词本异常！");
                            page = 1;
                            initData();
                        }
                        break;
                    case 142:
                        // This reply carries no result to check and always counts as success.
                        now_total-=1;
                        title_tv.setText("单词本 "+wordArrayList.size()+"/"+now_total);
                        ToastUtil.show("已取消单词本！");
                        listViewAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData(){
        // Each call starts a new list, so a reload drops every earlier row. page is not reset
        // here; callers that want the first page set it first, as removefavHandler does.
        wordArrayList = new ArrayList<PageData>();
        if(myuser.isLoaded)
        {
            // The signed-in path sends the ids from AppPrefs with the page and size as strings.
            // The other path passes them as ints.
            ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(this),AppPrefs.getUserId(this),AppPrefs.getBookId(this),page+"","20");
        }else
            ApiClient.getInstance(wordsHandler).getWordBook(page,20);
    }

    @Override
    public void initView(){
        title_tv.setText("单词本");
    }

    @Override
    public void setListener(){
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Acts only once rows exist, since listViewAdapter is first made when a non-empty
                // page 1 arrives.
                if(wordArrayList.size()>0){
                    if_show_select = !if_show_select;
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });

        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(!clicked){
                    clicked = true;
                    // The page is raised before the request so the reply's page matches the field.
                    // If no rows are appended, wordsHandler lowers it again.
                    page+=1;
                    if(myuser.isLoaded)
                        ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(HomeScjActivity.this),AppPrefs.getUserId(HomeScjActivity.this),AppPrefs.getBookId(HomeScjActivity.this),page+"","20");
                    else
                        ApiClient.getInstance(wordsHandler).getWordBook(page,20);
                }
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

    }

    public class WordListAdapter extends BaseListAdapter<PageData> {

        public WordListAdapter(Context context, ArrayList<PageData> list){
            super(context,list);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift after a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled; a recycled view brings its
            // ViewHolder back through its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fav_word_list,parent,false);
                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                TextView tv3 = convertView.findViewById(R.id.tv3);
                ImageView add_iv = convertView.findViewById(R.id.select_iv);
                LinearLayout select_ll = convertView.findViewById(R.id.select_ll);

                holder = new ViewHolder(tv, tv2, tv3, add_iv, select_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listeners below capture this entry and this position. They are set again on
            // every bind, so a recycled view acts for its current row.
            final PageData item = dataList.get(position);

            holder.tv.setText(item.getWord());
            holder.tv2.setText(item.getMeans());
            holder.tv3.setText(item.getSyllable());

            // Visibility is set on every bind, so the notifyDataSetChanged after a toggle shows or
            // hides the control on all rows.
            if(if_show_select)
                holder.select_ll.setVisibility(View.VISIBLE);
            else
                holder.select_ll.setVisibility(View.GONE);

            holder.add_iv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The row's entry leaves the local list before the request is sent; it goes by
                    // itself, as rows are not rebound until the reply, so a later row's position
                    // may be stale. The handler then only adjusts now_total, so the title shows the
                    // already reduced size against the reduced total.
                    wordArrayList.remove(item);
                    if(myuser.isLoaded)
                        ApiClient.getInstance(removefavHandler).removeFavoriteWord(AppPrefs.getUnid(HomeScjActivity.this),AppPrefs.getUserId(HomeScjActivity.this),item.getRecordId(),item.getWordId());
                    else
                        ApiClient.getInstance(removefavHandler).addWordToBook(myuser.m_ID,item.getWordId(),-1);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                        Intent intent = new Intent(HomeScjActivity.this, WordActivity3.class);
                        Bundle bundle = new Bundle();
                        // The whole list is serialized into the static AppConfig.wordsJson with
                        // wordsMode "1", and only the tapped position travels in the Intent, so
                        // WordActivity3 reads the list from AppConfig.
                        AppConfig.wordsJson = JsonUtil.toJson(dataList);
                        AppConfig.wordsMode = "1";
                        bundle.putInt("_position", position);
                        intent.putExtras(bundle);
                        startActivity(intent);

                }
            });
            return convertView;
        }

    }

    /**
     * Holds the five views of one row and is stored as that row's tag, so a reused row skips
     * findViewById.
     */
    public static class ViewHolder{
        public TextView tv;
        public TextView tv2;
        public TextView tv3;
        public ImageView add_iv;
        public LinearLayout select_ll;
        public ViewHolder(TextView tv, TextView tv2,TextView tv3,ImageView add_iv,LinearLayout select_ll){
            this.tv = tv;
            this.tv2 = tv2;
            this.tv3 = tv3;
            this.add_iv = add_iv;
            this.select_ll =select_ll;
        }
    }

}
