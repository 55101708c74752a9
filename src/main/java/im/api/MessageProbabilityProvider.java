package im.api;

/**
 * Gives, for a message type, the probability that it is sent and the probability that it is shown.
 */
public interface MessageProbabilityProvider {

    /**
     * @param messageType the type of the message
     * @return the probability that a message of this type is sent
     */
    double probabilityOfSend(final int messageType);

    /**
     * @param messageType the type of the message
     * @return the probability that a message of this type is shown
     */
    double probabilityOfShow(final int messageType);

}
