/*
 * Wrapper holding only the ledp list; getLedp returns the stored list as is, null if it was never
 * filled.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;
import java.util.List;

/** 落地页相关监测 */
public class Advml implements Serializable {
    private List<Ledp> ledp;

    public List<Ledp> getLedp() {
        return ledp;
    }
}
