/*
 * Shows one unit's words as a list split into four tabs by trophy state, lets the user pick a
 * subset, and hands the chosen words to the practice screens. onCreate asks ApiClient for the
 * words, and the reply comes back on unitsHandler. It is either a positional JSON array that is
 * parsed into PageData, or a ready list that sets off an exercise request answered on
 * exercisesHandler. Both paths end in initWordLists, which sorts the words into zero-, single- and
 * double-trophy lists and fills the tab labels and the adapter. Tab taps and the selection buttons
 * rebuild nowArrayList or tempArrayList from those lists, and WordListAdapter reads the activity's
 * if_show_select to draw check marks. Word lists leave this screen through the static
 * AppConfig.wordsJson, which onResume also reads back.
 */
package com.brineria.czyydctbx.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.pagedata.PageData;
import valrovex.pagedata.PageData.Exercise;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.common.json.JsonUtil;
import com.gyf.barlibrary.ImmersionBar;

@ContentView(R.layout.activity_word_list)
public class WordListActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.right_ll)
    public LinearLayout right_ll;
    @ViewInject(R.id.right_tv)
    public TextView right_tv;
    @ViewInject(R.id.bt1)
    public Button bt1;
    @ViewInject(R.id.bt2)
    public Button bt2;
    @ViewInject(R.id.bt3)
    public Button bt3;
    @ViewInject(R.id.tp_tv1)
    public TextView tp_tv1;
    @ViewInject(R.id.tp_tv2)
    public TextView tp_tv2;
    @ViewInject(R.id.tp_tv3)
    public TextView tp_tv3;
    @ViewInject(R.id.tp_tv4)
    public TextView tp_tv4;
    @ViewInject(R.id.xc_rl)
    public RelativeLayout xc_rl;
    @ViewInject(R.id.xc_bt)
    public TextView xc_bt;
    /**
     * wordArrayList holds the full unit from the network. wordArrayList0, 1 and 2 are the zero-,
     * single- and double-trophy buckets filled by initWordLists. nowArrayList is a copy of the tab
     * being shown, tempArrayList is the working list while picking words, and tempArrayList2
     * collects the confirmed picks. The lists are separate ArrayLists but hold the same PageData
     * objects, so a flag set on an item shows up in every list that contains it.
     */
    public ArrayList<PageData> wordArrayList, nowArrayList, tempArrayList, tempArrayList2, wordArrayList0, wordArrayList1, wordArrayList2;
    @ViewInject(R.id.bt_rl)
    public RelativeLayout bt_rl;
    @ViewInject(R.id.jbgl_tv)
    private TextView jbgl_tv;
    @ViewInject(R.id.close_bt)
    private TextView close_tv;
    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;
    private WordListAdapter listViewAdapter;
    private String book_id, unit_id;
    /**
     * True while selection mode is on. The adapter reads this flag on every row bind and click, so
     * the adapter must be rebuilt or notified after the flag changes.
     */
    private boolean if_show_select = false;
    /**
     * The current tab, from 0 (all words) to 3 (double trophy). The selection handlers use it to
     * pick which source list to copy.
     */
    private int now_tap_index = 0;
    /**
     * Case 131 sets this to the number of exercises parsed across all words. Case 5 sets it to the
     * size of the exercise reply. bt3 passes it on, or an empty string when it is 0.
     */
    public int exerciseCount;

    /**
     * Read once, when the activity instance is built. onCreate relies on its isLoaded flag to
     * choose between the two word requests.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Both word requests from onCreate report here on the main looper. what 131 carries a
     * JSONArray of rows, what 3 carries a ready PageData list, and any other code only shows a
     * toast that no words were fetched.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Row parsing starts from zero and builds a fresh wordArrayList, so a repeated
                    // reply replaces the words rather than appending to them.
                    case 131:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if (jsonArray != null) {
                            exerciseCount = 0;
                            wordArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PageData wordTemp = new PageData();
                                JSONArray jsonArray2 = jsonArray.optJSONArray(i);

                                // Each row is a positional array read by index. Missing columns
                                // fall back to 0, "" or no exercises. Indexes read but discarded (12, 13, 16,
                                // 32, 34, 36–40, 43) keep the positions aligned, so removing a
                                // column shifts nothing, but reordering would.
                                int des_word_id = jsonArray2.optInt(0, 0);
                                String des_word = jsonArray2.optString(1, "");
                                String proprity = jsonArray2.optString(2, "");
                                String phonetic = jsonArray2.optString(3, "");
                                String phonetic_us = jsonArray2.optString(4, "");
                                String des = jsonArray2.optString(5, "");
                                String example = jsonArray2.optString(6, "");
                                String example_cn = jsonArray2.optString(7, "");
                                String example_en = jsonArray2.optString(8, "");
                                String phrase = jsonArray2.optString(9, "");
                                String phrases = jsonArray2.optString(10, "");
                                String audio_url = jsonArray2.optString(11, "");
                                jsonArray2.optString(12, "");
                                jsonArray2.optString(13, "");
                                String tag = jsonArray2.optString(14, "");
                                String tag_cn = jsonArray2.optString(15, "");
                                jsonArray2.optString(16, "");
                                String root = jsonArray2.optString(17, "");
                                String sounds = jsonArray2.optString(18, "");
                                String definition = jsonArray2.optString(19, "");
                                String repeat = jsonArray2.optString(20, "");
                                String sentence = jsonArray2.optString(21, "");
                                String html = jsonArray2.optString(22, "");
                                String explain = jsonArray2.optString(23, "");
                                String notes = jsonArray2.optString(24, "");
                                String excerpt = jsonArray2.optString(25, "");
                                String pronounce = jsonArray2.optString(26, "");
                                String related = jsonArray2.optString(27, "");
                                String cover_img = jsonArray2.optString(28, "");
                                int count = jsonArray2.optInt(29, 0);
                                int mastery = jsonArray2.optInt(30, 0);
                                int spoken_level = jsonArray2.optInt(31, 0);
                                // Any positive level is stored as 1. A value of 7 ends up as type
                                // "1", 0 stays "0", and a negative value is kept as it is.
                                if (spoken_level > 0) {
                                    spoken_level = 1;
                                }
                                jsonArray2.optInt(32, 0);
                                int spoken = jsonArray2.optInt(33, 0);
                                jsonArray2.optInt(34, 0);
                                int reading_level = jsonArray2.optInt(35, 0);
                                jsonArray2.optInt(36, 0);
                                jsonArray2.optInt(37, 0);
                                jsonArray2.optInt(38, 0);
                                jsonArray2.optInt(39, 0);
                                jsonArray2.optInt(40, 0);
                                int samesoundword_flag = jsonArray2.optInt(41, 0);
                                JSONArray sentence_result = jsonArray2.optJSONArray(42);
                                jsonArray2.optString(43, "");
                                ArrayList<Exercise> exercises = new ArrayList<>();
                                // The null check is part of the loop condition, so a row with no
                                // exercise column simply gets an empty exercises list. b numbers
                                // the exercises within their word, starting at 0.
                                for (int b = 0; sentence_result != null && b < sentence_result.length(); b++) {
                                    Exercise vo = new Exercise();
                                    JSONArray jsonArray3 = sentence_result.optJSONArray(b);
                                    int blank_id = jsonArray3.optInt(0, 0);
                                    int _type = jsonArray3.optInt(1, 0);
                                    String guess_word = jsonArray3.optString(2, "");
                                    String word = jsonArray3.optString(3, "");
                                    String translation = jsonArray3.optString(4, "");
                                    String table_examples_str = jsonArray3.optString(5, "");
                                    String originalm = jsonArray3.optString(6, "");
                                    String analysis = jsonArray3.optString(7, "");
                                    String analysis_title = jsonArray3.optString(8, "");
                                    String ava_scripts = jsonArray3.optString(9, "");
                                    String analysis_audios = jsonArray3.optString(10, "");
                                    // Type 4 turns red font tags into "@…$" markers. The script is
                                    // appended to the word after "^", with &nbsp; as "#". For
                                    // example, word "run" and script "a <font
                                    // color=\"red\">b</font>&nbsp;" give "run^a @b$#".
                                    if (_type == 4) {
                                        translation = translation.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                        word = word + "^" + ava_scripts.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                                    } else if (_type == 5) {
                                        // For type 5, each "##" in the meaning becomes a CRLF line
                                        // break, so "a##b" becomes "a", then a line break, then
                                        // "b".
                                        translation = translation.replace("##", "\r\n");
                                    }
                                    vo.setBlankId(String.valueOf(blank_id));
                                    // The parent word id is copied onto every exercise; this is
                                    // the key exercisesHandler matches on.
                                    vo.setWordId(String.valueOf(des_word_id));
                                    vo.setType(String.valueOf(_type));
                                    // The names cross over when the exercise is built. The column
                                    // read as translation is stored as the meaning, originalm as
                                    // the sentence, and analysis as the translation.
                                    vo.setWord(word);
                                    vo.setMeaning(translation);
                                    vo.setSentence(originalm);
                                    vo.setTranslation(analysis);
                                    vo.setIndex(String.valueOf(b));
                                    vo.example = table_examples_str;
                                    vo.hint = analysis_title;
                                    exercises.add(vo);
                                    exerciseCount += 1;
                                }
                                // book_id and unit_id come from the launching intent, not from the
                                // row, so every word in a reply is tagged with the same book and
                                // unit.
                                wordTemp.setBookId(book_id);
                                wordTemp.setUnitId(unit_id);
                                wordTemp.setWordId(String.valueOf(des_word_id));
                                // The same id fills both wordId and wordNo. Several later fields
                                // are also stored twice, as a string and as an int, such as spoken
                                // and reading_level.
                                wordTemp.setWordNo(String.valueOf(des_word_id));
                                wordTemp.setWord(des_word);
                                wordTemp.setPhonetic(phonetic);
                                wordTemp.setPhoneticUs(phonetic_us);
                                wordTemp.meaning = des;
                                wordTemp.setExample(example);
                                wordTemp.exampleCn = example_cn;
                                wordTemp.setExampleEn(example_en);
                                wordTemp.phrase = phrase;
                                wordTemp.setPhrases(phrases);
                                wordTemp.audioUrl = audio_url;
                                wordTemp.setTag(tag);
                                wordTemp.setTagCn(tag_cn);
                                wordTemp.setRoot(root);
                                wordTemp.setRelated(related);
                                wordTemp.setSentence(sentence);
                                wordTemp.setPronounce(pronounce);
                                wordTemp.stage = count;
                                wordTemp.goal = mastery;
                                wordTemp.setCover(cover_img);
                                wordTemp.excerpt = excerpt;
                                // The order of these steps matters. Existing "<br>" tags are
                                // dropped first, then real CRLFs become "<br>", and only after
                                // that does "##" become CRLF. For example "a##b\r\nc" comes out as
                                // "a\r\nb<br>c": the new break from "##" stays a CRLF and is not
                                // turned into a tag.
                                html = html.replace("|", "");
                                html = html.replace("<br>", "");
                                if (html.contains("repeat")) {
                                    html = html.replace("\\", "");
                                }
                                html = html.replace("\r\n", "<br>");
                                html = html.replace("##", "\r\n");
                                wordTemp.setHtml(html);
                                wordTemp.setExplain(explain.replace("##", "\r\n"));
                                wordTemp.note = notes.replace("##", "\r\n");
                                sounds = sounds.replace("|", "");
                                sounds = sounds.replace("<br>", "");
                                sounds = sounds.replace("\r\n", "<br>");
                                sounds = sounds.replace("##", "\r\n");
                                wordTemp.setSentenceHtml(sounds);
                                wordTemp.setDefinition(definition.replace("##", "\r\n"));
                                wordTemp.usage = repeat.replace("##", "\r\n");
                                wordTemp.setSubject(String.valueOf(samesoundword_flag));
                                wordTemp.setSpokenCount(samesoundword_flag);
                                wordTemp.setSpoken(String.valueOf(spoken));
                                wordTemp.setSpokenFlag(spoken);
                                wordTemp.setOrderNo(String.valueOf(reading_level));
                                wordTemp.setIndex(reading_level);
                                wordTemp.setType(String.valueOf(spoken_level));
                                // Every "|" in the priority text becomes a line break. This detail
                                // is overwritten in initWordLists whenever getMeaningText() is
                                // non-null.
                                wordTemp.setDetail(proprity.replace("|", "\r\n"));
                                wordTemp.setExercises(exercises);
                                // The level depends on the cleaned sounds text. An empty string
                                // gives 2 and "abcdef" gives 3, since only more than five
                                // characters count.
                                int level;
                                if (sounds.length() > 5) {
                                    level = 3;
                                } else {
                                    level = 2;
                                }
                                wordTemp.level = level;
                                wordArrayList.add(wordTemp);
                            }
                            // An empty reply leaves the tabs and the list as the layout drew them,
                            // because initWordLists is never reached.
                            if (wordArrayList.size() > 0) {
                                initWordLists(wordArrayList);
                            }
                        }
                        break;
                    // A ready list is not shown yet. It waits for the exercise reply on
                    // exercisesHandler, which attaches the exercises and builds the tabs. An empty
                    // list stops here without building anything.
                    case 3:
                        wordArrayList = (ArrayList<PageData>) msg.obj;
                        if (wordArrayList.size() > 0) {
                            ApiClient.getInstance(exercisesHandler).getExercise(AppPrefs.getUnid(WordListActivity.this), AppPrefs.getUserId(WordListActivity.this), book_id, unit_id);
                        }
                        break;
                    default:
                        ToastUtil.show("未获取到单词！");
                        break;
                }
            }
        }
    };

    /**
     * Handles the reply to the exercise request sent from case 3. Only what 5 is handled, so any
     * other code leaves the tabs unbuilt.
     */
    public Handler exercisesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 5:
                        ArrayList<Exercise> results = (ArrayList<Exercise>) msg.obj;
                        if (results != null && results.size() > 0) {
                            // This counts every returned exercise, including any whose word id
                            // matches no word in the list.
                            exerciseCount = results.size();
                            // Exercises are grouped by matching their word id against each word's
                            // id. For example, words 7 and 9 with results for 7, 7 and 8 give word
                            // 7 two exercises, word 9 an empty list, and an exerciseCount of 3.
                            for (int i = 0; i < wordArrayList.size(); i++) {
                                ArrayList<Exercise> listTemp = new ArrayList<>();
                                for (int j = 0; j < exerciseCount; j++) {
                                    if (results.get(j).getWordId().equals(wordArrayList.get(i).getWordId())) {
                                        listTemp.add(results.get(j));
                                    }
                                }
                                wordArrayList.get(i).setExercises(listTemp);
                            }
                        }
                        // This runs even when the result is null or empty. In that case each word
                        // keeps the exercises it already had.
                        initWordLists(wordArrayList);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        // titleBar pads the toolbar below the status bar. The calls on the helper only take effect
        // once init() runs, so init() must stay last.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.titleBar(R.id.toolbar);
        // 设置标题栏深色模式 默认黑色字体
        statusBarHelper.statusBarDarkFont(true);
        // 初始化
        statusBarHelper.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default title is replaced below when the intent supplies a non-empty unit name.
        title_tv.setText("单词趣背");
        right_ll.setVisibility(View.VISIBLE);
        right_tv.setText("选词");
        nowArrayList = new ArrayList<>();
        tempArrayList = new ArrayList<>();
        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        String unit_name = intent.getStringExtra("unit_name");
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // Both requests report to unitsHandler, which parses or forwards whatever comes back.
        if (myuser.isLoaded) {
            ApiClient.getInstance(unitsHandler).getQnWords(AppPrefs.getUnid(this), AppPrefs.getUserId(this), book_id, unit_id);
        } else {
            ApiClient.getInstance(unitsHandler).getWordList(unit_id, 1);
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may leave its list in the shared AppConfig.wordsJson, so the tabs are
        // rebuilt from it on every resume. The local variable shadows the field, so wordArrayList
        // keeps the network list, which bt3 sends.
        if (!TextUtils.isEmpty(AppConfig.wordsJson)) {
            ArrayList<PageData> wordArrayList = JsonUtil.fromJsonList(AppConfig.wordsJson, PageData.class);
            initWordLists(wordArrayList);
        }
    }

    /**
     * Switching tabs always leaves selection mode and starts from a fresh copy of the tab's source
     * list. An index outside 0–3 keeps the current nowArrayList. Before the words are in, or
     * when none came, there is nothing to switch.
     */
    private void changeList(int index) {
        if (wordArrayList == null || wordArrayList0 == null) {
            return;
        }
        now_tap_index = index;
        // The selection flag is cleared on the items of wordArrayList. Because the other lists
        // built from the same objects share those items, their check marks are cleared too.
        for (int i = 0; i < wordArrayList.size(); i++) {
            wordArrayList.get(i).setSelected(null);
        }
        if (tempArrayList.size() > 0) {
            tempArrayList.clear();
        }
        xc_rl.setVisibility(View.GONE);
        if_show_select = false;
        right_tv.setText("选词");
        right_tv.setVisibility(View.GONE);
        // Each tab is shown as a fresh copy, so changes the adapter makes to nowArrayList never
        // alter the source buckets.
        if (now_tap_index == 0) {
            nowArrayList = new ArrayList<>(wordArrayList);
        } else if (now_tap_index == 1) {
            nowArrayList = new ArrayList<>(wordArrayList0);
        } else if (now_tap_index == 2) {
            nowArrayList = new ArrayList<>(wordArrayList1);
        } else if (now_tap_index == 3) {
            nowArrayList = new ArrayList<>(wordArrayList2);
        }
        // An empty tab hides both the buttons and the word-picking toggle, so nothing can be sent
        // from an empty list.
        if (nowArrayList != null && nowArrayList.size() != 0) {
            bt_rl.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.VISIBLE);
        } else {
            right_tv.setVisibility(View.GONE);
            bt_rl.setVisibility(View.GONE);
        }
        listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
        listview.setAdapter(listViewAdapter);
    }


    @Override
    public void setListener() {
        super.setListener();
        // bt1 and bt2 send the same list. Only the target screen differs, and bt2 also opens it at
        // position 0.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordListActivity.this, WordOrderPlayActivity.class);
                // The list travels through the static AppConfig.wordsJson, not the intent. A
                // confirmed selection wins over the whole tab.
                AppConfig.wordsJson = JsonUtil.toJson(tempArrayList.size() > 0 ? tempArrayList : nowArrayList);
                startActivity(intent);
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
                Bundle bundle = new Bundle();
                AppConfig.wordsJson = JsonUtil.toJson(tempArrayList.size() > 0 ? tempArrayList : nowArrayList);
                bundle.putInt("_position", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // bt3 ignores both the tab and the selection and always sends the full network list. The
        // exercise total travels with it as a string.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordListActivity.this, WordLRActivity.class);
                AppConfig.wordsJson = JsonUtil.toJson(wordArrayList);
                if (exerciseCount > 0) {
                    AppConfig.exerciseCount = exerciseCount + "";
                } else {
                    AppConfig.exerciseCount = "";
                }
                startActivity(intent);
            }
        });
        // The four tab buttons follow the same pattern. Each switches the list through changeList,
        // then highlights only its own label.
        tp_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(0);
                tp_tv1.setBackgroundResource(R.color.light_bg);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.white);
            }
        });
        tp_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(1);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.light_bg);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.white);
            }
        });
        tp_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(2);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.light_bg);
                tp_tv4.setBackgroundResource(R.color.white);
            }
        });
        tp_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(3);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.light_bg);
            }
        });
        // These two handlers open and close the trophy explanation overlay. initWordLists also
        // opens it on the first load.
        jbgl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiangbei_rl.setVisibility(View.VISIBLE);
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiangbei_rl.setVisibility(View.GONE);
            }
        });
        // The button toggles selection mode. Turning it on copies the current tab into
        // tempArrayList and shows that copy, while turning it off drops the picks and shows a
        // fresh copy of the tab again. A new adapter is built in both cases so the rows redraw
        // with or without check marks.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordArrayList == null) {
                    return;
                }
                // Check marks are reset before either branch runs, so picks never carry over when
                // selection mode is left or entered again.
                for (int i = 0; i < wordArrayList.size(); i++) {
                    wordArrayList.get(i).setSelected(null);
                }
                if (if_show_select) {
                    if (tempArrayList != null && tempArrayList.size() > 0) {
                        tempArrayList.clear();
                    }
                    right_tv.setText("选词");
                    if_show_select = false;
                    xc_rl.setVisibility(View.GONE);
                    if (now_tap_index == 0) {
                        nowArrayList = new ArrayList<>(wordArrayList);
                    } else if (now_tap_index == 1) {
                        nowArrayList = new ArrayList<>(wordArrayList0);
                    } else if (now_tap_index == 2) {
                        nowArrayList = new ArrayList<>(wordArrayList1);
                    } else if (now_tap_index == 3) {
                        nowArrayList = new ArrayList<>(wordArrayList2);
                    }
                    listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
                } else {
                    right_tv.setText("取消");
                    if_show_select = true;
                    xc_rl.setVisibility(View.VISIBLE);
                    if (now_tap_index == 0) {
                        tempArrayList = new ArrayList<>(wordArrayList);
                    } else if (now_tap_index == 1) {
                        tempArrayList = new ArrayList<>(wordArrayList0);
                    } else if (now_tap_index == 2) {
                        tempArrayList = new ArrayList<>(wordArrayList1);
                    } else if (now_tap_index == 3) {
                        tempArrayList = new ArrayList<>(wordArrayList2);
                    }
                    listViewAdapter = new WordListAdapter(getBaseContext(), tempArrayList);
                }
                listview.setAdapter(listViewAdapter);
            }
        });
        // Confirms the picks. The checked items of tempArrayList are kept as the new
        // tempArrayList, which bt1 and bt2 then send instead of the whole tab. With nothing
        // checked, the view goes back to the full tab.
        xc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    tempArrayList2.clear();
                }
                // isSelected() can be null, and a null value counts as not selected.
                for (int i = 0; i < tempArrayList.size(); i++) {
                    if (tempArrayList.get(i).isSelected() != null && tempArrayList.get(i).isSelected() == true) {
                        if (tempArrayList2 == null) {
                            tempArrayList2 = new ArrayList<>();
                        }
                        tempArrayList2.add(tempArrayList.get(i));
                    }
                }
                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    tempArrayList = tempArrayList2;
                    listViewAdapter = new WordListAdapter(getBaseContext(), tempArrayList2);
                } else {
                    if (now_tap_index == 0) {
                        nowArrayList = new ArrayList<>(wordArrayList);
                    } else if (now_tap_index == 1) {
                        nowArrayList = new ArrayList<>(wordArrayList0);
                    } else if (now_tap_index == 2) {
                        nowArrayList = new ArrayList<>(wordArrayList1);
                    } else if (now_tap_index == 3) {
                        nowArrayList = new ArrayList<>(wordArrayList2);
                    }
                    listViewAdapter = new WordListAdapter(getBaseContext(), nowArrayList);
                }
                listview.setAdapter(listViewAdapter);
                // Selection mode ends in both cases. tempArrayList is left in place because it is
                // what bt1 and bt2 send.
                xc_rl.setVisibility(View.GONE);
                right_tv.setText("选词");
                if_show_select = false;
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds the three trophy buckets from the given list, sets the flags the adapter draws
     * from, shows the whole list on the first tab, and opens the trophy overlay once. It is called
     * from both network handlers with wordArrayList, and from onResume with a list parsed from
     * AppConfig.wordsJson.
     */
    private void initWordLists(ArrayList<PageData> list) {
        wordArrayList0 = new ArrayList<>();
        wordArrayList1 = new ArrayList<>();
        wordArrayList2 = new ArrayList<>();
        // Each word starts as read-done and enabled. The checks below can only take those flags
        // away, or set reviewDone. reviewDone is never cleared here, so a true value already on
        // the item stays true.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setReadDone(true);
            list.get(i).setEnabled(true);

            if (list.get(i).getMeaningText() != null) {
                list.get(i).setDetail(list.get(i).getMeaningText().replaceAll("#", "").replaceAll("<br>", "  "));
            }
            // If any of the read, listen or speak levels is missing or "0", the word has no
            // trophy. The values must be integer strings from here on, since Integer.parseInt
            // throws on anything else.
            if (list.get(i).getReadLevel() == null || list.get(i).getListenLevel() == null || list.get(i).getSpeakLevel() == null ||
                    list.get(i).getReadLevel().equals("0") || list.get(i).getListenLevel().equals("0") ||
                    list.get(i).getSpeakLevel().equals("0")) {
                list.get(i).setReadDone(false);
                list.get(i).setEnabled(false);
            } else {
                // Only when all three levels are exactly 3 is the second trophy given. For
                // example, levels 3, 3, 3 go to wordArrayList2, levels 2, 3, 3 go to
                // wordArrayList1, and a null or "0" level goes to wordArrayList0.
                if (Integer.parseInt(list.get(i).getReadLevel()) == 3 &&
                        Integer.parseInt(list.get(i).getListenLevel()) == 3 &&
                        Integer.parseInt(list.get(i).getSpeakLevel()) == 3) {
                    list.get(i).setEnabled(true);
                    list.get(i).setReviewDone(true);
                } else {
                    list.get(i).setEnabled(false);
                }
            }
            if (list.get(i).getReadDone() && list.get(i).getReviewDone()) {
                wordArrayList2.add(list.get(i));
            } else if (list.get(i).getReadDone() && !list.get(i).getReviewDone()) {
                wordArrayList1.add(list.get(i));
            } else {
                wordArrayList0.add(list.get(i));
            }
            // The labels, the list copy and the adapter are reset on every pass, so they end up
            // matching the full list after the last word. For an empty list the loop body never
            // runs, and the earlier labels and adapter stay as they were.
            tp_tv1.setText(String.format(Locale.getDefault(), "全部%d", list.size()));
            tp_tv2.setText(String.format(Locale.getDefault(), "零奖杯%d", wordArrayList0.size()));
            tp_tv3.setText(String.format(Locale.getDefault(), "单奖杯%d", wordArrayList1.size()));
            tp_tv4.setText(String.format(Locale.getDefault(), "双奖杯%d", wordArrayList2.size()));
            // nowArrayList is a copy, while the adapter is given list itself. Both hold the same
            // PageData objects.
            nowArrayList = new ArrayList<>(list);
            listViewAdapter = new WordListAdapter(getBaseContext(), list);
            listview.setAdapter(listViewAdapter);

            tp_tv1.setBackgroundResource(R.color.light_bg);
            tp_tv2.setBackgroundResource(R.color.white);
            tp_tv3.setBackgroundResource(R.color.white);
            tp_tv4.setBackgroundResource(R.color.white);
        }
        // The trophy overlay opens only while getShowJb returns an empty string. The stored flag
        // is then set to "1".
        if (AppPrefs.getShowJb(this).equals("")) {
            jiangbei_rl.setVisibility(View.VISIBLE);
            AppPrefs.setShowJb(this, "1");
        }
    }

    /**
     * The adapter is an inner class because it reads the activity's if_show_select and starts
     * WordActivity2 with the activity as context.
     */
    public class WordListAdapter extends BaseListAdapter<PageData> {
        public WordListAdapter(Context context, ArrayList<PageData> list) {
            super(context, list);
        }

        /**
         * Row ids are plain positions, so they change whenever the backing list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one word row. The row's icons show the trophy state, the check mark in selection
         * mode, and a collected marker when getCollected() is "1". A tap either toggles the check
         * mark or opens the word screen.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row and kept in a ViewHolder tag, and recycled
            // rows reuse them.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_list_item3, parent, false);
                TextView wordText = convertView.findViewById(R.id.tv);
                TextView meaningText = convertView.findViewById(R.id.tv2);
                TextView hintText = convertView.findViewById(R.id.tv3);
                ImageView trophyIv1 = convertView.findViewById(R.id.do_iv);
                ImageView trophyIv2 = convertView.findViewById(R.id.finish_iv);
                ImageView selectIv = convertView.findViewById(R.id.select_iv);
                ImageView collectIv = convertView.findViewById(R.id.collect_iv);
                holder = new ViewHolder(wordText, meaningText, hintText, trophyIv1, trophyIv2, selectIv, collectIv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PageData item = dataList.get(position);
            holder.setWordId(item.getWordId());
            holder.wordText.setText(item.getWord());
            holder.meaningText.setText(item.getMeaning());
            holder.hintText.setText(item.getMeaningText());
            // Read done but not reviewed shows one gold and one gray trophy. Read and reviewed
            // shows gold plus the patterned trophy. Neither shows two gray trophies.
            if (item.getReadDone() || item.getReviewDone()) {
                if (item.getReadDone() && !item.getReviewDone()) {
                    holder.trophyIv1.setImageResource(R.mipmap.trophy_gold);
                    holder.trophyIv2.setImageResource(R.mipmap.trophy_gray);
                } else if (item.getReadDone() && item.getReviewDone()) {
                    holder.trophyIv1.setImageResource(R.mipmap.trophy_gold);
                    holder.trophyIv2.setImageResource(R.mipmap.trophy_pattern);
                }
            } else {
                holder.trophyIv1.setImageResource(R.mipmap.trophy_gray);
                holder.trophyIv2.setImageResource(R.mipmap.trophy_gray);
            }
            // The check mark is only visible in selection mode. A null selection value is drawn as
            // unchecked.
            if (if_show_select) {
                holder.selectIv.setVisibility(View.VISIBLE);
                if (item.isSelected() != null && item.isSelected() == true) {
                    holder.selectIv.setImageResource(R.mipmap.ionic);
                } else {
                    holder.selectIv.setImageResource(R.mipmap.weixuanzhong);
                }
            } else {
                holder.selectIv.setVisibility(View.GONE);
            }
            if (item.getCollected() != null && item.getCollected().equals("1")) {
                holder.collectIv.setVisibility(View.VISIBLE);
            } else {
                holder.collectIv.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so that it captures this row's item and position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling changes the shared PageData object, so the change is seen by every
                    // list holding that item, and notifyDataSetChanged redraws the rows.
                    if (if_show_select) {
                        if (item.isSelected() != null && item.isSelected() == true) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                        }
                        notifyDataSetChanged();
                    } else {
                        // The adapter's whole list is sent through AppConfig.wordsJson, and
                        // position indexes into that same list, so the tapped word opens first.
                        Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
                        Bundle bundle = new Bundle();
                        AppConfig.wordsJson = JsonUtil.toJson(dataList);
                        bundle.putInt("_position", position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's views so getView can rebind a recycled row without looking them up again.
     */
    public static class ViewHolder {
        public TextView wordText;
        public TextView meaningText;
        public TextView hintText;
        public ImageView trophyIv1;
        public ImageView trophyIv2;
        public ImageView selectIv;
        public ImageView collectIv;

        public ViewHolder(TextView wordText, TextView meaningText, TextView hintText, ImageView trophyIv1, ImageView trophyIv2,
                   ImageView selectIv, ImageView collectIv) {

            this.wordText = wordText;
            this.meaningText = meaningText;
            this.hintText = hintText;
            this.trophyIv1 = trophyIv1;
            this.trophyIv2 = trophyIv2;
            this.selectIv = selectIv;
            this.collectIv = collectIv;
        }

        // Does nothing; the word id is not kept by the holder.
        public void setWordId(String s) {
        }

    }
}
