/*
 * Builds an RBTreeSizeSequence for the given user, passing 0 as the second argument.
 */
package com.daldalix.rbtreesizesequence;

public class RBTreeSizeSequenceDiscrete extends RBTreeSizeSequence
{

	public RBTreeSizeSequenceDiscrete(RBTreeSizeSequenceUser RBTreeSizeSequenceUserObj)
	{
		super( RBTreeSizeSequenceUserObj , 0 );


	}




}
