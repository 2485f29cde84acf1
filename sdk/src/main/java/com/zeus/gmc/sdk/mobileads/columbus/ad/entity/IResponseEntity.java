package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

/**
 * A server response: its status code and message.
 */
public interface IResponseEntity {

    int getStatus();

    boolean isSuccess();

    String getErrorMessage();
}
