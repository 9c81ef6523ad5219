/*
 * Holds two location ids and a distance. The fields are package-private and have no getters.
 */
package com.daldalix.rbtreesizesequence;

public class DistanceKnownEvent
{
    Object locationId1,locationId2;
    int distance;

    public DistanceKnownEvent(Object locationId1 , Object locationId2 , int d)
    {
	this.locationId1 = locationId1;
	this.locationId2 = locationId2;
	distance = d;
    }
}
