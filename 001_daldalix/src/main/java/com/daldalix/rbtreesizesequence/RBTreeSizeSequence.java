/*
 * Keeps an ordered sequence of location ids split into one or more red-black trees, each held by a
 * RootWrapper, where every node stores its offset from its parent, so the distance between two
 * stored ids is a sum of offsets along tree paths. Spans that no tree covers, such as gaps between
 * trees or ids that are not stored, are measured through the RBTreeSizeSequenceUser with
 * traceDistance, canJoin and getDistance. add places ids relative to a stored neighbour and then
 * tries to join a tree with its next or previous tree, while breakTreeAt splits a tree so that
 * refreshSegment can re-measure a range. Rotations, node swaps, joins and splits all re-base
 * offsets so that each id keeps its position. The inherited addAllowed flag is cleared around
 * internal distance and join work, and most mutating calls end by re-evaluating the registered
 * DistanceAdapters.
 */
package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {
  /**
   * Scratch list that collectNodesWithIn fills lazily and removeNodesWithIn sets back to null
   * after removing each collected key, so the two must always run as a pair.
   */
  private ArrayList nodeList;
  /**
   * DistanceAdapters registered through addDistanceListener, created on the first registration;
   * checkFireEvent and fireDistanceEvent do nothing while it is null, and removeDistanceListener
   * throws InternalError.
   */
  private Vector distanceListenerVector;
  private Vector invalidRanges;

  /**
   * The user and maxOffset are stored by RBTreeSimple; maxOffset is the minimum spacing that add
   * and canAdd require before a new id is stored.
   */
  public RBTreeSizeSequence(RBTreeSizeSequenceUser treeSizeSequenceUser, int maxOffset) {
    super(treeSizeSequenceUser, maxOffset);
  }

  public RBTreeSizeSequenceUser getRBTreeSizeSequenceUser() {
    // The field read here is set by the constructor or by setRBTreeSizeSequenceUser.
    return treeSizeSequenceUser;
  }

  /**
       * Removes the specified distance Listener so that it no longer receives DistanceEvents
       * from the receiver.
       * The distance status of the adapter is reset to Integer.MIN_VALUE.
       * @param adp adapter to be removed.
       */
  public synchronized void removeDistanceListener(DistanceAdapter adp) {
    // Removing before any adapter was ever added throws, even though removal of an adapter that is
    // simply absent would otherwise be harmless.
    if (distanceListenerVector == null) {
      throw new InternalError(
              "why are you removing distanceListener " +
              "when you have not added one ?");
    }

    // Resetting the status first lets the same adapter pass the Integer.MIN_VALUE precondition of
    // addDistanceListener if it is registered again later.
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
    try {
      D.outP("adapter", adp);

      // Because of this check, the duplicate branch below is reached only for an adapter that is
      // already registered and whose status is currently Integer.MIN_VALUE, which
      // fireDistanceEvent sets when a distance turns unknown.
      if (adp.getDistanceStatus() != Integer.MIN_VALUE) {
        System.out.println("adapter >> " + adp);
        throw new IllegalArgumentException(
                "adapter's distanceStatus can't be " + adp.getDistanceStatus());
      }
      Object locationId1 = adp.getLocationId1();
      Object locationId2 = adp.getLocationId2();
      D.outP("locationId1", locationId1);
      D.outP("locationId2", locationId2);
      // The listener vector is created on first use; before that, the event methods that test for
      // null skip their loops entirely.
      if (distanceListenerVector == null) {
        distanceListenerVector = new Vector();
      }
      if (!distanceListenerVector.contains(adp)) {
        D.outP("Adding", adp);
        distanceListenerVector.add(adp);
      } else {
        D.outP("distanceListenerVector",
               distanceListenerVector);
        D.outP("NotAdding", adp);
      }
      // Forcing skips every early Integer.MIN_VALUE return of getDistance, so the value comes from
      // tree offsets or user traces; the adapter is then notified right away, whether it was newly
      // added or already present.
      int distance = getDistance(locationId1, locationId2, true);
      D.outP("DISTANCE", distance);

      adp.setDistanceStatus(distance);
      // Integer.MIN_VALUE doubles as the unknown marker in both the adapter status and the event,
      // so the adapter receives DISTANCE_UNKNOWN with no distance instead of DISTANCE_KNOWN.
      if (distance == Integer.MIN_VALUE) {
        adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_UNKNOWN,
                                             Integer.MIN_VALUE,
                                             this));

      } else {
        adp.distanceNotify( new DistanceEvent(
            DistanceEvent.DISTANCE_KNOWN, distance, this));

      }

    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.addDistanceListener");
    }
  }

  /**
   * Runs from the finally block of add, so it runs even when add returns early or throws; it only
   * promotes adapters from unknown to known and leaves adapters with a known status untouched.
   */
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
          // Adapters whose distance is already known are left for fireDistanceEvent, which also
          // reports changes and losses.
          if (adp.getDistanceStatus() != Integer.MIN_VALUE) {
            D.outP("continuing as", adp.getDistanceStatus());
            continue;
          }
          D.outP("adp", adp);
          Object locationId1 = adp.getLocationId1();
          Object locationId2 = adp.getLocationId2();
          // Not forced, so a range that would need a join the user refuses stays at
          // Integer.MIN_VALUE and the adapter stays silent.
          int dst = getDistance(locationId1, locationId2,false);
          D.outP("dst", dst);
          // The status is Integer.MIN_VALUE at this point, so the first test always holds and only
          // a known distance fires DISTANCE_KNOWN.
          if (dst != adp.getDistanceStatus() &&
              dst != Integer.MIN_VALUE) {
            D.outP("firingDistanceEventWith", dst);
            adp.setDistanceStatus(dst);
            adp.distanceNotify(
                    new DistanceEvent(DistanceEvent.DISTANCE_KNOWN, dst, this));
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
    // Precondition: addDistanceListener has already created distanceListenerVector; unlike
    // checkFireEvent there is no null test here.
    int size = distanceListenerVector.size();
    D.outP("size", size);
    DistanceAdapter adapter;
    for (int i = 0; i < size; i++) {
      adapter = (DistanceAdapter) distanceListenerVector.get(i);
      // With exactlyInBetween false both range ends count, in either order; an adapter whose range
      // holds locationId1 gets status 1 and a DISTANCE_CHANGED event whose change is
      // Integer.MIN_VALUE.
      if (isBetween(adapter.getLocationId1(), adapter.getLocationId2(),
                    locationId1, false)) {
        adapter.
                setDistanceStatus(1);
        adapter.distanceNotify(
                new DistanceEvent(DistanceEvent.DISTANCE_CHANGED,
                                  Integer.MIN_VALUE,
                                  this));
      } else if (isBetween(adapter.getLocationId1(),
                           adapter.getLocationId2(), locationId1,
                           false) &&
                 isBetween(adapter.getLocationId1(),
                           adapter.getLocationId2(),
                           locationId2, false)) {
        adapter.setDistanceStatus(2);
        adapter.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_CHANGED,
                change, this));
      }
    }
  }

  private void fireEventDistanceKnown(Object locationId1, Object locationId2,
                                      int change) {
    // Reads the size and fetches each adapter without notifying any of them.
    int size = distanceListenerVector.size();
    DistanceAdapter adapter;
    D.outP("size", size);
    for (int i = 0; i < size; i++) {
      adapter = (DistanceAdapter) distanceListenerVector.get(i);
    }
  }

  private void fireEventDistanceUnknown(Object locationId1,
                                        Object locationId2, int change) {
    // Like fireEventDistanceKnown, this only walks the adapters and fires nothing.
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
          // Nothing happens until the first adapter is registered.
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
                  // Without force, any range that needs a join the user refuses comes back as
                  // Integer.MIN_VALUE, which moves a known adapter to the unknown state below.
                  distance       = getDistance( adpLocationId1
                                              , adpLocationId2
                                              ,false
                                              );
                  D.outP("distance", distance);
                  adpDistanceStatus = adp.getDistanceStatus();
                  D.outP("adpDistanceStatus", adpDistanceStatus);
                  // The new status is stored before notifying, so it is already in place when
                  // distanceNotify runs, and a later checkFireEvent sees it.
                  adp.setDistanceStatus(distance);
                  // Transition table: unknown to known fires DISTANCE_KNOWN with the distance,
                  // unknown to unknown fires nothing, known to unknown fires DISTANCE_UNKNOWN, and
                  // known to another known value fires DISTANCE_CHANGED.
                  if (adpDistanceStatus == Integer.MIN_VALUE) {
                      if (distance != Integer.MIN_VALUE) {
                          D.outP("firing", "DISTANCE_KNOWN");
                          adp.distanceNotify(
                              new DistanceEvent( DistanceEvent.DISTANCE_KNOWN
                                                ,distance
                                                ,this
                                                )
                          );
                      } //else no change
                  } else if (distance == Integer.MIN_VALUE) {
                          D.outP("firing", "DISTANCE_UNKNOWN");
                          adp.distanceNotify(
                          new DistanceEvent( DistanceEvent.DISTANCE_UNKNOWN
                                             ,distance
                                             ,this
                                             )
                          );
                  } else if(adpDistanceStatus != distance){
                      // no need to check for an unknown distance as it is already taken care of in previous condition
                      D.outP("firing", "DISTANCE_CHANGED");
                      // The event carries the difference, not the new value; for example, an old
                      // status of 5 and a new distance of 8 send a change of 3.
                      adp.distanceNotify(
                          new DistanceEvent
                              ( DistanceEvent.DISTANCE_CHANGED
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

  /**
   * Event variant driven by the caller's type: for DISTANCE_UNKNOWN, adapters whose range holds
   * locationId1 get status 1 and an event with no distance, and otherwise adapters whose range
   * holds both ids get status 2 and a DISTANCE_CHANGED event carrying change.
   */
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
                  if (type == DistanceEvent.DISTANCE_UNKNOWN) {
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
                          adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_CHANGED, change, this));
                      }
                  }
              }
          }
      } finally {
          D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.fireDistanceEvent");
      }
  }

  /**
   * New nodes are linked under parent; put and the join routines then write distanceFromParent
   * themselves, so the value given here is only a starting value.
   */
  public RBTreeNode createRBTreeNode(Object key, RBTreeNode parent) {
    return new Entry(key, (Entry) parent, 0);
  }

  /**
   * Re-bases offsets before x and y trade tree positions: x takes y's place, so its offset becomes
   * y's offset plus the distance dst from y to x, and y gets x's old offset minus dst. For
   * example, y at 4, x at 3 and dst 7 give x 11 and y -4.
   */
  private void preSwapPosition(RBTreeNode p, RBTreeNode q) {
    Entry x = (Entry) p, y = (Entry) q;
    int dst = getDistance(y, x);

    int tempDistance = x.distanceFromParent;
    x.
        distanceFromParent = (y.distanceFromParent + dst);
    y.
        distanceFromParent = (tempDistance - dst);
    // Both children of y are dereferenced without a null test, so y must have two children; they
    // shift by -dst because their parent's position moves by dst.
    Entry y_l = (Entry) y.getLeft(); y_l.distanceFromParent -= dst;
    Entry y_r = (Entry) y.getRight(); y_r.distanceFromParent -= dst;
    Entry x_r;
    // x's right child, if any, moves under a parent that now sits dst earlier, so its offset grows
    // by dst.
    if ((x_r = (Entry) x.getRight()) != null) {
      x_r.distanceFromParent += dst;
    }
  }

    protected void postSwapPosition( RootWrapper rootWrapper
                                   , RBTreeNode x
                                   , RBTreeNode y
                                   ) {
        // Whichever node ended up as root is measured from nothing, so its offset is cleared and
        // every distance from the root stays correct.
        if (rootWrapper.getRoot() == x) {
            ((Entry) x).distanceFromParent = 0;
        } else if (rootWrapper.getRoot() == y) {
            ((Entry) y).distanceFromParent = 0;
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
          // The guarded block calls the three-argument overload, which handles the ordering and
          // sign.
          int result = getDistance(locationIdFrom, locationIdTo, false);
          D.setReturnValue(D.o(result));
          return result;
      } finally {
          D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistance");
      }
  }

  private int getDistance(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo) {
    // In-tree shortcut without force; the overload it calls falls back to user traces for ends
    // that are not stored.
    return getDistance(rootWrapper, locationIdFrom, locationIdTo, false);
  }
  /**
   * number of distance b/w locationId1 and  locationID2
   * @param locationIdFrom Object
   * @param locationIdTo Object
   * @param force boolean
   * @return int
   */
    public int getDistance(Object locationIdFrom, Object locationIdTo,
                         boolean force) {
    try {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistance")) {
        D.push(this,
               new Object[] {"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "force",
               D.o(force)});
      }
    try {
      // Nulls are rejected before compare is ever called, and the exception still leaves through
      // the outer catch and rethrow.
      if (locationIdFrom == null || locationIdTo == null) {
        System.out.println("locationIdFrom >> " + locationIdFrom);
        System.out.println("locationIdTo >> " + locationIdTo);
        throw new IllegalArgumentException(
            "<<<<can't pass null to getDistance>>>>>>");
      }
      // sign of the result: -1 when the ids are passed in reverse order
      int distance = 1;
      int compare = compare(locationIdFrom, locationIdTo);
      // Equal ids give 0 without looking at any tree or consulting the user.
      if (compare == 0) {
              D.setReturnValue("ZERO");
              return 0;
      }
      // Ids are processed in ascending order and the sign is restored at the end; for example,
      // asking from 30 to 25 measures 25 to 30 and a span of 5 returns -5.
      if (compare > 0) {
        D.outP("swap"," S  W  A  P  P  I  N  G");
        Object temp = locationIdFrom;
        locationIdFrom = locationIdTo;
        locationIdTo = temp;
        distance = -1;
      }
      D.outP("locationIdFrom", locationIdFrom);
      D.outP("locationIdTo", locationIdTo);
      // The from id is matched to the wrapper found at or after it and the to id to the wrapper
      // found at or before it, so each end looks inward toward the other.
      RootWrapper rootWrapperFrom = getCeilRootWrapper(locationIdFrom);
      RootWrapper rootWrapperTo = getFloorRootWrapper(locationIdTo);
      D.outP("rootWrapperFrom", rootWrapperFrom);
      D.outP("rootWrapperTo", rootWrapperTo);
      // A missing wrapper, or a from-side wrapper ordered after the to-side one, means no stored
      // offsets lie between the ids and the whole span must be traced.
      if (rootWrapperFrom == null || rootWrapperTo == null ||
          compareRootWrappers(rootWrapperFrom, rootWrapperTo) > 0) {
        // Without force the user must confirm the ids can be joined; a null user also yields
        // Integer.MIN_VALUE here.
        if (!force) {
          if (treeSizeSequenceUser == null ||
              !treeSizeSequenceUser.canJoin(locationIdFrom, locationIdTo)) {
              D.setReturnValue("Integer.MIN_VALUE");
            return Integer.MIN_VALUE;
          }
        }
        // traceDistance returns a long packing a distance and a flag, as checkDistance shows; only
        // the distance part is used, and Integer.MAX_VALUE sets no limit on the trace.
        int traceDistance = RBTreeSizeSequenceUtility.getFirstInt(
            treeSizeSequenceUser.traceDistance(locationIdFrom,
            locationIdTo, Integer.MAX_VALUE));
        distance = distance * traceDistance;
        D.setReturnValue(""+distance);
        return distance;
      }
      // Both ends map to the same tree, so that tree's offsets can supply most of the span.
      if (rootWrapperFrom == rootWrapperTo) {
        // Precedence groups this as (from outside and not joinable to the first key) or (to
        // outside and not joinable to the last key); either case without force gives
        // Integer.MIN_VALUE.
        if (!force && (!canContain(rootWrapperFrom, locationIdFrom)
            && !treeSizeSequenceUser.canJoin(locationIdFrom,
            firstKey(rootWrapperFrom))
            || !canContain(rootWrapperFrom, locationIdTo)
            && !treeSizeSequenceUser.canJoin(locationIdTo,
            lastKey(rootWrapperFrom)))) {
          D.setReturnValue("Integer.MIN_VALUE");
          return Integer.MIN_VALUE;
        }
        boolean containFrom = canContain(rootWrapperFrom, locationIdFrom);
        boolean containTo = canContain(rootWrapperFrom, locationIdTo);
        // When the tree can hold both ids, the four-argument overload does all the work, including
        // traces for ids that are not stored.
        if (containFrom && containTo) {
          D.outP("0","UNDER THE SAME ROOT WRAPPER");
          distance = distance * getDistance(rootWrapperFrom, locationIdFrom, locationIdTo,
                                     force);
          return distance;
        }
        // Otherwise an outside end is clamped to the tree's first or last key and the clamped
        // piece is traced; for example, a tree spanning 10 to 20 with from 5 and to 15 gives
        // in-tree 10 to 15 plus a trace of 5 to 10.
        Object from = locationIdFrom;
        Object to = locationIdTo;
        boolean splittedFrom = false;
        boolean splittedTo = false;
        if (!containFrom) {
          from = firstKey(rootWrapperFrom);
          splittedFrom = true;
        }
        if (!containTo) {
          to = lastKey(rootWrapperFrom);
          splittedTo = true;
        }
        // The clamped ends are inside the tree, so this call measures pure tree distance before
        // the traced pieces are added.
        int result = getDistance(rootWrapperFrom, from, to, force);
        if (splittedFrom) {
          result += RBTreeSizeSequenceUtility.getFirstInt(
              treeSizeSequenceUser.traceDistance(locationIdFrom, from,
              Integer.MAX_VALUE));
        }
        if (splittedTo) {
          result += RBTreeSizeSequenceUtility.getFirstInt(
              treeSizeSequenceUser.traceDistance(to, locationIdTo,
              Integer.MAX_VALUE));
        }
        // The sign is applied once to the full sum of tree part and traces.
        result = (distance * result);
        D.setReturnValue(D.o(result));
        return result;
      }
      else {
        // Spanning several trees is only attempted when forced.
        if (!force) {
          D.setReturnValue("Integer.MIN_VALUE");
          return Integer.MIN_VALUE;

        }
        // The sum starts with the full span of every wrapper strictly between the two, found by
        // walking getNextRootWrapper from the from-side wrapper.
        int result = 0;
        RootWrapper nextRootWrapper = getNextRootWrapper(rootWrapperFrom);
        while ( nextRootWrapper != null && nextRootWrapper != rootWrapperTo) {
          D.outP("nextRootWrapper", nextRootWrapper);
          int rootWrappersize = getRootWrapperSize(nextRootWrapper);
          D.outP("rootWrapperSize", rootWrappersize);
          result += rootWrappersize;
          D.outP("result",result);
          nextRootWrapper = getNextRootWrapper(nextRootWrapper);
        }
        D.outP("nextRootWrapper", nextRootWrapper);
        boolean splittedFrom = false;
        boolean splittedTo = false;
        // When from lies at or after the first key of its wrapper, only the in-tree part from it
        // to the last key is added; otherwise the whole wrapper span is added and the piece before
        // it is traced later.
        if(compare(firstKey(rootWrapperFrom), locationIdFrom) <= 0) {
          Object to = lastKey(rootWrapperFrom);
          D.outP("from", locationIdFrom, "to", to);
          int traceDistance = getDistance(rootWrapperFrom,
                                          locationIdFrom, to, force);
          D.outP("adding", traceDistance);
          result += traceDistance;
          D.outP("result", result);
        }
        else {
          int rootWrappersize = getRootWrapperSize(rootWrapperFrom);
          D.outP("rootWrapperSize", rootWrappersize);
          result += rootWrappersize;
          D.outP("result", result);
          splittedFrom = true;
        }
        // Mirror of the from side: an in-tree part from the first key when to is not beyond the
        // last key, else the full span plus a later trace.
        if (compare(lastKey(rootWrapperTo), locationIdTo) >= 0) {
          Object from = firstKey(rootWrapperTo);
          D.outP("from", from, "to", locationIdTo);
          int traceDistance = getDistance(rootWrapperTo, from,
              locationIdTo, force);
          D.outP("adding", traceDistance);
          result += traceDistance;
          D.outP("result", result);
        }
        else {
          int rootWrappersize = getRootWrapperSize(rootWrapperTo);
          D.outP("rootWrapperSize", rootWrappersize);
          result += rootWrappersize;
          D.outP("result", result);
          splittedTo = true;
        }
        D.outP("precedesRootWrapperFrom", splittedFrom);
        D.outP("succeedsRootWrapperTo", splittedTo);
        {
          Object firstKeyRootWrapperFrom = firstKey(rootWrapperFrom);
          Object lastKeyRootWrapperTo = lastKey(rootWrapperTo);
          // The piece from an id lying before its wrapper up to that wrapper's first key comes
          // from the user.
          if(splittedFrom) {
            D.outP("from", locationIdFrom, "to", firstKeyRootWrapperFrom);
            int fromTrace = RBTreeSizeSequenceUtility.getFirstInt(
                treeSizeSequenceUser.traceDistance(locationIdFrom,
                firstKeyRootWrapperFrom, Integer.MAX_VALUE));
            D.outP("fromTrace", fromTrace);
            result += fromTrace;
            D.outP("result", result);
          }
          // add the gaps between consecutive root wrappers
          rootWrapperFrom = getRootWrapper(firstKeyRootWrapperFrom);
          // Walking restarts from the wrapper of the first key so that each gap between
          // consecutive wrappers is traced exactly once, from one wrapper's last key to the next
          // wrapper's first key.
          nextRootWrapper = getNextRootWrapper(rootWrapperFrom);
          // For example, wrappers A (10 to 20), B (30 to 40) and C (50 to 60) with from 15 and to
          // 55 give 5 in A, 10 for B, 5 in C, plus traced gaps 20 to 30 and 40 to 50.
          while (nextRootWrapper != null && nextRootWrapper != rootWrapperTo) {
            D.outP("rootWrapperFrom", rootWrapperFrom);
            D.outP("nextRootWrapper", nextRootWrapper);
            {
              Object firstKeyNextRootWrapper = firstKey(nextRootWrapper);
              Object from = lastKey(rootWrapperFrom);
              D.outP("from", from, "to", firstKeyNextRootWrapper);
              int fromTrace = RBTreeSizeSequenceUtility.getFirstInt(
                  treeSizeSequenceUser.traceDistance(from,
                  firstKeyNextRootWrapper, Integer.MAX_VALUE));
              D.outP("fromTrace", fromTrace);
              result += fromTrace;
              D.outP("result", result);
              rootWrapperFrom = getRootWrapper(firstKeyNextRootWrapper);
              nextRootWrapper = getNextRootWrapper(rootWrapperFrom);
            }
          }
          D.outP("rootWrapperFrom", rootWrapperFrom);
          D.outP("nextRootWrapper", nextRootWrapper);
          // Once the walk stops, nextRootWrapper is the to-side wrapper, so this traces the last
          // gap into it.
          Object firstKeyRootWrapperTo = firstKey(nextRootWrapper);
          Object from = lastKey(rootWrapperFrom);
          D.outP("from", from, "to", firstKeyRootWrapperTo);
          int fromTraceDistance = RBTreeSizeSequenceUtility.getFirstInt(
              treeSizeSequenceUser.traceDistance(from, firstKeyRootWrapperTo,
                                                 Integer.MAX_VALUE));
          D.outP("fromTraceDistance", fromTraceDistance);
          result += fromTraceDistance;
          D.outP("result", result);
          // The piece beyond the to-side wrapper's last key is traced when to lies past it.
          if (splittedTo) {
            D.outP("from", lastKeyRootWrapperTo, "to", locationIdTo);
            int fromTrace = RBTreeSizeSequenceUtility.getFirstInt(
                treeSizeSequenceUser.traceDistance(lastKeyRootWrapperTo, locationIdTo,
                Integer.MAX_VALUE));
            D.outP("fromTrace", fromTrace);

            result += fromTrace;
            D.outP("result", result);
          }
          D.setReturnValue(""+(distance * result));
          return distance * result;
        }
      }

    }
    finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistance");
    }
    }
    catch (Throwable thrown) {
      // Every throwable, including the IllegalArgumentException for null ids, leaves through
      // rethrow.
      throw rethrow(thrown);
    }
  }



  /**
   * Measures within one tree: the ids are ordered with a sign, from is moved to the node
   * getCeilNode finds for it and to to the node getFloorNode finds, the node-to-node span comes
   * from offsets, and any end not stored is bridged through the user.
   */
  private int getDistance(RootWrapper rootWrapper, Object locationIdFrom,
                          Object locationIdTo, boolean force) {
    try {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistanceR")) {
        D.push(this, new Object[] {"rootWrapper", rootWrapper, "locationIdFrom", locationIdFrom,
            "locationIdTo", locationIdTo});
      }
      try {
        int i = compare(locationIdFrom, locationIdTo);

        int returnValue = 1;
        if (i == 0) {
          D.setReturnValue("ZERO");
          return 0;
        }
        if (i > 0) {
          D.outP("swap", " S  W  A  P  P  I  N  G");
          returnValue = -1;
          Object temp = locationIdFrom;
          locationIdFrom = locationIdTo;
          locationIdTo = temp;
        }

        // Both lookups must succeed; the keys of these nodes are read below without a null test.
        Entry ceilNode = (Entry) getCeilNode(rootWrapper, locationIdFrom);
        Entry floorNode = (Entry) getFloorNode(rootWrapper, locationIdTo);

        D.outP("locationIdFrom", locationIdFrom);
        D.outP("locationIdTo", locationIdTo);
        D.outP("ceilNode", ceilNode);
        D.outP("floorNode", floorNode);

        // Now we want to compare whose floor and whose ceil.
        int cmp1 = compare(ceilNode.getKey(), floorNode.getKey());
        D.outP("cmp1",cmp1);
        if(cmp1 > 0){ // Thou we don't have common ancestor, we can still use trace methods to calculate the distance.
          ceilNode = (Entry)getFloorNode(rootWrapper, locationIdFrom);
          floorNode = (Entry)getCeilNode(rootWrapper, locationIdTo);
          int result = RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(locationIdFrom, locationIdTo,
              Integer.MAX_VALUE));
          D.setReturnValue(String.valueOf(result * returnValue));
          return result * returnValue;
        }

        // Node-to-node distance is taken through the common ancestor so only two upward walks are
        // needed.
        Object commonAncestor = getCommonAncestor(rootWrapper, ceilNode.getKey(), floorNode.getKey());

        D.outP("commonAncestor", commonAncestor);
        // Each offset sum runs from the node up to the ancestor; for example, ceil at -3 and floor
        // at +4 from the ancestor give 7.
        int result = -getDistanceFromAncestor(rootWrapper, commonAncestor, ceilNode.getKey())
            + getDistanceFromAncestor(rootWrapper, commonAncestor, floorNode.getKey());
        D.outP("resultKnown", result);
        // from is not itself stored, so the gap to its ceiling node is still missing from the sum.
        if (compare(locationIdFrom, ceilNode.getKey()) != 0) {
          D.outP("force", force);
          // The user's own getDistance is tried first, and Integer.MIN_VALUE from it means it has
          // no answer.
          int r = treeSizeSequenceUser.getDistance(locationIdFrom, ceilNode.getKey());
          D.outP("r",r);
          if(r != Integer.MIN_VALUE){
            result += r;
          }
          else if (force || (treeSizeSequenceUser != null && treeSizeSequenceUser.canJoin(locationIdFrom, ceilNode.getKey()))) {
            result += RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(locationIdFrom, ceilNode.getKey(),
                Integer.MAX_VALUE));
            D.outP("T R A C E"," C A L L E D");
            D.outP("result", result);
          }
          else{
            // In the remaining case, state is printed and the stack dumped, yet the span is traced
            // anyway, so the result matches the forced path.
            System.out.println("check this case");
            System.out.println("force : "+force);
            System.out.println("locationIdFrom.getClass() : "+locationIdFrom.getClass());
            System.out.println("locationIdTo.getClass() : "+locationIdTo.getClass());
            System.out.println("locationIdFrom : "+locationIdFrom);
            System.out.println("locationIdTo : "+locationIdTo);
            System.out.println("getDistance from user : "+r);
            System.out.println("ceilNode.getKey() : "+ceilNode.getKey());
            System.out.println(" compare(locationIdFrom, ceilNode.getKey()) : "+compare(locationIdFrom, ceilNode.getKey()));
            System.out.println(" treeSizeSequenceUser.canJoin(locationIdFrom, ceilNode.getKey()) : "+treeSizeSequenceUser.canJoin(locationIdFrom, ceilNode.getKey()));
            System.out.println("rootWrapper : "+rootWrapper);
            D.getNode("com.daldalix.rbtreesizesequence").setStatus(1);
            ceilNode = (Entry) getCeilNode(rootWrapper, locationIdFrom);
            System.out.println("rootWrapper : "+rootWrapper);
            System.out.println("ceilNode : "+ceilNode);
            System.out.println("locationIdFrom : "+locationIdFrom);
            int c = compare(locationIdFrom, ceilNode.getKey());
            System.out.println("c : "+c);
            show();
            Thread.dumpStack();

            result += RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(locationIdFrom, ceilNode.getKey(),
                                                                                               Integer.MAX_VALUE));

          }
        }
        // Same bridging for the to end, between its floor node and the id itself.
        if (compare(floorNode.getKey(), locationIdTo) != 0) {
          int r =treeSizeSequenceUser.getDistance(floorNode.getKey(), locationIdTo);
          D.outP("r",r);
          if(r != Integer.MIN_VALUE){
            result += r;
          }
          else if (force || (treeSizeSequenceUser != null && treeSizeSequenceUser.canJoin(floorNode.getKey(), locationIdTo))) {
            result += RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(floorNode.getKey(), locationIdTo,
                Integer.MAX_VALUE));
            D.outP("T R A C E","C A L L E D");
            D.outP("result", result);

          }
          else {
            // As on the from side, the diagnostics are printed and the trace still runs.
            System.out.println("check this case");
            System.out.println("force : "+force);
            System.out.println("locationIdFrom.getClass() : "+locationIdFrom.getClass());
              System.out.println("locationIdTo.getClass() : "+locationIdTo.getClass());
            System.out.println("locationIdFrom : "+locationIdFrom);
            System.out.println("locationIdTo : "+locationIdTo);
            System.out.println("getDistance from user : "+r);
            System.out.println("?? ? ? locationIdFrom : "+(locationIdFrom instanceof Object[] ? Arrays.asList((Object[]) locationIdFrom) : locationIdFrom));
            System.out.println("?? ? ? locationIdTo : "+(locationIdTo instanceof Object[] ? Arrays.asList((Object[])locationIdTo) : locationIdTo));
            System.out.println("floorNode.getKey() : "+floorNode.getKey());
            System.out.println(" compare(floorNode.getKey(), locationIdTo) : "+compare(floorNode.getKey(), locationIdTo));
            System.out.println(" treeSizeSequenceUser.canJoin(floorNode.getKey(), locationIdTo) : "+treeSizeSequenceUser.canJoin(floorNode.getKey(), locationIdTo));
            System.out.println("rootWrapper : "+rootWrapper);
              show();
            Thread.dumpStack();
            result += RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(floorNode.getKey(), locationIdTo,
                Integer.MAX_VALUE));


          }
        }
        D.setReturnValue(String.valueOf(result * returnValue));
        // The sign recorded at the start is applied to the full in-tree sum.
        return result * returnValue;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistanceR");
      }
    } catch (Throwable thrown) {
      // Rethrows any throwable without declaring it
      throw rethrow(thrown);
    }
  }

  // Returns Number of elements of RootWrapper
  private int getRootWrapperSize(RootWrapper rootWrapper) {
    try {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getRootWrapperSize")) {
        D.push(this, new Object[] {"rootWrapper", rootWrapper});
      }
      try {
        // The span is the offset sum to the last key minus the offset sum to the first key, both
        // measured from the root; for example, -6 and +9 give 15.
        int result = -getDistanceFromAncestor(rootWrapper, getKey(rootWrapper.getRoot()),
                                              firstKey(rootWrapper)) +
            getDistanceFromAncestor(rootWrapper, getKey(rootWrapper.getRoot()), lastKey(rootWrapper));
        D.setReturnValue(String.valueOf(result));
        return result;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getRootWrapperSize");
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Get non virtual distance of locationId from rootlocationId
  private int getDistanceFromAncestor(RootWrapper rootWrapper, Object rootLocationId, Object
                                      locationId) {
    try {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistanceFromAncestor")) {
        D.push(this, new Object[] {"rootWrapper", rootWrapper, "rootLocationId", rootLocationId,
            "locationId", locationId});
      }
      try {
        int result = 0;
        // Precondition: locationId is stored in this tree and rootLocationId is on its ancestor
        // chain, otherwise start becomes null and the loop throws.
        Entry start = (Entry) getNode(rootWrapper, locationId);
        D.outP("start",start);
        D.outP("startKey",start.getKey());
        // Stops on key equality, using equals rather than compare, and adds each node's offset to
        // its parent on the way up.
        while (!start.key.equals(rootLocationId)) {
          result += start.getDistanceFromParent();
          start = (Entry) start.getParent();
          D.outP("start",start);
          D.outP("startKey",start.getKey());
        }
        D.setReturnValue(String.valueOf(result));
        return result;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistanceFromAncestor");
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * In RBTreeSizeSequence put must be associated with a distance value.
   */
  private void put(RootWrapper rootWrapper,Object locationIdFrom, int distance, Object key) {
    try {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.put")) {
        D.push(this, new Object[] {"rootWrapper", rootWrapper, "locationIdFrom", locationIdFrom,
            "distance", D.o(distance), "key", key});
      }
      try {
        // A null key is rejected before any tree lookup.
        if (key == null)
          throw new IllegalArgumentException(
              "<<<<  key to put shouldn't be null >>>>>>>>>>>>>>>>>");

         // Putting the reference id itself is a no-op, whatever distance is given.
         if (locationIdFrom!= null && compare(locationIdFrom, key) == 0){
          return;
         }
         // The node is linked without rebalancing so that its offset can be set before any
         // rotation reads it.
         Entry x = (Entry)putWithoutFix(rootWrapper,key);

        // A null result or a node with no parent ends the call, so the first key of an empty tree
        // keeps its initial offset and no balancing runs.
        if (x == null || x.getParent() == null) {
          return;
        }
        D.outP("x",x);
        D.outP("xPar",x.getParent());
        // The offset to the parent is the wanted distance minus the distance from locationIdFrom
        // to the parent; for example, wanting 10 from A under a parent 6 from A gives 4.
        int distanceFromParent = distance- getDistance(rootWrapper, locationIdFrom, x.getParent().getKey());
        D.outP("dfp",distanceFromParent);
        x.distanceFromParent = distanceFromParent;
        D.outP("x",x);
        // Rotations during fixing re-base offsets by reading them, which is why the offset had to
        // be written first.
        invokeFixAfterInsertion(rootWrapper,x);
        ((Entry)rootWrapper.root).distanceFromParent = 0;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.put");
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }




  /*
     * adds a given key to this tree at specified distance from locationIdFrom
     *
     * @param locationIdFrom ... Location Id from which distance is to be measured.
     * @param atDistance ... Distance of locationId form locationIdFrom.
     * @param locationId ... Location Id to be inserted.
     * @return ... void.
    */
 public void add(Object locationIdFrom, int atDistance, Object locationId) {
    // add places locationId at atDistance from locationIdFrom and then either stores it, extends a
    // tree past an end, or starts a new tree, trying to join trees afterwards.
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.add")) {
      D.push(this, new Object[]{"locationIdFrom", locationIdFrom, "atDistance", D.o(atDistance), "locationId", locationId});
    }
    try {
      D.outP("addAllowed", addAllowed);
      // Calls made while addAllowed is false return at once; the methods here clear it around
      // their own distance and join work, so any add reached during that work is dropped.
      if (!addAllowed)
      {
        D.setReturnValue("addAllowed false");
        return;
      }
      if (locationId == null)
      {
        throw new IllegalArgumentException("<<<<<<< locationId to be added shouldn't be null  >>>>>>>>");
      }

      // A null reference starts a new one-id tree, which may join a neighbouring tree right away.
      if (locationIdFrom == null)
      {
        RootWrapper rootWrapper = new RootWrapper();
        put(rootWrapper, null, 0, locationId);
        addRootWrapperToList(rootWrapper);
        checkForJoinTrees(rootWrapper, locationId);
        D.setReturnValue("N E W   R O O T  W R A P P E R  MADE");
        return;
      }
      int tempInt = compare(locationIdFrom, locationId);
      D.outP("compare",  tempInt);
      // Adding an id at a nonzero distance from itself is rejected; distance 0 is accepted and
      // ignored.
      if (tempInt == 0)
      {
        if (atDistance == 0)
        {
          return; // Selecting self Relation
        }
        else {
          throw new IllegalArgumentException("Can't add " + locationId +
                                             " at distance " + atDistance + " from " +
                                             locationIdFrom);
        }
      }
      // A null wrapper means locationIdFrom has no tree, so one is built around it.
      RootWrapper rootWrapper = getRootWrapper(locationIdFrom);
      Object lastLocationId; // key to be removed when the tree can't contain locationId
      if (rootWrapper == null)
      {
        D.outP("M A K I N G", "N E W   R O O T   W R A P P E R");
        rootWrapper = new RootWrapper();
        put(rootWrapper, null, 0, locationIdFrom);
        // locationId goes into the new tree only when it is at least maxOffset away. Otherwise the
        // tree holds only locationIdFrom.
        if (Math.abs(atDistance) >= maxOffset)
        {
          put(rootWrapper, locationIdFrom, atDistance, locationId);
        }
        // The new wrapper is listed first so that checkForJoinTrees can find its neighbours.
        addRootWrapperToList(rootWrapper);
        checkForJoinTrees(rootWrapper, locationId);
        return;
      }
      // The nearest stored node, at or after locationIdFrom if possible and otherwise before it,
      // becomes the reference for the put.
      Entry node = (Entry) getCeilNode(rootWrapper, locationIdFrom);
      if (node == null) {
        node = (Entry) getFloorNode(rootWrapper, locationIdFrom);
        if (node == null) {
          throw new InternalError("P R O B L E M     H E R E");
        }
      }
      // get delta
      boolean addAllowedTemp = addAllowed;
      // Measuring is forced and may trace, so addAllowed is cleared to drop any add reached
      // meanwhile and then restored.
      addAllowed = false;
      // Re-bases the distance onto the stored node; for example, from lying 3 before its ceiling
      // node N with atDistance 10 leaves 7 from N.
      atDistance -= getDistance(rootWrapper, locationIdFrom, node.getKey(), true);
      addAllowed = addAllowedTemp;
      //  update locationIdFrom to near relation
      locationIdFrom = node.getKey();
      // Inside the tree's range the id is stored only when canAdd finds it at least maxOffset from
      // both neighbours; otherwise it is silently left out.
      if (canContain(rootWrapper, locationId))
      {
        boolean tempputRB = addAllowed;
        addAllowed = false;
        if (canAdd(rootWrapper, locationId, maxOffset))
          put(rootWrapper, locationIdFrom, atDistance, locationId);
        addAllowed = tempputRB;
      }
      else // remove the last element and join trees
      {
        // The sign of the distance picks the end being extended: positive grows past the last key
        // and negative past the first key.
        if (atDistance > 0)
        {
          lastLocationId = lastKey(rootWrapper);
        }
        else // backward add, first Location Id has to be removed
        {
          lastLocationId = firstKey(rootWrapper);
        }
        // The new id is put first, so the distance from the old end key to it can be read from the
        // tree.
        put(rootWrapper, locationIdFrom, atDistance, locationId);
        int dst = getDistance(rootWrapper, lastLocationId, locationId);
        // The dropped end key is removed only when it lies within maxOffset, in either direction,
        // of the new key.
        if (Math.abs(dst) < maxOffset)
        {
          remove(rootWrapper, lastLocationId);
        }
        // The extended end may now reach the next or previous tree.
        checkForJoinTrees(rootWrapper, locationId);
      }
    }
    finally {
      try {
        // checkFireEvent runs on every exit path of add, including early returns and exceptions.
        checkFireEvent();
      }
      finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.add");
      }
    }
  }

  /**
   * A Given locationId is checked if it is at the end or at the start of the given
   * root wrapper.
   *  if yes then it checks if it can join with the root wrapper next/previous.
   *  If yes then a new Root Wrapper is created by merging both , old tow root wrappers are removed
   *  from root wrapper sequence and this new root wrapper is added to list maintained for
   *  root wrappers
   *
   * @param rootWrapper RootWrapper
   * @param locationId Object
   * @return boolean : true if root wrapper is merged with next/previous root wrapper
   *                   false otherwise
   */
  private  boolean checkForJoinTrees(RootWrapper rootWrapper, Object locationId) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkForJoinTrees")) {
      D.push(this, new Object[]{"rootWrapper", rootWrapper, "locationId", locationId});
    }
    try {
      // check if can join with next root wrapper
      addAllowed = false;
      // The labeled block lets break atEnd leave the end-join attempt and fall through to the
      // start-join test, which matters for a one-id tree that is both at its end and at its start.
      atEnd:
      if (isAtEnd(rootWrapper, locationId)) {
        D.outP("locationId", locationId, " is  At  end  of  ", rootWrapper);
        // get next rootWrapper
        RootWrapper rootWrapperNext = getNextRootWrapper(rootWrapper);
        D.outP("rootWrapperNext", rootWrapperNext);
        if (rootWrapperNext == null) {
          if (isAtStart(rootWrapper, locationId)) break atEnd; // a one-id tree may join the previous
          addAllowed = true;
          D.setReturnValue("false");
          return false;
        }
        // check if can join with root wrapper next
        Object firstKeyRootWrapperNext = firstKey(rootWrapperNext);
        D.outP("firstKeyRootWrapperNext", firstKeyRootWrapperNext);
        if (! treeSizeSequenceUser.canJoin(locationId,firstKeyRootWrapperNext))  {
          if (isAtStart(rootWrapper, locationId)) break atEnd;
          addAllowed = true;
          D.setReturnValue("false3");
          return false;
        }
        // join
        int distanceBetweenRoots;
        // The distance between the two roots is root-to-locationId here plus first-key-to-root in
        // the next tree, plus the traced gap unless locationId is that first key; for example, 5 +
        // 3 + 2 gives 10.
        Object rootKeyOfRootWrapper = rootWrapper.getRoot().getKey(); // root key of current root wrapper
        int distanceFromRootToLocationIdInRootWrapper = getDistance(rootWrapper, rootKeyOfRootWrapper , locationId );
        int distanceFromFirstKeyToRootInRootWrapperNext = getDistance(rootWrapperNext, firstKeyRootWrapperNext, rootWrapperNext.getRoot().getKey());
        distanceBetweenRoots = distanceFromRootToLocationIdInRootWrapper + distanceFromFirstKeyToRootInRootWrapperNext;
        D.outP("distanceFromRootToLocationIdInRootWrapper", distanceFromRootToLocationIdInRootWrapper);
        D.outP("distanceFromFirstKeyToRootInRootWrapperNext",  distanceFromFirstKeyToRootInRootWrapperNext);
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        D.outP("locationId", locationId);
        if ( compare(locationId, firstKeyRootWrapperNext) != 0) {
          distanceBetweenRoots += RBTreeSizeSequenceUtility.
          getFirstInt(treeSizeSequenceUser.traceDistance(locationId, firstKeyRootWrapperNext, Integer.MAX_VALUE));
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        D.outP("locationId", locationId);
        D.outP("rootKeyOfRootWrapper", rootKeyOfRootWrapper);
        // When locationId is the root and also the next tree's first key, the root's left node is
        // moved into the next tree instead. Its offset is the root distance plus the negated
        // distance from its parent. For example, 12 + 4 = 16, which places it 16 before the next
        // root.
        if (locationId == rootKeyOfRootWrapper && compare(locationId, firstKeyRootWrapperNext) == 0) {
          RBTreeNode leftNode = rootWrapper.getRoot().getLeft();
          if (leftNode != null) {
            Object leftNodeKey = leftNode.getKey();
            int disFromLeftNodeKeyToLocationId = - ( (Entry) leftNode).getDistanceFromParent();
            int distanceBetweenLeftNodeKeyToRootOfRoorWrapperNext = distanceBetweenRoots + disFromLeftNodeKeyToLocationId;
            // The detached left node is re-put into the next tree at the negated distance from
            // that tree's root, and this tree is then dropped from the list.
            makeLinksNull(leftNode);
            put(rootWrapperNext, rootWrapperNext.getRoot().getKey() , - distanceBetweenLeftNodeKeyToRootOfRoorWrapperNext , leftNodeKey);
            removeFromRootWrapperList(rootWrapper);
            addAllowed = true;
            D.setReturnValue("true");
            return true;
          }
        }
        // The end key is taken out before joining only when the next tree holds it too. If that
        // empties the tree (null root key), the tree is simply dropped from the list.
        if (compare(locationId, firstKeyRootWrapperNext) == 0)
          remove(rootWrapper, locationId);
        // getKey is given a root that may be null, and the code relies on it yielding null when
        // the tree emptied.
        Object newRootKeyOfRootWrapper = getKey(rootWrapper.getRoot());
        if (newRootKeyOfRootWrapper == null) {
          removeFromRootWrapperList(rootWrapper);
          addAllowed = true;
          D.setReturnValue("true");
          return true;
        }
        if (compare(rootKeyOfRootWrapper, newRootKeyOfRootWrapper) != 0 ) // if root key has changed, so add the distance between old and new root key to distance between root wrappers
        {
          D.outP("Root", "changed");
          // Removing the end key can rebalance and change the root, while the root distance was
          // measured from the old root, so the new-to-old offset is added.
          int distanceBetweenNewAndOldRoot = getDistance(rootWrapper, newRootKeyOfRootWrapper, rootKeyOfRootWrapper);
          distanceBetweenRoots += distanceBetweenNewAndOldRoot;
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        // The joined wrapper replaces both inputs in the list; both are removed before the result
        // is added.
        RootWrapper newRootWrapper = joinTrees(rootWrapper, distanceBetweenRoots, rootWrapperNext);
        removeFromRootWrapperList(rootWrapper);
        removeFromRootWrapperList(rootWrapperNext);
        addRootWrapperToList(newRootWrapper);
        addAllowed = true;
        D.setReturnValue("true");
        return true;
      }
      // Start-side join: mirrors the end case with the previous tree's last key on the left.
      if (isAtStart(rootWrapper, locationId)) {
        D.outP("locationId", locationId, " is  At  start  of  ", rootWrapper);
        // get previous rootWrapper
        RootWrapper rootWrapperPrevious = getPreviousRootWrapper(rootWrapper);
        D.outP("rootWrapperPrevious", rootWrapperPrevious);
        if (rootWrapperPrevious == null) {
          addAllowed = true;
          D.setReturnValue("false4");
          return false;
        }
        // check if can join with root wrapper Previous
        Object lastKeyRootWrapperPrevious =  lastKey(rootWrapperPrevious);
        D.outP("lastKeyRootWrapperPrevious", lastKeyRootWrapperPrevious);
        // The user must confirm the previous tree's last key connects to locationId.
        if (! treeSizeSequenceUser.canJoin(lastKeyRootWrapperPrevious,locationId)) {
          addAllowed = true;
          D.setReturnValue("false6");
          return false;
        }
        // join
        int distanceBetweenRoots;
        // The root distance is previous root to its last key plus locationId to this tree's root,
        // plus the traced gap unless they are the same id.
        Object rootKeyPreviousRootWrapper = rootWrapperPrevious.getRoot().getKey();
        int distanceFromRootToLastKeyInRootWrapperPrevious = getDistance(rootWrapperPrevious, rootKeyPreviousRootWrapper, lastKeyRootWrapperPrevious);
        int distanceFromLocationIdToRootInRootWrapper = getDistance(rootWrapper, locationId, rootWrapper.getRoot().getKey());
        distanceBetweenRoots = distanceFromRootToLastKeyInRootWrapperPrevious  +  distanceFromLocationIdToRootInRootWrapper;
        D.outP("distanceFromRootToLastKeyInRootWrapperPrevious", distanceFromRootToLastKeyInRootWrapperPrevious);
        D.outP("distanceFromLocationIdToRootInRootWrapper", distanceFromLocationIdToRootInRootWrapper);
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        if ( compare(lastKeyRootWrapperPrevious, locationId) != 0) {
          distanceBetweenRoots += RBTreeSizeSequenceUtility.
          getFirstInt(treeSizeSequenceUser.traceDistance(lastKeyRootWrapperPrevious, locationId, Integer.MAX_VALUE));
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        D.outP("locationId", locationId);
        D.outP("rootKeyPreviousRootWrapper", rootKeyPreviousRootWrapper);
        // When the previous tree's last key is its root and also locationId, that root's left node
        // is moved into this tree, using the same offset rule as above.
        if (lastKeyRootWrapperPrevious == rootKeyPreviousRootWrapper && compare(lastKeyRootWrapperPrevious, locationId) == 0) {
          RBTreeNode leftNode = rootWrapperPrevious.getRoot().getLeft();
          if (leftNode != null) {
            Object leftNodeKey = leftNode.getKey();
            int disFromLeftNodeKeyToLastKeyRootWrapperPrevious = - ( (Entry) leftNode).getDistanceFromParent();
            int distanceBetweenLeftNodeKeyToRootOfRoorWrapper = distanceBetweenRoots + disFromLeftNodeKeyToLastKeyRootWrapperPrevious;
            makeLinksNull(leftNode);
            // The previous tree's root left node moves into this tree at the negated distance from
            // this tree's root.
            put(rootWrapper, rootWrapper.getRoot().getKey() ,- distanceBetweenLeftNodeKeyToRootOfRoorWrapper , leftNodeKey);
            removeFromRootWrapperList(rootWrapperPrevious);
            addAllowed = true;
            D.setReturnValue("true");
            return true;
          }
        }
        // The last key is removed only when this tree holds it too. If that empties the previous
        // tree, only that tree is dropped from the list.
        if (compare(lastKeyRootWrapperPrevious, locationId) == 0)
          remove(rootWrapperPrevious, lastKeyRootWrapperPrevious);
        Object newRootKeyOfRootWrapperPrevious = getKey(rootWrapperPrevious.getRoot());
        if (newRootKeyOfRootWrapperPrevious == null) {
          removeFromRootWrapperList(rootWrapperPrevious);
          addAllowed = true;
          D.setReturnValue("true");
          return true;
        }
        if (compare(rootKeyPreviousRootWrapper, newRootKeyOfRootWrapperPrevious) != 0 ) { // if root key has changed, so add the distance between old and new root key to distance between root wrappers
          D.outP("Root", "changed");
          // If removing the last key changed the previous tree's root, the offset from new to old
          // root keeps the root distance correct.
          int distanceBetweenNewAndOldRoot = getDistance(rootWrapperPrevious, newRootKeyOfRootWrapperPrevious, rootKeyPreviousRootWrapper);
          distanceBetweenRoots += distanceBetweenNewAndOldRoot;
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        // The previous tree is passed first so that joinTrees receives them in key order with a
        // root-to-root distance.
        RootWrapper newRootWrapper = joinTrees(rootWrapperPrevious, distanceBetweenRoots, rootWrapper);
        removeFromRootWrapperList(rootWrapper);
        removeFromRootWrapperList(rootWrapperPrevious);
        addRootWrapperToList(newRootWrapper);
        addAllowed = true;
        D.setReturnValue("true");
        return true;
      }
      // locationId is at neither end, so there is nothing to join.
      addAllowed = true;
      D.setReturnValue("false7");
      return false;
    }
    finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkForJoinTrees");
    }
  }


	/**
	 * Join variant that removes the shared boundary ids from both trees, measures each remaining
	 * root to locationId with forced getDistance, and joins through the five-argument joinTrees
	 * with locationId as the linking key; every return restores addAllowed.
	 */
	private boolean checkForJoinTreesOld(RootWrapper rootWrapper,
			Object locationId) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkForJoinTrees")) {
			D.push(this, new Object[]{"rootWrapper", rootWrapper, "locationId", locationId});
		}
		try{
			addAllowed = false;
		
			if (isAtEnd(rootWrapper, locationId)) {
					D.outP("locationId", locationId , " is  At  end  of  ", rootWrapper);
				RootWrapper rootWrapperNext = getNextRootWrapper(rootWrapper);
				D.outP("rootWrapperNext",rootWrapperNext );
				if (rootWrapperNext == null) {
					addAllowed = true;
					D.setReturnValue ( "false" );
						return false;
				}				
				 if ( treeSizeSequenceUser.canJoin(locationId , firstKey(rootWrapperNext) )){
					// A failed removal from either tree abandons the join and returns false.
					boolean removed = remove(rootWrapperNext,firstKey(rootWrapperNext) );
					if (!removed ){
							addAllowed = true;
							D.setReturnValue ( "false1" );
							return false;	
					} else {
						removed = remove(rootWrapper,locationId );
						if (!removed){
									addAllowed = true;
									D.setReturnValue ( "false2" );
									return false;
						} 
					}
					D.outP("rootWrapper", rootWrapper);
					D.outP("rootWrapperNext", rootWrapperNext);
					// addAllowed is already false at this point; it is saved and restored around
					// the forced measurements.
					boolean addAllowingStatus = addAllowed;
					addAllowed = false;
					int distance1 = getDistance(rootWrapper.getRoot().getKey() , locationId , true);
					int distance2 = getDistance(rootWrapperNext.getRoot().getKey() , locationId , true);

					addAllowed = addAllowingStatus;
					 
						D.outP("distance1", distance1);
						D.outP("distance2", distance2);
					RootWrapper rootWrapperNew = joinTrees(rootWrapper , distance1 , locationId , rootWrapperNext ,distance2);
					// Remove two root wrapper which was just joined together;
					removeFromRootWrapperList(rootWrapper);
					removeFromRootWrapperList(rootWrapperNext);
					addRootWrapperToList(rootWrapperNew);
					addAllowed = true;
					D.setReturnValue ( "true" );
					return true;
				} else {
					addAllowed = true;
					D.setReturnValue ( "false3" );
					return false;
				}
			} else if (isAtStart(rootWrapper, locationId)) {
				RootWrapper rootWrapperPrevious = getPreviousRootWrapper(rootWrapper);
				D.outP("rootWrapperPrevious", rootWrapperPrevious);
				if (rootWrapperPrevious == null) {
					addAllowed = true;
					D.setReturnValue ( "false4" );
					return false;
				}
				// Here the user is asked whether locationId connects to the previous tree's last
				// key.
				if ( treeSizeSequenceUser.canJoin(locationId , lastKey(rootWrapperPrevious) )){
					boolean removed = remove(rootWrapperPrevious,lastKey(rootWrapperPrevious) );
					if (!removed ){
						addAllowed = true;
						D.setReturnValue ( "false5" );
						return false;
					} else {
						System.out.println("rootWrapper : " +rootWrapper);
						removed = remove(rootWrapper,locationId );
						if (!removed){
							addAllowed = true;
							D.setReturnValue ( "false5" );
							return false;
						} 
					}
					int distance1 = getDistance(rootWrapper.getRoot().getKey() , locationId , true); 
					int distance2 = getDistance(rootWrapperPrevious.getRoot().getKey() , locationId , true ); 
					D.outP("distance1", distance1);
					D.outP("distance2", distance2);
					RootWrapper rootWrapperNew = joinTrees(rootWrapper , distance1 , locationId , rootWrapperPrevious ,distance2);
					
					// Remove two root wrapper which was just joined together;
					removeFromRootWrapperList(rootWrapper);
					removeFromRootWrapperList(rootWrapperPrevious);
					addRootWrapperToList(rootWrapperNew);
					addAllowed = true;
					D.setReturnValue ( "true" );
					return true;
				} else {
					addAllowed = true;
					D.setReturnValue ( "false6" );
					return false;
				}
			}
			addAllowed = true;
			D.setReturnValue ( "false7" );
			return false;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkForJoinTrees");
		}
	}
	
	/**
	 * A zero maxOffset always allows the add, and no trace is taken.
	 */
	public boolean canAdd(RootWrapper rootWrapper, Object locationIdToBeAdded , int maxOffset) {

		// This test comes before the lookups, so maxOffset 0 never touches the tree.
		if ( maxOffset == 0) return true;

		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.canAdd")) {
			D.push(this, new Object[]{"locationIdToBeAdded", locationIdToBeAdded, "maxOffset", D.o(maxOffset)});
		}
		try{ 
			// Both neighbours must exist, since their keys are read without a null test.
			Entry nodeFloor = ( Entry)getFloorNode(rootWrapper, locationIdToBeAdded);
			Entry nodeCeil = ( Entry )getCeilNode(rootWrapper, locationIdToBeAdded);
			// Both distances are forced and signed; their absolute values are compared with
			// maxOffset.
			int dis1 = getDistance(rootWrapper, nodeFloor.key, locationIdToBeAdded,true);
			int dis2 = getDistance(rootWrapper, locationIdToBeAdded, nodeCeil.key,true);
			// The add is refused when the new id is less than maxOffset away from its floor or
			// ceiling neighbour. Example: floor 3 away and maxOffset 5 gives false.
			if (Math.abs(dis1) < maxOffset || Math.abs(dis2) < maxOffset) {
				D.setReturnValue ( "false" );
				return false;
			}else{
				D.setReturnValue ( "true" );
				return true;
			}
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.canAdd");
		}
	}

	/**
	 * Left rotation that keeps every node's position: r's old left child moves under p, r takes
	 * p's place and offset, and p hangs below r at minus r's old offset. For example, p at 5, r at
	 * 8 and r.left at -3 become r 13, p -8 and r.left 5.
	 */
	public void rotateLeft(RootWrapper rootWrapper, RBTreeNode node) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateLeft")) {
			D.push(this, new Object[]{"rootWrapper", rootWrapper, "node", node});
		}
		try{
			Entry p = ( Entry )node;
			Entry r = ( Entry )p.right;
			int temp = r.distanceFromParent;
			p.right = r.left;
			// r's left child was measured from r and is now measured from p, which lies r's old
			// offset before r.
			if (r.left != null) {
				( (Entry)r.left).distanceFromParent += r.distanceFromParent;
				r.left.parent = p;
				D.outP("1",r.left);
			}
			r.parent = p.parent;
			// At the root, setRootWrapperRoot sets r's offset to 0, so p's offset is not added
			// here.
			if (p.parent == null) {
				setRootWrapperRoot(rootWrapper, r);
				D.outP("2",r);
			} else if (compare(p.parent.left.getKey(), p.getKey()) == 0) {
				r.distanceFromParent += p.distanceFromParent;
				p.parent.left = r;
				D.outP("3",r);
			} else {
				r.distanceFromParent += p.distanceFromParent;
				p.parent.right = r;
				D.outP("4",r);
			}
			r.left = p;
			// temp holds r's offset from before the rotation, and p now hangs below r at its
			// negation.
			p.distanceFromParent = -temp;
			D.outP("5",p);
			p.parent = r;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateLeft");
		}
	}

	/**
	 * Mirror of rotateLeft: l's old right child moves under p, l takes p's place and offset, and p
	 * hangs below l at minus l's old offset. For example, p at -4, l at -6 and l.right at 2 become
	 * l -10, p 6 and l.right -4.
	 */
	public void rotateRight(RootWrapper rootWrapper, RBTreeNode node) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateRight")) {
			D.push(this, new Object[]{"rootWrapper", rootWrapper, "node", node});
		}
		try{
			Entry p = ( Entry )node;
			Entry l = ( Entry )p.left;
			int temp = l.distanceFromParent;
			p.left = l.right;
			if (l.right != null) {
				( (Entry)l.right).distanceFromParent += l.distanceFromParent;
				l.right.parent = p;
				D.outP("1",l.right);
			}
			l.parent = p.parent;
			if (p.parent == null) {
				setRootWrapperRoot(rootWrapper, l);
				D.outP("2",l);
			} else if (compare(p.parent.right.getKey(), p.getKey()) == 0) {
				l.distanceFromParent += p.distanceFromParent;
				p.parent.right = l;
				D.outP("3",l);
			} else {
				l.distanceFromParent += p.distanceFromParent;
				p.parent.left = l;
				D.outP("4",l);
			}
			l.right = p;
			// p now lies minus l's old offset from l.
			p.distanceFromParent = -temp;
			p.parent = l;
			D.outP("5",p);
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateRight");
		}
	}

	public void preSwapPosition(RootWrapper rootWrapper, RBTreeNode x1, RBTreeNode y1) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.preSwapPosition")) {
			D.push(this, new Object[]{"rootWrapper", rootWrapper, "x1", x1, "y1", y1});
		}
		try{
			Entry x = ( Entry )x1;
			Entry y = ( Entry )y1;


			int previousDstX = x.distanceFromParent;
			// x is a direct child of y
			if (compare(x.getParent().getKey(), y.getKey()) == 0){
					x.distanceFromParent = x.distanceFromParent + y.distanceFromParent;
					( ( Entry )y.left).distanceFromParent -= previousDstX;
					if ( x.right != null)
						( ( Entry )x.right).distanceFromParent += previousDstX ;
					y.distanceFromParent = -previousDstX;
					return;
			}

			// General case, same as the private two-argument version: x and y trade places and the
			// children of y shift by -dst.
			int dst = getDistance(rootWrapper, y.getKey(), x.getKey());
			x.distanceFromParent = y.distanceFromParent + dst;
			y.distanceFromParent = previousDstX - dst;
			(  ( Entry)y.left).distanceFromParent -= dst;
			( ( Entry)y.right).distanceFromParent -= dst;


			if ( x.right != null)
				( ( Entry )x.right).distanceFromParent += dst;
			
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.preSwapPosition");
		}
	}

	// The root has no offset from a parent.
	public void postSwapPosition(RootWrapper rootWrapper) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.postSwapPosition")) {
			D.push(this, new Object[]{"rootWrapper", rootWrapper});
		}
        try{
              (  ( Entry )rootWrapper.root).distanceFromParent = 0;
        }finally{
              D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.postSwapPosition");
        }
	}
	

	public LocationInformation getLocationInformation ( LocationInformation loc1){
		// Delegates to the two-argument form with the stored id and distance.
		return getLocationInformation(loc1.locationId , loc1.distance);
	}

	/**
	 * Returns the stored id found near the position at distance from locationId, with the
	 * remaining distance; for an id with no tree, the user traces toward the nearest tree in the
	 * asked direction first.
	 */
	public LocationInformation getLocationInformation(Object  locationId, int distance) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation")) {
			D.push(this, new Object[]{"locationId", locationId, "distance", D.o(distance)});
		}
		try{
		// Distance 0 is answered with locationId itself, without checking that it is stored.
		if (distance == 0){
			LocationInformation result = new LocationInformation(locationId,distance);
			D.setReturnValue ( "distance ZERO" );
			return result; 
		}	
			
		RootWrapper rootWrapper = getRootWrapper(locationId);
		LocationInformation result ;
		if (rootWrapper == null) {
			if (distance >  0 ){
				RootWrapper rootWrapperCeil = getCeilRootWrapper( locationId);
				
				if (rootWrapperCeil == null){
					// No tree lies after locationId, so the trace is given a null target and the
					// asked distance as its limit.
					treeSizeSequenceUser.traceDistance ( locationId, null,  distance );
					// If that trace led to a tree holding locationId the lookup is retried;
					// otherwise locationId is returned with distance 0.
					RootWrapper  roowWrapper1 = getRootWrapper(locationId );
					 
					if ( roowWrapper1 == null ) 
						  result =new LocationInformation(locationId, 0);
					else		 
						 result = getLocationInformation(locationId,distance);
					D.setReturnValue ( result );
					return result; 
				}
				// Traces toward the first key of the following tree, limited by the asked
				// distance.
				treeSizeSequenceUser.traceDistance ( locationId, firstKey(rootWrapperCeil),  distance );
				RootWrapper  roowWrapper1 = getRootWrapper( locationId);
				if ( roowWrapper1 == null )
					 result =new LocationInformation( locationId, 0);
				else		 
				 result = getLocationInformation(locationId,distance);
	
				D.setReturnValue ( result);
				return result; 
			}
			else {
				RootWrapper rootWrapperFloor = getFloorRootWrapper(locationId);
				if (rootWrapperFloor == null){
					treeSizeSequenceUser.traceDistance (locationId,null, distance );
					RootWrapper  roowWrapper1 = getRootWrapper( locationId);
					 
					if ( roowWrapper1 == null )
						 result =new LocationInformation(locationId, 0);
					else		 
					 result = getLocationInformation(locationId,distance);
					D.setReturnValue ( result);
					return result; 
				}
				// Negative distances trace backward toward the last key of the preceding tree.
				treeSizeSequenceUser.traceDistance ( locationId, lastKey(rootWrapperFloor), distance );
				RootWrapper  roowWrapper1 = getRootWrapper(locationId );
				 
				if ( roowWrapper1 == null )
					 result =new LocationInformation(locationId, 0);
				else		 
				 result = getLocationInformation(locationId,distance);
				D.setReturnValue ( result);
				return result; 
			}
		}else{
			// Inside a tree the answer comes from tree offsets and is then checked.
			result = getLocationInformation( rootWrapper , locationId ,  distance);  
			ensureResultCorrect(rootWrapper, result, distance , locationId );
		}
	
		D.setReturnValue ( result );
		return result;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation");
		}
	}

	private void ensureResultCorrect(RootWrapper rootWrapper,
			LocationInformation result, int distance , Object askedFor) {
		 
	    // Apart from a result at the tree's first key, a result lying further away than asked is
	    // treated as an internal error after the tree is printed.
	    if ( compare(result.getLocationId() , firstKey(rootWrapper)) != 0){
				if ( result.getDistance() > distance ){
					 show();
				throw new InternalError (
					"ERROR IN GET LOCATION INFORMATION "
							+ "   got "+result +" checking at distance " + distance +
							"   askedFor  = "+askedFor);
			}
	    } 
		

	}



  // Returns the location information (key and remaining distance) for the location
  // lying at the given distance from locationId within the tree of rootWrapper.
  private LocationInformation getLocationInformation(RootWrapper rootWrapper, Object locationId, int distance) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation")) {
      D.push(null, new Object[]{"rootWrapper", rootWrapper, "locationId", locationId, "distance", D.o(distance)});
    }
    try {
      boolean addAlPrev = addAllowed;
      addAllowed = false;
      // The start's distance from the root is forced with addAllowed cleared, and the target is
      // measured from the root; for example, an id 4 after the root asked for 6 gives a target 10
      // from the root.
      int distanceFromRoot = getDistance(rootWrapper, rootWrapper.getRoot().getKey(), locationId, true);
      addAllowed = addAlPrev;
      // The search starts at the root with minDistance -1, meaning nothing has been recorded yet.
      return getFinalLocationInformation((Entry) rootWrapper.getRoot(), distance + distanceFromRoot, (Entry) rootWrapper.getRoot(), -1, distance);
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation");
    }
  }

  /* minDistance keeps the smallest non-negative distance found so far, node is the entry it belongs to.
   * distance represents the distance of the location from the root node of the subtree currently treated.
   */
  private LocationInformation getFinalLocationInformation(Entry root, int distance, Entry node, int minDistance, int distanceAsked) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getFinalLocationInformation")) {
      D.push(null, new Object[]{"root  >>  ", root, " distance >> ", D.o(distance), "node  >>  ", node, " minDistance >> ", D.o(minDistance)});
    }
    try {
      /*minDistance<0 means that no non-negative distance has been found yet*/
      if (distance >= 0 && (distance < minDistance || minDistance < 0)) {
        minDistance = distance;
        node = root;
      }
      if (root.getLeft() == null && root.getRight() == null) { //root is a leaf
        if (minDistance < 0) {
          // With nothing recorded, the last node visited lies after the target and is returned
          // with a distance larger than asked.
          return new LocationInformation(root.key, distanceAsked - distance);
        } else {
          // The reported distance is from the start to the chosen node; for example, asked 6, with
          // a right child 7 from root leaving 3, returns that child with 3.
          return new LocationInformation(node.key, distanceAsked - minDistance);
        }
      } else if (distance < 0 && root.left != null) {
        return getFinalLocationInformation((Entry) root.getLeft(), (distance - ((Entry) root.left).distanceFromParent), node, minDistance, distanceAsked);
      } else if (distance > 0 && root.right != null) {
        return getFinalLocationInformation((Entry) root.right, (distance - ((Entry) root.right).distanceFromParent), node, minDistance, distanceAsked);
      } else {
        if (minDistance < 0) {
          return new LocationInformation(root.key, distanceAsked - distance);
        } else {
          return new LocationInformation(node.key, distanceAsked - minDistance);
        }
      }
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getFinalLocationInformation");
    }
  }



  public void updateSegment(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo, int delta) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.updateSegmentRootWrapper")) {
      D.push(null, new Object[]{"rootWrapper", rootWrapper, "locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "delta", D.o(delta)});
    }
    try {
      // Precondition: both neighbours exist, since their keys are read without a null test.
      Entry previous = (Entry) getFloorNode(rootWrapper, locationIdFrom);
      Entry next = (Entry) getCeilNode(rootWrapper, locationIdTo);
      D.outP("previous", previous);
      D.outP("next", next);
      removeNodesWithIn(rootWrapper, previous.key, next.key); //deleting nodes between the floor node and the ceil node
      // Offsets are shifted only after the nodes inside the segment are gone, so the shift touches
      // only nodes that remain.
      adjustDistance(rootWrapper, locationIdFrom, locationIdTo, delta);
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.updateSegmentRootWrapper");
    }
  }



  public void updateSegment(Object locationIdFrom, Object locationIdTo, int delta) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.updateSegment")) {
      D.push(null, new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "delta", D.o(delta)});
    }
    try {
      // Null ids are rejected before any comparison.
      if (locationIdFrom == null || locationIdTo == null)
        throw new IllegalArgumentException("Check For  >>>>> locationIdFrom = " + locationIdFrom + "  &  locationIdTo = " + locationIdTo);
      // A zero or Integer.MIN_VALUE delta prints a message and returns without changing anything
      // or firing events.
      if (delta == Integer.MIN_VALUE || delta == 0) {
        System.out.println("********************************************************************");
        System.out.println("Wrong Call ..............................");
        System.out.println("updateSegment(...) called for unexpected value of delta");
        System.out.println("locationIdFrom : " + locationIdFrom);
        System.out.println("locationIdTo : " + locationIdTo);
        System.out.println("delta : " + delta);
        System.out.println("********************************************************************");
        Thread.dumpStack();
        return;
      }
      // Reversed ids are swapped and the delta negated, so a call with (20, 10, 3) runs as (10,
      // 20, -3).
      if (compare(locationIdFrom, locationIdTo) > 0) {
        D.outP("swap", "S  W  A  P  P  I  N  G");
        Object temp = locationIdFrom;
        locationIdFrom = locationIdTo;
        locationIdTo = temp;
        delta = -delta;
      }
      RootWrapper rootWrapperFrom = getRootWrapper(locationIdFrom);
      RootWrapper rootWrapperTo = getRootWrapper(locationIdTo);
      // Both ids must be in one tree; otherwise a message is printed and nothing changes.
      if (rootWrapperFrom != rootWrapperTo || rootWrapperFrom == null) {
        System.out.println("********************************************************************");
        System.out.println("Wrong Call ..............................");
        System.out.println("updateSegment(...) can't be called for locationIds from two different series.");
        System.out.println("locationIdFrom : " + locationIdFrom);
        System.out.println("locationIdTo : " + locationIdTo);
        System.out.println("delta : " + delta);
        System.out.println("rootWrapper for locationIdFrom : " + rootWrapperFrom);
        System.out.println("rootWrapper for locaionIdTo : " + rootWrapperTo);
        System.out.println("********************************************************************");
        Thread.dumpStack();
        return;
      }

      updateSegment(rootWrapperFrom, locationIdFrom, locationIdTo, delta);
      // Listeners are re-evaluated only after a successful update.
      fireDistanceEvent();
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.updateSegment");
    }
  }



  public void adjustDistance(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo, int delta) {
    // Starts the downward walk at the tree root.
    adjustDistanceFromParent((Entry) rootWrapper.getRoot(), locationIdFrom, locationIdTo, delta);
  }


  private void adjustDistanceFromParent(Entry root, Object locationIdFrom, Object locationIdTo, int delta) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.adjustDistanceFromParent")) {
      D.push(null, new Object[]{"root", root, "locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "delta", D.o(delta)});
    }
    try {
      Entry node = null;
      // Walks down while both ends lie on the same side of the current node and stops when they
      // straddle it, since node stays null then.
      int cmp1 = compare(locationIdFrom, root.key);
      int cmp2 = compare(locationIdTo, root.key);
      D.outP("cmp1", cmp1);
      D.outP("cmp2", cmp2);
      boolean isLeft = true; //to know whether we will add delta in -ve manner or +ve manner.
      // Both ends at or before the node, including equal keys, go left.
      if (cmp1 <= 0 && cmp2 <= 0) {
        node = (Entry) root.left;
      }
      /*both locations are on the right, so the left side needs no change*/
      else if (cmp1 >= 0 && cmp2 >= 0) {
        isLeft = false;
        node = (Entry) root.right;
      }
      D.outP("node", node);
      if (node != null) {
        /* the child's distance from its parent changes only if the segment lies between parent and child */
        if (isBetween(locationIdFrom, locationIdTo, root, node)) {
          D.outP("isBetween", "true");
          if (isLeft) {
            node.distanceFromParent -= delta;
          } else {
            node.distanceFromParent += delta;
          }
        }
        D.outP("nodeDFP", node.distanceFromParent);
        adjustDistanceFromParent(node, locationIdFrom, locationIdTo, delta);
      }
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.adjustDistanceFromParent");
    }
  }



  /**
   * True when both ids lie within the inclusive key range of the two nodes, in either order of the
   * nodes.
   */
  private boolean isBetween(Object locationId1, Object locationId2, Entry node1, Entry node2) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isBetween")) {
      D.push(this, new Object[]{"locationId1", locationId1, "locationId2", locationId2, "node1", node1, "node2", node2});
    }
    try {
      int cmp11 = compare(node1.key, locationId1);
      int cmp12 = compare(node1.key, locationId2);
      int cmp21 = compare(node2.key, locationId1);
      int cmp22 = compare(node2.key, locationId2);
      D.outP("cmp11", cmp11);
      D.outP("cmp22", cmp22);
      D.outP("cmp12", cmp12);
      D.outP("cmp21", cmp21);
      boolean result = (cmp11 <= 0 && cmp12 <= 0 && (cmp21 >= 0 && cmp22 >= 0) || (cmp21 <= 0 && cmp22 <= 0 && cmp11 >= 0 && cmp12 >= 0));
      D.setReturnValue(result + "");
      return result;
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isBetween");
    }
  }

  /**
   * Re-measures a range: the distances from the stored ends to their outside neighbours are
   * remembered, trees are broken at both ends, wrappers between them are dropped, the ends are
   * re-added, and the result comes from a fresh trace.
   */
  public int refreshSegment(Object locationIdFrom, Object locationIdTo) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment")) {
      D.push(this, new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo});
    }

    try {

      int result = 0;
      int swap = 1;
      // Reversed ids are swapped and the sign is applied to the final trace.
      if (compare(locationIdFrom, locationIdTo) > 0) {
        D.outP("swap", " S  W  A  P  P  I  N  G");
        Object temp = locationIdFrom;
        locationIdFrom = locationIdTo;
        locationIdTo = temp;
        swap = -1;
      }
      RootWrapper rootWrapperFrom = getRootWrapper(locationIdFrom);
      RootWrapper rootWrapperTo = getRootWrapper(locationIdTo);
      boolean isLocationIdFromThere = false;
      boolean isLocationIdToThere = false;
      // Records whether each end is stored, since only stored ends are re-added afterwards.
      if (rootWrapperFrom != null)
        isLocationIdFromThere = containsKey(rootWrapperFrom, locationIdFrom);
      if (rootWrapperTo != null)
        isLocationIdToThere = containsKey(rootWrapperTo, locationIdTo);
      D.outP("rootWrapperFrom", rootWrapperFrom);
      D.outP("rootWrapperTo", rootWrapperTo);
      int distanceFromPrecedingKeyToLocationIdFrom = 0;
      int distanceFromNextKeyToLocationIdTo = 0;
      Object precedingKey = null;
      if (rootWrapperFrom != null) {
        Entry precedingNode = (Entry) getPrecedingNode(rootWrapperFrom, locationIdFrom);
        D.outP("precedingNode", precedingNode);
        precedingKey = precedingNode != null ? precedingNode.getKey() : null;
        D.outP("precedingKeyInside", precedingKey);
      }
      D.outP("precedingKeyAtLast", precedingKey);
      if (precedingKey != null) {
        // breakTreeAt drops the break id itself from the trees, so its distance to the neighbour
        // is read now, forced, and used to add it back below.
        distanceFromPrecedingKeyToLocationIdFrom = getDistance(precedingKey, locationIdFrom, true);
      }
      D.outP("distanceFromPrecedingKeyToLocationIdFrom", distanceFromPrecedingKeyToLocationIdFrom);
      Object nextKey = null;
      if (rootWrapperTo != null) {
        Entry nextNode = (Entry) getNextNode(rootWrapperTo, locationIdTo);
        D.outP("nextNode", nextNode);
        nextKey = nextNode != null ? nextNode.getKey() : null;
        D.outP("nextKeyInside", nextKey);
      }
      D.outP("nextKeyFinal", nextKey);
      if (nextKey != null) {
        distanceFromNextKeyToLocationIdTo = getDistance(nextKey, locationIdTo, true);
      }
      D.outP("distanceFromNextKeyToLocationIdTo", distanceFromNextKeyToLocationIdTo);
      if (rootWrapperFrom != null) {
        // Splitting at both ends isolates the range between them.
        breakTreeAt(locationIdFrom);
      }
      if (rootWrapperTo != null) {
        breakTreeAt(locationIdTo);
      }
      /*now removing the root wrappers lying between from and to*/
      RootWrapper nextRootWrapper = getNextRootWrapperOfKey(locationIdFrom);
      // This removes every root wrapper from the one after locationIdFrom up to and including the
      // one before locationIdTo, before the ends are added back and can join them again.
      RootWrapper previousRootWrapper = getPreviousRootWrapperOfKey(locationIdTo);
      D.outP("locationIdFrom", locationIdFrom);
      D.outP("locationIdTo", locationIdTo);
      D.outP("nextRootWrapper", nextRootWrapper);
      D.outP("previousRootWrapper", previousRootWrapper);
      // Wrappers whose first key is before locationIdTo are dropped one by one.
      while (nextRootWrapper != null && compare(firstKey(nextRootWrapper), locationIdTo) < 0) {

        removeFromRootWrapperList(nextRootWrapper);
        nextRootWrapper = getNextRootWrapper(nextRootWrapper);
      }
      D.outP("isLocationIdFromThere", isLocationIdFromThere);
      D.outP("isLocationIdToThere", isLocationIdToThere);
      if (isLocationIdFromThere) {
        // Stored ends go back relative to their outside neighbours; with no neighbour the key is
        // null and add starts a new tree, which may then join.
        add(precedingKey, distanceFromPrecedingKeyToLocationIdFrom, locationIdFrom);
      }
      if (isLocationIdToThere) {
        add(nextKey, distanceFromNextKeyToLocationIdTo, locationIdTo);
      }
      // The returned distance comes from the user's trace, not from the trees.
      result = swap * (RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(locationIdFrom, locationIdTo, Integer.MAX_VALUE)));
      // Listeners are re-evaluated after the range has been rebuilt.
      fireDistanceEvent();
      D.setReturnValue(D.o(result));
      return result;
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment");
    }
  }




    /**
     * Refresh variant that mostly returns Integer.MIN_VALUE after tracing or breaking trees; only
     * when both ends fall in one tree does it return the change in distance from the private
     * refreshSegment.
     */
    public int refreshSegmentOld(Object locationIdFrom, Object locationIdTo) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment")) {
			D.push(this, new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo});
		}
		RootWrapper floorRootWrapper, ceilRootWrapper;
		Object firstKey;
		Object lastKey;
		try {
			if (compare(locationIdFrom, locationIdTo) > 0) {
				D.outP("swap","S  W  A  P  P  I  N  G");
				Object temp = locationIdFrom;
				locationIdFrom = locationIdTo;
				locationIdTo = temp;
			}
			floorRootWrapper = getFloorRootWrapper(locationIdFrom);
			ceilRootWrapper = getCeilRootWrapper(locationIdTo);
			D.outP("locationIdFrom",locationIdFrom);
			D.outP("locationIdTo",locationIdTo);
			D.outP("floorRootWrapper",floorRootWrapper);
			D.outP("ceilRootWrapper",ceilRootWrapper);
			// With no wrapper on either side, a call made while trees exist only prints and
			// returns; otherwise the whole span is traced.
			if (floorRootWrapper == null && ceilRootWrapper == null) {
				if (getFirstRootWrapper() != null) {
					System.out.println("WRONG CALL");
					D.setReturnValue("Integer.MIN_VALUE");
					return Integer.MIN_VALUE;
				}

				this.treeSizeSequenceUser.traceDistance(
					locationIdFrom,
					locationIdTo,
					Integer.MAX_VALUE);
				D.setReturnValue("Integer.MIN_VALUE");
				return Integer.MIN_VALUE;
			} else if (floorRootWrapper == null) {
				firstKey = firstKey(ceilRootWrapper);
				// The to end lies inside the wrapper found after it, so that wrapper is broken
				// there and the part before the break is dropped.
				if (compare(firstKey, locationIdTo) != 0) {
					breakTreeAt(locationIdTo);
					removeFromRootWrapperList(getRootWrapper(firstKey));
					this.fireDistanceEvent();
					D.setReturnValue("Integer.MIN_VALUE");
					return Integer.MIN_VALUE;
				} else {
					treeSizeSequenceUser.traceDistance(
						locationIdFrom,
						locationIdTo,
						Integer.MAX_VALUE);
					D.setReturnValue("Integer.MIN_VALUE");
					return Integer.MIN_VALUE;
				}
			} else if (ceilRootWrapper == null) {
				lastKey = lastKey(floorRootWrapper);
				// Mirror case: the wrapper found before from is broken at from and the part after
				// it dropped.
				if (compare(lastKey, locationIdFrom) != 0) {
					breakTreeAt(locationIdFrom);
					removeFromRootWrapperList(getRootWrapper(lastKey));
					this.fireDistanceEvent();
					D.setReturnValue("Integer.MIN_VALUE");
					return Integer.MIN_VALUE;
				} else {
					treeSizeSequenceUser.traceDistance(
						locationIdFrom,
						locationIdTo,
						Integer.MAX_VALUE);
					D.setReturnValue("Integer.MIN_VALUE");
					return Integer.MIN_VALUE;
				}

			} else if (floorRootWrapper != ceilRootWrapper) {
				// When the wrappers differ, both ends are broken and the wrappers from the from
				// side up to the to side are removed.
				breakTreeAt(locationIdFrom);
				breakTreeAt(locationIdTo);
				RootWrapper rootWrapperOfLocationIdFrom = getCeilRootWrapper(locationIdFrom);
				RootWrapper rootWrapperOfLocationIdTo = getCeilRootWrapper(locationIdTo);
				while (rootWrapperOfLocationIdFrom != rootWrapperOfLocationIdTo && rootWrapperOfLocationIdTo != null) {
					removeFromRootWrapperList(rootWrapperOfLocationIdFrom);
					rootWrapperOfLocationIdFrom = getNextRootWrapper(rootWrapperOfLocationIdFrom);
				}
				this.fireDistanceEvent();
				D.setReturnValue("Integer.MIN_VALUE");
				return Integer.MIN_VALUE;
			} else {
				int returnValue = refreshSegment(floorRootWrapper, locationIdFrom, locationIdTo);
				D.setReturnValue("" + returnValue);
				this.fireDistanceEvent();
				return returnValue;
			}
		} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment");
		}
	}

	private int refreshSegment(
		RootWrapper rootWrapper,
		Object locationIdFrom,
		Object locationIdTo) {
			if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment")) {
				D.push(this, new Object[]{"rootWrapper", rootWrapper, "locationIdFrom", locationIdFrom, "locationIdTo",
						locationIdTo});
			}
			try {
			// Precondition: both neighbours exist, since their keys are read without a null test.
			Entry previous = (Entry) getFloorNode(rootWrapper, locationIdFrom);
			Entry next = (Entry) getCeilNode(rootWrapper, locationIdTo);
			// I have to remove the nodes in between locationIdFrom and locationIdTo
			D.outP("previous",previous);
			D.outP("next",next);
			// The original distance is read before any node is removed, while the tree is
			// unchanged.
			int originalDistance = getDistance(rootWrapper,previous.key,next.key,false);
			removeNodesWithIn(rootWrapper,previous.key,next.key);
			boolean addAlPrev = addAllowed;
			addAllowed = false;

			// The new distance comes from the user with addAllowed cleared, so any add reached
			// during the trace is dropped.
			int newDistance =			   					RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(
											previous.getKey(), next.getKey(), Integer.MAX_VALUE));
			addAllowed = addAlPrev;
			D.outP("originalDistance",originalDistance);
			D.outP("newDistance",newDistance);
			// Offsets shift by the change only; for example, 12 before and 15 now give 3.
			int newDiff = newDistance - originalDistance;
			adjustDistance(rootWrapper,previous.getKey(),
			next.getKey(),newDiff);
			D.setReturnValue("" + newDiff);
			return newDiff;
		} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment");
		}
	}

	private void removeNodesWithIn(RootWrapper rootWrapper, Object from, Object to) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.removeNodesWithIn")) {
			D.push(this, new Object[]{"locationIdFrom", from, "locationIdTo", to});
		}
		try {
		// Keys are collected first and removed afterwards, so the tree is not changed while it is
		// being walked.
		collectNodesWithIn(
			rootWrapper.getRoot(),
			from,
			to);
		for (int i = 0; i < nodeList.size(); i++) {
			Object toRemove = nodeList.get(i);
			D.outP("toRemove",toRemove);
			remove(rootWrapper, toRemove);
		}
		// Resetting the list makes the next collection start empty.
		nodeList = null;
				} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.removeNodesWithIn");
		}
	}
	
	private void collectNodesWithIn(
		RBTreeNode root,
		Object from,
		Object to) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.collectNodesWithIn")) {
			D.push(this, new Object[]{"locationIdFrom", from, "locationIdTo", to});
		}
		try {
		// The list is created on the first call of a collection run.
		if (nodeList == null) {
			nodeList = new ArrayList();
		}

		// Every node is visited without pruning, and only keys strictly between the ends are kept.
		if (isBetween(from, to, root.getKey())) {
			nodeList.add(root.getKey());
		}

		if (root.getLeft() != null) {
			collectNodesWithIn(root.getLeft(), from, to);
		}

		if (root.getRight() != null) {
			collectNodesWithIn(root.getRight(), from, to);
		}
				} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.collectNodesWithIn");
		}

	}
	
	private boolean isBetween(Object objectFrom, Object objectTo, Object toCheck) {
		// Strict form: the range ends themselves do not count.
		return isBetween(objectFrom,objectTo,toCheck,true);
	}
	
	/**
	 * The <code>isBetween</code> method determines
	 * whether the given object lies within the given range
	 * or not.
	 * @param objectFrom  the start of range
	 * @param objectTo    the end of range
	 * @param toCheck     the object to check
	 * @param exactlyInBetween
	 */
	private boolean isBetween(Object objectFrom, Object objectTo, Object toCheck,boolean exactlyInBetween) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isBetween")) {
			D.push(this, new Object[]{"locationId1", objectFrom, "locationId2", objectTo, "obj", toCheck});
		}
		try {
		// Ends are ordered first, so the range may be given either way round.
		int cont = compare(objectFrom, objectTo);
		if (cont > 0) {
			Object temp = objectFrom;
			objectFrom = objectTo;
			objectTo = temp;
		}
		cont = compare(objectFrom, toCheck);
		int contTo = compare(objectTo, toCheck);
		boolean returnValue;
		// For example, for the range 20 to 10, the id 10 counts only when exactlyInBetween is
		// false.
		if(exactlyInBetween){ // Values 0 is not allowed
			returnValue=  (cont < 0 && contTo > 0);
			}
		else{ // Values 0 is allowed
			returnValue=  (cont <= 0 && contTo >= 0);
			}
			D.setReturnValue("" + returnValue);
			return returnValue;
	} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isBetween");
		}
	
	}

	/**
	 * Returns a long packing a distance and a flag, where flag 1 means the span was measured
	 * within upto; across trees, each trace gets only the budget left after the earlier traces.
	 */
	public long checkDistance(Object locationIdFrom, Object locationIdTo, int upto) {
		if (D.pushCheck("jdcl.dwt.DR.GrpMp.JTreeMap.checkDistance")) {
			D.push(this,
					new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "upto", D.o(upto)});
		}
		try {
			if (compare(locationIdFrom, locationIdTo) > 0) {
				// Reversed ends are handled by swapping them and negating upto, then the distance.
				long swapped = this.checkDistance(locationIdTo, locationIdFrom, -upto);
				return RBTreeSizeSequenceUtility.getLong(-RBTreeSizeSequenceUtility.getFirstInt(swapped), RBTreeSizeSequenceUtility.getSecondInt(swapped));
			}
			RootWrapper rootWrapperFrom = getRootWrapper(locationIdFrom);
			RootWrapper rootWrapperTo = getRootWrapper(locationIdTo);
			D.outP("rootWrapperFrom",rootWrapperFrom);
			D.outP("rootWrapperTo",rootWrapperTo);
			// Ids in the same tree are measured from tree offsets by the private overload.
			if (rootWrapperFrom != null && rootWrapperTo != null && rootWrapperFrom == rootWrapperTo) {
				return this.checkDistance(rootWrapperFrom, locationIdFrom, locationIdTo, upto);
			} else {
				if (rootWrapperFrom == null) {
					// An unstored from gets a new one-id tree, so this query can add a tree to the
					// sequence.
					rootWrapperFrom = this.makeNewTree(locationIdFrom);
				}
				int totalAdjusted = 0;
				Object lastOfRootWrapperFrom = this.lastKey(rootWrapperFrom);
				RootWrapper nextRootWrapper = this.getNextRootWrapper(rootWrapperFrom);
				Object firstOfNextRootTreeWrapper = null;
				int compareOfRootWrapperFromTo = -1;
				if (nextRootWrapper != null) {
					firstOfNextRootTreeWrapper = this.firstKey(nextRootWrapper);
					compareOfRootWrapperFromTo = this.compare(firstOfNextRootTreeWrapper, locationIdTo);
				}
				long segDistance = 0;
				RootWrapper previousRootWrapper = null;
				int gapDistance = 0;
				int flag = 0;
				// Loops while the next tree starts before locationIdTo, tracing the gap from one
				// tree's last key to the next tree's first key each time.
				while (compareOfRootWrapperFromTo < 0) {
					if (firstOfNextRootTreeWrapper != null) {
						segDistance = this.treeSizeSequenceUser.traceDistance(lastOfRootWrapperFrom, firstOfNextRootTreeWrapper, upto - totalAdjusted);
						gapDistance = RBTreeSizeSequenceUtility.getFirstInt(segDistance);
						totalAdjusted += gapDistance;
						flag = RBTreeSizeSequenceUtility.getSecondInt(segDistance);
						// Any flag other than 1 stops at once and returns the total so far with
						// that flag.
						if (flag != 1) {
							return RBTreeSizeSequenceUtility.getLong(totalAdjusted, flag);
						}
						previousRootWrapper = nextRootWrapper;
						nextRootWrapper = this.getNextRootWrapper(nextRootWrapper);
					}
					// With no further tree, the last gap runs from the last key reached to
					// locationIdTo.
					if (nextRootWrapper == null) {
						Object fromLocation = previousRootWrapper != null ? lastKey(previousRootWrapper) : this.lastKey(rootWrapperFrom);

						segDistance = this.treeSizeSequenceUser.traceDistance(
							fromLocation,
							locationIdTo,
							upto - totalAdjusted);
						gapDistance = RBTreeSizeSequenceUtility.getFirstInt(segDistance);
						totalAdjusted += gapDistance;
						flag = RBTreeSizeSequenceUtility.getSecondInt(segDistance);
						return RBTreeSizeSequenceUtility.getLong(totalAdjusted, flag);

					} else {
						firstOfNextRootTreeWrapper = this.firstKey(nextRootWrapper);
						lastOfRootWrapperFrom = this.lastKey(previousRootWrapper);
					}
					compareOfRootWrapperFromTo = this.compare(firstOfNextRootTreeWrapper, locationIdTo);
				}

				// The next tree starts at or after locationIdTo, so the final piece is traced from
				// the last key reached to locationIdTo.
				Object fromLocation = previousRootWrapper != null ? lastKey(previousRootWrapper) : this.lastKey(rootWrapperFrom);
				segDistance = this.treeSizeSequenceUser.traceDistance(fromLocation, locationIdTo, upto - totalAdjusted);
				gapDistance = RBTreeSizeSequenceUtility.getFirstInt(segDistance);
				totalAdjusted += gapDistance;
				flag = RBTreeSizeSequenceUtility.getSecondInt(segDistance);
				return RBTreeSizeSequenceUtility.getLong(totalAdjusted, flag);
			}
		} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkDistance");
		}
	}

	private RootWrapper makeNewTree(Object objectFrom) {
		RootWrapper temp;
		// Building a tree for an id that already has one is an internal error.
		if ((temp = getRootWrapper(objectFrom)) != null) {
			throw new InternalError(
				new StringBuffer(
					"Should not make tree cpdng to ").append(
					objectFrom).append(
					" as it is present in ").append(
						temp).toString());
		}
		RootWrapper returnRootWrapper = new RootWrapper();
		// With a null reference the first put returns before writing an offset, so the
		// Integer.MIN_VALUE distance is never stored.
		put(returnRootWrapper, null, Integer.MIN_VALUE, objectFrom);
		addRootWrapperToList(returnRootWrapper);
		return returnRootWrapper;
	}


	// Returns the distance packed with a flag: 0 when the distance went beyond upto, 1 when it was fully computed.
	private long checkDistance(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo, int upto) {
		// Reversed ids are swapped and upto negated by calling the same method again.
		int cmp=compare(locationIdFrom, locationIdTo);
		if(cmp>0)
			return checkDistance(rootWrapper, locationIdTo, locationIdFrom, -upto);
		// Stored ids are used directly; otherwise from moves to its ceiling node and to to its
		// floor node.
		Entry entryFrom=(Entry)getNode(rootWrapper, locationIdFrom);
		Entry entryTo=(Entry)getNode(rootWrapper, locationIdTo);
		if(entryFrom==null)
			entryFrom=(Entry)getCeilNode(rootWrapper, locationIdFrom);
		if(entryFrom==null){
			show();
			throw new InternalError("ERROR FINDING CEIL-ENTRY OF " + locationIdFrom);
		}
		int currentDistance=getDistance(rootWrapper, locationIdFrom, entryFrom.key);
		// Each partial sum is checked so the walk stops as soon as upto is exceeded, with flag 0.
		if(currentDistance>upto)
			return RBTreeSizeSequenceUtility.getLong(currentDistance, 0);
		if(entryTo==null)
			entryTo=(Entry)getFloorNode(rootWrapper, locationIdTo);
		if(entryTo==null){
			show();
			throw new InternalError("ERROR FINDING FLOOR-ENTRY OF " + locationIdTo);
		}
		currentDistance+=getDistance(rootWrapper, entryTo.key, locationIdTo);
		if(currentDistance>upto)
			return RBTreeSizeSequenceUtility.getLong(currentDistance, 0);
		// Total is from→ceil + floor→to + ceil→floor, e.g. 2 + 1 + 4 = 7, flagged 0 past upto.
		currentDistance+=getDistance(rootWrapper, entryFrom.key, entryTo.key);
		return RBTreeSizeSequenceUtility.getLong(currentDistance, currentDistance>upto ? 0 : 1);
	}

	public void markInvalid(Object locationIdFrom, Object locationIdTo) {
      if(D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.markInvalid")) D.push(this,new Object[] { "locationIdFrom",locationIdFrom,"locationIdTo",locationIdTo });
try {
		super.markInvalid(locationIdFrom, locationIdTo);
		// Listeners are re-evaluated after the superclass has marked the range.
		fireDistanceEvent();
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.markInvalid"); }
	}

	/**
	 * Merges two trees given the distance from the first root to the second root: an empty input
	 * returns the other, a one-node tree is put into the other, and otherwise the later tree's
	 * first key is removed and used as the linking key for the five-argument joinTrees.
	 */
	private RootWrapper joinTrees(RootWrapper rootWrapper1, int distanceBetweenRoots, RootWrapper rootWrapper2) {
try {
      if(D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinTrees1")) D.push(this,new Object[] { "rootWrapper1",rootWrapper1,"distanceBetweenRoots",D.o(distanceBetweenRoots),"rootWrapper2",rootWrapper2 });
try {
 		if (rootWrapper1 == null || rootWrapper2 == null)
			throw new InternalError("One or the  rootWrapper is null");
		if(rootWrapper1.getRoot()==null&&rootWrapper2.getRoot()!=null){
			D.setReturnValue(rootWrapper2);
			return rootWrapper2;
		}else if(rootWrapper1.getRoot()!=null&&rootWrapper2.getRoot()==null){
			D.setReturnValue(rootWrapper1);
			return rootWrapper1;
		}else if(rootWrapper1.getRoot()==null&&rootWrapper2.getRoot()==null){
			D.setReturnValue("null");
			return null;
		}
		if(rootWrapper1.getRoot().getLeft()==null&&rootWrapper1.getRoot().getRight()==null){
			// The lone root of the first tree lies at minus the root distance from the second
			// root; for example, 8 gives -8.
			put( rootWrapper2,  rootWrapper2.getRoot().getKey() , -distanceBetweenRoots, rootWrapper1.getRoot().getKey());
			D.setReturnValue(rootWrapper2);
			return rootWrapper2;
		}else if(rootWrapper2.getRoot().getLeft()==null&&rootWrapper2.getRoot().getRight()==null){
			put(rootWrapper1, rootWrapper1.getRoot().getKey() , distanceBetweenRoots, rootWrapper2.getRoot().getKey());
			D.setReturnValue(rootWrapper1);
			return rootWrapper1;
		}

		int cmp=compareRootWrappers(rootWrapper1,rootWrapper2);
      D.outP("cmp",cmp);
		// Swapping puts the trees in key order and negates the distance so it still runs from the
		// first root to the second root.
		if(cmp>0){
      D.outP("0","S W A P P I N G");
			RootWrapper tempRootWrapper=rootWrapper1;
			rootWrapper1=rootWrapper2;
			rootWrapper2=tempRootWrapper;
			distanceBetweenRoots=-distanceBetweenRoots;
		}
      D.outP("rootWrapper1",rootWrapper1);
      D.outP("rootWrapper2",rootWrapper2);
		Object obj=firstKey(rootWrapper2);
		Object oldRootKey=rootWrapper2.getRoot().getKey();
      D.outP("obj",obj);
      D.outP("oldRootKey",oldRootKey);
		// If the second tree's first key is its root, that root and its right child are put into
		// the first tree one at a time, the right child at its stored offset from the root.
		if(obj==oldRootKey&&rootWrapper2.getRoot().getRight()!=null){
			RBTreeNode nodeWithSecondMinimumKey=rootWrapper2.getRoot().getRight();
			Object obj2=nodeWithSecondMinimumKey.getKey();
			int disFromObjToRightNodeKey=((Entry)nodeWithSecondMinimumKey).getDistanceFromParent();
			put(rootWrapper1, rootWrapper1.getRoot().getKey(), distanceBetweenRoots,obj);
			makeLinksNull(nodeWithSecondMinimumKey);
			put(rootWrapper1, obj , disFromObjToRightNodeKey,obj2);
			D.setReturnValue(rootWrapper1);
			return rootWrapper1;
		}else{
			// Otherwise the first key is removed to serve as the linking node; its distance from
			// the first root is the root distance plus old root to first key, for example 20 + -6
			// gives 14.
			int disFromRootToFirst=getDistance(rootWrapper2, oldRootKey, obj);
			D.outP("obj",obj);
			D.outP("oldRootKey",oldRootKey);
			D.outP("disFromRootToFirst",disFromRootToFirst);
			remove(rootWrapper2,obj);
			distanceBetweenRoots+=disFromRootToFirst;
      	D.outP("distanceFromRootOfRootWrapper1",distanceBetweenRoots);
			// If removal emptied the second tree, only the linking key is put into the first tree.
			if(rootWrapper2.getRoot()==null){
				put(rootWrapper1, (rootWrapper1).getRoot().getKey(),distanceBetweenRoots,obj);
				D.setReturnValue(rootWrapper1);
				return rootWrapper1;
			}
			// Removal may have changed the second tree's root, so the distance to the linking key
			// is taken from the current root through the old root.
			int dis=getDistance(rootWrapper2, rootWrapper2.getRoot().getKey(), oldRootKey);
			int distanceFromRootOfRootWrapper2 =dis+disFromRootToFirst;
      	D.outP("distanceFromRootOfRootWrapper2",distanceFromRootOfRootWrapper2);
      	D.outP("dis",dis);
			RootWrapper rootWrapper =joinTrees(rootWrapper1,distanceBetweenRoots,obj,rootWrapper2,distanceFromRootOfRootWrapper2);
			D.setReturnValue(rootWrapper);
			return rootWrapper;
		}
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinTrees1"); }
} catch (Throwable thrown) { throw rethrow(thrown); }
	}

	/**
	 * Joins two trees through the linking key obj, given each root's distance to obj: empty inputs
	 * only receive obj, equal black heights put obj above both roots, and otherwise the shorter
	 * tree hangs from obj on a spine of the taller one.
	 */
	private RootWrapper joinTrees(RootWrapper rootWrapper1,int distanceFromRootOfRootWrapper1 , Object obj, RootWrapper rootWrapper2,int distanceFromRootOfRootWrapper2 ) {
try {
      if(D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinTrees")) D.push(this,new Object[] { "rootWrapper1",rootWrapper1,"distanceFromRootOfRootWrapper1",D.o(distanceFromRootOfRootWrapper1),"obj",obj,"rootWrapper2",rootWrapper2,"distanceFromRootOfRootWrapper2",D.o(distanceFromRootOfRootWrapper2) });
try {
		if(rootWrapper1==null||rootWrapper2==null)
			throw new InternalError("One or the  RootWrapper is null");
		if(rootWrapper1.getRoot()==null&&rootWrapper2.getRoot()!=null){
			put(rootWrapper2 , (rootWrapper2).getRoot().getKey(), distanceFromRootOfRootWrapper2,obj);
			D.setReturnValue(rootWrapper2);
			return rootWrapper2;
		}else if(rootWrapper1.getRoot()!=null&&rootWrapper2.getRoot()==null){
			put(rootWrapper1 , (rootWrapper1).getRoot().getKey(), distanceFromRootOfRootWrapper1,obj);
			D.setReturnValue(rootWrapper1);
			return rootWrapper1;
		}else if(rootWrapper1.getRoot()==null&&rootWrapper2.getRoot()==null){
			// With both trees empty, obj alone becomes the first tree's root.
			put(rootWrapper1 , null, 0 , obj);
			D.setReturnValue(rootWrapper1);
			return rootWrapper1;
		}else{
		int blackHeight1=rootWrapper1.getBlackHeight();
		int blackHeight2=rootWrapper2.getBlackHeight();
      D.outP("blackHeight1",blackHeight1);
      D.outP("blackHeight2",blackHeight2);
      D.outP("rootWrapper1",rootWrapper1);
      D.outP("rootWrapper2",rootWrapper2);

		if(blackHeight1==blackHeight2){
			RootWrapper newRootWrapper=new RootWrapper();
			this.put(newRootWrapper,null,0, obj);
			// obj becomes the new root; the two old roots hang below it in key order
			Entry newroot=(Entry)(newRootWrapper. getRoot());
			Entry oldRoot1=(Entry)rootWrapper1.getRoot();
			Entry oldRoot2=(Entry)rootWrapper2.getRoot();
			oldRoot1.parent=newroot;oldRoot2.parent=newroot;
			// Each old root hangs below obj at the negated distance; for example, root 1 lying 14
			// before obj gets offset -14.
			oldRoot1.distanceFromParent=-distanceFromRootOfRootWrapper1;oldRoot2.distanceFromParent=-distanceFromRootOfRootWrapper2;

			// Key order decides which old root goes left and which goes right.
			if(compareRootWrappers(rootWrapper1,rootWrapper2)<0){
				newroot.left=oldRoot1;newroot.right=oldRoot2;
			}else{
				newroot.left=oldRoot2;newroot.right=oldRoot1;
			}
			D.setReturnValue(newRootWrapper);
			return newRootWrapper;
		}else{
			// Swapping makes the first tree the taller one, and the distances travel with their
			// trees.
			if(blackHeight1<blackHeight2){
      					D.outP("swap","S W A P P I N G");
				RootWrapper rootWrapperTemp=rootWrapper1;
				rootWrapper1=rootWrapper2;
				rootWrapper2=rootWrapperTemp;
				int distanceFromRootOfRootWrapperTemp=distanceFromRootOfRootWrapper1;
				distanceFromRootOfRootWrapper1=distanceFromRootOfRootWrapper2;
				distanceFromRootOfRootWrapper2=distanceFromRootOfRootWrapperTemp;
			}
      D.outP("rootWrapper1",rootWrapper1);
      D.outP("rootWrapper2",rootWrapper2);
			((Entry)rootWrapper2.root).distanceFromParent=-distanceFromRootOfRootWrapper2;
			// the smaller tree goes to the left or right side of the taller one depending on key order
			int cmp=compareRootWrappers(rootWrapper1,rootWrapper2);
      D.outP("cmp",cmp);
			RootWrapper result;
			// A shorter tree that comes earlier in key order attaches on the taller tree's left
			// spine; otherwise it attaches on the right spine.
			if(cmp>=0){
      		D.outP("joining" ," to <<<<<< L E F T >>>>>>",rootWrapper2,"Main Tree",rootWrapper1);
				result=joinToLeft(rootWrapper1,rootWrapper2,obj,distanceFromRootOfRootWrapper1);
			}else{
      		D.outP(" joining" ,"to <<<<<< R I G H T >>>>>>",rootWrapper2,"Main Tree",rootWrapper1);
			result=joinToRight(rootWrapper1,rootWrapper2,obj,distanceFromRootOfRootWrapper1);
			}
			D.setReturnValue(result);
			return result;
		}
		}
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinTrees"); }
} catch (Throwable thrown) { throw rethrow(thrown); }
	}

	/**
	 * mainRootWrapper is the taller tree and rootWrapper1 the shorter, earlier one;
	 * distanceFromRoot runs from the main root to obj.
	 */
	private RootWrapper joinToLeft(RootWrapper mainRootWrapper, RootWrapper rootWrapper1 , Object obj, int distanceFromRoot  ) {
try {
      if(D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinToLeft")) D.push(this,new Object[] { "mainRootWrapper",mainRootWrapper,"rootWrapper1",rootWrapper1,"obj",obj," distanceFromRoot",D.o(distanceFromRoot) });
try {
		int blackHeight1=rootWrapper1.getBlackHeight();
      D.outP("blackHeight1",blackHeight1);
		int blackHeight2=mainRootWrapper.getBlackHeight();
      D.outP("blackHeight2",blackHeight2);
		// The shorter tree's black height may not exceed the main tree's.
		if(blackHeight2<blackHeight1)
			throw new InternalError("blackHeight2 can't be less than blackHeight1 " + blackHeight1 +" , "+ blackHeight2);
		else if(blackHeight1==0){
			put(mainRootWrapper ,(mainRootWrapper).getRoot().getKey(),distanceFromRoot,obj);
			D.setReturnValue(mainRootWrapper);
			return mainRootWrapper;
		}
		// walk down the left spine to the first node with a matching black height and color flag set
		Entry node=(Entry)mainRootWrapper.getRoot();
		// Walks down the left spine until a node matches the shorter tree's black height with its
		// color flag set; finding none is an internal error.
		while(node!=null){
			if(getBlackHeight(node)==blackHeight1&&node.getColor())
				break;
			node=(Entry)(node.left) ;
		}
			if(node==null)
				throw new InternalError("node can't be null.");
			Entry parentNode=(Entry)node.parent;
			Entry root1=(Entry)rootWrapper1.root;
			Entry subTreeRoot=(Entry)createRBTreeNode(obj,null);
      D.outP("node",node);
      D.outP("parentNode",parentNode);
      D.outP("root1",root1);
      D.outP("subTreeRoot",subTreeRoot);
			// obj gets the shorter tree's root as its left child, and the spine node becomes its
			// right child below.
			subTreeRoot.left=root1;root1.parent=subTreeRoot;
			// The spine node's offset becomes relative to obj: main root to node minus main root
			// to obj, for example -(-30) + -20 = 10; it is read before relinking because
			// getDistance walks the current links.
			node.distanceFromParent=-distanceFromRoot+getDistance(mainRootWrapper ,(mainRootWrapper).getRoot().getKey(),node.getKey());
      D.outP("node.distanceFromParent",node.distanceFromParent);
			subTreeRoot.right=node;node.parent=subTreeRoot;
			// When the spine node was the main root, obj's node becomes the root of a new wrapper.
			if(parentNode==null){
				// subTreeRoot becomes the root of the joined tree
				RootWrapper subTree=new RootWrapper(subTreeRoot);
				D.setReturnValue(subTree);
				return subTree;
			}
			else{
				// obj's offset from the spine node's old parent is main root to obj minus main
				// root to that parent.
				subTreeRoot.distanceFromParent=distanceFromRoot-getDistance(mainRootWrapper ,(mainRootWrapper).getRoot().getKey(),(parentNode.getKey()));
				parentNode.left=subTreeRoot;subTreeRoot.parent=parentNode;
				// The new node is fixed as if just inserted, which keeps the tree balanced after
				// the splice.
				invokeFixAfterInsertion(mainRootWrapper,subTreeRoot);
				D.setReturnValue(mainRootWrapper);
				return mainRootWrapper;
			}
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinToLeft"); }
} catch (Throwable thrown) { throw rethrow(thrown); }
	}


	/**
	 * Joins rootWrapper2 onto the right spine of mainRootWrapper, using obj as
	 * the node that links both trees.
	 */
	private RootWrapper joinToRight(RootWrapper mainRootWrapper,
			RootWrapper rootWrapper2, Object obj, int distanceFromRoot) {
		try {
			if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinToRight")) {
				D.push(this,
						new Object[]{"mainRootWrapper", mainRootWrapper, "rootWrapper1", rootWrapper2, "obj", obj,
						" distanceFromRoot", D.o(distanceFromRoot)});
			}
			try {
				// Here the shorter tree's black height is taken from its root node rather than
				// from its wrapper.
				int blackHeight1 = mainRootWrapper.getBlackHeight();
				int blackHeight2 = getBlackHeight(rootWrapper2.getRoot());
				if (blackHeight1 < blackHeight2)
					throw new InternalError(
							"blackHeight1 can't be less than blackHeight2 "
									+ blackHeight1 + " , " + blackHeight2);
				// A black height of 0 means only obj is put into the main tree.
				if (0 == blackHeight2) {
					put(mainRootWrapper, mainRootWrapper.getRoot().getKey(),
							distanceFromRoot, obj);
					D.setReturnValue(mainRootWrapper);
					return mainRootWrapper;

				}

				// walk down the right spine to a black node of the second tree's black height
				Entry node = (Entry) mainRootWrapper.getRoot();
				// Walks down the right spine to the first node matching the shorter tree's black
				// height with its color flag set.
				while (node != null
						&& (getBlackHeight(node) != blackHeight2 || !node.getColor())) {
					node = (Entry) node.right;
				}

				if (node == null)
					throw new InternalError("node can't be null.");
				Entry parentNode = (Entry) node.getParent();

				Entry root2 = (Entry) rootWrapper2.getRoot();
				Entry p = (Entry) createRBTreeNode(obj, null);
				p.right = root2;
				root2.parent = p;

				// Re-based relative to obj before relinking, as in joinToLeft.
				node.distanceFromParent = (-distanceFromRoot)
						+ getDistance(mainRootWrapper, mainRootWrapper.getRoot().getKey(), node.getKey());
				p.left = node;
				node.parent = p;

				if (parentNode == null) {
					RootWrapper subTree = new RootWrapper(p);
					D.setReturnValue(subTree);
					return subTree;
				}

				else {
					// obj's offset from the spine node's old parent is main root to obj minus main
					// root to that parent.
					p.distanceFromParent = distanceFromRoot
							- getDistance(mainRootWrapper, mainRootWrapper.getRoot().getKey(), parentNode.getKey());
					p.parent = parentNode;
					parentNode.right = p;

					invokeFixAfterInsertion(mainRootWrapper, p);
					D.setReturnValue(mainRootWrapper);
					return mainRootWrapper;

				}
			} finally {
				D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinToRight");
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * Splits the tree holding obj into the part before it and the part after it and puts both in
	 * the list in its place; obj itself ends up in neither part.
	 */
	public void breakTreeAt(Object obj) {
		try {
			if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.breakTreeAt")) {
				D.push(this, new Object[]{" obj", obj});
			}
			try {
				// addAllowed is cleared for the split and restored in finally, even on exceptions.
				addAllowed = false;
				try {
					RootWrapper rootWrapper = getRootWrapper(obj);
					if (rootWrapper == null) {
						D.setReturnValue("null");
						return;
					}

					// The old wrapper leaves the list before splitting, since breakTree rewrites
					// its root while descending.
					removeFromRootWrapperList(rootWrapper);
					RootWrapper rootWrapperLeft = new RootWrapper();
					RootWrapper rootWrapperRight = new RootWrapper();
					// Both accumulators start empty, with distance 0 to their roots.
					breakTree(rootWrapper, obj, rootWrapperLeft, 0, rootWrapperRight, 0);
					// An empty part is not listed.
					if (rootWrapperLeft.getRoot() != null)
						addRootWrapperToList(rootWrapperLeft);

					D.outP("rootWrapperLeft", rootWrapperLeft);
					if (rootWrapperRight.getRoot() != null)
						addRootWrapperToList(rootWrapperRight);
					D.outP("rootWrapperLeft", rootWrapperLeft);
					D.outP("rootWrapperRight", rootWrapperRight);
				} finally {
					addAllowed = true;
				}
			} finally {
				D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.breakTreeAt");
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * Recursive split: distanceFromLeftRoot and distanceFromRightRoot hold the distance from each
	 * accumulated tree's root to the current root of mainRootWrapper, and each step moves the
	 * current root and one subtree into one accumulator.
	 */
	public void breakTree(RootWrapper mainRootWrapper, Object obj,
			RootWrapper rootWrapperLeft, int distanceFromLeftRoot,
			RootWrapper rootWrapperRight, int distanceFromRightRoot) {
		try {
			if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.breakTree")) {
				D.push(this,
						new Object[]{"mainRootWrapper", mainRootWrapper, "obj", obj, "rootWrapperLeft", rootWrapperLeft,
						" distanceFromLeftRoot", D.o(distanceFromLeftRoot), "rootWrapperRight", rootWrapperRight,
						"distanceFromRightRoot", D.o(distanceFromRightRoot)});
			}
			try {
				Entry root = (Entry) mainRootWrapper.getRoot();
				// An empty tree leaves both accumulators as they are.
				if (root == null) {
					D.outP("root", root);
					D.outP("RETURNING", "AS ROOT IS NULL || TREE DOES'NT CONTAIN ", obj);
					D.outP("rootWrapperLeft", rootWrapperLeft);
					D.outP("rootWrapperRight", rootWrapperRight);
					return;
				}

				Object rootKey = root.getKey();
				int leftNodeDFP = 0;
				int rightNodeDFP = 0;
				Object leftNodeKey = null;
				Object rightNodeKey = null;
				Entry leftNode = (Entry) root.left;
				Entry rightNode = (Entry) root.right;
				D.outP("leftNode", leftNode);
				D.outP("rightNode", rightNode);

				if (leftNode != null) {
					leftNodeDFP = leftNode.distanceFromParent;
					leftNodeKey = leftNode.getKey();
				}
				if (rightNode != null) {
					rightNodeDFP = rightNode.distanceFromParent;
					rightNodeKey = rightNode.key;

				}
				int cmp = compare(rootKey, obj);
				// Break point reached: obj's left and right subtrees become or join the
				// accumulators, and obj's own node is dropped.
				if (cmp == 0) {// breakPoint
					if (leftNode == null && rightNode == null) {
						D.out("RETURNING AS leftNode and rightNode are null... breaking at root");
						D.outP("rootWrapperLeft", rootWrapperLeft);
						D.outP("rootWrapperRight", rootWrapperRight);
						return;
					}
					RootWrapper tempLeft = new RootWrapper();
					RootWrapper tempRight = new RootWrapper();

					boolean joinWithLeft = true;
					boolean joinWithRight = true;

					// An empty accumulator simply takes the subtree; setRootWrapperRoot clears its
					// offset.
					if (rootWrapperLeft.getRoot() == null) {
						setRootWrapperRoot(rootWrapperLeft, leftNode);
						joinWithLeft = false;
					} else if (leftNode != null)
						setRootWrapperRoot(tempLeft, leftNode);

					if (rootWrapperRight.getRoot() == null) {
						setRootWrapperRoot(rootWrapperRight, rightNode);
						joinWithRight = false;
					} else if (rightNode != null)
						setRootWrapperRoot(tempRight, rightNode);

					D.outP("joinWithLeft", joinWithLeft);
					D.outP("joinWithRight", joinWithRight);

					int distanceBetweenRoots;
					if (joinWithLeft) {
						// The root distance for the join is accumulator root to break node plus
						// break node to its left child.
						distanceBetweenRoots = distanceFromLeftRoot + leftNodeDFP;
						rootWrapperLeft.setRoot(joinTrees(rootWrapperLeft,
								distanceBetweenRoots, tempLeft).getRoot());
					}

					if (joinWithRight) {
						distanceBetweenRoots = distanceFromRightRoot + rightNodeDFP;
						rootWrapperRight.setRoot(joinTrees(rootWrapperRight,
								distanceBetweenRoots, tempRight).getRoot());
					}
					D.outP("rootWrapperLeft", rootWrapperLeft);
					D.outP("rootWrapperRight", rootWrapperRight);
					return;
				}

				// The current root lies after obj, so it and its right subtree join the right
				// accumulator and the walk goes left.
				if (cmp > 0) {
					if (leftNode == null && rightNode == null) {
						// A leaf root either starts the right accumulator or is put into it at the
						// tracked distance.
						if (rootWrapperRight.getRoot() == null) {
							setRootWrapperRoot(rootWrapperRight, root);
						} else {
							makeLinksNull(root);

							put(rootWrapperRight,
									rootWrapperRight.getRoot().getKey(),
									distanceFromRightRoot, rootKey);

						}

						D.outP("rootWrapperLeft", rootWrapperLeft);
						D.outP("rootWrapperRight", rootWrapperRight);

						return;
					}

					else if (rootWrapperRight.getRoot() == null) {
						D.outP("rightNode", rightNode);

						if (rightNode != null) {
							// The right subtree starts the accumulator, and the root is put before
							// its old child at minus that child's offset.
							setRootWrapperRoot(rootWrapperRight, rightNode);
							makeLinksNull(root);
							put(rootWrapperRight,
									rootWrapperRight.getRoot().getKey(),
									-rightNodeDFP, rootKey);
							int disFromOldRoot = getDistance(rootWrapperRight,
									rootWrapperRight.getRoot().getKey(), rightNodeKey);
							// The tracked distance now runs from the new accumulator root to the
							// left child; for example, 4 - 6 + -5 gives -7.
							distanceFromRightRoot = (disFromOldRoot - rightNodeDFP)
									+ leftNodeDFP;

						} else {
							// With no right subtree, the root alone starts the accumulator after
							// its left link is cut.
							root.left = null;
							setRootWrapperRoot(rootWrapperRight, root);
							distanceFromRightRoot = leftNodeDFP;
						}

					} // end of else if for both rootwrapper

					else if (rightNode == null) {
						// No right subtree: the root goes into the accumulator at the tracked
						// distance.
						Object tempRootRight = rootWrapperRight.getRoot().getKey();
						makeLinksNull(root);
						put(rootWrapperRight, tempRootRight, distanceFromRightRoot,
								rootKey);
						int disFromOldRoot = getDistance(rootWrapperRight,
								rootWrapperRight.getRoot().getKey(), tempRootRight);
						// Re-based from the accumulator's possibly new root and then moved down to
						// the left child.
						distanceFromRightRoot += disFromOldRoot + leftNodeDFP;

					} else {
						// Root and right subtree are first combined into a temporary tree, which
						// is then joined with the accumulator.
						RootWrapper tempRight = new RootWrapper(rightNode);
						((Entry) tempRight.root).setDistancFromParent(0);
						makeLinksNull(root);
						put(tempRight, rightNodeKey, (-rightNodeDFP), rootKey);

						Object rootWrapperRightTempRoot = rootWrapperRight.getRoot().getKey();

						// Accumulator root to root minus temporary root to root gives the distance
						// between the two tree roots.
						int distanceBetweenRoots = distanceFromRightRoot
								- getDistance(tempRight, tempRight.getRoot()
										.getKey(), rootKey);
						// joinTrees expects the distance from its first root to its second, hence
						// the negation.
						rootWrapperRight.setRoot(joinTrees(tempRight,
								-distanceBetweenRoots, rootWrapperRight).getRoot());

						// The join may change the root, so the tracked distance is re-based from
						// it and moved down to the left child.
						int disRtTree = getDistance(rootWrapperRight,
								rootWrapperRight.getRoot().getKey(),
								rootWrapperRightTempRoot);
						distanceFromRightRoot += disRtTree + leftNodeDFP;

					}
					if (leftNode == null) {
						D.outP("rootWrapperLeft", rootWrapperLeft);
						D.outP("rootWrapperRight", rootWrapperRight);
						return;
					}

					// An empty left accumulator has no root to measure from, so its distance is
					// left as it is.
					if (rootWrapperLeft.getRoot() != null)
						distanceFromLeftRoot += leftNodeDFP;
					// The left child becomes the current root, with its offset cleared, before
					// recursing.
					setRootWrapperRoot(mainRootWrapper, leftNode);
					breakTree(mainRootWrapper, obj, rootWrapperLeft,
							distanceFromLeftRoot, rootWrapperRight,
							distanceFromRightRoot);

					D.outP("rootWrapperLeft", rootWrapperLeft);
					D.outP("rootWrapperRight", rootWrapperRight);

					return;
				}

				// root is less than obj
				else {
					// Mirror of the case above: the current root lies before obj, so it and its
					// left subtree join the left accumulator and the walk goes right.
					if (leftNode == null && rightNode == null) {
						if (rootWrapperLeft.getRoot() == null) {
							setRootWrapperRoot(rootWrapperLeft, root);
						} else {
							makeLinksNull(root);
							put(rootWrapperLeft,
									rootWrapperLeft.getRoot().getKey(),
									distanceFromLeftRoot, rootKey);

						}
						D.outP("rootWrapperLeft", rootWrapperLeft);
						D.outP("rootWrapperRight", rootWrapperRight);

						return;
					} else if (rootWrapperLeft.getRoot() == null) {
						if (leftNode != null) {
							setRootWrapperRoot(rootWrapperLeft, leftNode);
							makeLinksNull(root);
							put(rootWrapperLeft,
									rootWrapperLeft.getRoot().getKey(),
									-leftNodeDFP, rootKey);
							int disFromOldRoot = getDistance(rootWrapperLeft,
									rootWrapperLeft.getRoot().getKey(), leftNodeKey);
							// Distance from the new left root to the right child: old root's
							// position plus the right child's offset.
							distanceFromLeftRoot = disFromOldRoot + rightNodeDFP
									- leftNodeDFP;

						} else {
							root.right = null;
							setRootWrapperRoot(rootWrapperLeft, root);
							distanceFromLeftRoot = rightNodeDFP;
						}

					} // end of else if for both rootwrapper

					else if (leftNode == null) {
						Object tempRootLeft = rootWrapperLeft.getRoot().getKey();
						makeLinksNull(root);
						put(rootWrapperLeft, tempRootLeft, distanceFromLeftRoot,
								rootKey);
						int disFromOldRoot = getDistance(rootWrapperLeft,
								rootWrapperLeft.getRoot().getKey(), tempRootLeft);
						distanceFromLeftRoot += disFromOldRoot + rightNodeDFP;

					} else {
						RootWrapper tempLeft = new RootWrapper(leftNode);
						((Entry) tempLeft.root).setDistancFromParent(0);
						makeLinksNull(root);
						put(tempLeft, leftNodeKey, (-leftNodeDFP), rootKey);
						Object rootWrapperLeftTempRoot = rootWrapperLeft.getRoot().getKey();
						// Accumulator root to root minus temporary root to root gives the distance
						// between the tree roots.
						int distanceBetweenRoots = distanceFromLeftRoot
								- getDistance(tempLeft, tempLeft.getRoot()
										.getKey(), rootKey);
						rootWrapperLeft.setRoot(joinTrees(tempLeft,
								-distanceBetweenRoots, rootWrapperLeft).getRoot());
						int disLfTree = getDistance(rootWrapperLeft,
								rootWrapperLeft.getRoot().getKey(),
								rootWrapperLeftTempRoot);
						// Re-based from the joined root and moved down to the right child.
						distanceFromLeftRoot += disLfTree + rightNodeDFP;

					}

					if (rightNode == null) {
						D.outP("rootWrapperLeft", rootWrapperLeft);
						D.outP("rootWrapperRight", rootWrapperRight);
						return;
					}

					if (rootWrapperRight.getRoot() != null)
						distanceFromRightRoot += rightNodeDFP;
					// The right child becomes the current root before recursing.
					setRootWrapperRoot(mainRootWrapper, rightNode);
					breakTree(mainRootWrapper, obj, rootWrapperLeft,
							distanceFromLeftRoot, rootWrapperRight,
							distanceFromRightRoot);

					D.outP("rootWrapperLeft", rootWrapperLeft);
					D.outP("rootWrapperRight", rootWrapperRight);

					return;

				}
			} finally {
				D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.breakTree");
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	/**
	 * Sets the root of the wrapper, resetting the new root's distance from
	 * its parent to zero.
	 * 
	 * @param rootWrapper
	 * @param rootToSet
	 */
	public void setRootWrapperRoot(RootWrapper rootWrapper, RBTreeNode rootToSet) {
		// A null root is allowed and empties the wrapper.
		if (rootToSet != null) {
			((Entry) rootToSet).distanceFromParent = 0;
		}

		rootWrapper.setRoot(rootToSet);

	}

	public void replaceParentLeft(RBTreeNode p, RBTreeNode replacement) {
		// The replacement was measured from p, so adding p's offset makes it relative to p's
		// parent; for example, p at -10 and the replacement at 3 give -7.
		p.parent.left = replacement;
		((Entry) p.parent.left).distanceFromParent += ((Entry) p).distanceFromParent;
	}

	public void replaceParentRight(RBTreeNode p, RBTreeNode replacement) {
		// Same re-basing for a replacement on the right side.
		p.parent.right = replacement;
		((Entry) p.parent.right).distanceFromParent += ((Entry) p).distanceFromParent;
	}



  public boolean isSizeSequenceValid() {
	  if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isSizeSequenceValid"))
		  D.push(this,null);
		try{
    int numberOfEntries = getNumberOfEntries();
    D.outP("numberOfEntries",numberOfEntries);
    // Valid only when the inherited entry count is exactly one.
    if (numberOfEntries != 1)
      return false;
    return true;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isSizeSequenceValid");
		}
  }

  public void callMethod(){
	  if (D.pushCheck("callMethod"))
		  D.push(null,null);
    // Prints a marker line.
    System.out.println("CALL METHOD  CALLED  &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
  D.pop("callMethod");
}

    public void show(){
      System.out.println("===================================================================");
      System.out.println("");
      System.out.println("");
      System.out.println("===================================================================");
      // Prints a banner naming the user before the superclass dump.
      System.out.println("SHOWING FOR USER :: "+this.treeSizeSequenceUser+"  "+this);
      super.show();
    }

    public Object getKeyAtDistance(Object key, int distance){
     // May trace through the user when locationId has no tree.
     return getLocationInformation(key, distance).getLocationId();
     }

    public synchronized void delete(Object locationId) {
    	if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.delete"))
    		D.push(null,new Object[]{"locationId",locationId});
    	try{
      // Precondition: locationId has a tree, since the lookups below use the wrapper directly.
      RootWrapper rootWrapper = getRootWrapper(locationId);
      D.outP("rootWrapper",rootWrapper);
      // Neighbours are read before removal, because afterwards locationId can no longer be located
      // in the tree.
      RBTreeNode previousNode = getPrecedingNode(rootWrapper, locationId);
      D.outP("previousNode",previousNode);
      RBTreeNode nextNode = getNextNode(rootWrapper, locationId);
      D.outP("nextNode",nextNode);
      remove(rootWrapper, locationId);
      // an emptied tree leaves the list
      if (rootWrapper.getRoot() == null)
        removeFromRootWrapperList(rootWrapper);
      // the gap between the removed key's neighbours shrinks by one
      if( previousNode != null && nextNode != null )
        adjustDistance(rootWrapper, previousNode.getKey(),nextNode.getKey(),-1);
      // Listeners are re-evaluated after the tree has changed.
      fireDistanceEvent();
    	}finally{
    		D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.delete");
    	}
      }

    public synchronized void insert(Object locationId) {
    	if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert"))
    		D.push(null,new Object[]{"locationId",locationId});
    	try{
      RootWrapper rootWrapper = getRootWrapper(locationId);
      D.outP("rootWrapper",rootWrapper);
      if(D.isEnb("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert.show")) 
    	  show();
      // With no tree for the id, it starts a new one-id tree.
      if(rootWrapper == null) {
        add(null,0,locationId);
        		return;
      }
      else {
        RBTreeNode previous = getFloorNode(rootWrapper, locationId);
        D.outP("previous",previous);
        RBTreeNode next = getCeilNode(rootWrapper, locationId);
        D.outP("next",next);
        // Between two neighbours the new id is added 1 after its floor neighbour; with only a
        // floor it goes 1 after it, with only a ceiling 1 before it, and with neither it starts a
        // new tree.
        if(previous != null && next != null){
          // the new key lies between its neighbours, so their distance grows by one
          adjustDistance(rootWrapper,previous.key,next.key,1);
          add(previous.key,1,locationId);
        }
        else{
          if (previous != null)
            add(previous.key,1,locationId);
          else if(next != null)
            add(next.key,-1,locationId);
          else
            add(null,0,locationId);
        }
      }
    }finally{
    	try{
    	// Listeners are re-evaluated on every exit path, including the early return.
    	fireDistanceEvent();
    	if(D.isEnb("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert.show"))
      show();
    	}finally{
    	D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert");
    	}
    }
  }

    public void showSequentially(){
        System.out.println("  ");
      System.out.println("   SHOWING THE LIST OF ROOTWRAPPERS   ");
      System.out.println("  ");
      // rootOfRootWrapperList is a tree whose keys are RootWrappers, printed in key order.
      if(rootOfRootWrapperList.getRoot() != null)
          show(rootOfRootWrapperList.getRoot());
      else System.out.println(" T R E E     I  S     E M P T Y ");
    }

    private void showTree(RBTreeNode root){
     if (root.left != null)
     showTree(root.left);
     // Each node is printed with its non-forced distance to the next node, which may be
     // Integer.MIN_VALUE.
     RBTreeNode next = getNext(root);
     int dis = 0;
     if(next != null)
       dis = getDistance(root.getKey(),next.getKey(),false);
     System.out.println(" "+root+"  -  "+dis+"   -  "+next);
     if (root.right != null)
     showTree(root.right);
   }

    private void show(RBTreeNode root){

      if (root.left != null)
          show(root.left);
      // A key that is a wrapper whose root key is itself a wrapper is walked again; otherwise the
      // wrapper's tree is printed.
      if( root.key instanceof RootWrapper){
          RBTreeNode r = ((RootWrapper)root.getKey()).getRoot();
          if(r.getKey() instanceof RootWrapper)
          	show(r);
          else{
              System.out.println("**************************************************************");
              showTree(r);
              System.out.println("**************************************************************");
          }
      }
      else System.out.println(" * "+root.key);
      if (root.right != null)
          show(root.right);
  }

  // SizeSequence, over the trees

  public void setRBTreeSizeSequenceUser(SizeSequenceUser sizeSequenceUser) {
    // The cast throws ClassCastException for a user that is not an RBTreeSizeSequenceUser.
    treeSizeSequenceUser = (RBTreeSizeSequenceUser) sizeSequenceUser;
  }

  /**
   * Forgets the stored position of key; a tree left empty leaves the list.
   */
  public void invalidate(Object key) {
    RootWrapper rootWrapper = getRootWrapper(key);
    // The emptiness check runs only after a successful removal, and listeners are re-evaluated in
    // every case.
    if (rootWrapper != null && remove(rootWrapper, key) && rootWrapper.getRoot() == null)
      removeFromRootWrapperList(rootWrapper);
    fireDistanceEvent();
  }

  /**
   * objToAdd takes the stored position of objToDelete.
   */
  public void update(Object objToDelete, Object objToAdd) {
    RootWrapper rootWrapper = getRootWrapper(objToDelete);
    // Does nothing unless objToDelete is stored.
    if (rootWrapper == null || !containsKey(rootWrapper, objToDelete))
      return;
    // The preceding stored id is preferred and the next one used otherwise; with neither, from is
    // null and the new id becomes a fresh root.
    RBTreeNode near = getPrecedingNode(rootWrapper, objToDelete);
    if (near == null)
      near = getNextNode(rootWrapper, objToDelete);
    Object from = getKey(near);
    // For example, a predecessor 7 before objToDelete places objToAdd 7 after that predecessor.
    int distance = from == null ? 0 : getDistance(rootWrapper, from, objToDelete);
    remove(rootWrapper, objToDelete);
    // The new id is put directly, with no join attempt and no maxOffset check.
    put(rootWrapper, from, distance, objToAdd);
    fireDistanceEvent();
  }

  public Object getFloorKey(Object obj) {
    // Looks only in the wrapper found at or before obj.
    RootWrapper rootWrapper = getFloorRootWrapper(obj);
    return rootWrapper == null ? null : getKey(getFloorNode(rootWrapper, obj));
  }

  public Object getCeilKey(Object obj) {
    // Looks only in the wrapper found at or after obj.
    RootWrapper rootWrapper = getCeilRootWrapper(obj);
    return rootWrapper == null ? null : getKey(getCeilNode(rootWrapper, obj));
  }

  public Object getNext(Object obj) {
    RootWrapper rootWrapper = getCeilRootWrapper(obj);
    if (rootWrapper == null)
      return null;
    // Within the wrapper found at or after obj the following node is used; past its end, the
    // answer is the first key of the next wrapper.
    RBTreeNode next = getNextNode(rootWrapper, obj);
    if (next != null)
      return next.getKey();
    rootWrapper = getNextRootWrapper(rootWrapper);
    return rootWrapper == null ? null : firstKey(rootWrapper);
  }

  public Object getPrevious(Object obj) {
    RootWrapper rootWrapper = getFloorRootWrapper(obj);
    if (rootWrapper == null)
      return null;
    // Mirror of getNext, falling back to the previous wrapper's last key.
    RBTreeNode previous = getPrecedingNode(rootWrapper, obj);
    if (previous != null)
      return previous.getKey();
    rootWrapper = getPreviousRootWrapper(rootWrapper);
    return rootWrapper == null ? null : lastKey(rootWrapper);
  }

  public Object getTreeNext(Object obj) {
    RootWrapper rootWrapper = getRootWrapper(obj);
    // Stays within obj's own tree and returns null at that tree's end.
    return rootWrapper == null ? null : getKey(getNextNode(rootWrapper, obj));
  }

  public Object getTreePrevious(Object obj) {
    RootWrapper rootWrapper = getRootWrapper(obj);
    // Stays within obj's own tree and returns null at that tree's start.
    return rootWrapper == null ? null : getKey(getPrecedingNode(rootWrapper, obj));
  }

  public Object getTopKey() {
    RootWrapper rootWrapper = getFirstRootWrapper();
    // The first key of the first wrapper, or null when no tree exists.
    return rootWrapper == null ? null : firstKey(rootWrapper);
  }

  public Object getBottomKey() {
    // The wrapper list is itself keyed by wrappers, so its last key is the last wrapper.
    RootWrapper rootWrapper = (RootWrapper) lastKey(rootOfRootWrapperList);
    return rootWrapper == null ? null : lastKey(rootWrapper);
  }

  /**
   * First id of the tree the sequence starts with.
   */
  public Object getTreeTopKey() {
    return getTopKey();
  }

  /**
   * Last id of the tree the sequence starts with.
   */
  public Object getTreeBottomKey() {
    // Only the first wrapper is consulted, not the whole sequence.
    RootWrapper rootWrapper = getFirstRootWrapper();
    return rootWrapper == null ? null : lastKey(rootWrapper);
  }

  /**
   * The stored id equal to obj, or null.
   */
  public Object getObjectAtKey(Object obj) {
    RootWrapper rootWrapper = getRootWrapper(obj);
    // Returns the stored key object rather than obj itself.
    return rootWrapper == null ? null : getKey(getNode(rootWrapper, obj));
  }

  /**
   * The stored id at or before obj, else the one after it.
   */
  public Object locateNearestKey(Object obj) {
    Object key = getFloorKey(obj);
    // Falls back to the ceiling only when no floor exists.
    return key != null ? key : getCeilKey(obj);
  }

  /**
   * Number of stored ids.
   */
  public int getSize() {
    int size = 0;
    // Counts nodes by walking each wrapper in order from its first key.
    for (RootWrapper rootWrapper = getFirstRootWrapper(); rootWrapper != null;
         rootWrapper = getNextRootWrapper(rootWrapper))
      for (RBTreeNode node = getNode(rootWrapper, firstKey(rootWrapper)); node != null; node = getNext(node))
        size++;
    return size;
  }

  /**
   * Nothing is buffered, so there is nothing to flush.
   */
  public void flushData(Object key, boolean useAccessRight) {
  }
}
