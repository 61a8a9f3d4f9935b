package com.brineria.czyydctbx.kewen;

import app.main.core.net.ApiClient;
import valrovex.util.AppPrefs;

/**
 * The text of a "新概念" lesson, shown as KewenListActivity shows a unit's. Extras book_id,
 * unit_id (the lesson's position in the lesson grid, not an id) and unit_name, all Strings.
 */
public class KewenList2Activity extends KewenListActivity {
    @Override
    public void initData() {
        ApiClient.getInstance(textHandler).getNceText(AppPrefs.getUnid(this), AppPrefs.getUserId(this),
                getIntent().getStringExtra("book_id"), getIntent().getStringExtra("unit_id"));
    }
}
