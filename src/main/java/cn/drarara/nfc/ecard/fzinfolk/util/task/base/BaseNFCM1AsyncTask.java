/*
 * Reads and tops up a MIFARE Classic card with help from a server. The server supplies encrypted
 * sector keys for the card UID, parseDataToM1 derives per-sector keys, and
 * authSectorWithKeyAReadBlock authenticates each sector with key A and collects block data as hex.
 * The server then either parses that data or returns recharge blocks, which rechargeM1 writes back
 * to the card. setHttpUtil and setMifareClassic must be called before these steps, since logging
 * and every card call go through them. A successful read caches the derived keys in
 * currentCardM1Secret: doGetM1SecretData reuses them while the UID matches, and rechargeM1 takes
 * its key module index and sector keys from that cache.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import android.nfc.TagLostException;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import cn.drarara.nfc.ecard.fzinfolk.util.EcardCodeUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.base.response.CommonDataResp;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResRechargeM1Bean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.S01038Res;
import cn.drarara.nfc.ecard.fzinfolk.util.task.EcardCodeEnum;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.M1SecretBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.SectorKey;
import cn.drarara.nfc.mifare.MifareUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Base nfc m1 async task.
 * */
public class BaseNFCM1AsyncTask extends BaseAsyncTask {
    private MifareUtil mifareUtil = new MifareUtil();
    private TsmApiClient httpUtil;
    private MifareClassic mifareClassic;
    /**当前读卡器内缓存m1密钥**/
    private M1SecretBean currentCardM1Secret;
    /**计算M1-KEY子钥**/
    protected String CalcInit(String keyData, String uid, long issuerId) {
        return mifareUtil.calcInit(keyData, uid, issuerId);
    }
    /**计算M1-KEY子钥校验码**/
    protected String CalcChck(String blockData) {
        return mifareUtil.calcCheck(blockData);
    }
    /**开启调试计时方案**/
	public void setDebug_time_consuming(boolean flag) {
		// Forwards to the HTTP client only when one is set, so call setHttpUtil first or the flag
		// is dropped.
		if(httpUtil!=null){
			httpUtil.setDebugEnabled(flag);
		}
	}

    /**设置ecardCode并同步到网络工具**/
    @Override
	public void setEcardCode(String ecardCode){
		super.setEcardCode(ecardCode);
		// When setHttpUtil has not been called yet, the code stays only in this task and the
		// client never receives it, so set the client first.
		if(httpUtil!=null){
			httpUtil.setEcode(ecardCode);
		}
	}

    /**获取当前缓存的m1密钥**/
    protected M1SecretBean getCurrentCardM1Secret() {
        return currentCardM1Secret;
    }
    /**设置当前缓存的m1密钥**/
    protected void setCurrentCardM1Secret(M1SecretBean currentCardM1Secret) {
        this.currentCardM1Secret = currentCardM1Secret;
    }

    /**
     * 解析m1密钥数据
     * @param uid         卡号信息
     * @param hexM1Secret 密钥数据
     * @return M1SecretBean m1SecretBean
     **/
    protected M1SecretBean parseDataToM1(String uid, String hexM1Secret) {
        //1.扇区总数
        int secNum = Integer.parseInt(hexM1Secret.substring(0, 2));
        //CAP_E2..
        String cp_e2 = EcardCodeUtil.normalize(getEcardCode());
        // The sector count comes from the first two characters parsed as decimal, so "03" gives 3;
        // for the CAP_E2 card code exactly three sectors are accepted. The rest of the string is
        // sector ids (two hex characters each), then the key data, then an eight-character issuer
        // UID, so three sectors need 2 + 6 + 48 + 8 = 64 characters.
        if (cp_e2.equals(EcardCodeUtil.normalize(EcardCodeEnum.ECODE_CAP_E2.toString()))) {
            if (secNum != 0x3) {
                logMessage("parseDataToM1-->", String.format(Locale.CHINA, "扇区参数错误[%s=%d]", getEcardCode(), secNum));
                return null;
            }
        }
        //2.扇区id, 每个2位
        String hexSecId = hexM1Secret.substring(2, 2 + secNum * 2);
        //3.密钥数据, 长度为扇区数*16
        String hexDatas = hexM1Secret.substring(2 + secNum * 2, hexM1Secret.length() - 8);
        //4.发行者Uid, 末8位
        String hexIssUid = hexM1Secret.substring(hexM1Secret.length() - 8);

        // Rejects input whose key part is not 16 characters per sector; the substring calls above
        // already throw for strings too short to hold the prefix and the trailer.
        if (hexDatas.length() != secNum * 16) {
            logMessage("parseDataToM1-->", "sector key length illegal");
            return null;
        }
        String m1keys;
        try {
            // The eight hex characters of the issuer UID become a long for CalcInit; any exception
            // there makes the method return null.
            m1keys = CalcInit(hexDatas, uid, ByteUtil2.bytesToLong(HexUtil.hexToBytes(hexIssUid)));
        } catch (Exception e) {
            e.printStackTrace();
            logThrowable("parseDataToM1-->CalcInit->Exception->", e);
            return null;
        }
        try {
            M1SecretBean m1SecretBean = new M1SecretBean(uid, hexIssUid);
            for (int sr = 0; sr < secNum; sr++) {
                // The derived key string is split into 16-character slices in the same order as
                // the sector ids. Ids are parsed as hex into a signed byte, so an id above 7F
                // throws, and the catch returns null.
                String mk_key = m1keys.substring(sr * 16, (sr + 1) * 16);
                String sr_sk = hexSecId.substring(sr * 2, (sr + 1) * 2);
                byte sectorId = Byte.valueOf(sr_sk, 16);
                SectorKey sectorKey = new SectorKey(sectorId, mk_key);
                m1SecretBean.addSectorKey(sectorKey);
            }
            return m1SecretBean;
        } catch (Exception e) {
            e.printStackTrace();
            logThrowable("parseDataToM1-->addSector->Exception->", e);
            return null;
        }
    }

    protected void setMifareClassic(MifareClassic tag) {
        this.mifareClassic = tag;
    }

    /**
     * Opens the connection on demand before authenticating; it returns false without touching the
     * tag when no tag is set or connecting fails.
     */
    protected boolean authenticateSectorWithKeyA(int sectorIndex, byte[] key) throws IOException, TagLostException {
        boolean res = false;
        if (openSEConnection()) {
            res = mifareClassic.authenticateSectorWithKeyA(sectorIndex, key);
        }
        return res;
    }

    protected boolean authenticateSectorWithKeyB(int sectorIndex, byte[] key) throws IOException, TagLostException {
        boolean res = false;
        if (openSEConnection()) {
            res = mifareClassic.authenticateSectorWithKeyB(sectorIndex, key);
        }
        return res;
    }

    /**
     * Unlike authentication, reading never opens a connection: it returns null when the tag is
     * missing or not connected, which authSectorWithKeyAReadBlock reports as 2106.
     */
    protected byte[] readBlock(int blockIndex) throws IOException, TagLostException {
        if (mifareClassic != null && mifareClassic.isConnected()) {
            return mifareClassic.readBlock(blockIndex);
        }
        return null;
    }

    /**
     * Falls back to block 0 when no tag is set.
     */
    protected int sectorToBlock(int sectorIndex) {
        int blockIndex = 0;
        if (mifareClassic != null) {
            blockIndex = mifareClassic.sectorToBlock(sectorIndex);
        }
        return blockIndex;
    }

    @Override
    protected void onCancelled() {
        closeSEConnection();
        super.onCancelled();
    }

    public boolean openSEConnection() {
        if (mifareClassic == null) {
            Log.e("openSEConnection", "mifareClassic is null");
            return false;
        }
        if (!mifareClassic.isConnected()) {
            return connectMifare();
        }
        return true;
    }

    /**
     * 连接 MifareClassic, 失败时再重试一次
     */
    private boolean connectMifare() {
        // Closes first so the connect starts from a released handle. A first failure is only
        // logged and a second connect is tried, and the outcome of that second attempt decides the
        // return value.
        if (mifareClassic.isConnected()) return true;
        closeSEConnection();
        try {
            mifareClassic.connect();
            // 10秒
            mifareClassic.setTimeout(TAG_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("openSEConnection", "mifareClassic throw IOException");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("openSEConnection", "mifareClassic throw Exception");
        }
        try {
            if (!mifareClassic.isConnected()) {
                mifareClassic.connect();
                mifareClassic.setTimeout(TAG_TIMEOUT);//10秒
                return mifareClassic.isConnected();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("openSEConnection", "mifareClassic throw IOException");
            logThrowable("openSEConnection-->IOException->", e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("openSEConnection", "mifareClassic throw Exception");
            logThrowable("openSEConnection-->Exception->", e);
            return false;
        }
    }

    protected TsmApiClient getHttpUtil() {
        return httpUtil;
    }

    protected void setHttpUtil(TsmApiClient httpUtil) {
        this.httpUtil = httpUtil;
    }

    /**
     * 写入块数据
     * @param blockIndex 块索引
     * @param ins        十六进制数据
     */
    public void writeBlock(int blockIndex, String ins) throws IOException, TagLostException {
        // Hex text is converted to bytes before writing; a MIFARE Classic block is 16 bytes, so 32
        // hex characters.
        writeBlock(blockIndex, HexUtil.hexToBytes(ins));
    }

    protected void writeBlock(int blockIndex, byte[] ins) throws IOException, TagLostException {
        if (ins == null) {
            Log.e("writeBlock", "byte command is null");
            return;
        }
        // Writes only when the tag is already connected; otherwise the data is dropped with a log
        // line and no exception reaches the caller.
        if (mifareClassic != null && mifareClassic.isConnected()) {
            openSEConnection();
            mifareClassic.writeBlock(blockIndex, ins);
        } else {
            Log.e("writeBlock", "MifareClassic is null or isNot Connected");
        }
    }

    public void closeSEConnection() {
        // Close errors are swallowed so cleanup in finally blocks does not throw.
        if (mifareClassic != null) {
            try {
                mifareClassic.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**读取NFC卡数据**/
    protected ResData getM1Secret() {
        //5.获取卡密钥信息
        CommonDataResp dataResp = httpUtil.getM1Secret(getCardUid());
        // A failure is retried once only when the code is 2101 and the message contains
        // "error:9012". Any other failure, or a second failure, is returned as is;
        // parseM1SectorData and rechargeM1 follow the same rule.
        if (dataResp.getResultCode() != 0) {
            if (dataResp.getResultCode() != 2101 || !dataResp.getResultMessage().contains("error:9012")) {
                return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
            }
            dataResp = httpUtil.getM1Secret(getCardUid());
            if (dataResp.getResultCode() != 0) {
                return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
            }
        }
        //6.密钥解密,获取密钥明细
        String result = dataResp.getData();
        // A key layout that parseDataToM1 rejects becomes error 2111 without touching the card.
        M1SecretBean m1SecretBean = parseDataToM1(getCardUid(), result);
        if (m1SecretBean == null) {
            return new ResData(2111, "配置有误，请联系官方客服（2111）");
        }
        //7.验证扇区并读取数据
        ResData res = authSectorWithKeyAReadBlock(m1SecretBean);

        return res;
    }

    /**验证扇区密钥并读取数据**/
    protected ResData authSectorWithKeyAReadBlock(M1SecretBean m1SecretBean) {
        StringBuffer stringBuffer = new StringBuffer();
        //逐个扇区校验密钥
        LinkedList<SectorKey> sectorList = m1SecretBean.getSectorKeys();
        //权限验证&读取数据
        try {
            if (!openSEConnection()) {
                return new ResData(2105, "该手机暂不支持（2105）");
            }
            for (int tmpa = 0; tmpa < sectorList.size(); tmpa++) {
                SectorKey sector = sectorList.get(tmpa);
                byte[] hexSector;
                try {
                    hexSector = HexUtil.hexToBytes(sector.getKey());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return new ResData(2104, "请求数据异常！", e);
                }
                boolean isAuthenticateSector = authenticateSectorWithKeyA(sector.getSectorId(), hexSector);
                // A key that fails authentication drops the cached keys, so the next read fetches
                // them from the server again.
                if (!isAuthenticateSector) {
                    //清除缓存的密钥
                    setCurrentCardM1Secret(null);
                    logMessage("authSectorWithKeyA", tmpa + "->" + sector.getSectorId());
                    return new ResData(2104, "该手机暂不支持（2104）");
                }
                // The branch follows the key's position in the list, not its sector id. With four
                // keys the reads total 3 + 2 + 3 + 1 = 9 blocks of 16 bytes, which is 288 hex
                // characters concatenated in key order; rechargeM1 relies on this layout.
                int cl = 3;//默认读取三块
                int i = sectorToBlock(sector.getSectorId());
                if (tmpa == 1) {// 第二个扇区从第二块起读两块
                    cl = 2;
                    i = i + 1;
                } else if (tmpa == 3) {// 第四个扇区只读第二块
                    i = i + 1;
                    cl = 1;
                }
                for (int j = 0; j < cl; j++) {
                    if (j > 0) {
                        i = i + 1;
                    }
                    byte[] Resp = readBlock(i);
                    if (Resp == null) {
                        return new ResData(2106, "该手机暂不支持（2106）");
                    }
                    stringBuffer.append(HexUtil.bytesToHex(Resp));
                }
            }
            // Keys are cached only after every sector was authenticated and read.
            setCurrentCardM1Secret(m1SecretBean);
            ResData res = new ResData(0, null);
            res.setBODY(stringBuffer.toString());
            return res;
        } catch (TagLostException e) {
            e.printStackTrace();
            setCurrentCardM1Secret(null);
            logThrowable("authSectorWithKeyA", e);
            return new ResData(2103, "该手机暂不支持（2103）", e);
        } catch (IOException e) {
            e.printStackTrace();
            logThrowable("authSectorWithKeyA", e);
            return new ResData(2107, "该手机暂不支持（2107）", e);
        } finally {
            closeSEConnection();
        }
    }

    /**解析m1数据**/
    protected ResData parseM1SectorData(String hexDatas) {

        CommonDataResp dataResp = httpUtil.parseM1SectorData(hexDatas);
        if (dataResp.getResultCode() != 0) {
            if (dataResp.getResultCode() != 2101 || !dataResp.getResultMessage().contains("error:9012")) {
                return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
            }
            dataResp = httpUtil.parseM1SectorData(hexDatas);
            if (dataResp.getResultCode() != 0) {
                return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
            }
        }
        // An empty data field on a successful reply is treated as error -9.
        if (StringUtil.isEmpty(dataResp.getData())) {
            return new ResData(-9, "网络数据异常，请稍后重试！");
        }
        ResData res = new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
        res.setBODY(dataResp.getData());
        return res;
    }

    /**读取或缓存 NFC卡数据**/
    protected ResData doGetM1SecretData() {
        String sectorData;
        // Cached keys are reused only for the same card UID; another card, or an empty cache,
        // fetches keys from the server. Either path ends with the raw sector hex in BODY.
        if (getCurrentCardM1Secret() != null && getCurrentCardM1Secret().getUid().equals(getCardUid())) {
            //使用缓存密钥读取数据
            ResData resData = authSectorWithKeyAReadBlock(getCurrentCardM1Secret());
            if (resData.getRESULT() != 0) {
                return resData;
            }
            sectorData = resData.getBODY();
        } else {
            //获取密钥信息
            ResData resData = getM1Secret();
            if (resData.getRESULT() != 0) {
                return resData;
            }
            sectorData = resData.getBODY();
        }
        ResData res = new ResData(0, "获取密钥");
        res.setBODY(sectorData);
        return res;
    }

    /**解析NFC卡数据**/
    protected ResData doParseM1SectorData() {
        //1.读取NFC卡数据
        ResData doGetM1SecretData = doGetM1SecretData();
        if (doGetM1SecretData.getRESULT() != 0) {
            return doGetM1SecretData;
        }
        //2.解析NFC卡数据
        ResData parseM1SectorData = parseM1SectorData(doGetM1SecretData.getBODY());
        if (parseM1SectorData.getRESULT() != 0) {
            return parseM1SectorData;
        }

        try {
            // The server's JSON is mapped to a bean, the raw card hex is attached to it, and the
            // bean travels on the server's ResData as its transParam. JSON that does not map
            // yields -9.
            ResParseM1SectorDataBean m1SectorDataBean = json4Obj(parseM1SectorData.getBODY(), ResParseM1SectorDataBean.class);
            if (m1SectorDataBean == null) {
                return new ResData(-9, "网络数据异常，请稍后重试！");
            }
            m1SectorDataBean.setSectorData(doGetM1SecretData.getBODY());
            parseM1SectorData.setTransParam(m1SectorDataBean);

            return parseM1SectorData;
        } catch (Exception e) {
            e.printStackTrace();
            return new ResData(-9, "网络数据异常，请稍后重试！", e);
        }
    }

    /**钱包充值**/
    protected ResRechargeM1Bean rechargeM1(String sectorData, String phyId, int wallet, int money, String ctime, String resetTime, long version) {
        //1.获取m1卡数据
        String hexDatas;
        // With no sector data given, the card is read first, which also fills the key cache used
        // below. Given data is used as is, and the cache must already hold this card's keys.
        if (StringUtil.isEmpty(sectorData)) {
            ResData resData = doGetM1SecretData();
            if (resData.getRESULT() != 0) {
                return new ResRechargeM1Bean(resData.getRESULT(), resData.getMSG());
            }
            hexDatas = resData.getBODY();
        } else {
            hexDatas = sectorData;
        }
        //截取扇区数据
        if (hexDatas.length() == 288) {
            sectorData = hexDatas.substring(32 * 5);
        } else {
            sectorData = hexDatas.substring(32 * 5);
        }
        //2.请求圈存,并下载密钥
        M1SecretBean currentCardM1Secret = getCurrentCardM1Secret();
        // Prefix "0" when money is positive and "F" otherwise, followed by the index in decimal. Index 2
        // gives "02" or "F2"; index 12 gives "012".
        String keyModule = money > 0 ?
                String.format(Locale.CHINA, "0%d", currentCardM1Secret.getKeyModuleIndex()) :
                String.format(Locale.CHINA, "F%d", currentCardM1Secret.getKeyModuleIndex());

        ResRechargeM1Bean resRechargeM1Bean = httpUtil.rechargeM1(sectorData, phyId, wallet, money, ctime, resetTime, version, keyModule);

        if (resRechargeM1Bean.getResultCode() != 0) {
            if (resRechargeM1Bean.getResultCode() != 2101 || !resRechargeM1Bean.getResultMessage().contains("error:9012")) {
                return resRechargeM1Bean;
            }
            resRechargeM1Bean = httpUtil.rechargeM1(sectorData, phyId, wallet, money, ctime, resetTime, version, keyModule);
            if (resRechargeM1Bean.getResultCode() != 0) {
                return resRechargeM1Bean;
            }
        }
        String hexIrnr = resRechargeM1Bean.getData().toUpperCase(Locale.CHINA);
        //获取当前读取锁定的卡密钥
        LinkedList<SectorKey> sectorKeyList = currentCardM1Secret.getSectorKeys();

        try {
            if (!openSEConnection()) {
                return new ResRechargeM1Bean(2105, "该手机暂不支持（2105）");
            }
            int j = 32;
            int d = 0;
            int secCount;
            // Writing starts at the third key, so the first two sectors are never written. The
            // third key's sector gets its first three blocks and the fourth key's sector only its
            // second block, matching the blocks read for them.
            for (secCount = 2; secCount < sectorKeyList.size(); secCount++) {
                SectorKey secKey = sectorKeyList.get(secCount);
                byte[] HexSector;
                try {
                    HexSector = HexUtil.hexToBytes(secKey.getKey());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return new ResRechargeM1Bean(2104, "该手机暂不支持（2104）");
                }
                boolean flag = authenticateSectorWithKeyA(secKey.getSectorId(), HexSector);
                if (!flag) {
                    // As when reading, a failed key clears the cache, and the failure is sent to
                    // the server log.
                    setCurrentCardM1Secret(null);
                    getHttpUtil().uploadLog("rechargeM1", "authSectorWithKeyA->" + secCount + "->" + secKey.getSectorId());
                    return new ResRechargeM1Bean(2104, "该手机暂不支持（2104）");
                }
                int A = sectorToBlock(secKey.getSectorId());
                int repeat = 3;
                if (secCount == 3) {
                    A = A + 1;
                    repeat = 1;
                }
                for (int i = 0; i < repeat; i++) {
                    if (i > 0) {
                        A = A + 1;
                    }
                    // d counts blocks written across all sectors, so block n takes characters 32n
                    // to 32n+32 of the server data; four blocks use 128 characters. The last two
                    // characters of each block are compared with CalcChck over the whole block
                    // text and replaced when they differ.
                    String tmpcmd = hexIrnr.substring(d * j, (d + 1) * j);
                    String tmpcrc = CalcChck(tmpcmd);
                    if (!tmpcrc.equals(tmpcmd.substring(tmpcmd.length() - 2))) {
                        tmpcmd = tmpcmd.substring(0, tmpcmd.length() - 2).concat(tmpcrc);
                    }
                    writeBlock(A, tmpcmd);
                    d = d + 1;
                }
            }
            // Stores the keys fetched before writing, so the cache stays set after a successful
            // recharge.
            setCurrentCardM1Secret(currentCardM1Secret);
        } catch (TagLostException e) {
            e.printStackTrace();
            setCurrentCardM1Secret(null);
            logThrowable("rechargeM1-->TagLostException", e);
            return new ResRechargeM1Bean(2103, "该手机暂不支持（2103）", e);
        } catch (IOException e) {
            e.printStackTrace();
            logThrowable("rechargeM1-->IOException", e);
            return new ResRechargeM1Bean(2107, "该手机暂不支持（2107）", e);
        } finally {
            closeSEConnection();
        }

        // On success the server's recharge bean is returned once all blocks are written.
        return resRechargeM1Bean;
    }

    /**
     * Asks the server for service status. The UID becomes an ASN through trans4MAsn only when the
     * reported ecard version starts with "eCard-M2"; otherwise the UID is returned unchanged. A
     * failed call or an unexpected payload gives an error result.
     */
    private ResData resolveAsnData(String cardAsn) {
        //查询服务信息
        CommonDataResp dataResp = getHttpUtil().queryServiceStatus();
        if (dataResp.getResultCode() == 0) {
            S01038Res s01038Res = json4Obj(dataResp.getData(), S01038Res.class);
            if (s01038Res != null && s01038Res.is_result() && s01038Res.get_code() == 0) {
                if (StringUtil.isNotEmpty(s01038Res.getEcardVersion()) && s01038Res.getEcardVersion().startsWith("eCard-M2")) {
                    cardAsn = trans4MAsn(cardAsn);
                }
                ResData res = new ResData(0, null);
                res.setBODY(cardAsn);
                return res;
            } else {
                return new ResData(-9, "返回数据异常[S01038]");
            }
        } else {
            return new ResData(dataResp.getResultCode(), dataResp.getResultMessage());
        }
    }

    protected ResData getAsn() {
        String cAsn = getCardUid();
        // With no ecard code the server decides the format. With a code set, only CAP_M2 triggers
        // the conversion, and no server call is made.
        if (StringUtil.isEmpty(getEcardCode())) {
            ResData resData = resolveAsnData(cAsn);
            if (resData.getRESULT() != 0) {
                if (!StringUtil.isEmpty(getEcardCode())) {
                    //16 进制M1卡转asn
                    trans4MAsn(cAsn);
                } else {
                    return resData;
                }
            }
            cAsn = resData.getBODY();
        } else {
            String cp_m2 = EcardCodeUtil.normalize(EcardCodeEnum.ECODE_CAP_M2.toString());
            if (EcardCodeUtil.normalize(getEcardCode()).equals(cp_m2)) {
                cAsn = trans4MAsn(cAsn);
            }
        }
        ResData res = new ResData(0, null);
        res.setBODY(cAsn);
        return res;
    }

    /**M1卡号转ASN**/
    protected static String trans4MAsn(String cardUid) {
        // The hex from convertUidHex is read as a number and written in decimal, zero-padded to
        // ten digits, between "00126" and a trailing "0". For example, a value of 0x0A gives
        // "0012600000000100"; any value below 10^10 gives 16 characters.
        String hCardId = ByteUtil2.convertUidHex(cardUid);
        return String.format(Locale.CHINA, "00126%010d0", Long.valueOf(hCardId, 16));
    }

    /**
     * Both log helpers go through the HTTP client, so setHttpUtil must have been called before any
     * path that logs.
     */
    private void logMessage(String method, String message) {
        getHttpUtil().uploadLog(method, message);
    }

    private void logThrowable(String method, Throwable throwable) {
        getHttpUtil().logError(method, throwable);
    }

    @Override
    protected ResData doInBackground(Integer... integers) {
        return null;
    }
}
