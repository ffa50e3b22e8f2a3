// Stand-in for the AdColony SDK (newer generation): a zone that a request named.
package com.adcolony.sdk;

public class AdColonyZone {
}
