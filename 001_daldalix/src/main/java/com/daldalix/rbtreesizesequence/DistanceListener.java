package com.daldalix.rbtreesizesequence;

/**
 * DistanceListener is a class which can be registered with the RBTreeSize
 * sequencce if it needs to be notified of a change in the status of distance
 * between two nodes.
 */

public interface DistanceListener
{
	void distanceNotify(DistanceEvent evt);
}
