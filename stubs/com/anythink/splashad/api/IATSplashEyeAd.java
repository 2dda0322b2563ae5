// Stand-in for the TopOn SDK (com.anythink): a splash ad that lives on after its dismissal (the stand-in has none).
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
