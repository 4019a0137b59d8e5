package cn.drarara.nfc.standin;

import java.util.Arrays;

/**
 * Stand-in for a MIFARE Classic 1K card: 16 sectors of 4 blocks, each sector opened by its key A.
 * A block can be read or written only after its sector was authenticated.
 */
public class M1CardStandIn {
    public final byte[] tagId;
    public final byte[][] blocks = new byte[64][16];
    public final byte[][] keysA = new byte[16][];
    public boolean removed;
    private int authenticated = -1;

    public M1CardStandIn(byte[] tagId) {
        this.tagId = tagId;
    }

    public String uid() {
        byte[] reversed = new byte[tagId.length];
        for (int i = 0; i < tagId.length; i++) {
            reversed[i] = tagId[tagId.length - 1 - i];
        }
        return CardScheme.hex(reversed);
    }

    private void check() throws java.io.IOException {
        if (removed) {
            throw new android.nfc.TagLostException("Tag was lost.");
        }
    }

    public synchronized boolean authenticateA(int sector, byte[] key) throws java.io.IOException {
        check();
        authenticated = keysA[sector] != null && Arrays.equals(keysA[sector], Arrays.copyOf(key, 6)) ? sector : -1;
        return authenticated == sector;
    }

    public synchronized byte[] read(int block) throws java.io.IOException {
        check();
        if (block / 4 != authenticated) {
            throw new java.io.IOException("Transceive failed");
        }
        return blocks[block].clone();
    }

    public synchronized void write(int block, byte[] data) throws java.io.IOException {
        check();
        if (block / 4 != authenticated || data.length != 16) {
            throw new java.io.IOException("Transceive failed");
        }
        blocks[block] = data.clone();
    }
}
