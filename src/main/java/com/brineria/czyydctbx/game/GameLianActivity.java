/*
 * Loads the unit's words in initData, with wordsHandler as the reply target. On message 3 the
 * handler turns each word into two cards sharing the word's id, shuffles them and resets the
 * counters. Taps go to onCardTapped, which uses selected as a one-card memory and marks pairs
 * matched or wrong. CardAdapter reads matched, wrong and selected to draw each cell, so every
 * state change is followed by notifyDataSetChanged.
 */
package com.brineria.czyydctbx.game;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import valrovex.pagedata.PageData;

/**
 * 单词连连看 for one unit: every word and every meaning of the unit is a card, shuffled. Tap a word
 * and then its meaning (or the other way round): a right pair leaves the board, a wrong one flashes.
 * The game is over when every pair is matched.
 */
@ContentView(R.layout.activity_game_lian)
public class GameLianActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.gridView)
    public GridView gridView;

    private String book_id, unit_id, unit_name;
    /**
     * The adapter and the handler share this list; the handler clears and refills it in place, so
     * the adapter from initView sees new cards without being replaced.
     */
    private final ArrayList<Card> cards = new ArrayList<>();
    private CardAdapter adapter;
    /** The card tapped first, waiting for its partner. */
    private Card selected;
    /**
     * total counts words and matched counts pairs found, so the game is won when they are equal.
     */
    private int matched, total;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        ApiClient.getInstance(wordsHandler).getQnWords(AppPrefs.getUnid(this), AppPrefs.getUserId(this), book_id, unit_id);
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText(unit_name);
        // The handler posts to the main looper, so no reply can be handled before onCreate
        // returns; the adapter therefore exists when the handler notifies it.
        adapter = new CardAdapter(this, cards);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cards directly, which holds because the adapter shows this
                // same list in the same order.
                onCardTapped(cards.get(position));
            }
        });
    }

    public Handler wordsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3:
                        ArrayList<PageData> words = (ArrayList<PageData>) msg.obj;
                        cards.clear();
                        for (PageData word : words) {
                            cards.add(new Card(word.getWord(), word.getWordId(), true));
                            cards.add(new Card(word.getMeaning(), word.getWordId(), false));
                        }
                        // Shuffled after both sides are added, so a word and its meaning land in
                        // random cells.
                        Collections.shuffle(cards);
                        // This is the word count, not the card count: 5 words give 10 cards and
                        // total 5.
                        total = words.size();
                        matched = 0;
                        selected = null;
                        showProgress();
                        adapter.notifyDataSetChanged();
                        // With no words, matched and total are both 0, so showProgress above has
                        // already shown the all-matched text when this toast appears.
                        if (total == 0) {
                            ToastUtil.show("未获取到单词！");
                        }
                        break;
                    default:
                        ToastUtil.show("未获取到单词！");
                        break;
                }
            }
        }
    };

    private void onCardTapped(Card card) {
        if (card.matched) {
            return;
        }
        if (card == selected) {
            selected = null;
        } else if (selected == null || selected.isWord == card.isWord) {
            // Two words (or two meanings) are no pair: the later tap becomes the choice.
            selected = card;
        } else if (selected.wordId.equals(card.wordId)) {
            // The same word id on opposite sides is a pair; both cards stay matched for the rest
            // of the game.
            selected.matched = true;
            card.matched = true;
            selected = null;
            matched++;
            showProgress();
            // With total 3, the third match makes matched 3, so showProgress has switched to the
            // all-matched text and this toast follows.
            if (matched == total) {
                ToastUtil.show("恭喜你，全部连对了！");
            }
        } else {
            // Kept in final locals for the Runnable, because selected is cleared at once and the
            // next taps may set it again.
            final Card first = selected;
            first.wrong = true;
            card.wrong = true;
            selected = null;
            final Card second = card;
            // After 500 ms both cards lose the wrong mark and the grid is redrawn; taps in the
            // meantime go on as usual, since selected is already null.
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    first.wrong = false;
                    second.wrong = false;
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        }
        // Redraws after every branch past the matched check, so a new highlight or a cleared one
        // shows at once.
        adapter.notifyDataSetChanged();
    }

    private void showProgress() {
        if (matched == total) {
            tv.setText("全部连对！共 " + total + " 对");
        } else {
            tv.setText("已连对 " + matched + "/" + total);
        }
    }

    public static class Card {
        public String text;
        public String wordId;
        public boolean isWord;
        public boolean matched;
        public boolean wrong;

        public Card(String text, String wordId, boolean isWord) {
            this.text = text;
            this.wordId = wordId;
            this.isWord = isWord;
        }
    }

    public class CardAdapter extends BaseListAdapter<Card> {

        public CardAdapter(Context context, ArrayList<Card> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.game_lian_item, parent, false);
            }
            Card card = dataList.get(position);
            // This tv is the one inside the item layout, looked up from the cell view, not the
            // activity's tv field.
            TextView textView = convertView.findViewById(R.id.tv);
            textView.setText(card.text);
            // A matched card keeps its place in the grid but is no longer shown.
            convertView.setVisibility(card.matched ? View.INVISIBLE : View.VISIBLE);
            // wrong is checked first, so a card tapped again within the 500 ms still shows the
            // wrong color until the reset.
            if (card.wrong) {
                convertView.setBackgroundResource(R.color.lian_wrong);
            } else if (card == selected) {
                convertView.setBackgroundResource(R.color.yellow_normal);
            } else {
                convertView.setBackgroundResource(R.color.white);
            }
            return convertView;
        }
    }
}
