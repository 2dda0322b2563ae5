// Stand-in for the TopOn SDK (com.anythink): a Kuaishou splash unit.
package com.anythink.network.ks;

import com.anythink.core.api.ATRequestInfo;

public class KSATRequestInfo extends ATRequestInfo {
    public KSATRequestInfo(String appId, String posId) {
    }
}
