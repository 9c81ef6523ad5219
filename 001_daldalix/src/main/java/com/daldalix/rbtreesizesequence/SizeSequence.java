/*
 * Contract for a keyed sequence whose entries carry a size and a location id. A SizeSequenceUser
 * is set on it to supply comparison and distance tracing. Keys change through add, insert, delete,
 * update and invalidate. Lookups go by floor, ceiling, nearest, next and previous keys, with
 * separate tree-order variants and top and bottom keys.
 */
package com.daldalix.rbtreesizesequence;

public interface SizeSequence {


  public void setRBTreeSizeSequenceUser(SizeSequenceUser sizeSequenceUser);

  public void add(Object key, int size , Object locationId);

  public void invalidate(Object key);

  public void update(Object objToDelete , Object objToAdd);

  public void insert(Object obj);

  public void delete(Object obj);

  public Object getFloorKey(Object obj);

  public Object getCeilKey(Object obj);

  public Object getTreeTopKey() ;

  public Object getTreeBottomKey();

  public Object getTopKey();

  public Object getBottomKey();

  public Object getObjectAtKey(Object obj);

  public Object locateNearestKey(Object obj);

  public Object getNext(Object obj);

  public Object getPrevious(Object obj);

  public Object getTreeNext(Object obj);

  public Object getTreePrevious(Object obj);

  public int getSize() ;

  public void show();

  public void flushData(Object key,boolean useAccessRight);
}
