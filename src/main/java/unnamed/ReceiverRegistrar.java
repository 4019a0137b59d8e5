package unnamed;

/** A broadcast receiver that registers itself for some actions and hands what it gets to a callback. */
public interface ReceiverRegistrar {
    void setCallback(ReceiverCallback callback);

    void register(String... actions);

    void unregister();
}
