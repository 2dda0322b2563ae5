// Stand-in for the TopOn SDK (com.anythink): a network's download confirmation (the stand-in asks none).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
