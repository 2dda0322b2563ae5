// Stand-in for the GroMore SDK (com.bytedance.msdk): a granted reward (the stand-in sends no custom data).
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    public Map<String, Object> getCustomData() {
        return null;
    }
}
