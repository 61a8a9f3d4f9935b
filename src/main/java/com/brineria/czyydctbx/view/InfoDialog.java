/*
 * Builds its content in code: a padded TextView wrapped in a ScrollView so that long text scrolls
 * inside the dialog. It is then set as the alert's view with a positive button that only
 * dismisses.
 */
package com.brineria.czyydctbx.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog that shows a longer text under a title, in the given text size (sp), with a close button.
 */
public class InfoDialog extends AlertDialog {
    /**
     * Set once by the constructor for callers to read back.
     */
    public final Object tag;

    public InfoDialog(Context context, String text, String title, int textSize, Object tag) {
        super(context);
        this.tag = tag;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // 16 dp converted by truncation, e.g. density 2.75 gives 44 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(tv);
        setTitle(title);
        setView(scroll);
        setButton(BUTTON_POSITIVE, "关闭", new OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
    }
}
