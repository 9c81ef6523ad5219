/*
 * Adds no methods, giving RBTreeSizeSequenceUser only a further type name.
 */
package com.daldalix.rbtreesizesequence;

public interface RBTreeSizeSequenceUser_RSV extends RBTreeSizeSequenceUser
{
}
