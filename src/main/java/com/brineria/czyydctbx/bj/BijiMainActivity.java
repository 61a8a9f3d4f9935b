package com.brineria.czyydctbx.bj;

import app.main.core.net.ApiClient;
import valrovex.util.AppPrefs;

/**
 * The notes of a "新概念" lesson, shown as BijiMain2Activity shows a unit's. Extras book_id,
 * unit_id (the lesson's position in the lesson grid, not an id) and unit_name, all Strings.
 */
public class BijiMainActivity extends BijiMain2Activity {
    @Override
    public void initData() {
        ApiClient.getInstance(notesHandler).getNceNotes(AppPrefs.getUnid(this), AppPrefs.getUserId(this),
                getIntent().getStringExtra("book_id"), getIntent().getStringExtra("unit_id"));
    }
}
