// Stand-in for the UnityAds SDK: the mediator's name, version and ad ordinal, kept on commit.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MediationMetaData {
    private static final Map<String, Object> committed = new HashMap<String, Object>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        values.put("name", name);
    }

    public void setVersion(String version) {
        values.put("version", version);
    }

    public void setOrdinal(int ordinal) {
        values.put("ordinal", ordinal);
    }

    public void commit() {
        committed.putAll(values);
    }
}
