// Stand-in for the GroMore SDK (com.bytedance.msdk): what the media lets the SDK read.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public abstract boolean isCanUsePhoneState();

    public abstract String getMacAddress();
}
