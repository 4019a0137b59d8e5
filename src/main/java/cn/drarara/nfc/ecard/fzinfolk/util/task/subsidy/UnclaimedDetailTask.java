/*
 * Queries a remote service for a card's unclaimed entries over the last ten days and turns the
 * reply into a list of ResReplacementBean objects wrapped in a ResData. execute hands off to
 * queryUnclaimed, which reports progress through the callback, builds a one-row request and sends
 * it with the TsmApiClient made in the constructor. It then parses the JSON reply with the
 * BaseParser helpers. Each failure stage returns early with its own result code, and 100 marks
 * success.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.subsidy;

import android.content.Context;

import cn.drarara.nfc.ecard.fzinfolk.util.DateUtils;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.base.response.CommonDataResp;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req.ReqQueryUnclaimedDetail4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res.ResQueryUnclaimedDetail4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseParser;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;

import java.util.ArrayList;
import java.util.List;

public class UnclaimedDetailTask extends BaseParser {
	private TsmApiClient client;
	private IBaseCallBack callBack;
	private String cardNo;

	public UnclaimedDetailTask(Context context, String cardNo, String school_code, String mobile, String cardSN, IBaseCallBack callBack) {
		this.callBack = callBack;
		this.cardNo = cardNo;
		this.client = new TsmApiClient(context, school_code, mobile, cardSN);
	}

	@Override
	public ResData execute() {
		return queryUnclaimed();
	}

	private ResData queryUnclaimed() {
		callBack.updateProgress("正在读取卡信息，不要移开哦", true);
		ReqQueryUnclaimedDetail4SW request = new ReqQueryUnclaimedDetail4SW();
		// The request carries a single row whose four cells are added below as column name, label
		// and value; any hyphens in the two dates are stripped before sending.
		request.setRowcnt(1);
		request.addColnameDescRowdata("cardphyid", "物理卡号", this.cardNo);
		request.addColnameDescRowdata("startdate", "开始时间", DateUtils.getPastDate(10).replaceAll("-", ""));
		request.addColnameDescRowdata("enddate", "结束时间", DateUtils.getToday().replaceAll("-", ""));
		request.addColnameDescRowdata("type", "类型", "2");

		CommonDataResp commonDataResp = this.client.sendSupWisdomData(request.toString());

		ResData resData = null;

		// Codes in order: a non-zero transport code is passed through with its message, a reply
		// that cannot be parsed gives 10003, and a non-zero service retcode gives 10004 with the
		// service's message.
		if (commonDataResp.getResultCode() != 0) {
			resData = new ResData(commonDataResp.getResultCode(), commonDataResp.getResultMessage());
			return resData;
		}
		ResQueryUnclaimedDetail4SW response = this.parseJson(commonDataResp.getData(), ResQueryUnclaimedDetail4SW.class);
		if (response == null) {
			resData = new ResData(10003, "抱歉，请求无应答，请稍后重试！");
			return resData;
		}

		if (response.getRetcode() != 0) {
			resData = new ResData(10004, response.getRetmsg());
			return resData;
		}

		List<ResReplacementBean> replacementBeans = new ArrayList<ResReplacementBean>();

		if (response.getRowdata() != null && response.getRowdata().size() > 0) {
			for (int i = 0; i < response.getRowdata().size(); i++) {
				List<String> rowDate = response.getRowdata().get(i);

				if (rowDate != null && rowDate.size() > 0) {
					List<String> columns = response.getColname();
					String paydate = "";
					String batchno = "";
					int seqNumber = 0;
					int amt = 0;

					// Cells are matched to fields by the column name at the same index, so column
					// order in the reply does not matter. A missing column leaves its default of
					// empty text or 0, and rows that are null or empty produce no bean.
					for (int j = 0; j < columns.size(); j++) {
						String colname = columns.get(j);
						if ("batchno".equals(colname)) {
							batchno = rowDate.get(j);
						} else if ("seqno".equals(colname)) {
							seqNumber = parseInt(rowDate.get(j));
						} else if ("summary".equals(colname)) {
							paydate = rowDate.get(j);
						} else if ("amount".equals(colname)) {
							// The amount is turned into an int in hundredths, rounded to the
							// nearest cent: "12.5" becomes 1250 and "0.29" becomes 29.
							amt = (int) Math.round(parseDouble(rowDate.get(j)) * 100);
						}
					}
					replacementBeans.add(new ResReplacementBean(seqNumber, amt, paydate, batchno));
				}
			}
		}

		resData = new ResData(100);
		resData.setTransSparams(replacementBeans);
		return resData;
	}
}
