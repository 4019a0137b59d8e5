package cn.drarara.nfc.ecard.fzinfolk.util.task.base;

import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;

import java.io.IOException;

/**
 * NFC指令通道: the card commands the query and claim tasks send.
 */
public interface IApduCallback {
    ResData transceiveAPDU4SelRoot();

    ResData transceiveAPDU4SelEcard();

    byte[] transceiveAPDU(byte[] command) throws IOException;

    byte[] transceiveAPDU(String command) throws IOException, RuntimeException;

    void openSEConnection() throws IOException;

    void closeSEConnection();
}
