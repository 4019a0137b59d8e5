package cn.drarara.nfc.ecard.fzinfolk.util.task.bean;

/**
 * The key A of one M1 sector, as 12 or more hex digits (the first 6 bytes are used).
 */
public class SectorKey {
    private byte sectorId;
    private String key;

    public SectorKey(byte sectorId, String key) {
        this.sectorId = sectorId;
        this.key = key;
    }

    public byte getSectorId() {
        return sectorId;
    }

    public String getKey() {
        return key;
    }
}
