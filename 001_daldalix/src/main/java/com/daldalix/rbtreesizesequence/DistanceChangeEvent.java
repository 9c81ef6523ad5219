/*
 * Carries two location ids and an int change. The no-argument constructor leaves both ids null and
 * the change 0.
 */
package com.daldalix.rbtreesizesequence;

public class DistanceChangeEvent
{
    Object locationId1,locationId2;
    int change;

    public DistanceChangeEvent(Object locationId1 , Object locationId2 , int change)
    {
	this.locationId1 = locationId1;
	this.locationId2 = locationId2;
	this.change = change;

    }

    public int getChange()
    {
	return change;
    }

    public  Object getLocationId1()
    {
	return locationId1;
    }

    public  Object getLocationId2()
    {
	return locationId2;
    }

    public DistanceChangeEvent()
    {
    }
}
