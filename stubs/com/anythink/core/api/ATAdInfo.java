// Stand-in for the TopOn SDK (com.anythink): what is known of a shown ad (nothing the callers read).
package com.anythink.core.api;

public class ATAdInfo {
}
