package com.daldalix.rbtreesizesequence;

import Debugger.D;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {

  // Returns the location information (key and remaining distance) for the location
  // lying at the given distance from locationId within the tree of rootWrapper.
  private LocationInformation getLocationInformation(RootWrapper rootWrapper, Object locationId, int distance) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation")) {
      D.push(null, new Object[]{"rootWrapper", rootWrapper, "locationId", locationId, "distance", D.o(distance)});
    }
    try {
      LocationInformation locationInformation = null;
      // The flag is cleared only for this getDistance call and restored right after it.
      boolean addAlPrev = addAllowed;
      addAllowed = false;
      int distanceFromRoot = getDistance(rootWrapper, rootWrapper.getRoot().getKey(), locationId, true);
      addAllowed = addAlPrev;
      // The target is expressed relative to the root. If locationId lies 6 from the root and
      // distance is 4, the search looks for offset 10. A minDistance of -1 marks that no candidate
      // has been found yet.
      locationInformation = getFinalLocationInformation((Entry) rootWrapper.getRoot(), distance + distanceFromRoot, (Entry) rootWrapper.getRoot(), -1, distance);
      return locationInformation;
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
      // The search descends towards the offset, keeping the node with the smallest non-negative
      // remainder, that is the closest node at or before the target. The returned number is
      // distanceAsked minus that remainder: asked 10 with remainder 3 gives 7.
      LocationInformation locationInformation = null;
      /*minDistance<0 means that no non-negative distance has been found yet*/
      if (distance >= 0 && (distance < minDistance || minDistance < 0)) {
        minDistance = distance;
        node = root;
      }
      // A remainder of 0 ends the descent through the final branch, as does a missing child on the
      // side that is needed.
      if (root.getLeft() == null && root.getRight() == null) { //root is a leaf
        // No node at or before the target was met, so the current node is returned with its
        // negative remainder, giving a value larger than distanceAsked.
        if (minDistance < 0) {
          return new LocationInformation(root.key, distanceAsked - distance);
        } else {
          return new LocationInformation(node.key, distanceAsked - minDistance);
        }
      } else if (distance < 0 && root.left != null) {
        return getFinalLocationInformation((Entry) root.getLeft(), (distance - ((Entry) root.left).distanceFromParent), node, minDistance, distanceAsked);
      } else if (distance > 0 && root.right != null) {
        return getFinalLocationInformation((Entry) root.right, (distance - ((Entry) root.right).distanceFromParent), node, minDistance, distanceAsked);
      } else {
        if (minDistance < 0) {
          return locationInformation = new LocationInformation(root.key, distanceAsked - distance);
        } else {
          return locationInformation = new LocationInformation(node.key, distanceAsked - minDistance);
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
      // A floor node of locationIdFrom and a ceil node of locationIdTo must both exist, as their
      // keys are read directly.
      Entry previous = (Entry) getFloorNode(rootWrapper, locationIdFrom);
      Entry next = (Entry) getCeilNode(rootWrapper, locationIdTo);
      D.outP("previous", previous);
      D.outP("next", next);
      // Nodes inside the segment are removed first, so the distance adjustment below only meets
      // nodes on either side of it.
      removeNodesWithIn(rootWrapper, previous.key, next.key); //deleting nodes between the floor node and the ceil node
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
      if (locationIdFrom == null || locationIdTo == null)
        throw new IllegalArgumentException("Check For  >>>>> locationIdFrom = " + locationIdFrom + "  &  locationIdTo = " + locationIdTo);
      // delta 0 would change nothing, and Integer.MIN_VALUE cannot be negated by the swap below,
      // since -Integer.MIN_VALUE overflows back to Integer.MIN_VALUE. Both are reported, and the
      // call returns without touching the tree or firing an event.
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
      // The segment is normalised so that locationIdFrom sorts first. Reversing the ends reverses
      // the sign of the change, so (B, A, 4) becomes (A, B, -4).
      if (compare(locationIdFrom, locationIdTo) > 0) {
        D.outP("swap", "S  W  A  P  P  I  N  G");
        Object temp = locationIdFrom;
        locationIdFrom = locationIdTo;
        locationIdTo = temp;
        delta = -delta;
      }
      RootWrapper rootWrapperFrom = getRootWrapper(locationIdFrom);
      RootWrapper rootWrapperTo = getRootWrapper(locationIdTo);
      // Both ends must lie in the same tree; otherwise nothing is changed and no event is fired.
      if (rootWrapperFrom != rootWrapperTo) {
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
      fireDistanceEvent();
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.updateSegment");
    }
  }



  public void adjustDistance(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo, int delta) {
    adjustDistanceFromParent((Entry) rootWrapper.getRoot(), locationIdFrom, locationIdTo, delta);
  }


  private void adjustDistanceFromParent(Entry root, Object locationIdFrom, Object locationIdTo, int delta) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.adjustDistanceFromParent")) {
      D.push(null, new Object[]{"root", root, "locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "delta", D.o(delta)});
    }
    try {
      Entry node = null;
      int cmp1 = compare(locationIdFrom, root.key);
      int cmp2 = compare(locationIdTo, root.key);
      D.outP("cmp1", cmp1);
      D.outP("cmp2", cmp2);
      boolean isLeft = true; //to know whether we will add delta in -ve manner or +ve manner.
      // The walk follows the path only while both ends lie on the same side of root. Once they
      // straddle it, node stays null and the recursion stops. When both ends equal root.key the
      // left branch is taken.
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
          // Going left the offset is negative, so widening the segment between parent and left
          // child subtracts delta. Right children add it, so a right child at 5 with delta 3 moves
          // to 8.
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
      // This is true when the key range spanned by the two nodes, in either order, contains both
      // ends of the segment. Ends equal to a node key count as inside.
      boolean result = (cmp11 <= 0 && cmp12 <= 0 && (cmp21 >= 0 && cmp22 >= 0) || (cmp21 <= 0 && cmp22 <= 0 && cmp11 >= 0 && cmp12 >= 0));
      D.setReturnValue(result + "");
      return result;
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isBetween");
    }
  }

  public int refreshSegment(Object locationIdFrom, Object locationIdTo) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment")) {
      D.push(this, new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo});
    }

    try {

      int result = 0;
      // This is -1 when the ends were swapped, so the returned distance keeps the caller's
      // direction.
      int swap = 1;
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
      if (rootWrapperFrom != null)
        isLocationIdFromThere = containsKey(rootWrapperFrom, locationIdFrom);
      if (rootWrapperTo != null)
        isLocationIdToThere = containsKey(rootWrapperTo, locationIdTo);
      D.outP("rootWrapperFrom", rootWrapperFrom);
      D.outP("rootWrapperTo", rootWrapperTo);
      // Neighbour distances are read before breakTreeAt changes the trees. They are used to re-add
      // each end that was a key, anchored to its preceding or next key.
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
        breakTreeAt(locationIdFrom);
      }
      if (rootWrapperTo != null) {
        breakTreeAt(locationIdTo);
      }
      D.outP("isLocationIdFromThere", isLocationIdFromThere);
      D.outP("isLocationIdToThere", isLocationIdToThere);
      // Ends that were not keys before are not added.
      if (isLocationIdFromThere) {
        add(precedingKey, distanceFromPrecedingKeyToLocationIdFrom, locationIdFrom);
      }
      if (isLocationIdToThere) {
        add(nextKey, distanceFromNextKeyToLocationIdTo, locationIdTo);
      }
      /*now removing the root wrappers lying between from and to*/
      RootWrapper nextRootWrapper = getNextRootWrapperOfKey(locationIdFrom);
      // This removes every root wrapper from the one after locationIdFrom up to and including the
      // one before locationIdTo; the loop also stops at the end of the list.
      RootWrapper previousRootWrapper = getPreviousRootWrapperOfKey(locationIdTo);
      D.outP("locationIdFrom", locationIdFrom);
      D.outP("locationIdTo", locationIdTo);
      D.outP("nextRootWrapper", nextRootWrapper);
      D.outP("previousRootWrapper", previousRootWrapper);
      while (nextRootWrapper != previousRootWrapper && nextRootWrapper != null) {

        removeFromRootWrapperList(nextRootWrapper);
        nextRootWrapper = getNextRootWrapper(nextRootWrapper);
      }
      if (nextRootWrapper != null)
        removeFromRootWrapperList(nextRootWrapper);
      // The distance is measured afresh after the rebuild with no limit, then given back its
      // direction through swap.
      result = swap * (RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(locationIdFrom, locationIdTo, Integer.MAX_VALUE)));
      fireDistanceEvent();
      D.setReturnValue(D.o(result));
      return result;
    } finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment");
    }
  }


}
