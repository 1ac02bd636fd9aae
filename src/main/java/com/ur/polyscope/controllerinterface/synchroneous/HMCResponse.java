/*
 * One HMC response: the id it answers and its raw bytes.
 */
package com.ur.polyscope.controllerinterface.synchroneous;

public interface HMCResponse {

    int getMessageId();

    byte[] getResponseData();
}
