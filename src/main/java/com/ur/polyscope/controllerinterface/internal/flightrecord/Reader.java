/*
 * Minimal source of length-prefixed messages: a 4-byte int read and a bulk read into part of a
 * caller's buffer, released by close.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import java.io.Closeable;
import java.io.IOException;

public interface Reader extends Closeable {
    public int readInt() throws IOException;

    public int read(byte[] messageBuffer, int offset, int length) throws IOException;
}
