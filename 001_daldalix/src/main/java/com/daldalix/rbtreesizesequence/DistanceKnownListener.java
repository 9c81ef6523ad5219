/*
 * A listener names its location pair and receives distance-known events.
 */
package com.daldalix.rbtreesizesequence;

public interface DistanceKnownListener
{
    Object getLocationId1();
    Object getLocationId2();
    void distanceKnown(DistanceKnownEvent e);
    


}
