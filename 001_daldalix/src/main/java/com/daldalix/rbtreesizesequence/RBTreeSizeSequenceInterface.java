/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.daldalix.rbtreesizesequence;

public interface RBTreeSizeSequenceInterface
{
}
