/*
 * Screen that clears cached data. Tapping the row opens a confirmation dialog; confirming starts a
 * background thread that walks the app's internal files directory and deletes every file in it,
 * while a wait dialog shows. Cancelling only closes the dialog.
 */
package com.brineria.czyydctbx.set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.brineria.czyydctbx.view.DialogMaker;

@ContentView(R.layout.activity_clear)
public class ClearActivity extends BaseActivity{

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.ll1)
    private LinearLayout ll1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the injected views exist.
        title_tv.setText("清除缓存");
    }
    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "确定" button runs the deletion and "取消" just closes the dialog.
                DialogMaker.showConfirmDialog(ClearActivity.this, "缓存的存在将为您节省流量，确定要清空吗？", null, null,"确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final Dialog dialog1 = showWaitDialog("", true, null);
                        // Deleting on a new thread keeps a large directory tree from blocking the
                        // UI.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                deleteFile(getApplicationContext().getFilesDir());
                                if (dialog1 != null && dialog1.isShowing()) {
                                    dialog1.dismiss();
                                }
                            }
                        }).start();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },false, false).show();
            }
        });
    }

    /**
     * Depth-first walk: files are deleted and directories are entered but not removed. For
     * files/a/b.txt, b.txt is deleted and the empty folder a remains. Return values of delete are
     * ignored.
     */
    public void deleteFile(File file) {


        File[] tempList = file.listFiles();
        for (File temp : tempList) {
            String filename = file.getName();
            // Prints the name of the directory being walked once for each of its entries.
            System.out.println(filename);
            if (temp.isDirectory()) {
                deleteFile(temp);
            } else {
                temp.delete();
            }
        }
    }
    @Override
    public void initView() {
        super.initView();
    }
}
