/*
 * Extends the sequence user with a join check and a distance between two objects.
 */
package com.daldalix.rbtreesizesequence;

public interface RBTreeSizeSequenceUser extends SizeSequenceUser{

  public boolean canJoin(Object t1, Object t2);

  public int getDistance(Object t1, Object t2);

}
