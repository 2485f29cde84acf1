package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import java.util.List;

/**
 * An ad response: the ad infos it carries.
 */
public interface IAdResponseEntity extends IResponseEntity {

    boolean hasAdInfos();

    List<? extends IAdInfoEntity> getAdInfos();

    int getAdInfoCount();

    IAdInfoEntity getAdInfo(int index);
}
