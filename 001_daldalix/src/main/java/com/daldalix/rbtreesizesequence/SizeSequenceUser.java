/*
 * Callback a size sequence uses to trace distances between locations and to obtain a Comparator.
 */
package com.daldalix.rbtreesizesequence;

import java.util.Comparator;

public interface SizeSequenceUser
   {
	public long traceDistance(Object locationId1 , Object startingLocationId , int direction);
	public Comparator getComparator() ;
   }
