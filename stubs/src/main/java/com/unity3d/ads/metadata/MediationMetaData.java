// Stand-in for the UnityAds SDK: the mediator's name, version and ad ordinal. Nothing here reads
// them, so setting and committing them change nothing.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MediationMetaData {
    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
    }

    public void setVersion(String version) {
    }

    public void setOrdinal(int ordinal) {
    }

    public void commit() {
    }
}
