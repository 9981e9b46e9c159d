package protocols;

import messages.Net;

/**
 * Base of the protocols of a client/server connection; the input thread that extends one sets
 * n to its end of the connection.
 */
public abstract class Protocol {
    /**
     * null until the input thread sets it, so it is usable only after that.
     */
    protected Net n;
}
