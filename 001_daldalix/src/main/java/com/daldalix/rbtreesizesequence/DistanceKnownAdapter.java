/*
 * Gives a DistanceKnownListener with empty callbacks for a fixed pair of location ids, plus an
 * extra empty distanceChanged method.
 */
package com.daldalix.rbtreesizesequence;

public class DistanceKnownAdapter implements DistanceKnownListener {
	
	private Object locationId1;
	private Object locationId2;
	public DistanceKnownAdapter(Object locationId1 ,Object locationId2)
	{
		this.locationId1 = locationId1;
		this.locationId2 = locationId2;
	}
	public Object getLocationId1() {
		return locationId1;
	}

	public Object getLocationId2() {
		return locationId2;
	}
	public void distanceKnown(DistanceKnownEvent dke) {}
	public void distanceChanged(DistanceChangeEvent dce) {}
	
	
	/**
	 * Two adapters are equal when their ids match by equals, in order, so (a,b) does not equal
	 * (b,a).
	 */
	public boolean equals(Object param)
	{
		if(param != null && (param instanceof DistanceKnownAdapter))
		{
			DistanceKnownAdapter adp = (DistanceKnownAdapter) param;
			return locationId1.equals(adp.locationId1) && locationId2.equals(adp.locationId2);
		}
		return false;
	}
	
	public String toString()
	{
		return locationId1 + " , " + locationId2;
	}
	
}
