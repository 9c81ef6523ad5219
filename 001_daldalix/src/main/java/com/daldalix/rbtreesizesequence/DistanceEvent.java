/*
 * Carries a type code, a distance and a source object. The type is one of the three constants
 * DISTANCE_KNOWN (0), DISTANCE_UNKNOWN (1) or DISTANCE_CHANGED (2).
 */
package com.daldalix.rbtreesizesequence;

public class DistanceEvent
	{
		public static final int
			DISTANCE_KNOWN = 0,
			DISTANCE_UNKNOWN = 1,
			DISTANCE_CHANGED = 2;

		private int type;
		private int distance;
		private Object source;

		public DistanceEvent(int type, int distance, Object source)
		{
			this.type = type;
			this.distance = distance;
			this.source = source;
		}

		public Object getSource()
		{
			return source;
		}

		public int getType()
		{
			return type;
		}

		public int getDistance()
		{
			return distance;
		}
	}
