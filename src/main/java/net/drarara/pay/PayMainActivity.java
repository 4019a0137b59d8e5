package net.drarara.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.model.PayWayBean;
import net.drarara.pay.utils.HttpUtil;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.ThreadUtil;

/**
 * 订单未指定支付方式：列出支付服务为订单提供的支付方式，选定后下单支付
 */
public class PayMainActivity extends PayNoViewActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listView = new ListView(this);
        ordered = false;
        super.onCreate(savedInstanceState);
        setContentView(listView);
    }

    @Override
    protected void start() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject req = new JSONObject();
                req.put("app_id", order.getString("app_id"));
                req.put("order", order);
                try {
                    JSONObject res = JSON.parseObject(HttpUtil.post(PayMainActivity.this, "/pay/ways", req));
                    if (!"0".equals(res.getString("code"))) {
                        PayResultNotifier.sendResult(PayMainActivity.this, NCPPayResultStatus.PAYFAIL, res.getString("msg"), null);
                        return;
                    }
                    final List<PayWayBean> payWays = JSON.parseArray(res.getString("payways"), PayWayBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPayWays(payWays);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.d("xq_drarara_pay", "获取支付方式异常--->" + e.getMessage());
                    PayResultNotifier.sendResult(PayMainActivity.this, NCPPayResultStatus.PAY_EXCEPTION, null);
                }
            }
        });
    }

    private void showPayWays(final List<PayWayBean> payWays) {
        List<String> names = new ArrayList<>();
        for (PayWayBean payWay : payWays) {
            names.add(payWay.getPaywayname());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayWayBean payWay = payWays.get(position);
                LogUtil.d("xq_drarara_pay", "选择支付方式--->" + payWay);
                listView.setEnabled(false);
                pay(payWay.getPaywayid(), payWay.getPaywayclass(), payWay.getAccountid());
            }
        });
    }
}
