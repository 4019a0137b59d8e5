/*
 * Draws each replacement record as a list row. A row shows either a count of transactions or an
 * amount divided by 100, plus a wallet description, and the title header appears on the first row
 * only. Rows are recycled through a ViewHolder kept in the view tag. The adapter also passes user
 * name, school and visibility settings on to an NFCUserInfoWidget it builds from the context.
 * Replacing the data here does not notify the list, so the caller must refresh it.
 */
package cn.drarara.nfc.ecard.fzinfolk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarara.nfc.ecard.fzinfolk.R;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.widget.NFCUserInfoWidget;

import java.util.List;

public class ReplacementAdapter extends BaseListAdapter<ResReplacementBean> {

	/**
	 * Field initializers run after super(context), so context is already set when the widget is
	 * built.
	 */
	private NFCUserInfoWidget userInfoWidget = new NFCUserInfoWidget(context);
	// 卡片的UID
	private String cardUid;
	private ViewHolder viewHolder;

	public ReplacementAdapter(Context context) {
		super(context);
	}

	public String getCardUid() {
		return cardUid;
	}

	public void setCardUid(String cardUid) {
		this.cardUid = cardUid;
	}

	@Override
	public void clearAndAppendData(List<ResReplacementBean> newDataList) {
		// Unlike the base method, this skips notifyDataSetChanged; whoever calls it must refresh
		// the list.
		super.clearAndAppendDataNotNotify(newDataList);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fzinfo_nfc_lk_item, null);
            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

		ResReplacementBean bean = getItem(position);
        // Visibility is set in both branches because a recycled view may come from another
        // position.
        if (position == 0) {
            viewHolder.titleText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setVisibility(View.GONE);
        }

        if (bean != null) {
            // A positive COUNT shows a number of transactions and takes precedence over the
            // amount.
            if (bean.COUNT > 0) {
                viewHolder.moneyText.setText(String.format("%1$d笔", bean.COUNT));
            } else {
                if (bean.OPFARE > 0) {
                    // OPFARE 1250 prints as +12.50; zero prints as 0.00 and -300 as -3.00, since
                    // the minus sign comes from the format.
                    viewHolder.moneyText.setText(String.format("+%1$.2f", (float) bean.OPFARE / 100));
                } else {
                    viewHolder.moneyText.setText(String.format("%1$.2f", (float) bean.OPFARE / 100));
                }
            }

            if (StringUtil.isEmpty(bean.ACCDESCRP)) {
                // With no description, NOTECASE 1 or BUSINESSTYPE 6 labels the row as the subsidy
                // wallet; anything else is the main wallet.
                viewHolder.descText.setText(bean.NOTECASE == 1 || bean.BUSINESSTYPE == 6 ? "补助钱包" : "主钱包");
            } else {
                viewHolder.descText.setText(bean.ACCDESCRP);
            }
        }
		return convertView;

	}

    class ViewHolder {
        private TextView moneyText, titleText, descText;
        private LinearLayout itemLayout;

        public ViewHolder(View lkItem) {
            moneyText = (TextView) lkItem.findViewById(R.id.nfc_lk_money_num);
            titleText = (TextView) lkItem.findViewById(R.id.nfc_nolk_title);
            itemLayout = (LinearLayout) lkItem.findViewById(R.id.nfc_lk_item_ll);
            descText = (TextView) lkItem.findViewById(R.id.nfc_nolk_text);
        }

    }

	public void setUserNameText(final String uname, String uid, int is_pay,
			int usetype) {
		if (userInfoWidget != null) {
			userInfoWidget.setNameText(uname, uid, is_pay, usetype);
		}
	}

	public void setSchoolNameText(String school_name, String school_class,
			String school_num) {
		if (userInfoWidget != null) {
			userInfoWidget.setSchoolName(school_name, school_class, school_num);
		}
	}

	/**
	 * true hides the widget's no-record text and false shows it.
	 */
	public void setNFCLKVisibility(boolean visible) {
		if (visible) {
			userInfoWidget.getNoLKTextview().setVisibility(View.GONE);
		} else {
			if (userInfoWidget != null)
				userInfoWidget.getNoLKTextview().setVisibility(View.VISIBLE);
		}
	}
}
