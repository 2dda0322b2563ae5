// Stand-in for the TopOn SDK (com.anythink): a Pangle splash unit.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATRequestInfo;

public class TTATRequestInfo extends ATRequestInfo {
    public TTATRequestInfo(String appId, String slotId, boolean flag) {
    }
}
