/*
 * Requests the notes in initData with notesHandler as the reply target, and sets the title in
 * initView. The handler fills the list when it gets message 7 with a list of TextPair, and shows
 * an empty-data toast for any other message. BijiMainActivity reuses this whole flow and replaces
 * only the request.
 */
package com.brineria.czyydctbx.bj;

import android.content.Context;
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

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import app.ui.module.model.TextPair;
import valrovex.util.AppPrefs;

/**
 * A unit's notes (学霸笔记), each a title (first) and its content (second). Extras book_id,
 * unit_id (the unit's id) and unit_name, all Strings.
 */
@ContentView(R.layout.activity_kewen_list)
public class BijiMain2Activity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    private ListView listview;

    @Override
    public void initData() {
        // notesHandler is a field initializer, so it already exists when onCreate calls this hook;
        // the reply arrives later on the main looper.
        ApiClient.getInstance(notesHandler).getUnitNotes(AppPrefs.getUnid(this), AppPrefs.getUserId(this),
                getIntent().getStringExtra("book_id"), getIntent().getStringExtra("unit_id"));
    }

    @Override
    public void initView() {
        title_tv.setText(getIntent().getStringExtra("unit_name"));
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public Handler notesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:
                    // Each reply builds a fresh adapter, so a second reply replaces the list
                    // rather than adding to it.
                    listview.setAdapter(new NoteAdapter(BijiMain2Activity.this, (ArrayList<TextPair>) msg.obj));
                    break;
                default:
                    ToastUtil.show("数据为空！");
            }
        }
    };

    public class NoteAdapter extends BaseListAdapter<TextPair> {
        public NoteAdapter(Context context, ArrayList<TextPair> notes) {
            super(context, notes);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order and change when the list is
            // rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when there is no recycled row; both texts are set again below on
                // every call, so a reused row never keeps an earlier note's text.
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            TextPair note = dataList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(note.getFirst());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(note.getSecond());
            return convertView;
        }
    }
}
