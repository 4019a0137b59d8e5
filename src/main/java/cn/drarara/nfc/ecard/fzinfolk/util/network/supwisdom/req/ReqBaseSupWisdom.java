/*
 * Holds a request for one numbered function. The request carries a table built from parallel
 * column-name and column-description lists, a row count, and rows of string cells. toString turns
 * the object into JSON with fastjson. The add methods create each list on first use, so a new
 * instance can be filled without calling the setters. addColnameDescRowdata adds a name, a
 * description and a cell to row 0 together, so repeated calls keep one row lined up with the
 * columns in call order. No add method changes rowcnt, so callers set it themselves.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求基类
 *
 */
public class ReqBaseSupWisdom implements Serializable {
    /**
     * 查询未领取明细
     */
    public static final int FUNCNO_QUERYUNCLAIMEDDETAIL = 1008;

    /**
     * 未领取请求初始化
     */
    public static final int FUNCNO_REQUNCLAIMEDINIT = 1009;

    /**
     * 获取写卡信息
     */
    public static final int FUNCNO_GETWRITECARDINFO = 1010;
    /**
     * 通知写卡信息
     */
    public static final int FUNCNO_NOTIFYWRITECARDINFO = 1105;

    private static final long serialVersionUID = 1L;

    /**
     * 请求功能No
     */
    private int funcno;

    /**
     * 请求字段名
     */
    private List<String> colname;
    /**
     * 请求字段描述
     */
    private List<String> coldesc;
    /**
     * 请求行数
     */
    private int rowcnt;
    /**
     * 请求数据列表
     */
    private List<List<String>> rowdata;


    public int getFuncno() {
        return funcno;
    }

    public void setFuncno(int funcno) {
        this.funcno = funcno;
    }

    public List<String> getColname() {
        return colname;
    }

    public void setColname(List<String> colname) {
        this.colname = colname;
    }

    public List<String> getColdesc() {
        return coldesc;
    }

    public void setColdesc(List<String> coldesc) {
        this.coldesc = coldesc;
    }

    public int getRowcnt() {
        return rowcnt;
    }

    public void setRowcnt(int rowcnt) {
        this.rowcnt = rowcnt;
    }

    public List<List<String>> getRowdata() {
        return rowdata;
    }

    public void setRowdata(List<List<String>> rowdata) {
        this.rowdata = rowdata;
    }

    /**
     * Creates the list on the first call, so appending works even if setColname was never called
     * or was given null.
     */
    public void addColname(String colname) {
        if (this.colname == null) {
            this.colname = new ArrayList<>();
        }
        this.colname.add(colname);
    }

    public void addColdesc(String coldesc) {
        if (this.coldesc == null) {
            this.coldesc = new ArrayList<>();
        }
        this.coldesc.add(coldesc);
    }

    /**
     * Adding both together keeps colname and coldesc the same length, so index i in each refers to
     * the same column.
     */
    public void addColnameDesc(String colName, String colDesc) {
        this.addColname(colName);
        this.addColdesc(colDesc);
    }

    /**
     * Always writes to row 0. A sequence such as ("id","ID","5") then ("amt","Amount","9") gives
     * the columns [id, amt] and row 0 = ["5","9"].
     */
    public void addColnameDescRowdata(String colName, String colDesc, String rowdatas) {
        this.addColnameDesc(colName, colDesc);
        this.addRowdata(0, rowdatas);
    }

    public void addRowdatas(List<String> rowdatas) {
        if (this.rowdata == null) {
            this.rowdata = new ArrayList<>();
        }
        this.rowdata.add(rowdatas);
    }

    /**
     * An index below the current row count appends to that row, an index equal to the count starts
     * a new row, and a larger index throws. For example, with an empty table, (0,"a") makes row 0
     * = ["a"], (0,"b") makes it ["a","b"], and (2,"c") throws because only one row exists.
     */
    public void addRowdata(int index, String rowdata) {
        if (this.rowdata == null) {
            this.rowdata = new ArrayList<>();
        }
        if (this.rowdata.size() > index) {
            this.rowdata.get(index).add(rowdata);
        } else if (this.rowdata.size() == index) {
            List<String> rowDatas = new ArrayList<>();
            rowDatas.add(rowdata);
            this.rowdata.add(rowDatas);
        } else {
            throw new RuntimeException("数据索引超出支持范围");
        }
    }

    @Override
    public String toString() {
        // fastjson builds the JSON from the getters, so subclass properties are serialized along
        // with funcno and the table fields.
        return JSONObject.toJSONString(this);
    }
}
