/*
 * Sends a namespaced message under a request id and exposes a sequence number.
 */
package cast;

public interface MessageSender {
    void sendMessage(String namespace, String message, long requestId);

    long getSequenceNumber();
}
