/*
 * Holds a pair of location ids and an int distance status for a listener that
 * SizeSequenceInterface can register and remove. Its notify method is empty, and only code in this
 * package can change the status.
 */
package com.daldalix.rbtreesizesequence;

import Debugger.D;

public class DistanceAdapter implements DistanceListener
	{
		private Object locationId1;
		private Object locationId2;
		/**
		 * Stays Integer.MIN_VALUE until setDistanceStatus is first called, so callers can tell
		 * that no status has been set yet.
		 */
		private int distanceStatus = Integer.MIN_VALUE;

		public DistanceAdapter(Object locationId1, Object locationId2)
		{
			this.locationId1 = locationId1;
			this.locationId2 = locationId2;
		}

		/**
		 * Empty, so an instance ignores every DistanceEvent unless a subclass overrides this
		 * method.
		 */
		public void distanceNotify(DistanceEvent evt)
		{}

		public Object getLocationId1()
		{
			return locationId1;
		}

		public Object getLocationId2()
		{
			return locationId2;
		}

		/**
		 * Package-private, so classes outside this package can only read the status. D.pop sits in
		 * finally, so it runs on every exit, whether or not pushCheck returned true.
		 */
		void setDistanceStatus (int distanceStatus) {
                    if (D.pushCheck("com.daldalix.rbtreesizesequence.DistanceAdapter.setDistanceStatus"))
                      D.push(this, null);
                    try {
                      D.outP("oldDistanceStatus", this.distanceStatus);
                			this.distanceStatus = distanceStatus;
                      D.outP("newDistanceStatus", this.distanceStatus);
                    } finally {
                      D.pop("com.daldalix.rbtreesizesequence.DistanceAdapter.setDistanceStatus");
                    }
		}

		public int getDistanceStatus()
		{
			return this.distanceStatus;
		}

		/**
		   * Pretty String representation
		   */
		public String toString()
		{
			return "LocationId1 :: " + this.getLocationId1() + "     " +
				"LocationId2 :: " + this.getLocationId2() + "     " +
				"DistanceStatus :: " + this.getDistanceStatus();
		}

	}
