/*
 * Binds each bill record to a row of the item_bill layout, choosing the row's background, colours
 * and which sub-views show from the text of the record's deal mark. The mark is tested by
 * containment in a fixed order: consumption, recharge, month-card purchase, refund, then anything
 * else. Each branch derives an order number from the deal time and then fills the amount,
 * description and time views. Rows are recycled, so each branch resets the visibility of most
 * optional views to avoid showing a previous record's state.
 */
package com.sollator.xkpsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.BillInfoBean;
import com.sollator.xkpsdk.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public class BillAdapter2 extends ListBaseAdapter<BillInfoBean> {


    /**
     * Money format with at least one and at most two decimals: 5 becomes "5.0", 0.5 stays "0.5"
     * and 3.456 rounds to "3.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(
            "0.0#");



    public BillAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = null;

        // A fresh row is inflated only when no recycled view is offered; otherwise the recycled
        // row is refilled, so the fields below must be set again for every record.
        if (convertView == null) {


            view = View.inflate(context, R.layout.item_bill, null);

        } else {

            view = convertView;

        }

        // All row views are looked up on every call; each branch below writes to a different
        // subset of them.
        LinearLayout layout=(LinearLayout)ViewFinder.find(view,R.id.item_bill_bg);
        TextView order=(TextView)ViewFinder.find(view,R.id.item_bill_order);
        TextView devAddress =(TextView)ViewFinder.find(view,R.id.item_bill_device_address);
        TextView moneyTxt =(TextView)ViewFinder.find(view,R.id.item_bill_money);
        RelativeLayout layout2=(RelativeLayout)ViewFinder.find(view,R.id.item_bill_layout_2);
        TextView withholdTxt=(TextView)ViewFinder.find(view,R.id.item_bill_withhold);
        TextView withholdStatus=(TextView)ViewFinder.find(view,R.id.item_bill_withhold_status);
        TextView cashTxt=(TextView)ViewFinder.find(view,R.id.item_bill_cash);
        TextView timeTxt=(TextView)ViewFinder.find(view, R.id.item_bill_time);
        TextView fjTxt=(TextView)ViewFinder.find(view,R.id.item_bill_fj_address);
        TextView bathNoHintTxt=(TextView) ViewFinder.find(view, R.id.item_bill_bath_order_hint);



        BillInfoBean data = getItem(i);
        // Branch order matters: a mark that contains the consumption marker and also a later
        // marker is handled as consumption.
        if (data.getDealMark().contains("消费")) {

            layout.setBackgroundResource(R.mipmap.bill_consume);

            String time=data.getDealDT();
            String orderNo = "";
            try {
                // The order number comes from parsing the deal time to milliseconds and formatting
                // it again; if parsing fails, the exception is printed and the label shows an
                // empty number.
                orderNo = DateUtils.formatMillis(DateUtils.toMillis(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            order.setText(String.format("订单号：%s",orderNo));
            order.setTextColor(context.getResources().getColor(R.color.base_color));

            // The upload state selects the withholding line in the switch below; it starts at 0,
            // which is the awaiting-return display.
            int state=0;

            if (data != null) {
                state = data.getUpState();
            }

            StringBuilder cashBuilder = new StringBuilder();

            // Builds the breakdown line from the cash amount (XFmoney) and the gifted amount
            // (UpLeadMoney). When both are positive it shows both parts, when one is positive it
            // shows only that part, and when neither is it hides the line. For example, XFmoney 2
            // with UpLeadMoney 0 shows only the cash part, "2.0".
            if (data.getUpLeadMoney()>0 && data.getXFmoney()>0 ){
                cashTxt.setVisibility(View.VISIBLE);
                cashBuilder.append("现金消费:");
                cashBuilder.append(decimalFormat.format(data.getXFmoney()));
                cashBuilder.append("元,赠送消费:");
                cashBuilder.append(decimalFormat.format(data.getUpLeadMoney()));
                cashBuilder.append("元");

            } else if (data.getXFmoney() > 0) {
                cashTxt.setVisibility(View.VISIBLE);
                cashBuilder.append("现金消费:");
                cashBuilder.append(decimalFormat.format(data.getXFmoney()));
                cashBuilder.append("元");
            } else if (data.getUpLeadMoney() > 0) {
                cashTxt.setVisibility(View.VISIBLE);
                cashBuilder.append("赠送消费:");
                cashBuilder.append(decimalFormat.format(data.getUpLeadMoney()));
                cashBuilder.append("元");
            } else {
                cashTxt.setVisibility(View.GONE);
            }
            cashTxt.setText(cashBuilder.toString());

            // Maps the state to the withholding block: 0 shows the pre-charge awaiting return, 1
            // depends on the consume type, 2 hides the block, 3 shows the monthly laundry-card
            // deduction taken from the deal money, 13 shows unsettled, 14 shows settled, and any
            // other value hides the block.
            switch (state) {
                case 0:
                    layout2.setVisibility(View.VISIBLE);
                    withholdTxt.setText(String.format("预扣费：%s", decimalFormat.format(data.getPerMoney())));
                    withholdStatus.setText("待返还");
                    bathNoHintTxt.setVisibility(View.GONE);

                    withholdStatus.setTextColor(context.getResources().getColor(R.color.base_color))
                    ;
                    break;
                case 1:
                    bathNoHintTxt.setVisibility(View.GONE);
                    if (data!=null) {
                        // Only the bath water-meter type shows "settled" with an empty pre-charge
                        // text; every other type shows the pre-charge as returned. A null consume
                        // type sets none of the withholding views.
                        if (data.getConsumeType()!=null) {
                            if (data.getConsumeType().equals("澡堂水表")) {
                                layout2.setVisibility(View.VISIBLE);
                                withholdTxt.setText("");
                                withholdStatus.setText("已结算");
                                bathNoHintTxt.setVisibility(View.GONE);

                                withholdStatus.setTextColor(context.getResources().getColor(R.color.txt_two))
                                ;
                            } else {
                                withholdTxt.setText(String.format("预扣费：%s", decimalFormat.format(data.getPerMoney())));
                                withholdStatus.setText("已返还");
                                withholdStatus.setTextColor(context.getResources().getColor(R.color.txt_two));
                                layout2.setVisibility(View.VISIBLE);
                                bathNoHintTxt.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;
                case 2:
                    layout2.setVisibility(View.GONE);
                    bathNoHintTxt.setVisibility(View.GONE);
                    break;
                case 3://包月
                    layout2.setVisibility(View.VISIBLE);
                    withholdTxt.setText(String.format("洗衣月卡抵扣：%s元", decimalFormat.format(data.getDealMoney())));
                    withholdStatus.setText("");
                    bathNoHintTxt.setVisibility(View.GONE);
                    break;
                case 13:

                    layout2.setVisibility(View.VISIBLE);
                    withholdTxt.setText(String.format("预扣费：%s", decimalFormat.format(data.getPerMoney())));
                    withholdStatus.setText("未结算");
                    bathNoHintTxt.setVisibility(View.GONE);

                    withholdStatus.setTextColor(context.getResources().getColor(R.color.txt_three))
                    ;
                    break;

                case 14:

                    layout2.setVisibility(View.VISIBLE);
                    withholdStatus.setText("已结算");
                    withholdTxt.setText(String.format("预扣费：%s", decimalFormat.format(data.getPerMoney())));
                    bathNoHintTxt.setVisibility(View.GONE);

                    withholdStatus.setTextColor(context.getResources().getColor(R.color.txt_two))
                    ;
                    break;

                default:
                    layout2.setVisibility(View.GONE);
                    bathNoHintTxt.setVisibility(View.GONE);
                    break;
            }


            // The headline amount is gifted plus cash spending with a leading minus, not the deal
            // money. For example, 1.5 gifted plus 2 cash shows "-3.5元".
            double totalMoney =  data.getUpLeadMoney() + data.getXFmoney();
            devAddress.setText(data.getDescription());
            moneyTxt.setText(String.format("-%s元", decimalFormat.format(totalMoney)));
            moneyTxt.setTextColor(context.getResources().getColor(R.color.base_color));
            timeTxt.setText(String.format("时间：%s", data.getDealDT()));
            fjTxt.setVisibility(View.GONE);
        }

        else if (data.getDealMark().contains("充值")) {
            layout.setBackgroundResource(R.mipmap.bill_recharge);
            String time = data.getDealDT();
            String orderNo = "";
            try {
                orderNo = DateUtils.formatMillis(DateUtils.toMillis(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            order.setText(String.format("订单号：%s", orderNo));
            order.setTextColor(context.getResources().getColor(R.color.bill_re));
            // Recharge rows use the consume type as the description and show the deal money
            // unsigned.
            devAddress.setText(data.getConsumeType());
            moneyTxt.setText(String.format("%s元", decimalFormat.format(data.getDealMoney())));

            moneyTxt.setTextColor(context.getResources().getColor(R.color.bill_re));
            // A non-zero gift amount reuses the withholding block to show the bonus; zSong 10
            // shows "+10.0元".
            if (data.getzSong()!=0) {
                withholdTxt.setText("充值赠送:");
                withholdStatus.setText(String.format("+%s元", decimalFormat.format(data.getzSong())));
                layout2.setVisibility(View.VISIBLE);
            }
            else {
                layout2.setVisibility(View.GONE);
            }

            timeTxt.setText(String.format("时间：%s", data.getDealDT()));
            fjTxt.setVisibility(View.GONE);
            bathNoHintTxt.setVisibility(View.GONE);
            cashTxt.setVisibility(View.GONE);
        }
        else if (data.getDealMark().contains("购买月卡"))
        {
            layout.setBackgroundResource(R.mipmap.bill_mc);
            String time = data.getDealDT();
            String orderNo = "";
            try {
                orderNo = DateUtils.formatMillis(DateUtils.toMillis(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            order.setText(String.format("订单号：%s", orderNo));
            order.setTextColor(context.getResources().getColor(R.color.bill_mc));

            // The withholding block is always visible for month-card purchases; only its contents
            // depend on the area name below.
            layout2.setVisibility(View.VISIBLE);
            devAddress.setText(data.getDescription());
            moneyTxt.setText(String.format("%s元", decimalFormat.format(data.getDealMoney())));
            moneyTxt.setTextColor(context.getResources().getColor(R.color.bill_mc));
            timeTxt.setText(String.format("时间：%s", data.getDealDT()));
            bathNoHintTxt.setVisibility(View.GONE);

            cashTxt.setVisibility(View.GONE);

            // With a non-empty area name, the row shows an extra line and uses the withholding
            // block for the operator name and a card count from the credit mark. Otherwise the
            // block shows only the consume type.
            if (data.getAreaname() != null && data.getAreaname().length() > 0) {
                fjTxt.setVisibility(View.VISIBLE);

                if (data.getConsumeType() != null) {
                    // A consume type that mentions a validity period is shown on the extra line,
                    // and the area name moves to the hint view. Any other consume type, or none,
                    // shows the area name as a room number.
                    if (data.getConsumeType().contains("有效期")) {
                        fjTxt.setText(data.getConsumeType());
                        bathNoHintTxt.setVisibility(View.VISIBLE);
                        bathNoHintTxt.setText(data.getAreaname());
                    }
                    else {
                        fjTxt.setText(String.format("房间号：%s", data.getAreaname()));
                    }
                }
                else {
                    fjTxt.setText(String.format("房间号：%s", data.getAreaname()));
                }


                withholdTxt.setText(data.getOpName());
                // The credit mark is formatted with %d and the default locale as a count of cards.
                withholdStatus.setText(String.format(Locale.getDefault(), "%d张", data.getCreditMark()));
                withholdStatus.setTextColor(context.getResources().getColor(R.color.txt_two));
            } else {
                fjTxt.setVisibility(View.GONE);
                withholdTxt.setText(data.getConsumeType());
                withholdStatus.setText("");
            }
        }
        else if (data.getDealMark().contains("退款")) {
            layout.setBackgroundResource(R.mipmap.bill_mc);
            String time = data.getDealDT();
            String orderNo = "";
            try {
                orderNo = DateUtils.formatMillis(DateUtils.toMillis(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            order.setText(String.format("订单号：%s", orderNo));
            order.setTextColor(context.getResources().getColor(R.color.bill_mc));

            layout2.setVisibility(View.GONE);
            devAddress.setText(data.getConsumeType());
            // The refund amount is shown as an absolute value, so a deal money of -4 displays
            // "4.0元" with no sign.
            moneyTxt.setText(String.format("%s元", decimalFormat.format(Math.abs(data.getDealMoney()))));
            moneyTxt.setTextColor(context.getResources().getColor(R.color.bill_mc));
            withholdTxt.setText(String.format("预扣费：%s", decimalFormat.format(data.getPerMoney())));
            withholdStatus.setText("待返还");
            timeTxt.setText(String.format("时间：%s", data.getDealDT()));
            fjTxt.setVisibility(View.GONE);
            bathNoHintTxt.setVisibility(View.GONE);
            cashTxt.setVisibility(View.GONE);
        }
        else {
            //其他记录
            layout.setBackgroundResource(R.mipmap.bill_mc);
            // Any unrecognised mark uses the month-card styling, with the consume type as the
            // description and the signed deal money as the amount.
            String time = data.getDealDT();
            String orderNo = "";
            try {
                orderNo = DateUtils.formatMillis(DateUtils.toMillis(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            order.setText(String.format("订单号：%s", orderNo));
            order.setTextColor(context.getResources().getColor(R.color.bill_mc));
            layout2.setVisibility(View.GONE);
            devAddress.setText(data.getConsumeType());
            moneyTxt.setText(String.format("%s元", decimalFormat.format(data.getDealMoney())));
            moneyTxt.setTextColor(context.getResources().getColor(R.color.bill_mc));
            withholdTxt.setText(String.format("预扣费：%s", decimalFormat.format(data.getPerMoney())));
            withholdStatus.setText("待返还");
            timeTxt.setText(String.format("时间：%s", data.getDealDT()));
            fjTxt.setVisibility(View.GONE);
            bathNoHintTxt.setVisibility(View.GONE);
            cashTxt.setVisibility(View.GONE);
        }

        return view;
    }
}
