package com.zeus.gmc.sdk.mobileads.columbus.ad.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's full-screen ad screens.
 */
public class BaseActivity extends AppCompatActivity {
}
