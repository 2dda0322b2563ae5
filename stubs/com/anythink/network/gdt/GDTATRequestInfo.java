// Stand-in for the TopOn SDK (com.anythink): a GDT splash unit.
package com.anythink.network.gdt;

import com.anythink.core.api.ATRequestInfo;

public class GDTATRequestInfo extends ATRequestInfo {
    public GDTATRequestInfo(String appId, String slotId) {
    }
}
