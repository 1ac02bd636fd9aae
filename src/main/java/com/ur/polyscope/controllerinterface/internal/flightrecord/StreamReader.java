/*
 * Reader backed by a TCP socket to the controller, opened by default on the controller IP from
 * settings at fixed port 30003. Reads time out after 1 s with SocketTimeoutException, which
 * RealTimeData and ConnectionMonitoring catch to retry or to recheck their stop flag; readInt
 * decodes 4 bytes big-endian.
 */
package com.ur.polyscope.controllerinterface.internal.flightrecord;

import com.ur.polyscope.controllerinterface.internal.util.ControllerInterfaceSettings;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class StreamReader implements Reader {
    private static final int SOCKET_PORT = 30003;
    private static final int SOCKET_TIMEOUT_MS = 1000;
    private final Socket socket;
    private final DataInputStream dataInputStream;

    public StreamReader() throws IOException {
        // Port is fixed.
        this(new Socket(ControllerInterfaceSettings.getControllerSocketIp(), SOCKET_PORT));
    }

    public StreamReader(Socket socket) throws IOException {
        this.socket = socket;
        socket.setSoTimeout(SOCKET_TIMEOUT_MS);

        InputStream in = socket.getInputStream();
        dataInputStream = new DataInputStream(in);
    }

    @Override
    public int readInt() throws IOException {
        return dataInputStream.readInt();
    }

    @Override
    public int read(byte[] messageBuffer, int offset, int length) throws IOException {
        return dataInputStream.read(messageBuffer, offset, length);
    }

    @Override
    public void close() throws IOException {

        // Closing the socket also closes its input stream, so dataInputStream needs no separate
        // close.
        socket.close();
    }
}
