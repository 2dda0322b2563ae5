// Stand-in for the TopOn SDK (com.anythink): a network's splash unit handed to a splash request (unused by the stand-in).
package com.anythink.core.api;

public abstract class ATRequestInfo {
    public void setAdSourceId(String adSourceId) {
    }
}
