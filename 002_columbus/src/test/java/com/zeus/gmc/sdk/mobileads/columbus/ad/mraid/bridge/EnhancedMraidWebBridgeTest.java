package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge;

import static org.junit.Assert.assertEquals;

import com.zeus.gmc.sdk.mobileads.columbus.internal.mraid.BridgeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnhancedMraidWebBridgeTest {

    @Test
    public void pageCallsReachTheCloseButtonListenerUntilItIsCleared() {
        List<String> calls = new ArrayList<>();
        EnhancedMraidWebBridge bridge = new EnhancedMraidWebBridge(RuntimeEnvironment.getApplication(),
                new BridgeHost.CloseButtonListener() {
                    @Override
                    public void hideCloseButton() {
                        calls.add("hide");
                    }

                    @Override
                    public void showCloseButton() {
                        calls.add("show");
                    }
                });
        bridge.mic_hideCloseButton();
        bridge.mic_showCloseButton();
        bridge.setListener(null);
        bridge.mic_hideCloseButton();
        assertEquals(List.of("hide", "show"), calls);
    }
}
