/*
 * Request body for the "rechargeM1" command. It carries an M1 card's sector data, its physical
 * card number, the wallet row and an amount change in fen. Two setters normalise their input: an
 * empty time becomes fourteen zeros, and the load date is reduced to an eight-digit yyyyMMdd
 * string where possible.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseMobileReq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReqRechargeM1Bean extends BaseMobileReq {

    private static final long serialVersionUID = -1062984858604413482L;

    public ReqRechargeM1Bean() {
        setCommand("rechargeM1");
    }

    private String sectorData;  //M1卡扇区数据
    private String cardno;  //卡号（物理卡号）
    private int wallet;    //钱包行号（值范围为0-31）
    private int money;      //变更金额（单位为分）
    private String time;    //预留
    private long version;   //交易时间戳
    private String resetTime;   //圈存日期（20160801）
    private String v;   //安全域名

    public String getSectorData() {
        return sectorData;
    }

    public void setSectorData(String sectorData) {
        this.sectorData = sectorData;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        // An empty value becomes a run of fourteen zeros; any non-empty input is stored unchanged,
        // whatever its length.
        if(StringUtil.isEmpty(time)) {
            this.time = "00000000000000";
        } else {
            this.time = time;
        }
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getResetTime() {
        return resetTime;
    }

    public void setResetTime(String resetTime) {
        if(StringUtil.isEmpty(resetTime)) {
            this.resetTime = "00000000";
        } else {
            // Eight characters are taken as already in yyyyMMdd form. Ten characters are taken as
            // yyyy-MM-dd and lose their dashes, so 2016-08-01 becomes 20160801.
            if(resetTime.length() == 8) {
                this.resetTime = resetTime;
            } else if(resetTime.length() == 10) {
                this.resetTime = resetTime.replaceAll("-", "");
            } else {
                // Any other length is parsed as a date and time and reformatted, so 2016-08-01
                // 09:30:00 gives 20160801. If parsing fails, the raw input is kept, and the field
                // can then hold a value of any length.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                try {
                    Date date = sdf.parse(resetTime);
                    this.resetTime = formatter.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    this.resetTime = resetTime;
                }
            }
        }
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
