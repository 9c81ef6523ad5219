/*
 * Pairs a location id with an int distance. toString prints them as <id>, <distance>.
 */
package com.daldalix.rbtreesizesequence;

public class LocationInformation
{


    Object locationId;
    int distance;

    public LocationInformation(Object locationId , int distance)
    {
	this.locationId = locationId;
	this.distance = distance;

    }

    public String toString()
    {
	return ("<"+locationId+">," +" <"+distance+">");
    }
    public Object getLocationId()
    {
	return locationId;
    }

    public int getDistance()
    {
	return distance;
    }

}
