/*
 * Pairs a reply's message id with its raw bytes; the constructor is package-private, and the
 * getter returns the very array it was given, not a copy.
 */
package com.ur.polyscope.controllerinterface.internal;

import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;

public class HMCResponseImpl implements HMCResponse {

    private final int messageId;
    private final byte[] responseData;

    HMCResponseImpl(int messageId, byte[] responseData) {
        this.messageId = messageId;
        this.responseData = responseData;
    }

    @Override
    public int getMessageId() {
        return messageId;
    }

    @Override
    public byte[] getResponseData() {
        return responseData;
    }
}
