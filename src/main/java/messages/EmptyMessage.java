package messages;

import consts.Const;

/**
 * Carries nothing; MessageQueue.unblock puts one on a queue to wake its reader.
 */
public class EmptyMessage extends Message {
    public EmptyMessage() {
        // Type UNDEFINED: it carries no data and only wakes the queue's reader.
        type = Const.UNDEFINED;
    }
}
