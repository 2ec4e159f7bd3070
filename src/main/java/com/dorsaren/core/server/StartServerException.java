/*
 * Unchecked failure to start a server, optionally with a cause; the port ends the message, e.g.
 * 8080 gives "Can`t start server on port=8080".
 */
package com.dorsaren.core.server;

import org.jetbrains.annotations.NotNull;

public final class StartServerException extends RuntimeException {

    public StartServerException(int port) {
        super("Can`t start server on port=" + port);
    }

    public StartServerException(int port, @NotNull Exception ex) {
        super("Can`t start server on port=" + port, ex);
    }
}
