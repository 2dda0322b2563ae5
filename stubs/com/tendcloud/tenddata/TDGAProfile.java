// Stand-in for TalkingData's player profile (SDK not served): writes the profile id to the log; sends nothing.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAProfile {
    public static TDGAProfile setProfile(String profileId) {
        Log.d("TDGAProfile", "setProfile:" + profileId);
        return new TDGAProfile();
    }
}
