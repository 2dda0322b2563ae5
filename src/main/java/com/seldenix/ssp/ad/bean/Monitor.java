/*
 * Groups the three lists of monitor URLs; deeplink monitors sit one level deeper, reached through
 * getAdvml().getLedp(), and any level can be null when absent.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 监测链接：pa 曝光，ca 点击，advml.ledp deeplink 唤起。
 */
public class Monitor implements Serializable {
    private List<Pa> pa;
    private List<Ca> ca;
    private Advml advml;

    public List<Pa> getPa() {
        return pa;
    }

    public List<Ca> getCa() {
        return ca;
    }

    public Advml getAdvml() {
        return advml;
    }
}
