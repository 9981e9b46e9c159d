package messages;

import java.io.Serializable;

/**
 * Base of every message that crosses a connection or a queue. The type is one of the codes of
 * consts.Const, the same numbers that the threads' switch statements use.
 */
public abstract class Message implements Serializable {
    /**
     * Set by each subclass constructor; receivers switch on it and then cast to the matching
     * class.
     */
    protected int type;

    public int getType() {
        return type;
    }
}
