package cn.drarara.nfc.ecard.fzinfolk.util.task.bean;

import java.util.LinkedList;

/**
 * The sector keys of one M1 card, in the order the blocks are read and written.
 */
public class M1SecretBean {
    private String uid;
    private String issuerUid;
    private LinkedList<SectorKey> sectorKeys = new LinkedList<>();

    public M1SecretBean(String uid, String issuerUid) {
        this.uid = uid;
        this.issuerUid = issuerUid;
    }

    public String getUid() {
        return uid;
    }

    public LinkedList<SectorKey> getSectorKeys() {
        return sectorKeys;
    }

    public void addSectorKey(SectorKey sectorKey) {
        sectorKeys.add(sectorKey);
    }

    /**
     * The key module is named by the last hex digit of the issuer id, e.g. issuer "00010203"
     * gives 3.
     */
    public int getKeyModuleIndex() {
        return Integer.parseInt(issuerUid.substring(issuerUid.length() - 1), 16);
    }
}
