package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

/**
 * One ad of a response.
 */
public interface IAdInfoEntity {

    long getId();

    String getTagId();

    String getAdPassBack();

    int getDual();

    String getCreativeType();
}
