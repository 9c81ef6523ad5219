package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A red-black tree in which each node stores its position as distanceFromParent, an offset
 * relative to its parent. It notifies registered DistanceAdapters when the distance between their
 * two locations becomes known, becomes unknown or changes. Adding and removing listeners are
 * synchronized on this instance.
 */
public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {
  private ArrayList nodeList;
  private Vector distanceListenerVector;
  private Vector invalidRanges;

  public RBTreeSizeSequence(RBTreeSizeSequenceUser treeSizeSequenceUser, int maxOffset) {
    super(treeSizeSequenceUser, maxOffset);
  }

  public RBTreeSizeSequenceUser getRBTreeSizeSequenceUser() {
    return treeSizeSequenceUser;
  }

  /**
       * Removes the specified distance Listener so that it no longer receives DistanceEvents
       * from the receiver.
       * The distance status of the adapter is reset to Integer.MIN_VALUE.
       * @param adp adapter to be removed.
       */
  public synchronized void removeDistanceListener(DistanceAdapter adp) {
    // Removing before any add is treated as an internal error, not ignored.
    if (distanceListenerVector == null) {
      throw new InternalError(
              "why are you removing distanceListener " +
              "when you have not added one ?");
    }

    // The status is reset even if adp was never in the list, so a later addDistanceListener with
    // the same adapter passes its precondition.
    adp.setDistanceStatus(Integer.MIN_VALUE);
    distanceListenerVector.remove(adp);
  }

  /**
   * Registers DistanceAdapter to receive distance events concerning the
   * distance between two given rowValues.
   * If already present in the list, the adapter is not added to list again.
   * The adapter must return Integer.MIN_VALUE from getDistanceStatus().
   * The initial notification of the adapter is also meant to convey the initial
   * distanceStatus.
   * @param adp the adaptor containing locationId1,locationId2 and DistanceListener.
   */
  public synchronized void addDistanceListener(DistanceAdapter adp) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.addDistanceListener")) {
      D.push(this, new Object[] {"adp", adp});
    }
    // D.pop runs on every exit, including when the IllegalArgumentException above is thrown.
    try {
      D.outP("adapter", adp);

      // Precondition: a freshly added adapter must still report MIN_VALUE. The initial
      // notification below is what sets its first real status.
      if (adp.getDistanceStatus() != Integer.MIN_VALUE) {
        System.out.println("adapter >> " + adp);
        throw new IllegalArgumentException(
                "adapter's distanceStatus can't be " + adp.getDistanceStatus());
      }
      Object locationId1 = adp.getLocationId1();
      Object locationId2 = adp.getLocationId2();
      D.outP("locationId1", locationId1);
      D.outP("locationId2", locationId2);
      if (distanceListenerVector == null) {
        distanceListenerVector = new Vector();
      }
      // A duplicate is not added twice, but it still falls through and receives the initial
      // notification again.
      if (!distanceListenerVector.contains(adp)) {
        D.outP("Adding", adp);
        distanceListenerVector.add(adp);
      } else {
        D.outP("distanceListenerVector",
               distanceListenerVector);
        D.outP("NotAdding", adp);
      }
      // Passes true, unlike the two-argument getDistance, which passes false and is documented as
      // not forcing the computation.
      int vrb = getDistance(locationId1, locationId2, true);
      D.outP("DISTANCE", vrb);

      // The status is set before notifying. MIN_VALUE stays the marker for an unknown distance.
      adp.setDistanceStatus(vrb);
      // An unknown distance is reported as type 1. A known one is reported as type 0 and carries
      // the distance itself.
      if (vrb == Integer.MIN_VALUE) {
        adp.distanceNotify(new DistanceEvent(1,
                                             Integer.MIN_VALUE,
                                             this));

      } else {
        adp.distanceNotify( new DistanceEvent(
            0, vrb, this));

      }

    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.addDistanceListener");
    }
  }

  private void checkFireEvent() {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkFireEvent")) {
      D.push(this, new Object[0]);
    }
    try {
      if (distanceListenerVector != null) { //fire event
        int size = distanceListenerVector.size();
        D.outP("size", size);
        DistanceAdapter adp;
        for (int i = 0; i < size; i++) { //check all list
          adp = (DistanceAdapter) distanceListenerVector.get(i);
          // Only adapters whose distance is still unknown are rechecked. Adapters with a known
          // distance are skipped here.
          if (adp.getDistanceStatus() != Integer.MIN_VALUE) {
            D.outP("continuing as", adp.getDistanceStatus());
            continue;
          }
          D.outP("adp", adp);
          Object locationId1 = adp.getLocationId1();
          Object locationId2 = adp.getLocationId2();
          int dst = getDistance(locationId1, locationId2,false);
          D.outP("dst", dst);
          // Notifies only when the distance has just become known. An adapter whose distance stays
          // unknown gets no event.
          if (dst != adp.getDistanceStatus() &&
              dst != Integer.MIN_VALUE) {
            D.outP("firingDistanceEventWith", dst);
            adp.setDistanceStatus(dst);
            adp.distanceNotify(
                    new DistanceEvent(0, dst, this));
          }
        } //for
      }

    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkFireEvent");
    }
  }

  /**
   * Fires distanceChanged event to the listeners whose range contains the given rowValue
   * @param locationId1 rowValue that has been inserted
   * @param locationId2 rowValue on which position should be changed
   * @param change change in position
   */
  private void fireEventDistanceChanged(Object locationId1,
                                        Object locationId2, int change) {
    // Requires at least one listener to have been added, since the vector is used without a null
    // check.
    int size = distanceListenerVector.size();
    D.outP("size", size);
    DistanceAdapter adapter;
    for (int i = 0; i < size; i++) {
      adapter = (DistanceAdapter) distanceListenerVector.get(i);
      if (isBetween(adapter.getLocationId1(), adapter.getLocationId2(),
                    locationId1, false)) {
        adapter.
                setDistanceStatus(1);
        adapter.distanceNotify(
                new DistanceEvent(2,
                                  Integer.MIN_VALUE,
                                  this));
      } else if (isBetween(adapter.getLocationId1(),
                           adapter.getLocationId2(), locationId1,
                           false) &&
                 isBetween(adapter.getLocationId1(),
                           adapter.getLocationId2(),
                           locationId2, false)) {
        adapter.setDistanceStatus(2);
        adapter.distanceNotify(new DistanceEvent(2,
                change, this));
      }
    }
  }

  private void fireEventDistanceKnown(Object locationId1, Object locationId2,
                                      int change) {
    int size = distanceListenerVector.size();
    DistanceAdapter adapter;
    D.outP("size", size);
    for (int i = 0; i < size; i++) {
      adapter = (DistanceAdapter) distanceListenerVector.get(i);
    }
  }

  private void fireEventDistanceUnknown(Object locationId1,
                                        Object locationId2, int change) {
    int size = distanceListenerVector.size();
    D.outP("size", size);
    DistanceAdapter adapter;
    for (int i = 0; i < size; i++) {
      adapter = (DistanceAdapter) distanceListenerVector.get(i);
    }
  }

  /**
   * Recomputes the distance of every registered adapter and notifies it
   * whether the distance became known, unknown or changed.
   */
  private void fireDistanceEvent() {
      DistanceAdapter adp;
      Object adpLocationId1;
      Object adpLocationId2;
      int    adpDistanceStatus;
      int    distance;
      int    index;
      int    size;

      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.fireDistanceEvent")) {
          D.push(this,null);
      }

      try {
          if (distanceListenerVector != null) { //fire event
              size = distanceListenerVector.size();
              D.outP("size", size);
              for (index = 0; index < size; index++) { //check all list
                  adp = (DistanceAdapter) distanceListenerVector.get(index);
                  D.outP("adp", adp);
                  adpLocationId1 = adp.getLocationId1();
                  D.outP("adpLocationId1", adpLocationId1);
                  adpLocationId2 = adp.getLocationId2();
                  D.outP("adpLocationId2", adpLocationId2);
                  distance       = getDistance( adpLocationId1
                                              , adpLocationId2
                                              ,false
                                              );
                  D.outP("distance", distance);
                  adpDistanceStatus = adp.getDistanceStatus();
                  D.outP("adpDistanceStatus", adpDistanceStatus);
                  // The old status is kept in adpDistanceStatus and the new one is stored before
                  // notifying, so a listener that reads getDistanceStatus() sees the current
                  // value. Type 0 means the distance became known, 1 means it became unknown, and
                  // 2 means it changed.
                  adp.setDistanceStatus(distance);
                  if (adpDistanceStatus == Integer.MIN_VALUE) {
                      if (distance != Integer.MIN_VALUE) {
                          D.outP("firing", "DISTANCE_KNOWN");
                          adp.distanceNotify(
                              new DistanceEvent( 0
                                                ,distance
                                                ,this
                                                )
                          );
                      } //else no change
                  } else if (distance == Integer.MIN_VALUE) {
                          D.outP("firing", "DISTANCE_UNKNOWN");
                          adp.distanceNotify(
                          new DistanceEvent( 1
                                             ,distance
                                             ,this
                                             )
                          );
                  } else if(adpDistanceStatus != distance){
                      // no need to check for an unknown distance as it is already taken care of in previous condition
                      D.outP("firing", "DISTANCE_CHANGED");
                      // A change event carries the difference, not the new distance. For example,
                      // an old status of 4 and a new distance of 7 give 3.
                      adp.distanceNotify(
                          new DistanceEvent
                              ( 2
                                , distance - adpDistanceStatus
                                , this
                              )
                      );
                  }

              } //for
          }
      } finally {
          D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.fireDistanceEvent");
      }
  }

  private void fireDistanceEventOld(Object locationId1, Object locationId2, int change, int type) {
      DistanceAdapter adp; int size;

      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.fireDistanceEvent")) {
          D.push(this,null);
      }
      try {
          if (distanceListenerVector != null) { //fire event
              size = distanceListenerVector.size();
              D.outP("size", size);
              for (int i = 0; i < size; i++) { //check all list
                  adp = (DistanceAdapter) distanceListenerVector.get(i);
                  // For type 1, only the first location needs to fall inside the adapter's range.
                  // Other types require both locations to fall inside it.
                  if (type == 1) {
                      // in case UNKNOWN change is not with respect to dis bet 2 keyValues
                      if (isBetween(adp.getLocationId1(), adp.getLocationId2(),locationId1, false)) {
                          adp.setDistanceStatus(1);
                          adp.distanceNotify(
                              new DistanceEvent
                                  ( type
                                  , Integer.MIN_VALUE
                                  , this
                                  )
                              );
                              // change passed will be irrelevant.
                      }
                  } else { //KNOWN or REORDER [DISTANCE_CHANGED]
                      if (isBetween(adp.getLocationId1(), adp.getLocationId2(),locationId1, false)
                          && isBetween(adp.getLocationId1(), adp.getLocationId2(),locationId2, false)
                         ) {
                          adp.setDistanceStatus(2);
                          adp.distanceNotify(new DistanceEvent(2, change, this));
                      }
                  }
              }
          }
      } finally {
          D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.fireDistanceEvent");
      }
  }

  public RBTreeNode createRBTreeNode(Object key, RBTreeNode parent) {
    return new Entry(key, (Entry) parent, 0);
  }

  /**
   * Swaps the parent-relative distances of x and y before the two nodes trade places, so every
   * absolute position stays the same. dst is the distance from y to x. For example, with
   * x.distanceFromParent = 3, y.distanceFromParent = 5 and dst = 2, x gets 7 and y gets 1. y must
   * have both a left and a right child, since both are adjusted without a null check; x's right
   * child may be absent.
   */
  private void preSwapPosition(RBTreeNode p, RBTreeNode q) {
    Entry x = (Entry) p, y = (Entry) q;
    int dst = getDistance(y, x);

    int tempDistance = x.distanceFromParent;
    x.
        distanceFromParent = (y.distanceFromParent + dst);
    y.
        distanceFromParent = (tempDistance - dst);
    // y's children move with the offset of their new parent, so each loses dst; x's right child
    // gains it.
    Entry y_l = (Entry) y.getLeft(); y_l.distanceFromParent -= dst;
    Entry y_r = (Entry) y.getRight(); y_r.distanceFromParent -= dst;
    Entry x_r;
    if ((x_r = (Entry) x.getRight()) != null) {
      x_r.distanceFromParent += dst;
    }
  }

    protected void postSwapPosition( RootWrapper rootWrapper
                                   , RBTreeNode x
                                   , RBTreeNode y
                                   ) {
        // Whichever node became the root gets distance 0, since the root's offset is not relative
        // to any parent.
        if (rootWrapper.getRoot() == x) {
            ((Entry) y).distanceFromParent = 0;
        } else if (rootWrapper.getRoot() == y) {
            ((Entry) x).distanceFromParent = 0;
        }
    }
    /**
     * Method returns distance between two rowValues passed as parameter,
     * without forcing the computation.
     * @param locationIdFrom rowValue.
     * @param locationIdTo rowValue.
     * @return int distance between two rowValue.
     */

  public int getDistance(Object locationIdFrom, Object locationIdTo) {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistance")) {
          D.push(this, new Object[] {"locationIdFrom", locationIdFrom
                                   , "locationIdTo", locationIdTo});
      }
      try {
          // Never forces the computation, so the result may be MIN_VALUE when the distance is not
          // known.
          int result = getDistance(locationIdFrom, locationIdTo, false);
          D.setReturnValue(D.o(result));
          return result;
      } finally {
          D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistance");
      }
  }
}
