package com.zalvebex.ads;

import java.util.Arrays;

/**
 * The provider ids of an ad zone, in the order they are loaded and asked to display.
 */
public class Waterfall {
    private final int[] providerIds;

    public Waterfall(int... providerIds) {
        this.providerIds = providerIds.clone();
    }

    public int size() {
        return providerIds.length;
    }

    public int[] getOrderedProviders() {
        return providerIds.clone();
    }

    public boolean contains(int providerId) {
        for (int id : providerIds) {
            if (id == providerId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return Arrays.toString(providerIds);
    }
}
