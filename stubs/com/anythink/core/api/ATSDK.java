// Stand-in for the TopOn SDK (com.anythink): SDK-wide settings.
package com.anythink.core.api;

public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
    }
}
