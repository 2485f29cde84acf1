package com.zeus.gmc.sdk.mobileads.columbus.ad.entity;

import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.Expose;
import com.zeus.gmc.sdk.mobileads.columbus.gson.annotations.SerializedName;
import com.zeus.gmc.sdk.mobileads.columbus.internal.util.ListUtils;

import java.util.List;

/**
 * Base class of ad responses.
 * <p>
 * One response can include one AdInfo or multiple AdInfos.
 */
public abstract class AdResponseEntityBase<T extends IAdInfoEntity> extends ResponseEntityBase implements IAdResponseEntity {

    /**
     * adInfo list
     */
    @SerializedName(value = "adInfos", alternate = "adInfoList")
    @Expose
    private List<T> adInfos;

    /**
     * 是否有 adinfos
     *
     * @return 返回 true：有 adinfos；否则返回 false。
     */
    @Override
    public final boolean hasAdInfos() {
        // This returns false both when the list is missing and when it is empty.
        return ListUtils.isNotEmpty(adInfos);
    }

    /**
     * 获取 adinfos
     *
     * @return 返回为 adinfos。
     */
    @Override
    public final List<T> getAdInfos() {
        // This goes through ListUtils instead of returning the field, which stays null when the
        // response has neither key.
        return ListUtils.safeList(adInfos);
    }

    /**
     * 获取 adinfos 的个数
     *
     * @return 返回个数。
     */
    @Override
    public final int getAdInfoCount() {
        // This uses ListUtils because the field may be null.
        return ListUtils.size(adInfos);
    }

    /**
     * 获取指定下标的 adinfo
     *
     * @param index adinfo index，范围为 [0, adInfos count)
     * @return adinfo
     */
    @Override
    public final T getAdInfo(int index) {
        // The index must lie in [0, getAdInfoCount()).
        return ListUtils.get(adInfos, index);
    }

}
