package com.zalvebex.ads;

/**
 * A named ad zone and the waterfall of providers that serve it.
 */
public class AdZone {
    public final int id;
    public final String name;
    public final Waterfall waterfall;

    public AdZone(int id, String name, Waterfall waterfall) {
        this.id = id;
        this.name = name;
        this.waterfall = waterfall;
    }
}
