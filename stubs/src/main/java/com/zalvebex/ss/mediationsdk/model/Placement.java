// Stand-in for the Supersonic SDK: the placement a reward was earned in.
package com.zalvebex.ss.mediationsdk.model;

public class Placement {
}
