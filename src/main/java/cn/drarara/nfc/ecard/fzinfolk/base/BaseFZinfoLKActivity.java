/*
 * Reads a campus card over NFC, asks the server for its unclaimed 补助 (subsidy) records, claims
 * them and runs the zero-charge (冲零) step. It handles three ecard code kinds and both IsoDep (CPU)
 * and Mifare Classic cards. resolveIntent picks the card technology. IsoDep cards are read
 * directly here, while Mifare cards start an M1 query task. Every path ends in an AsyncTask whose
 * callback hands its ResData to a handle…Result method, which fills the subclass UI through the
 * abstract hooks. Claiming and zero-charge reuse the card references, outId, unclaimedDetail and
 * m1Secret left by the last read, so a read must finish before they run. Six task fields are
 * shared state: while any of them runs, resolveIntent ignores new tags and doBack refuses to
 * close, and onDestroy cancels whichever is running.
 */
package cn.drarara.nfc.ecard.fzinfolk.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.drarara.nfc.ecard.fzinfolk.FZinfoLKSuccessActivity;
import cn.drarara.nfc.ecard.fzinfolk.syslog.SysLogDao;
import cn.drarara.nfc.ecard.fzinfolk.util.DebugLog;
import cn.drarara.nfc.ecard.fzinfolk.util.DensityHelper;
import cn.drarara.nfc.ecard.fzinfolk.util.EcardCodeUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.ResourceUtils;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res.ResQueryUnclaimedDetail4DL;
import cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res.UnclaimedRecord;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.CommissionPayBodyBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResGetNfcInductionBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.SysLog;
import cn.drarara.nfc.ecard.fzinfolk.util.task.CommissionPay4M1AsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.CommissionPayAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.EcardCodeEnum;
import cn.drarara.nfc.ecard.fzinfolk.util.task.FZinfoLK4M1AsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.FZinfoLKAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.GetFZinfo4M1AsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.GetFZinfoAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.InductionCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.InductionTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.LogUploader;
import cn.drarara.nfc.ecard.fzinfolk.util.task.M1CallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.M1SecretBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.WanXiaoLKInfoBean;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 补助领款基类Activity
 */
public abstract class BaseFZinfoLKActivity extends FZBaseNFCActivity {

	/**
	 * Created in initPaddings to load the NFC induction position. onDestroy checks it for null
	 * because initPaddings can return before creating it.
	 */
	private InductionTask cardInfoLoader;

	// 查询未领款信息
	private GetFZinfoAsyncTask queryTask;
	// 领款
	private FZinfoLKAsyncTask lkTask;
	// 冲零
	private CommissionPayAsyncTask commissionPayTask;
	// M1查询
	private GetFZinfo4M1AsyncTask m1QueryTask;
	// M1卡领款
	private FZinfoLK4M1AsyncTask lk4M1Task;

	// M1卡冲零
	private CommissionPay4M1AsyncTask commissionPay4M1Task;
	/**
	 * Receives a log upload when a tag offers NfcA but not MifareClassic. It is built with the
	 * same customer, unit, mobile and SWP card values as the tasks.
	 */
	private LogUploader cardErrorReporter;
	// M1卡密钥信息
	private M1SecretBean m1Secret;

	/**
	 * Built lazily by onCreateFAQDialog and reused on later calls. resolveIntent dismisses it when
	 * a card is presented.
	 */
	private Dialog faqDialog;

	/**
	 * Called from the induction callback in initPaddings, and only when the reported position maps
	 * to a drawable that exists in resources.
	 */
	protected abstract void setNfcInductionResId(int nfcInductionResId);

	/**
	 * Called at the start of every resolveIntent, before the busy check. cardSchoolName stays null
	 * until readCpuCard reads one or a saved state restores it.
	 */
	protected abstract void setSchoolName(String schoolName,
			String cardSchoolName, String schoolBadge);

	/**
	 * Gets false when any query finishes and true from the failure branches of the result
	 * handlers. For M1 reads it also gets true on what 4 and false on what 5.
	 */
	protected abstract void setReQueryFZInfoEnable(boolean reQueryFZInfoEnable);

	/**
	 * readDataLookCard and handleDataLookResult pass 0 for customerId, oddfare and suboddfareacc.
	 * CPU reads and parsed M1 sectors pass values read from the card.
	 */
	protected abstract void showAndInitUserInfo(String userName, String outid,
			long customerId, int oddfare, int suboddfareacc);

	/**
	 * Called on every read or query failure path. It is also called after a claim in which no
	 * record succeeded.
	 */
	protected abstract void cleanAndHideUserInfo();

	/**
	 * Always keyed by the current card UID, and called only with a non-empty list.
	 */
	protected abstract void adapterClearAndAppendData(String key, List<ResReplacementBean> list);

	/**
	 * Receives true right after the list is filled. It receives false for empty results and for
	 * results 99, 101 and 102 without a message.
	 */
	protected abstract void checkExistFZInfo(boolean existFZInfo);

	/**
	 * Defaults to ECODE_CAP_T unless an intent extra or saved state replaces it. Dispatch compares
	 * it through EcardCodeUtil.normalize, and validation compares it through normalizeCase.
	 */
	private String ecardCode = EcardCodeEnum.ECODE_CAP_T.toString();
	private String userId;// 平台用户ID
	private String customerCode;// 客户系统编码
	private String schoolBadge;// 学校徽标
	private String swpCardId;
	private String outId;
	private String cardName;
	private String cardSchoolName;
	private ResQueryUnclaimedDetail4DL unclaimedDetail;
	/**
	 * Read before the progress text is shown, so no progress dialog appears over the NFC guide.
	 * This class only reads it; it never sets it.
	 */
	public boolean nfcguideState; // NFC指引的标识
	private String unitCode;
	private String mobile;
	private String schoolName;
	/**
	 * Taken from the intent or saved state. Every task receives it through
	 * setDebug_time_consuming, and initPaddings enables DebugLog when it is true.
	 */
	private boolean debugTimeConsuming;

	/**
	 * The activity is held through a WeakReference so that queued messages do not keep it alive.
	 * What values 1 and 3 update the progress text, 2 shows a notice, and 4, 5 and 6, sent by
	 * M1QueryCallBack, update the M1 read state.
	 */
	static class MessageHandler extends Handler {

		WeakReference<BaseFZinfoLKActivity> mActivity;

		MessageHandler(BaseFZinfoLKActivity activity) {
			mActivity = new WeakReference<BaseFZinfoLKActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseFZinfoLKActivity theActivity = mActivity.get();
			switch (msg.what) {
			case 1:
			case 3:
				// As in queryFZInfo4M1, no progress dialog over the NFC guide or a destroyed screen.
				if (!theActivity.nfcguideState && !theActivity.isDestroyed()) {
					theActivity.updateCustomProgressDialog(String.valueOf(msg.obj));
				}
				break;
			case 2:
				theActivity.showSnackToast(String.valueOf(msg.obj));
				break;
			case 4:// M1读卡成功
				theActivity.setReQueryFZInfoEnable(true);
				break;
			case 5:// M1读卡失败
				theActivity.setReQueryFZInfoEnable(false);
				break;
			case 6:// M1卡解析失败
				theActivity.cleanAndHideUserInfo();
				break;
			}
		}

	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the activity. Task callbacks post their UI work through it with
	 * obtainMessage.
	 */
	Handler handler = new MessageHandler(this);

	/**
	 * These keys serve both as intent extras read in initPaddings and as saved-state keys in
	 * onSaveInstanceState and onRestoreInstanceState.
	 */
	public static final String KEY_PARAM_CUSTOMERCODE = "KEY_PARAM_CUSTOMERCODE";
	public static final String KEY_PARAM_UNITCODE = "KEY_PARAM_UNITCODE";
	public static final String KEY_PARAM_MOBILE = "KEY_PARAM_MOBILE";
	public static final String KEY_PARAM_USERID = "KEY_PARAM_USERID";
	public static final String KEY_PARAM_SCHOOLNAME = "KEY_PARAM_SCHOOLNAME";
	public static final String KEY_PARAM_SCHOOL_BADGE = "KEY_PARAM_SCHOOL_BADGE";
	public static final String KEY_PARAM_ECARDCODE = "KEY_PARAM_ECARDCODE";
	public static final String KEY_PARAM_SWP_CARDID = "KEY_PARAM_SWP_CARDID";
	public static final String KEY_RES_OUTID = "KEY_RES_OUTID";

	public static final String KEY_CARD_NAME = "KEY_CARD_NAME";
	public static final String KEY_CARD_SCHOOLNAME = "KEY_CARD_SCHOOLNAME";
	/**
	 * Sent after a successful zero-charge, with KEY_RES_OUTID set to the outId held at that
	 * moment.
	 */
	public static final String ACTION_BROADCAST_ZEROCHARGESUBSIDY_SUCCESS = "cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_ZEROCHARGESUBSIDY_SUCCESS";
	public static final String KEY_PARAM_DEBUG_TIME_CONSUMING = "KEY_PARAM_DEBUG_TIME_CONSUMING";
	/**
	 * Extra of ACTION_BROADCAST_LK_SUCCESS that carries WanXiaoLKInfoBean.toString().
	 */
	public static final String KEY_RES_DATA = "KEY_RES_DATA";
	public static final String ACTION_BROADCAST_LK_SUCCESS="cn.drarara.nfc.ecard.fzinfolk.ACTION_BROADCAST_LK_SUCCESS";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only non-empty strings, a non-null unclaimedDetail and a true debug flag are written. A
		// restore therefore leaves any field whose key is absent at the value initPaddings gave
		// it.
		super.onSaveInstanceState(outState);
		if (StringUtil.isNotEmpty(customerCode)) {
			outState.putString(KEY_PARAM_CUSTOMERCODE, customerCode);
		}
		if (StringUtil.isNotEmpty(unitCode)) {
			outState.putString(KEY_PARAM_UNITCODE, unitCode);
		}
		if (StringUtil.isNotEmpty(mobile)) {
			outState.putString(KEY_PARAM_MOBILE, mobile);
		}
		if (StringUtil.isNotEmpty(userId)) {
			outState.putString(KEY_PARAM_USERID, userId);
		}
		if (StringUtil.isNotEmpty(schoolName)) {
			outState.putString(KEY_PARAM_SCHOOLNAME, schoolName);
		}
		if (StringUtil.isNotEmpty(schoolBadge)) {
			outState.putString(KEY_PARAM_SCHOOL_BADGE, schoolBadge);
		}
		if (StringUtil.isNotEmpty(ecardCode)) {
			outState.putString(KEY_PARAM_ECARDCODE, ecardCode);
		}
		if (StringUtil.isNotEmpty(swpCardId)) {
			outState.putString(KEY_PARAM_SWP_CARDID, swpCardId);
		}
		if (StringUtil.isNotEmpty(outId)) {
			outState.putString(KEY_RES_OUTID, outId);
		}
		if (StringUtil.isNotEmpty(cardName)) {
			outState.putString(KEY_CARD_NAME, cardName);
		}
		if (StringUtil.isNotEmpty(cardSchoolName)) {
			outState.putString(KEY_CARD_SCHOOLNAME, cardSchoolName);
		}
		// Stored as Serializable under a literal key, so a DataLook claim in startLKTask can still
		// pass it after the activity is recreated.
		if (null != unclaimedDetail) {
			outState.putSerializable("ResQueryUnclaimedDetail",
					unclaimedDetail);
		}

		if (debugTimeConsuming) {
			outState.putBoolean(KEY_PARAM_DEBUG_TIME_CONSUMING,
					debugTimeConsuming);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onCreate, so restored values replace those initPaddings read
		// from the intent. Keys that were not saved leave the fields untouched.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey(KEY_PARAM_CUSTOMERCODE)) {
			customerCode = savedInstanceState.getString(KEY_PARAM_CUSTOMERCODE);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_UNITCODE)) {
			unitCode = savedInstanceState.getString(KEY_PARAM_UNITCODE);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_MOBILE)) {
			mobile = savedInstanceState.getString(KEY_PARAM_MOBILE);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_USERID)) {
			userId = savedInstanceState.getString(KEY_PARAM_USERID);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_SCHOOL_BADGE)) {
			schoolBadge = savedInstanceState.getString(KEY_PARAM_SCHOOL_BADGE);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_SCHOOLNAME)) {
			schoolName = savedInstanceState.getString(KEY_PARAM_SCHOOLNAME);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_ECARDCODE)) {
			ecardCode = savedInstanceState.getString(KEY_PARAM_ECARDCODE);
		}
		if (savedInstanceState.containsKey(KEY_PARAM_SWP_CARDID)) {
			swpCardId = savedInstanceState.getString(KEY_PARAM_SWP_CARDID);
		}
		if (savedInstanceState.containsKey(KEY_RES_OUTID)) {
			outId = savedInstanceState.getString(KEY_RES_OUTID);
		}
		if (savedInstanceState.containsKey(KEY_CARD_NAME)) {
			cardName = savedInstanceState.getString(KEY_CARD_NAME);
		}
		if (savedInstanceState.containsKey(KEY_CARD_SCHOOLNAME)) {
			cardSchoolName = savedInstanceState.getString(KEY_CARD_SCHOOLNAME);
		}
		if (savedInstanceState
				.containsKey("ResQueryUnclaimedDetail")) {
			unclaimedDetail = (ResQueryUnclaimedDetail4DL) savedInstanceState
					.getSerializable("ResQueryUnclaimedDetail");
		}
		if (savedInstanceState.containsKey(KEY_PARAM_DEBUG_TIME_CONSUMING)) {
			debugTimeConsuming = savedInstanceState.getBoolean(
					KEY_PARAM_DEBUG_TIME_CONSUMING, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPaddings may call finish and return early. onCreate still completes, but the loader,
		// the reporter and the dialog close listener then stay unset.
		initPaddings();
	}

	private void initPaddings() {
		// Reads the configuration extras and rejects missing configuration with a toast and
		// finish. Only then does it start the induction lookup, create the error reporter and
		// install the dialog close listener.
		Intent intent = getIntent();

		if (intent.hasExtra(KEY_PARAM_SWP_CARDID)) {
			swpCardId = intent.getStringExtra(KEY_PARAM_SWP_CARDID);
		}
		// An SWP card id exempts the intent from needing customer and unit codes. Example: with no
		// SWP id and no customer code extra, the screen closes before the unit code is looked at.
		if (StringUtil.isEmpty(swpCardId)) {
			// 没有SWP卡号时，必须配置客户编码和一卡通编码
			if (!intent.hasExtra(KEY_PARAM_CUSTOMERCODE)) {
				int res = ResourceUtils.getIdentifier(this, "string",
						"fzinfo_string_nfc_nocustomercode");
				// A non-positive id from ResourceUtils falls back to the literal message.
				if (res > 0) {
					showToast(res);
				} else {
					showToast("客户信息没有配置，请联系官方客服（2111）");
				}
				finish();
				return;
			}
			if (!intent.hasExtra(KEY_PARAM_UNITCODE)) {
				int res = ResourceUtils.getIdentifier(this, "string",
						"fzinfo_string_nfc_nounitcode");
				if (res > 0) {
					showToast(res);
				} else {
					showToast("一卡通编码没有配置，请联系官方客服（2112）");
				}
				finish();
				return;
			}
		}
		if (intent.hasExtra(KEY_PARAM_ECARDCODE)) {
			ecardCode = intent.getStringExtra(KEY_PARAM_ECARDCODE);
		}
		// An extra that sets the code empty replaces the ECODE_CAP_T default and is rejected here.
		if (StringUtil.isEmpty(ecardCode)) {
			showToast("一卡通版本没有配置，请联系官方客服（2113）");
			finish();
			return;
		}
		// The code must equal one EcardCodeEnum constant, with EcardCodeUtil.normalizeCase applied
		// to both sides; otherwise the screen closes with 2114.
		boolean inEcardCodeEnum = false;
		for (EcardCodeEnum e : EcardCodeEnum.values()) {
			if (EcardCodeUtil.normalizeCase(ecardCode).equals(
					EcardCodeUtil.normalizeCase(e.toString()))) {
				inEcardCodeEnum = true;
				break;
			}
		}
		if (!inEcardCodeEnum) {
			showToast("一卡通版本配置有误，请联系官方客服（2114）");
			finish();
			return;
		}

		if (intent.hasExtra(KEY_PARAM_CUSTOMERCODE)) {
			customerCode = intent.getStringExtra(KEY_PARAM_CUSTOMERCODE);
		}
		if (intent.hasExtra(KEY_PARAM_UNITCODE)) {
			unitCode = intent.getStringExtra(KEY_PARAM_UNITCODE);
		}
		if (intent.hasExtra(KEY_PARAM_MOBILE)) {
			mobile = intent.getStringExtra(KEY_PARAM_MOBILE);
		}
		if (intent.hasExtra(KEY_PARAM_USERID)) {
			userId = intent.getStringExtra(KEY_PARAM_USERID);
		}
		if (intent.hasExtra(KEY_PARAM_SCHOOLNAME)) {
			schoolName = intent.getStringExtra(KEY_PARAM_SCHOOLNAME);
		}
		if (intent.hasExtra(KEY_PARAM_SCHOOL_BADGE)) {
			schoolBadge = intent.getStringExtra(KEY_PARAM_SCHOOL_BADGE);
		}

		if (intent.hasExtra(KEY_PARAM_DEBUG_TIME_CONSUMING)) {
			debugTimeConsuming = intent.getBooleanExtra(
					KEY_PARAM_DEBUG_TIME_CONSUMING, false);
		}
		if (debugTimeConsuming) {
			DebugLog.enable(this);
		}

		// An induction value of 1, 2 or 3 selects the top, middle or bottom area drawable. Any
		// other value, or a drawable missing from resources, leaves the subclass's induction image
		// as it was.
		cardInfoLoader = new InductionTask();
		cardInfoLoader.startInduction(this, customerCode, unitCode, mobile,
				new InductionCallBack() {
					@Override
					public void onInductionLoaded(ResGetNfcInductionBean bean) {
						int nfcInductionResId = 0;
						if (bean
								.getInduction() == 1) {
							nfcInductionResId = ResourceUtils
									.getIdentifier(
											BaseFZinfoLKActivity.this,
											"drawable",
											"fzinfo_drawable_nfc_area_top");
						} else if (bean
								.getInduction() == 2) {
							nfcInductionResId = ResourceUtils
									.getIdentifier(
											BaseFZinfoLKActivity.this,
											"drawable",
											"fzinfo_drawable_nfc_area_middle");
						} else if (bean
								.getInduction() == 3) {
							nfcInductionResId = ResourceUtils
									.getIdentifier(
											BaseFZinfoLKActivity.this,
											"drawable",
											"fzinfo_drawable_nfc_area_bottom");
						}
						if (nfcInductionResId != 0) {
							setNfcInductionResId(nfcInductionResId);
						}
					}

				});

		cardErrorReporter = new LogUploader(this, customerCode, unitCode,
				mobile, swpCardId);

		// Closing the progress dialog flags only the two claim tasks and the two zero-charge tasks
		// through setTaskCancelled. Query tasks keep running.
		setOnDialogCloseClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != lkTask) {
					lkTask.setTaskCancelled(true);
				}
				if (null != lk4M1Task) {
					lk4M1Task.setTaskCancelled(true);
				}

				if (null != commissionPayTask) {
					commissionPayTask.setTaskCancelled(true);
				}

				if (null != commissionPay4M1Task) {
					commissionPay4M1Task.setTaskCancelled(true);
				}

			}

		});
	}

	/**
	 * 解析NFC意图
	 * 
	 * @param intent
	 */
	@Override
	protected void resolveIntent(Intent intent) {
		if (faqDialog != null) {
			faqDialog.dismiss();
		}
		// School names are pushed to the subclass even when the busy check below then ignores the
		// tag.
		setSchoolName(schoolName, cardSchoolName, schoolBadge);
		// While any query, lk or zero-charge task is running, a newly presented tag is ignored.
		// The current card state is kept.
		if (asyncTaskIsRuning(queryTask) || asyncTaskIsRuning(lkTask)
				|| asyncTaskIsRuning(commissionPayTask)
				|| asyncTaskIsRuning(lk4M1Task)
				|| asyncTaskIsRuning(m1QueryTask)
				|| asyncTaskIsRuning(commissionPay4M1Task)) {
			return;
		}
		// outId and unclaimedDetail are cleared for every new intent, after the busy check above.
		// A later fzInfoLK or DataLook lk task therefore never sees values left over from an
		// earlier card.
		outId = "";
		unclaimedDetail = null;
		// A null intent clears the UID and the user info. The IsoDep and MifareClassic references
		// from the previous card are left as they were.
		if (null == intent) {
			setCardUid(null);
			showSnackToast("读卡失败！");
			cleanAndHideUserInfo();
			return;
		}
		
		String action = intent.getAction();
		// All three discovery actions are handled alike. Any other action clears every card
		// reference and the user info without a message.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

			// A discovery intent without EXTRA_TAG clears all three card references and asks for
			// the card again.
			if (null == tag) {
				setIsoDepCpu(null);
				setMifareClassic(null);
				setCardUid(null);
				showSnackToast("读卡失败，请重新放卡（2110）");
				cleanAndHideUserInfo();
				return;
			}
			
			// The tag id goes through ByteUtil2.reverse and HexUtil.toHexString to form the card
			// UID. That UID is the adapter key, the start of the SysLog lookup id and the card id
			// for M1 tasks.
			String id = HexUtil.toHexString(ByteUtil2.reverse(tag.getId()));
			setCardUid(id);
			IsoDep idCpu = IsoDep.get(tag);
			// IsoDep takes precedence. The MifareClassic view of the same tag, when the platform
			// gives one, is kept so readCpuCard can fall back to an M1 query.
			if (idCpu != null) {
				MifareClassic mifareClassic = null;
				try {
					mifareClassic = MifareClassic.get(tag);
				} catch (Exception e) {
					e.printStackTrace();
					mifareClassic = null;
				}
				setMifareClassic(mifareClassic);
				applyIsoDepCard(idCpu);
			} else {
				setIsoDepCpu(null);
				// Without IsoDep, a MifareClassic view starts the M1 query. Without either, the
				// card is reported as unsupported (2105) and its references are cleared.
				MifareClassic mifareClassic = MifareClassic.get(tag);
				if (null == mifareClassic) {
					NfcA nfcA = NfcA.get(tag);
					if (nfcA != null) {
						showSnackToast("该手机暂不支持（2105）");
						byte[] atqa = null;
						try {
							atqa = nfcA.getAtqa();
						} catch (Exception e) {
							e.printStackTrace();
							atqa = null;
						}
						// Only the uploaded message depends on the ATQA. A second byte of 0x00 and
						// a first byte of 0x44, 0x04, 0x42 or 0x02 choose the Mifare Classic
						// variant. Example: ATQA {0x04, 0x00} takes the first branch, and {0x04,
						// 0x01} takes the second.
						if (atqa != null && atqa.length > 1
								&& (atqa[1] == (byte) 0x00)
								&& (atqa[0] == (byte) 0x44
										|| atqa[0] == (byte) 0x04
										|| atqa[0] == (byte) 0x42 || atqa[0] == (byte) 0x02)) {
							cardErrorReporter
									.uploadLog("NfcA",
											"mifareClassic == null && nfcA != null but Mifare Classic tag");
						} else {
							cardErrorReporter.uploadLog("NfcA",
									"mifareClassic == null && nfcA != null");
						}

					} else {
						showSnackToast("该手机暂不支持（2105）");
					}
					setMifareClassic(null);
					setCardUid(null);
					cleanAndHideUserInfo();

					return;
				}
				setMifareClassic(mifareClassic);
				queryFZInfo4M1();

			}

		} else {
			setIsoDepCpu(null);
			setMifareClassic(null);
			setCardUid(null);
			cleanAndHideUserInfo();
		}
	}

	private void queryFZInfo4M1() {
		// Starts the M1 query for the current UID and MifareClassic. M1QueryCallBack fills the
		// holder through onSectorParsed and the records through handleCapTResult with isM1 true.
		if (!nfcguideState) {
			updateCustomProgressDialog("正在读取卡信息，不要移开哦");
		}
		m1QueryTask = new GetFZinfo4M1AsyncTask(this, getCardUid(),
				getMifareClassic(), customerCode, unitCode, mobile,
				new M1QueryCallBack());
		m1QueryTask.setCurrentCardM1Secret(m1Secret);
		m1QueryTask.setEcardCode(ecardCode);
		m1QueryTask.setDebug_time_consuming(debugTimeConsuming);
		// From HONEYCOMB on, plain execute() runs AsyncTasks one at a time, so
		// THREAD_POOL_EXECUTOR is named to let this task run alongside others. The same choice
		// repeats at every task start below.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			m1QueryTask.execute();
		} else {
			m1QueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 应用ISO Dep卡
	 * 
	 * @param idCpu
	 */
	private void applyIsoDepCard(IsoDep idCpu) {
		// Stores the IsoDep and then dispatches on ecardCode. ECODE_CAP_T reads the card here,
		// ECODE_DATALOOK goes straight to the query, and ECODE_SUPWISDOM reads through
		// readDataLookCard. Any other code does nothing further.
		super.setIsoDepCpu(idCpu);

		if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(EcardCodeEnum.ECODE_CAP_T.toString()))) {
			readCpuCard();
		} else if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(
						EcardCodeEnum.ECODE_DATALOOK.toString()))) {
			queryFZInfo();
		} else if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(
						EcardCodeEnum.ECODE_SUPWISDOM.toString()))) {
			readDataLookCard();
		}
	}

	/**
	 * 读取CPU卡上的用户信息
	 */
	private void readCpuCard() {

		// Runs every APDU exchange synchronously on the calling thread, then checks the local
		// SysLog before querying the server. idResp is read only after the try block, and every
		// failure path leaves that block by return.
		byte[] idResp;
		BaseNFCAsyncTask comm = new BaseNFCAsyncTask();
		try {
			comm.setIdCpu(getIsoDepCpu());
			ResData result = comm.transceiveAPDU4SelRoot();
			// Only this step and the next one fall back to M1 when the tag also offered
			// MifareClassic. IsoDep is cleared first, so fzInfoLK and fzInfoReQuery later take the
			// M1 branch.
			if (result.getRESULT() != 100) {
				// 获取root失败，再尝试M1卡

				MifareClassic mifareClassic = getMifareClassic();
				if (mifareClassic != null) {
					setIsoDepCpu(null);
					setMifareClassic(mifareClassic);
					queryFZInfo4M1();
					return;
				} else {
					// 提示读卡失败
					showSnackToast(result.getMSG());
					cleanAndHideUserInfo();
					return;
				}
			}
			idResp = comm.transceiveAPDU("00B0950A0A");
			if (!ApduUtil2.isSuccess(idResp)) {
				// 获取卡号失败，再尝试M1卡
				MifareClassic mifareClassic = getMifareClassic();
				if (mifareClassic != null) {
					setIsoDepCpu(null);
					setMifareClassic(mifareClassic);
					queryFZInfo4M1();
					return;
				} else {
					 // 读卡失败
					showSnackToast("读卡失败，请重新放卡（2109）");
					cleanAndHideUserInfo();
					return;
				}
			}
			byte[] customerResp = comm.transceiveAPDU("00B0820109");
	
			if(!ApduUtil2.isSuccess(customerResp))
			{
				// 读卡失败
				showSnackToast("读卡失败，请重新放卡（2109）");
				cleanAndHideUserInfo();
				return;
			}

			// The first three response bytes are read as one hex number. Example: 0x00 0x01 0x2C
			// gives 00012C, which parses in base 16 to 300 and is shown as the customer id.
			byte[] customerCodeBuf= new byte[3];			
			ByteUtil2.arraycopy(customerResp, 0, customerCodeBuf, 0, customerCodeBuf.length);
			long outsideid = Long.valueOf(HexUtil.toHexString(customerCodeBuf), 16);
			byte[] snResp =comm.transceiveAPDU("00B0968414");
			if(!ApduUtil2.isSuccess(snResp))
			{
				// 读卡失败
				showSnackToast("读卡失败，请重新放卡（2109）");
				cleanAndHideUserInfo();
				return;		
			}
			byte[] cardSnBuf = ApduUtil2.getPayload(snResp);
			
			outId = ByteUtil2.decode(cardSnBuf, 0, cardSnBuf.length, "UTF-8").trim();
			
			
			byte[] cardNameResp = comm.transceiveAPDU("00B0962F3E"); // 卡上学校名称
			if(!ApduUtil2.isSuccess(cardNameResp))
			{
				// 读卡失败
				showSnackToast("读卡失败，请重新放卡（2109）");
				cleanAndHideUserInfo();
				return;
			}
			byte[] schoolBytes = ApduUtil2.getPayload(cardNameResp);
			cardSchoolName = 
					ByteUtil2.decode(schoolBytes, 0, schoolBytes.length, "gbk").trim();
		
			byte[] cardSectionResp = comm.transceiveAPDU("00B0960214"); // 持卡人姓名
			if(!ApduUtil2.isSuccess(cardSectionResp))
			{
				// 读卡失败
				showSnackToast("读卡失败，请重新放卡（2109）");
				cleanAndHideUserInfo();
				return;
			}
			byte[] cardSectionBuf= ApduUtil2.getPayload(cardSectionResp);
			// 持卡人姓名
			cardName =
					ByteUtil2.decode(cardSectionBuf, 0, cardSectionBuf.length, "gbk").trim();
		
			// Both balances default to 0. A failed select or read leaves that value at 0 without
			// stopping the read.
			int oddFare = 0;
			int oAddOddFare = 0;
			
			byte[] selResp = comm.transceiveAPDU("00A4000002EC11");
			if (ApduUtil2.isSuccess(selResp)) {
				byte[] oddFareResp = comm.transceiveAPDU("805C000204");
				if (ApduUtil2.isSuccess(oddFareResp)) {
					byte[] oddbuf = ApduUtil2.getPayload(oddFareResp);
					oddFare = ByteUtil2.toInt(oddbuf);
				}
			}

			byte[] selResp2 = comm.transceiveAPDU("00A4000002EC12");
			if (ApduUtil2.isSuccess(selResp2)) {
				
				byte[] subOddFareResp = comm.transceiveAPDU("805C000204");
				if (ApduUtil2.isSuccess(subOddFareResp)) {
					byte[] subOddFarebuf = ApduUtil2
							.getPayload(subOddFareResp);
					oAddOddFare = ByteUtil2.toInt(subOddFarebuf);
				}
			}

			showAndInitUserInfo(cardName, outId,
					outsideid, oddFare, oAddOddFare);

		} catch (Exception e) {
			e.printStackTrace();
			// 读卡失败
			showSnackToast("读卡失败，请重新放卡（2109）");
			cleanAndHideUserInfo();
			return;
		} finally {
			// The SE connection is closed on every exit, including the early returns above.
			comm.closeSEConnection();
		}

		// The lookup id is the card UID followed by the hex suffix of the id response. An empty
		// UID leaves only the suffix.
		String id = ApduUtil2.toHexSuffix(idResp);
		if (StringUtil.isNotEmpty(getCardUid())) {
			id = getCardUid() + id;
		}
		// -7 means required configuration is missing and closes the screen. 101 means the
		// pending-write alert is showing, so no query starts until the user answers it.
		ResData result = checkUnclaimedRecords(id);
		if (result.getRESULT() == -7) {
			finish();
		} else if (result.getRESULT() == 100) {
			queryFZInfo();
		}
	}

	private void readDataLookCard() {

		BaseNFCAsyncTask comm = new BaseNFCAsyncTask();
		try {
			comm.setIdCpu(getIsoDepCpu());
			try {
				comm.openSEConnection();
			} catch (Exception e) {
				e.printStackTrace();
				// 读卡失败
				showSnackToast("读卡失败，请重新放卡（2110）");
				cleanAndHideUserInfo();
				return;
			}
			comm.transceiveAPDU("00A40000023F00");
			byte[] selResp = comm.transceiveAPDU("00A4000002DF03");
			if (ApduUtil2.isSuccess(selResp)) {
				byte[] musicResp = comm.transceiveAPDU("00B096006F");
				if (ApduUtil2.isSuccess(musicResp)) {
					byte[] resultArray = ApduUtil2.getPayload(musicResp);
					// The name comes from payload bytes 0–31 decoded as GBK, and outId from bytes
					// 66–85 decoded as UTF-8, so the payload needs at least 86 bytes. Both values
					// are trimmed.
					byte[] cardOutIdBytes = new byte[32];
					ByteUtil2.arraycopy(resultArray, 0, cardOutIdBytes, 0,
							cardOutIdBytes.length);
					byte[] cardSchoolTailBytes = new byte[20];
					ByteUtil2.arraycopy(resultArray, 66, cardSchoolTailBytes,
							0, cardSchoolTailBytes.length);

					outId = ByteUtil2.decode(cardSchoolTailBytes, 0,
							cardSchoolTailBytes.length,
							"UTF-8").trim();
					String customerName = ByteUtil2.decode(cardOutIdBytes, 0,
							cardOutIdBytes.length, "gbk")
							.trim();
					cardName = customerName;

					showAndInitUserInfo(customerName, outId, 0, 0, 0);
				} else {
					showSnackToast("读卡失败，请重新放卡（2109）");
					cleanAndHideUserInfo();
					return;// 没加载到数据
				}

			} else {
				showSnackToast("读卡失败，请重新放卡（2109）");
				cleanAndHideUserInfo();
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// 读卡失败
			showSnackToast("读卡失败，请重新放卡（2109）");
			cleanAndHideUserInfo();
			return;
		} finally {
			comm.closeSEConnection();
		}
		queryFZInfo();
	}

	/**
	 * 检查本地库中是否有该卡未写卡的记录，有则提醒写卡
	 * 
	 * @param cardId
	 */
	private ResData checkUnclaimedRecords(String cardId) {

		// SysLog rows for the id come before the configuration checks. The alert shows their
		// count, so 2 rows give 存在2笔, and 101 is returned. Confirming runs startLKTaskWithLogs.
		List<SysLog> xzljlist = querySysLogs(cardId);
		if (xzljlist.size() > 0) {
			// 应该写卡
			showSingletonAlert(this, false, new SysLogConfirmListener(
					getCardUid(), xzljlist), String.format(
					"您卡上存在%d笔补助冲零日期没写，为了您正常消费，请点击确定写入！", xzljlist.size()));
			return new ResData(101, "");
		} else {
			// Each configuration check is skipped when an SWP card id is present, as in
			// initPaddings.
			if (StringUtil.isEmpty(swpCardId)
					&& StringUtil.isEmpty(customerCode)) {
				int res = ResourceUtils.getIdentifier(this, "string",
						"fzinfo_string_nfc_nocustomercode");
				if (res > 0) {
					showToast(getString(res));
				} else {
					showToast("客户信息没有配置，请联系官方客服（2111）");
				}
				return new ResData(-7, "");
			}

			if (StringUtil.isEmpty(swpCardId) && StringUtil.isEmpty(unitCode)) {
				int res = ResourceUtils.getIdentifier(this, "string",
						"fzinfo_string_nfc_nounitcode");
				if (res > 0) {
					showToast(getString(res));
				} else {
					showToast("一卡通编码没有配置，请联系官方客服（2112）");
				}
				return new ResData(-7, "");
			}

			return new ResData(100, "");
		}

	}

	private void queryFZInfo() {
		// The three constructors differ in their arguments. CAP_T passes IsoDep and swpCardId,
		// DATALOOK passes the UID and IsoDep, and SUPWISDOM passes the UID without IsoDep. The
		// busy checks and onDestroy watch the queryTask field.
		if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(EcardCodeEnum.ECODE_CAP_T.toString()))) {
			queryTask = new GetFZinfoAsyncTask(this, getIsoDepCpu(),
					customerCode, unitCode, mobile, swpCardId, new QueryCallBack(
							getCardUid()));
		} else if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(
						EcardCodeEnum.ECODE_DATALOOK.toString()))) {
			queryTask = new GetFZinfoAsyncTask(this, getCardUid(),
					getIsoDepCpu(), customerCode, unitCode, mobile, new  QueryCallBack(
				    getCardUid()));
		} else if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(
						EcardCodeEnum.ECODE_SUPWISDOM.toString()))) {
			queryTask = new GetFZinfoAsyncTask(this, getCardUid(),
					  customerCode, unitCode, mobile,  new  QueryCallBack(
						    getCardUid()));
		}
		queryTask.setEcardCode(ecardCode);
		queryTask.setDebug_time_consuming(debugTimeConsuming);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			queryTask.execute();
		} else {
			queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Routes background progress and notices to the handler. The finished result is dispatched by
	 * the ecard code it carries, not by the activity's ecardCode field.
	 */
	class QueryCallBack implements IBaseCallBack {
		
		String cardUid;
		
		public QueryCallBack(String cardUid)
		{
			this.cardUid = cardUid;
		}
		
		@Override
		public void updateProgress(String message, boolean speakout) {
			// speakout selects what 3 instead of 1; the handler treats both the same way.
			handler.sendMessage(handler.obtainMessage(
					speakout ? 3 : 1, message));
		}

		@Override
		public void showCommNotice(String message) {
			handler.sendMessage(handler.obtainMessage(2, message));
		}

		@Override
		public void doFinish(ResData result) {
			closeProgressDialog();
			// Re-query is disabled before dispatch, and only the failure branches turn it back on.
			setReQueryFZInfoEnable(false);
			if (EcardCodeUtil.normalize(result.getEcardCode()).equals(
					EcardCodeUtil
							.normalize(EcardCodeEnum.ECODE_CAP_T.toString()))) {
				handleCapTResult(result, false);
			} else if (EcardCodeUtil.normalize(result.getEcardCode()).equals(
					EcardCodeUtil.normalize(
							EcardCodeEnum.ECODE_DATALOOK.toString()))) {
				handleDataLookResult(result);
			} else if (EcardCodeUtil.normalize(result.getEcardCode()).equals(
					EcardCodeUtil.normalize(
							EcardCodeEnum.ECODE_SUPWISDOM.toString()))) {
				handleSupWisdomResult(result);
			}

		}

		@Override
		public void doCancel() {
			closeProgressDialog();
		}
	}

	/**
	 * 处理DataLook卡查询结果
	 * 
	 * @param result
	 */
	private void handleDataLookResult(ResData result) {
		// -1 and -2 clear the holder. 100 takes the holder name and outId from the server detail,
		// which replaces the values read from the card. Integer.parseInt throws on a non-numeric
		// txamt.
		switch (result.getRESULT()) {
		case -2:
		case -1:// 异常
			cleanAndHideUserInfo();
			showSnackToast(result.getMSG());
			break;
		case 100:// 成功
			ResQueryUnclaimedDetail4DL detail = (ResQueryUnclaimedDetail4DL) result
					.getTransParam();
			// The unclaimedDetail kept here is what a later DataLook claim passes to
			// FZinfoLKAsyncTask.
			unclaimedDetail = detail;
			outId = unclaimedDetail.getIdserial();
			cardName = unclaimedDetail.getUsername();
			showAndInitUserInfo(unclaimedDetail.getUsername(), outId, 0, 0, 0);

			List<UnclaimedRecord> tradelist = unclaimedDetail.getTradelist();
			if (null != tradelist && tradelist.size() > 0) {
				List<ResReplacementBean> replacements = new ArrayList<ResReplacementBean>();
				for (int i = 0; i < tradelist.size(); i++) {
					UnclaimedRecord unClaimedRecord = tradelist.get(i);
					replacements.add(new ResReplacementBean(unClaimedRecord
							.getTxid(), Integer.parseInt(unClaimedRecord
							.getTxamt()), unClaimedRecord.getTxname()));
				}

				adapterClearAndAppendData(getCardUid(), replacements);
				checkExistFZInfo(true);
			} else {
				checkExistFZInfo(false);
			}

			break;
		default:// 失败
			setReQueryFZInfoEnable(true);
			// Messages over 30 characters go to DensityHelper.showMessages. Example: a
			// 31-character message is shown there, while a 30-character one appears as a snack.
			if (StringUtil.isEmpty(result.getMSG())) {
				showSnackToast("获取未领款信息失败！");
			} else if (result.getMSG().length() > 30) {
				DensityHelper
						.showMessages(this, new String[] { result.getMSG() });
			} else {
				showSnackToast(result.getMSG());
			}
			break;
		}
	}

	/**
	 * 处理SupWisdom卡查询结果
	 * 
	 * @param result
	 */
	private void handleSupWisdomResult(ResData result) {
		switch (result.getRESULT()) {
		default:// 失败
			setReQueryFZInfoEnable(true);
			if (StringUtil.isEmpty(result.getMSG())) {
				showSnackToast("获取未领款信息失败！");
			} else if (result.getMSG().length() > 30) {
				DensityHelper
						.showMessages(this, new String[] { result.getMSG() });
			} else {
				showSnackToast(result.getMSG());
			}
			break;
		case 100:// 成功
			// The raw list from getTransSparams reaches the adapter without a check, so it must
			// already hold ResReplacementBean items.
			List replacements = result.getTransSparams();
			if (null != replacements && replacements.size() > 0) {
				adapterClearAndAppendData(getCardUid(), replacements);
				checkExistFZInfo(true);
			} else {
				checkExistFZInfo(false);
			}
			break;
		}
	}

	/**
	 * Besides progress, it reports read and parse outcomes as handler what 4, 5 and 6. It posts
	 * parsed sector data to the UI thread and records the card secret.
	 */
	class M1QueryCallBack implements M1CallBack {

		@Override
		public void updateProgress(String message, boolean speakout) {
			handler.sendMessage(handler.obtainMessage(
					speakout ? 3 : 1, message));
		}

		@Override
		public void showCommNotice(String message) {
			handler.sendMessage(handler.obtainMessage(2, message));
		}

		@Override
		public void doFinish(ResData result) {
			closeProgressDialog();
			handleCapTResult(result, true);
		}

		@Override
		public void doCancel() {
			closeProgressDialog();
		}

		@Override
		public void onSectorParsed(ResParseM1SectorDataBean bean) {
			// runOnUiThread runs the view update on the main thread, whichever thread calls this.
			runOnUiThread(new SectorDataRunnable(bean));
		}

		class SectorDataRunnable implements Runnable {

			ResParseM1SectorDataBean bean;

			public SectorDataRunnable(ResParseM1SectorDataBean bean) {
				this.bean = bean;
			}

			@Override
			public void run() {
				// The outId and cardName set here are what later M1 claims, success screens and
				// broadcasts use.
				BaseFZinfoLKActivity.this.outId = bean.getOutid();
				BaseFZinfoLKActivity.this.cardName = bean.getUsername();
				showAndInitUserInfo(bean.getUsername(), outId,
						bean.getCustomerid(), bean.getOddfare(),
						bean.getSuboddfareacc());
			}

		}

		@Override
		public void onReadSuccess() {
			handler.sendMessage(handler
					.obtainMessage(4));
		}

		@Override
		public void onReadFailed() {
			handler.sendMessage(handler
					.obtainMessage(5));
		}

		@Override
		public void onParseFailed() {
			handler.sendMessage(handler
					.obtainMessage(6));
		}

		@Override
		public void onSecretUpdated(M1SecretBean info) {
			// Stored as given, including null, and reused by later M1 tasks.
			m1Secret = info;
		}
	}

	/**
	 * 处理通用卡M1/CPU查询结果
	 * 
	 * @param result
	 * @param isM1
	 *            是否M1
	 */
	private void handleCapTResult(ResData result, boolean isM1) {
		// Shared by CPU queries (isM1 false) and M1 queries (true). isM1 matters only for result
		// 99, where it decides which zero-charge path the confirm button takes.
		List<ResReplacementBean> replacements = null;
		switch (result.getRESULT()) {
		case -1:// 异常
			cleanAndHideUserInfo();
			showSnackToast(result.getMSG());
			break;
		case 99:// 冲零提醒
			checkExistFZInfo(false);
			if (StringUtil.isNotEmpty(result.getMSG())) {
				// A message containing 充零 is shown with each occurrence replaced by 冲零. An empty
				// message uses the default prompt instead.
				if (result.getMSG().contains("充零")) {
					showSingletonAlert(
							this,
							false,
							new ReplenishConfirmListener(isM1, result),
							result.getMSG().replaceAll("充零", "冲零"));
				} else {
					showSingletonAlert(this, false,
							new ReplenishConfirmListener(isM1, result),
							result.getMSG());
				}

			} else {
				showSingletonAlert(this, false, new ReplenishConfirmListener(isM1, result),
						"冲零日期已到，请冲零！");
			}
			break;
		case 100:// 成功

			try {
				// BODY is parsed with fastjson as a JSON array. A parse exception leaves
				// replacements null, which is handled like an empty list.
				replacements = JSONObject.parseArray(result.getBODY(),
						ResReplacementBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != replacements && replacements.size() > 0) {
				adapterClearAndAppendData(getCardUid(), replacements);
				checkExistFZInfo(true);
			} else {
				checkExistFZInfo(false);
			}
			break;
		case 101:// 有未领款，未到领取日期；
			// Only an empty message produces the default snack; a non-empty one is not shown here.
			if (StringUtil.isEmpty(result.getMSG())) {
				showSnackToast("有未领款，但未到领取日期，暂不能领取！");
			}
			checkExistFZInfo(false);
			break;
		case 102:
			try {
				replacements = JSONObject.parseArray(result.getBODY(),
						ResReplacementBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Unlike result 100, result 102 lists the records only when MSG is also non-empty.
			if (null != replacements && replacements.size() > 0
					&& StringUtil.isNotEmpty(result.getMSG())) {
				adapterClearAndAppendData(getCardUid(), replacements);
				checkExistFZInfo(true);
			} else {
				checkExistFZInfo(false);
			}
			break;
		default:// 失败
			setReQueryFZInfoEnable(true);
			if (StringUtil.isEmpty(result.getMSG())) {
				showSnackToast("获取未领款信息失败！");
			} else if (result.getMSG().length() > 30) {
				DensityHelper
						.showMessages(this, new String[] { result.getMSG() });
			} else {
				showSnackToast(result.getMSG());
			}
			break;
		}
	}

	class ReplenishConfirmListener implements
			DialogInterface.OnClickListener {
		
		boolean isM1 ;
		ResData result ;
		
		public ReplenishConfirmListener(boolean isM1, ResData result)
		{
			this.isM1 = isM1;
			this.result = result;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button acts. M1 zero-charge gets the current UID as its card id,
			// plus the original result so its BODY can be parsed.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (isM1) {
					startM1CommissionPay(getCardUid(), result);
				} else {
					startCommissionPay();
				}
			}

		}

	}

	/**
	 * On success it broadcasts and re-queries the same card type without closing the progress
	 * dialog; the re-query's own callback closes it. On failure it closes the dialog and shows the
	 * message.
	 */
	class CommissionPayCallBack implements IBaseCallBack {

		boolean isM1;

		public CommissionPayCallBack(boolean isM1) {
			this.isM1 = isM1;
		}

		@Override
		public void updateProgress(String message, boolean speakout) {
			handler.sendMessage(handler.obtainMessage(
					speakout ? 3 : 1, message));
		}

		@Override
		public void showCommNotice(String message) {
			handler.sendMessage(handler.obtainMessage(2, message));
		}

		@Override
		public void doFinish(ResData result) {
			if (result.getRESULT() == 100) {
				// 成功
				Intent intent = new Intent(ACTION_BROADCAST_ZEROCHARGESUBSIDY_SUCCESS);
				// outId is read at broadcast time, before the re-query can replace it.
				intent.putExtra(BaseFZinfoLKActivity.KEY_RES_OUTID,BaseFZinfoLKActivity.this.outId);
				BaseFZinfoLKActivity.this.sendBroadcast(intent);
				showSnackToast(result.getMSG());
				if (isM1) {
					queryFZInfo4M1();
				} else {
					queryFZInfo();
				}
			} else {
				closeProgressDialog();
				showSnackToast(result.getMSG());
			}

		}

		@Override
		public void doCancel() {
			closeProgressDialog();// 这里要先关闭dialog
		}

	}

	class LkTaskCallBack implements IBaseCallBack {
		private boolean useM1;

		public LkTaskCallBack(boolean useM1) {
			this.useM1 = useM1;
		}

		@Override
		public void updateProgress(String message, boolean speakout) {
			handler.sendMessage(handler.obtainMessage(
					speakout ? 3 : 1, message));
		}

		@Override
		public void showCommNotice(String message) {
			handler.sendMessage(handler.obtainMessage(2, message));
		}

		@Override
		public void doFinish(ResData result) {
			closeProgressDialog();
			completeLkTask(useM1, result);
		}

		/**
		 * Reads the successful records and the info bean back from the task field matching useM1,
		 * so that field must still reference the finished task.
		 */
		private void completeLkTask(boolean useM1, ResData result) {
			if (useM1) {
				doLKCompleteResult(result,
						lk4M1Task.getReplacementsSuccess(),
						lk4M1Task.getWanXiaoLKInfoBean());
			} else {
				doLKCompleteResult(result, lkTask.getReplacementsSuccess(),
						lkTask.getWanXiaoLKInfoBean());
			}
		}

		@Override
		public void doCancel() {
			closeProgressDialog();// 这里要先关闭dialog
			// A cancelled claim still completes with a null result. Records that succeeded before
			// the cancel still lead to the success screen, and no error text is shown.
			completeLkTask(useM1, null);
		}

	}

	/**
	 * 所有领款尝试结束<br>
	 * 直接发广播<br>
	 * 有成功领款时跳转到成功界面并关闭当前界面
	 * 
	 * @param result
	 * @param replacementsSuccessTemp
	 * @param WanXiaoLKInfoBean
	 */
	protected void doLKCompleteResult(ResData result,List<ResReplacementBean> replacementsSuccessTemp ,WanXiaoLKInfoBean WanXiaoLKInfoBean) {
		// The broadcast is sent every time, even when no record succeeded. Both the bean and the
		// success list are dereferenced without a null check.
		WanXiaoLKInfoBean.setUserId(userId);
		Intent intent = new Intent(ACTION_BROADCAST_LK_SUCCESS);
		intent.putExtra(KEY_RES_OUTID, outId);
		intent.putExtra(KEY_RES_DATA, WanXiaoLKInfoBean.toString());
		sendBroadcast(intent);

		if (replacementsSuccessTemp.size() > 0) {
			// With at least one success, a non-100 result means some records failed, so its
			// message is shown. Amounts are then summed; for example, OPFARE values 100 and 250
			// give 350.0.
			if (null != result  && result.RESULT!=100) {
				showToast(result.getMSG());
			}
			float amt = 0;
			for (ResReplacementBean replaceBean : replacementsSuccessTemp) {
				amt += replaceBean.OPFARE;
			}
			FZinfoLKSuccessActivity.launch(mContext, cardName, outId, amt);
			finish();
		} else {
			if (null != result  && result.RESULT!=100) {
				showSnackToast(result.getMSG());
			}
			cleanAndHideUserInfo();
		}

	}

	/**
	 * 领款
	 * 
	 * @param cardoutid
	 *            传递给领款接口的卡标识
	 * @param replacements
	 */
	protected void fzInfoLK(String cardoutid,
			List<ResReplacementBean> replacements) {
		// Uses the standard title and a cancelable dialog.
		fzInfoLK(cardoutid, replacements, "正在领款，不要移动卡片哦", true);
	}

	/**
	 * 领款
	 * 
	 * @param cardoutid
	 * @param replacements
	 * @param dialogTitle
	 * @param dialogCancelable
	 */
	protected void fzInfoLK(String cardoutid,
			List<ResReplacementBean> replacements, String dialogTitle,
			boolean dialogCancelable) {
		// queryTask is not part of this busy check, unlike in resolveIntent and doBack.
		if (asyncTaskIsRuning(lkTask) || asyncTaskIsRuning(commissionPayTask)
				|| asyncTaskIsRuning(lk4M1Task) || asyncTaskIsRuning(m1QueryTask)
				|| asyncTaskIsRuning(commissionPay4M1Task)) {
			return;
		}
		// The card type follows the references the last read left: IsoDep first, then
		// MifareClassic. With neither set, the card must be presented again.
		if (getIsoDepCpu() != null) {
			startLKTask(cardoutid, replacements, dialogTitle, dialogCancelable);
		} else if (getMifareClassic() != null) {
			startLK4M1Task(cardoutid, replacements);
		} else {
			// 读卡失败
			showSnackToast("读卡失败，请重新放卡（2110）");
			cleanAndHideUserInfo();
			return;
		}

	}

	private void startCommissionPay() {
		// CPU卡冲零
		commissionPayTask = new CommissionPayAsyncTask(this, getIsoDepCpu(),
				customerCode, unitCode, mobile, swpCardId,
				new CommissionPayCallBack(false));
		commissionPayTask.setDebug_time_consuming(debugTimeConsuming);
		commissionPayTask.setEcardCode(ecardCode);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			commissionPayTask.execute();
		} else {
			commissionPayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void startM1CommissionPay(String cardoutid, ResData result) {
		commissionPay4M1Task = new CommissionPay4M1AsyncTask(mContext,
				getMifareClassic(), cardoutid, customerCode, unitCode, mobile,
				new CommissionPayCallBack(true));

		// 解析冲零所需的BODY信息
		if (StringUtil.isNotEmpty(result.getBODY())) {
			CommissionPayBodyBean commissionPayBody = null;
			try {
				commissionPayBody = JSONObject.parseObject(result.getBODY(),
						CommissionPayBodyBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != commissionPayBody) {
				commissionPay4M1Task.setCommissionPayBody(commissionPayBody);
			}
		}
		commissionPay4M1Task.setEcardCode(ecardCode);
		commissionPay4M1Task.setDebug_time_consuming(debugTimeConsuming);
		updateCustomProgressDialog("正在冲零，请稍候...");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			commissionPay4M1Task.execute();
		} else {
			commissionPay4M1Task
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	private void startLKTask(String cardoutid,
			List<ResReplacementBean> replacements, String dialogTitle,
			boolean dialogCancelable) {
		// The dialog title and cancelable flag are applied only for ECODE_CAP_T. The DATALOOK task
		// gets unclaimedDetail instead of the replacements list, so it depends on the last
		// handleDataLookResult.
		if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(EcardCodeEnum.ECODE_CAP_T.toString()))) {
			lkTask = new FZinfoLKAsyncTask(this, getIsoDepCpu(), cardoutid,
					customerCode, unitCode, mobile, swpCardId, replacements,
					new LkTaskCallBack(false));
			lkTask.setProgressDialogTitle(dialogTitle);
			lkTask.setProgressDialogCancelable(dialogCancelable);
		} else if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(
						EcardCodeEnum.ECODE_DATALOOK.toString()))) {
			lkTask = new FZinfoLKAsyncTask(this, getIsoDepCpu(), cardoutid,
					unclaimedDetail, customerCode, unitCode, mobile,
					new LkTaskCallBack(false));
		} else if (EcardCodeUtil.normalize(ecardCode).equals(
				EcardCodeUtil.normalize(
						EcardCodeEnum.ECODE_SUPWISDOM.toString()))) {
			
			lkTask = new FZinfoLKAsyncTask(this, cardoutid, getIsoDepCpu()
					 , 
					customerCode, unitCode, mobile, replacements,
					new LkTaskCallBack(false));
		}
		lkTask.setEcardCode(ecardCode);
		lkTask.setDebug_time_consuming(debugTimeConsuming);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			lkTask.execute();
		} else {
			lkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	private void startLK4M1Task(String cardoutid,
			List<ResReplacementBean> replacements) {
		lk4M1Task = new FZinfoLK4M1AsyncTask(this, getMifareClassic(),
				cardoutid, customerCode, unitCode, mobile, replacements,
				new LkTaskCallBack(true));
		lk4M1Task.setCurrentCardM1Secret(m1Secret);
		lk4M1Task.setDebug_time_consuming(debugTimeConsuming);
		lk4M1Task.setEcardCode(ecardCode);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			lk4M1Task.execute();
		} else {
			lk4M1Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 从本地库查询该卡的SysLog记录
	 * 
	 * @param cardId
	 * @return
	 */
	private List<SysLog> querySysLogs(String cardId) {
		// Returns one SysLog per matching row, with only content filled in. An SQLiteException
		// stops reading and returns the rows gathered so far, possibly none.
		List<SysLog> xzljlist = new ArrayList<SysLog>();
		SysLogDao dao = null;
		Cursor rs = null;
		try {
			dao = new SysLogDao(this);
			dao.open();
			rs = dao.query(
					new String[] { "id", "content" },
					cardId);
			int iRowCount = rs.getCount();
			// moveToFirst runs before the count check. The do-while reads the current row before
			// advancing, so a single row yields one entry.
			rs.moveToFirst();
			if (iRowCount > 0) {
				do {
					SysLog xzlj = new SysLog();
					xzlj.setContent(rs.getString(rs
							.getColumnIndexOrThrow("content")));
					xzljlist.add(xzlj);
				} while (rs.moveToNext());
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			// The cursor and the DAO are closed in finally on every path.
			if (rs != null) {
				rs.close();
			}
			if (dao != null) {
				dao.close();
			}
		}
		return xzljlist;
	}

	class SysLogConfirmListener implements DialogInterface.OnClickListener {

		String cardUid;
		List<SysLog> logs;

		public SysLogConfirmListener(String cardUid, List<SysLog> logs) {
			this.cardUid = cardUid;
			this.logs = logs;

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Negative does nothing here, so the rows are left for the next read of this card to
			// find.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				startLKTaskWithLogs(cardUid, logs);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}

		}

	}

	/**
	 * 根据写卡日志领款
	 * 
	 * @param cardoutid
	 * @param logs
	 */
	private void startLKTaskWithLogs(String cardoutid, List<SysLog> logs) {
		// A claim driven by stored logs on the IsoDep card, with the UID as its card id. Its
		// callback only closes the dialog, so no list refresh, broadcast or success screen
		// follows.
		lkTask = new FZinfoLKAsyncTask(this, getIsoDepCpu(), cardoutid,
				customerCode, unitCode, mobile, swpCardId, new IBaseCallBack() {

					@Override
					public void updateProgress(String message, boolean speakout) {
						handler.sendMessage(handler.obtainMessage(
								speakout ? 3 : 1, message));
					}

					@Override
					public void showCommNotice(String message) {
						handler.sendMessage(handler.obtainMessage(
								2, message));
					}

					@Override
					public void doFinish(ResData result) {
						closeProgressDialog();
					}

					@Override
					public void doCancel() {
						closeProgressDialog();// 这里要先关闭dialog
					}

				}, logs);
		lkTask.setEcardCode(ecardCode);
		lkTask.setDebug_time_consuming(debugTimeConsuming);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			lkTask.execute();
		} else {
			lkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	protected void fzInfoReQuery() {
		// Repeats the query for whichever card reference the last read left set, without reading
		// the tag again.
		if (getIsoDepCpu() != null) {
			queryFZInfo();
		} else if (getMifareClassic() != null) {
			queryFZInfo4M1();
		} else {
			// 读卡失败
			showSnackToast("读卡失败，请重新放卡（2110）");
			cleanAndHideUserInfo();
			return;
		}
	}

	protected Dialog onCreateFAQDialog() {
		return onCreateFAQDialog("fzinfo_drawable_nfc_faq_");
	}

	protected Dialog onCreateFAQDialog(String prefix) {
		if (null == faqDialog) {
			// The style lookup tries dialog first, then the full-screen style, then the default
			// theme.
			int style = ResourceUtils.getIdentifier(this, "style", "dialog");
			if (style != 0) {
				faqDialog = new Dialog(BaseFZinfoLKActivity.this, style);
			} else {
				style = ResourceUtils.getIdentifier(this, "style",
						"fzinfo_style_nfc_fullscreen_dialog");
				if (style != 0) {
					faqDialog = new Dialog(BaseFZinfoLKActivity.this, style);
				} else {
					faqDialog = new Dialog(BaseFZinfoLKActivity.this);
				}
			}
			faqDialog.setCanceledOnTouchOutside(false);
			ScrollView scrollView = new ScrollView(this);
			scrollView.setFadingEdgeLength(0);
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			scrollView.setVerticalScrollBarEnabled(false);
			ViewGroup.LayoutParams fparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout contentView = new LinearLayout(this);

			contentView.setPadding(0, getPadding10(), 0, getPadding10());
			contentView.setBackgroundColor(Color.parseColor("#666666"));
			contentView.setOrientation(LinearLayout.VERTICAL);
			FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentView.setClickable(true);
			// Tapping the images closes the dialog; touches outside it do nothing.
			contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					faqDialog.dismiss();
				}

			});
			scrollView.addView(contentView, contentViewParams);
			int i = 0;
			int index = 0;
			// 最多加载4张FAQ图片
			while (i < 4) {
				i++;
				int drawableId = ResourceUtils
						.getIdentifier(this, "drawable", prefix + i);
				if (drawableId != 0) {
					ImageView iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					iv.setImageResource(drawableId);
					LinearLayout.LayoutParams fparams2 = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					contentView.addView(iv, index++, fparams2);

				}
			}

			// The platform requires requestWindowFeature to come before setContentView.
			faqDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			faqDialog.setContentView(scrollView, fparams);
		}

		// Every call shows the dialog and reapplies a full-screen size and 0.8 alpha, including
		// calls that reuse a cached dialog.
		faqDialog.show();
		final Window window = faqDialog.getWindow();
		if (null != window) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.alpha = 0.8f;
			window.setAttributes(params);
			window.getDecorView().setPadding(0, 0, 0, 0);

		}
		return faqDialog;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down never reaches super; the result of doBack is returned as is.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return doBack();
		}
		return super.dispatchKeyEvent(event);
	}

	protected boolean doBack() {
		// Refuses to close while any of the six tasks is running, and shows a notice instead.
		if (asyncTaskIsRuning(queryTask) || asyncTaskIsRuning(lkTask)
				|| asyncTaskIsRuning(commissionPayTask)
				|| asyncTaskIsRuning(lk4M1Task)
				|| asyncTaskIsRuning(m1QueryTask)
				|| asyncTaskIsRuning(commissionPay4M1Task)) {
			showSnackToast("任务正在执行，请不要退出...");
			return false;
		} else {
			finish();
			return true;
		}
	}

	@Override
	public void onDestroy() {
		// Running tasks are cancelled with interruption before super.onDestroy runs.
		if (cardInfoLoader != null) {
			cardInfoLoader.release();
		}
		asyncTaskCancel(queryTask);
		asyncTaskCancel(lkTask);
		asyncTaskCancel(commissionPayTask);
		asyncTaskCancel(m1QueryTask);
		asyncTaskCancel(lk4M1Task);
		asyncTaskCancel(commissionPay4M1Task);
		super.onDestroy();
	}

	protected void asyncTaskCancel(AsyncTask<Integer, Integer, ResData> task) {
		if (task != null) {
			// AsyncTask reports RUNNING from execute until completion. Tasks that were never
			// executed or have already finished are skipped.
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			}
		}
	}

	protected boolean asyncTaskIsRuning(AsyncTask<Integer, Integer, ResData> task) {
		// Uses the same status test as asyncTaskCancel, so null and finished tasks count as idle.
		if (task != null) {
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				return true;
			}
		}
		return false;
	}

}
