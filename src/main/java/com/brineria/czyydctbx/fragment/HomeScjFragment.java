/*
 * Shows the user's saved word list for the current book. Words are fetched from the server 20 at a
 * time and appended as each page arrives. initData, and onHiddenChanged when the fragment is
 * shown, start from an empty list and request page 1; more_tv requests the next page. wordsHandler
 * merges each reply into wordArrayList and updates the counter, the load-more control and the
 * empty notice. Removing a row sends a request whose reply reaches removefavHandler, and tapping a
 * row opens a word screen.
 */
package com.brineria.czyydctbx.fragment;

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

import com.alibaba.fastjson.JSON;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.brineria.czyydctbx.word.WordActivity3;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import valrovex.pagedata.IndexHolder;
import valrovex.pagedata.PageData;
import valrovex.pagedata.WordPageResult;

/**
 * 单词本
 */
@ContentView(R.layout.fragment_scj_home)
public class HomeScjFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    /**
     * Counter showing "held/total", repainted after every load or removal reply.
     */
    @ViewInject(R.id.right_tv)
    TextView right_tv;
    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.lf_ll)
    LinearLayout lf_ll;
    /**
     * Load-more control, visible only while fewer words are held than the total the server
     * reports.
     */
    @ViewInject(R.id.more_tv)
    TextView more_tv;
    /**
     * Empty-list notice, shown in place of listview when page 1 brings no words.
     */
    @ViewInject(R.id.tish_tv)
    TextView tish_tv;
    /**
     * Flipped by lf_ll and read by getView for every row, so a single refresh shows or hides all
     * remove controls.
     */
    private Boolean if_show_select = false;//是否删除单词功能
    private WordPageResult favResult;//收藏单词列表对象
    /**
     * Page last requested; a reply is merged only when its reported page equals this.
     */
    private int page = 1;//第几页
    /**
     * Holds the page number reported by the latest reply, not a page count, and is compared with
     * page.
     */
    private int count = 1;//总页数
    private boolean clicked = false;//是否点击加载更多
    /**
     * Server total from the last merged reply, lowered by one on each confirmed removal.
     */
    private int now_total = 0;//总单词数
    /**
     * Null until a page-1 reply with words arrives; only then is it created and attached.
     */
    private ListViewAdapter listViewAdapter;
    /**
     * Replaced by a fresh list on initData and each time the fragment is shown again.
     */
    ArrayList<PageData> wordArrayList;


    @Override
    protected void setListener() {
        // The list is non-empty only after a page-1 reply has created listViewAdapter, so the size
        // check also keeps the refresh call from reaching a null adapter.
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordArrayList.size() > 0) {
                    if (!if_show_select) {
                        if_show_select = true;
                    } else {
                        if_show_select = false;
                    }
                    listViewAdapter.notifyDataSetChanged();
                }

            }
        });
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Further taps are ignored until the reply has come and clicked is cleared again.
                if (!clicked) {
                    clicked = true;
                    // Example: with 40 words held this asks for page 40/20+1 = 3; after one
                    // removal leaves 39, it asks for page 2 again.
                    page = wordArrayList.size() / 20 + 1;
                    // The page asked for holds the next word not yet listed, as removals shift the
                    // pages; the page size "20" must match the 20 used in the response handler.
                    ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()), page + "", "20");

                }
            }
        });
    }

    @Override
    protected void initData() {
        wordArrayList = new ArrayList<PageData>();
        // Sends unid, user id and book id from AppPrefs, with page and page size as strings; page
        // is 1 here.
        ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()), page + "", "20");

    }

    @Override
    protected void initView() {
        title_tv.setText("单词本");

    }

    /**
     * Replies with what 45 carry a WordPageResult; -45 marks a failed request, and any other code
     * is ignored.
     */
    Handler wordsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 45) {//调用查询收藏单词列表接口返回值
                    clicked = false;
                    favResult = (WordPageResult) msg.obj;
                    if ((favResult != null) && (favResult.getWords() != null) && (favResult.getWords().size() > 0)) {

                        // count takes the page number reported by the reply, so the check below
                        // skips replies for any other page.
                        count = Integer.parseInt(favResult.getPage());
                        // Append only when the response is for the page just requested, and only
                        // its words past those already held. Example: on page 2 with 19 words held
                        // and 15 returned, 19 < 20 + 15, so the last 16 are added; a repeated reply
                        // finds 35, which is not below 35, and is ignored.
                        if ((page == count) && (wordArrayList.size() < (((page - 1) * 20) + favResult.getWords().size()))) {
                            // The start index skips the words of this page already held. Example:
                            // page 2 with 23 held gives 23 - 20 = 3, so items 3 to 14 of 15 are
                            // added, ending at 35. Math.max keeps the start at 0 or above.
                            ArrayList<PageData> pageDatas = new ArrayList<PageData>(favResult.getWords().subList(Math.max(0, wordArrayList.size() - (page - 1) * 20), favResult.getWords().size()));
                            // Each new word gets both flags set. Its syllable loses '#' and has
                            // "<br>" turned into two spaces, so "a#b<br>c" becomes "ab  c".
                            // Non-empty means are wrapped in brackets, so "n." becomes "[n.]".
                            for (int i = 0; i < pageDatas.size(); i++) {
                                pageDatas.get(i).setChecked(true);
                                pageDatas.get(i).setExpanded(true);
                                pageDatas.get(i).setSyllable(pageDatas.get(i).getSyllable().replaceAll("#", "").replaceAll("<br>", "  "));
                                if ((pageDatas.get(i).getMeans() != null) && (!pageDatas.get(i).getMeans().equals(""))) {
                                    pageDatas.get(i).setMeans("[" + pageDatas.get(i).getMeans() + "]");
                                }
                            }
                            wordArrayList.addAll(pageDatas);
                            now_total = Integer.parseInt(favResult.getTotal());
                            right_tv.setText(wordArrayList.size() + "/" + now_total);
                            // Example: 20 held of 45 shows the control; 45 of 45 hides it.
                            if (wordArrayList.size() < now_total) {
                                more_tv.setVisibility(View.VISIBLE);
                            } else {
                                more_tv.setVisibility(View.GONE);
                            }

                            // A page-1 reply builds a new adapter over the new list and swaps the
                            // notice for the list; later pages only refresh the existing adapter.
                            if ((wordArrayList.size() > 0) && (page == 1)) {
                                listViewAdapter = new ListViewAdapter(getContext(), wordArrayList);
                                listview.setAdapter(listViewAdapter);
                                tish_tv.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else if ((wordArrayList.size() > 0) && (page >= 1)) {
                                listViewAdapter.notifyDataSetChanged();
                            } else {
                                tish_tv.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                right_tv.setText("0/0");
                            }
                        }
                    } else if (page == 1) {
                        tish_tv.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        right_tv.setText("0/0");
                    }
                } else if (msg.what == -45) {
                    ToastUtil.show("未获取到单词！");
                    // A failed load keeps the words already held and repaints the counter from
                    // current values.
                    right_tv.setText(wordArrayList.size() + "/" + now_total);
                    clicked = false;
                }
            }
        }

    };


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Also called with false by removefavHandler to reload. It resets every paging field and
     * requests page 1 into a fresh list, while the old adapter stays attached until a page-1 reply
     * with words replaces it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            page = 1;//第几页
            count = 1;//总页数
            clicked = false;//是否点击加载更多
            now_total = 0;//总单词数
            if_show_select = false;//是否删除收藏单词
            wordArrayList = new ArrayList<PageData>();
            ApiClient.getInstance(wordsHandler).getUserWordList(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()), page + "", "20");

        }

    }

    /**
     * Draws one row per saved word from the list it was given; it is created by the page-1 path of
     * wordsHandler.
     */
    private class ListViewAdapter extends BaseListAdapter<PageData> {

        public ListViewAdapter(Context context, ArrayList<PageData> datas) {
            super(context, datas);
        }

        /**
         * Row ids are plain positions, so an id does not follow its word after a removal.
         */
        public long getItemId(int position) {
            return position;// 获取数据集中与索引位置对应的行子id
        }

        /**
         * Inflated rows keep their views in a TextViewTag, so recycled rows skip the findViewById
         * calls.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fav_word_list, null);
                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                TextView tv3 = convertView.findViewById(R.id.tv3);
                ImageView iv3 = convertView.findViewById(R.id.select_iv);
                LinearLayout ll = convertView.findViewById(R.id.select_ll);
                textViewTag = new TextViewTag(tv, tv2, tv3, iv3, ll);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            final PageData word = dataList.get(position);
            textViewTag.textView.setText(word.getWord());
            textViewTag.textView2.setText(word.getMeans());

            textViewTag.textView3.setText(word.getSyllable());

            // The remove control follows if_show_select on every bind, which is why the toggle
            // only needs notifyDataSetChanged.
            if (if_show_select) {
                textViewTag.ll.setVisibility(View.VISIBLE);

            } else {
                textViewTag.ll.setVisibility(View.GONE);

            }

            // The listener is set again on every bind so that a recycled row removes the word it
            // now shows, not its earlier one.
            textViewTag.iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is dropped from this adapter's list and redrawn before the server
                    // answers; a failed removal reloads the list.
                    dataList.remove(word);
                    notifyDataSetChanged();
                    // The book id sent comes from the word itself rather than from AppPrefs.
                    ApiClient.getInstance(removefavHandler).removeFavoriteWord(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), word.bookId, word.getWordId());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WordActivity3.class);
                    Bundle bundle = new Bundle();
                    // The whole list goes into the static AppConfig fields with mode "1"; the
                    // Intent carries only the tapped position under "_position".
                    AppConfig.wordsJson = JSON.toJSONString(dataList);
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
     * Holder kept in each row's tag: three text views, the remove icon and the layout whose
     * visibility follows if_show_select.
     */
    public class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public ImageView iv3;
        public LinearLayout ll;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, ImageView iv3, LinearLayout ll) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.iv3 = iv3;
            this.ll = ll;

        }
    }

    /**
     * Handles the reply to the remove request sent from a row's remove icon.
     */
    Handler removefavHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // 44 is the reply to the remove request, and error 0 means success; -44, a failed
                // request, has no result and reloads as a refusal does.
                if (msg.what == 44 || msg.what == -44) {//调用移除收藏接口返回值
                    IndexHolder result = (IndexHolder) msg.obj;
                    if ((result != null) && (result.getIndex() == 0)) {
                        // A confirmed removal lowers the server total by one and repaints the
                        // counter before refreshing the rows.
                        now_total = now_total - 1;
                        right_tv.setText(wordArrayList.size() + "/" + now_total);
                        ToastUtil.show("已取消单词本！");
                        listViewAdapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.show("取消单词本异常！");
                        // A refused or failed removal reloads from page 1, which brings the
                        // locally dropped row back if the server still holds it.
                        onHiddenChanged(false);
                    }

                }

            }
        }

    };

}
