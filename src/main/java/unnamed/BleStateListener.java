package unnamed;

public interface BleStateListener {
    void onOpen();

    void onClose();

    void onScanStart();

    void onScanStop();
}
