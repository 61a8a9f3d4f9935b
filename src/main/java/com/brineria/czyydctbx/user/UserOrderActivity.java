/*
 * Asks the server for the orders of the stored unid and user id when data is initialised, and
 * ordersHandler turns the reply into rows on the main thread. Message 18 carries the order list.
 * The list becomes an OrderAdapter even when it is empty, and a toast is added for that case. Any
 * other reply shows a failure toast. Each row uses the shared user-centre item layout with a fixed
 * order icon.
 */
package com.brineria.czyydctbx.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import study.app.core.bean.PayOrder;
import valrovex.util.AppPrefs;

/**
 * 我的订单: the user's orders as the server keeps them, newest last, each with its book, trade
 * number, time and whether it is paid.
 */
@ContentView(R.layout.activity_user_order)
public class UserOrderActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.listview)
    public ListView listview;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Both ids are the stored pair that ReloginActivity also writes; the result reaches only
        // ordersHandler.
        ApiClient.getInstance(ordersHandler).getUserOrders(AppPrefs.getUnid(this), AppPrefs.getUserId(this));
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("我的订单");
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
    }

    public Handler ordersHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 18:
                        ArrayList<PayOrder> orders = (ArrayList<PayOrder>) msg.obj;
                        // The adapter is set before the size check, so an empty reply still clears
                        // any earlier rows before the no-orders toast.
                        listview.setAdapter(new OrderAdapter(UserOrderActivity.this, orders));
                        if (orders.size() == 0) {
                            ToastUtil.show("您还没有订单。");
                        }
                        break;
                    default:
                        // Any other what value, error replies included, leaves the list as it was.
                        ToastUtil.show("获取订单失败！");
                        break;
                }
            }
        }
    };

    public class OrderAdapter extends BaseListAdapter<PayOrder> {

        public OrderAdapter(Context context, ArrayList<PayOrder> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; no item listener is set, so no stable id is needed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // All four views of the row are set below, so a recycled row shows nothing of the
                // order it held before.
                convertView = inflater.inflate(R.layout.userceter_list_item, parent, false);
            }
            // tv3 gets two lines, 订单号： with the trade number and then the remark; for example,
            // number 1001 with remark 英语 shows 订单号：1001 over 英语.
            PayOrder order = dataList.get(position);
            ((ImageView) convertView.findViewById(R.id.icon_iv)).setImageResource(R.mipmap.user_order);
            ((TextView) convertView.findViewById(R.id.tv)).setText(order.getTitle());
            // status 1 is a paid order; the server never pays one by itself.
            ((TextView) convertView.findViewById(R.id.tv2)).setText(order.status == 1 ? "已支付" : "未支付");
            ((TextView) convertView.findViewById(R.id.tv3)).setText("订单号：" + order.getOrderNo() + "\n" + order.getRemark());
            return convertView;
        }
    }
}
