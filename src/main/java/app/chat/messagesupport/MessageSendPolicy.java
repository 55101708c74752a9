/*
 * Chooses, for each outgoing chat message, the probability of sending it and of showing it, given
 * the current queue size. A message that implements MessageProbabilityProvider supplies its own
 * policy; otherwise the policy registered for its exact class is used, and any other message gets
 * defaultPolicy, which always answers 1.
 */
package app.chat.messagesupport;

import im.api.MessageProbabilityProvider;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.HashMap;

public class MessageSendPolicy {

    /**
     * Looked up with getClass(), so a subclass of a registered class does not inherit that class's
     * policy.
     */
    public static HashMap<Class<? extends MessageContent>, MessageProbabilityProvider> policiesByType = new HashMap<>();

    public static MessageProbabilityProvider defaultPolicy = new MessageProbabilityProvider() {
        @Override
        public double probabilityOfSend(int queueSize) {
            return 1;
        }

        @Override
        public double probabilityOfShow(int queueSize) {
            return 1;
        }
    };

    static {
        policiesByType.put(TextMessage.class, new MessageProbabilityProvider() {

            @Override
            public double probabilityOfSend(int queueSize) {
                // An empty queue sends with probability 1, but any backlog scales it down: a queue
                // of 1 gives 0.0001 and a queue of 500 gives 0.05.
                if (queueSize > 0) {
                    return queueSize * 0.0001;
                }
                return 1;
            }

            @Override
            public double probabilityOfShow(int queueSize) {
                return 1;
            }
        });
    }

    public static MessageProbabilityProvider getPolicy(MessageContent messageContent) {
        MessageProbabilityProvider policy = null;
        if (messageContent != null) {
            if (messageContent instanceof MessageProbabilityProvider) {
                policy = (MessageProbabilityProvider) messageContent;
            } else {
                policy = policiesByType.get(messageContent.getClass());
            }
        }

        return policy == null ? defaultPolicy : policy;
    }

    public static double getSendProbability(MessageContent messageContent, int queueSize) {
        // A null message gets probability 0 rather than the default policy's 1.
        if (messageContent == null) {
            return 0;
        }
        return getPolicy(messageContent).probabilityOfSend(queueSize);
    }

    public static double getShowProbability(MessageContent messageContent, int queueSize) {
        if (messageContent == null) {
            return 0;
        }
        return getPolicy(messageContent).probabilityOfShow(queueSize);
    }

}
