package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

/**
 * Keeps keys in separate trees, one per RootWrapper, with distances between keys. add places a key
 * at an offset from another key and may merge a tree with the tree next to it.
 */
public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface
{

  /*
     * adds a given key to this tree at specified distance from locationIdFrom
     *
     * @param locationIdFrom ... Location Id from which distance is to be measured.
     * @param atDistance ... Distance of locationId form locationIdFrom.
     * @param locationId ... Location Id to be inserted.
     * @return ... void.
    */
 public void add(Object locationIdFrom, int atDistance, Object locationId) {
    if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.add")) {
      D.push(this, new Object[]{"locationIdFrom", locationIdFrom, "atDistance", D.o(atDistance), "locationId", locationId});
    }
    try {
      D.outP("addAllowed", addAllowed);
      if (!addAllowed)
      {
        D.setReturnValue("addAllowed false");
        return;
      }
      if (locationId == null)
      {
        throw new IllegalArgumentException("<<<<<<< locationId to be added shouldn't be null  >>>>>>>>");
      }

      if (locationIdFrom == null)
      {
        RootWrapper rootWrapper = new RootWrapper();
        put(rootWrapper, null, 0, locationId);
        addRootWrapperToList(rootWrapper);
        checkForJoinTrees(rootWrapper, locationId);
        D.setReturnValue("N E W   R O O T  W R A P P E R  MADE");
        return;
      }
      // Adding a key relative to itself does nothing at distance 0 and is rejected at any other
      // distance.
      int tempInt = compare(locationIdFrom, locationId);
      D.outP("compare",  tempInt);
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
      RootWrapper rootWrapper = getRootWrapper(locationIdFrom);
      Object lastLocationId; // key to be removed when the tree can't contain locationId
      if (rootWrapper == null)
      {
        D.outP("M A K I N G", "N E W   R O O T   W R A P P E R");
        rootWrapper = new RootWrapper();
        put(rootWrapper, null, 0, locationIdFrom);
        // locationId goes into the new tree only when it is at least maxOffst away. Otherwise the
        // tree holds only locationIdFrom.
        if (atDistance >= maxOffst)
        {
          put(rootWrapper, locationIdFrom, atDistance, locationId);
        }
        addRootWrapperToList(rootWrapper);
        checkForJoinTrees(rootWrapper, locationId);
        return;
      }
      // The ceiling node is preferred and the floor node is the fallback. Finding neither in an
      // existing tree is treated as an internal error.
      Entry node = (Entry) getCeilNode(rootWrapper, locationIdFrom);
      if (node == null) {
        node = (Entry) getFloorNode(rootWrapper, locationIdFrom);
        if (node == null) {
          throw new InternalError("P R O B L E M     H E R E");
        }
      }
      // get delta
      boolean addAllowedTemp = addAllowed;
      // addAllowed is cleared while measuring, so any nested add returns at once. The saved value
      // is restored straight after.
      addAllowed = false;
      // This rebases atDistance onto the nearby node. For example, 10 from locationIdFrom, with
      // that node 4 from locationIdFrom, becomes 6 from the node.
      atDistance -= getDistance(rootWrapper, locationIdFrom, node.getKey(), true);
      addAllowed = addAllowedTemp;
      //  update locationIdFrom to near relation
      locationIdFrom = node.getKey();
      if (canContain(rootWrapper, locationId))
      {
        boolean tempputRB = addAllowed;
        addAllowed = false;
        if (canAdd(rootWrapper, locationId, maxOffst))
          put(rootWrapper, locationIdFrom, atDistance, locationId);
        addAllowed = tempputRB;
      }
      else // remove the last element and join trees
      {
        // A positive distance drops the last key of the tree. A zero or negative distance drops
        // the first key.
        if (atDistance > 0)
        {
          lastLocationId = lastKey(rootWrapper);
        }
        else // backward add, first Location Id has to be removed
        {
          lastLocationId = firstKey(rootWrapper);
        }
        put(rootWrapper, locationIdFrom, atDistance, locationId);
        int dst = getDistance(rootWrapper, lastLocationId, locationId);
        // The dropped end key is removed only when it lies within maxOffst, in either direction,
        // of the new key.
        if (Math.abs(dst) < maxOffst)
        {
          remove(rootWrapper, lastLocationId);
        }
        checkForJoinTrees(rootWrapper, locationId);
      }
    }
    finally {
      // checkFireEvent runs on every exit, including early returns and exceptions. The nested
      // finally still pops the trace if checkFireEvent throws.
      try {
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
      if (isAtEnd(rootWrapper, locationId)) {
        D.outP("locationId", locationId, " is  At  end  of  ", rootWrapper);
        // get next rootWrapper
        RootWrapper rootWrapperNext = getNextRootWrapper(rootWrapper);
        D.outP("rootWrapperNext", rootWrapperNext);
        if (rootWrapperNext == null) {
          addAllowed = true;
          D.setReturnValue("false");
          return false;
        }
        // check if can join with root wrapper next
        Object firstKeyRootWrapperNext = firstKey(rootWrapperNext);
        D.outP("firstKeyRootWrapperNext", firstKeyRootWrapperNext);
        if (! treeSizeSequenceUser.canJoin(locationId,firstKeyRootWrapperNext))  {
          addAllowed = true;
          D.setReturnValue("false3");
          return false;
        }
        // join
        int distanceBetweenRoots;
        Object rootKeyOfRootWrapper = rootWrapper.getRoot().getKey(); // root key of current root wrapper
        int distanceFromRootToLocationIdInRootWrapper = getDistance(rootWrapper, rootKeyOfRootWrapper , locationId );
        int distanceFromFirstKeyToRootInRootWrapperNext = getDistance(rootWrapperNext, firstKeyRootWrapperNext, rootWrapperNext.getRoot().getKey());
        // The distance between roots is the sum of three parts: root to locationId, first key of
        // the next tree to its root, and the gap between the two end keys. For example, 7 + 3 +
        // gap 2 = 12.
        distanceBetweenRoots = distanceFromRootToLocationIdInRootWrapper + distanceFromFirstKeyToRootInRootWrapperNext;
        D.outP("distanceFromRootToLocationIdInRootWrapper", distanceFromRootToLocationIdInRootWrapper);
        D.outP("distanceFromFirstKeyToRootInRootWrapperNext",  distanceFromFirstKeyToRootInRootWrapperNext);
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        D.outP("locationId", locationId);
        // The traced gap is added only when the two end keys differ. Equal keys contribute
        // nothing.
        if ( compare(locationId, firstKeyRootWrapperNext) != 0) {
          distanceBetweenRoots += RBTreeSizeSequenceUtility.
          getFirstInt(treeSizeSequenceUser.traceDistance(locationId, firstKeyRootWrapperNext, Integer.MAX_VALUE));
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        D.outP("locationId", locationId);
        D.outP("rootKeyOfRootWrapper", rootKeyOfRootWrapper);
        // When locationId is the root, the root's left node is moved into the next tree instead.
        // Its offset is the root distance plus the negated distance from its parent. For example,
        // 12 + 4 = 16, which places it 16 before the next root.
        if (locationId == rootKeyOfRootWrapper) {
          RBTreeNode leftNode = rootWrapper.getRoot().getLeft();
          if (leftNode != null) {
            Object leftNodeKey = leftNode.getKey();
            int disFromLeftNodeKeyToLocationId = - ( (Entry) leftNode).getDistanceFromParent();
            int distanceBetweenLeftNodeKeyToRootOfRoorWrapperNext = distanceBetweenRoots + disFromLeftNodeKeyToLocationId;
            // The left node's links are cleared before its key is put into the next tree.
            makeLinksNull(leftNode);
            put(rootWrapperNext, rootWrapperNext.getRoot().getKey() , - distanceBetweenLeftNodeKeyToRootOfRoorWrapperNext , leftNodeKey);
            removeFromRootWrapperList(rootWrapper);
            D.setReturnValue("true");
            return true;
          }
        }
        // The end key is taken out before joining. If that empties the tree (null root key), the
        // tree is simply dropped from the list.
        remove(rootWrapper, locationId);
        Object newRootKeyOfRootWrapper = rootWrapper.getRoot().getKey();
        if (newRootKeyOfRootWrapper == null) {
          removeFromRootWrapperList(rootWrapper);
          D.setReturnValue("true");
          return true;
        }
        // The distance from the new root to the old root is added, so the total is measured from
        // the current root. For example, 12 plus a root shift of -5 gives 7.
        if (compare(rootKeyOfRootWrapper, newRootKeyOfRootWrapper) != 0 ) // if root key has changed, so add the distance between old and new root key to distance between root wrappers
        {
          D.outP("Root", "changed");
          int distanceBetweenNewAndOldRoot = getDistance(rootWrapper, newRootKeyOfRootWrapper, rootKeyOfRootWrapper);
          distanceBetweenRoots += distanceBetweenNewAndOldRoot;
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        // The merged tree replaces both source trees in the list.
        RootWrapper newRootWrapper = joinTrees(rootWrapper, distanceBetweenRoots, rootWrapperNext);
        removeFromRootWrapperList(rootWrapper);
        removeFromRootWrapperList(rootWrapperNext);
        addRootWrapperToList(newRootWrapper);
        addAllowed = true;
        D.setReturnValue("true");
        return true;
      }
      else if (isAtStart(rootWrapper, locationId)) {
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
        if (! treeSizeSequenceUser.canJoin(lastKeyRootWrapperPrevious,locationId)) {
          addAllowed = true;
          D.setReturnValue("false6");
          return false;
        }
        // join
        int distanceBetweenRoots;
        Object rootKeyPreviousRootWrapper = rootWrapperPrevious.getRoot().getKey();
        int distanceFromRootToLastKeyInRootWrapperPrevious = getDistance(rootWrapperPrevious, rootKeyPreviousRootWrapper, lastKeyRootWrapperPrevious);
        int distanceFromLocationIdToRootInRootWrapper = getDistance(rootWrapper, locationId, rootWrapper.getRoot().getKey());
        distanceBetweenRoots = distanceFromRootToLastKeyInRootWrapperPrevious  +  distanceFromLocationIdToRootInRootWrapper;
        D.outP("distanceFromRootToLastKeyInRootWrapperPrevious", distanceFromRootToLastKeyInRootWrapperPrevious);
        D.outP("distanceFromLocationIdToRootInRootWrapper", distanceFromLocationIdToRootInRootWrapper);
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        // The traced gap between the previous tree's last key and locationId is added only when
        // the two keys differ.
        if ( compare(lastKeyRootWrapperPrevious, locationId) != 0) {
          distanceBetweenRoots += RBTreeSizeSequenceUtility.
          getFirstInt(treeSizeSequenceUser.traceDistance(lastKeyRootWrapperPrevious, locationId, Integer.MAX_VALUE));
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        D.outP("locationId", locationId);
        D.outP("rootKeyPreviousRootWrapper", rootKeyPreviousRootWrapper);
        // When the previous tree's last key is its root, that root's left node is moved into this
        // tree, using the same offset rule as above.
        if (lastKeyRootWrapperPrevious == rootKeyPreviousRootWrapper) {
          RBTreeNode leftNode = rootWrapperPrevious.getRoot().getLeft();
          if (leftNode != null) {
            Object leftNodeKey = leftNode.getKey();
            int disFromLeftNodeKeyToLastKeyRootWrapperPrevious = - ( (Entry) leftNode).getDistanceFromParent();
            int distanceBetweenLeftNodeKeyToRootOfRoorWrapper = distanceBetweenRoots + disFromLeftNodeKeyToLastKeyRootWrapperPrevious;
            makeLinksNull(leftNode);
            put(rootWrapper, rootWrapper.getRoot().getKey() ,- distanceBetweenLeftNodeKeyToRootOfRoorWrapper , leftNodeKey);
            removeFromRootWrapperList(rootWrapperPrevious);
            D.setReturnValue("true");
            return true;
          }
        }
        // If removing the last key empties the previous tree, only that tree is dropped from the
        // list.
        remove(rootWrapperPrevious, lastKeyRootWrapperPrevious);
        Object newRootKeyOfRootWrapperPrevious = rootWrapperPrevious.getRoot().getKey();
        if (newRootKeyOfRootWrapperPrevious == null) {
          removeFromRootWrapperList(rootWrapperPrevious);
          D.setReturnValue("true");
          return true;
        }
        if (compare(rootKeyPreviousRootWrapper, newRootKeyOfRootWrapperPrevious) != 0 ) { // if root key has changed, so add the distance between old and new root key to distance between root wrappers
          D.outP("Root", "changed");
          int distanceBetweenNewAndOldRoot = getDistance(rootWrapperPrevious, newRootKeyOfRootWrapperPrevious, rootKeyPreviousRootWrapper);
          distanceBetweenRoots += distanceBetweenNewAndOldRoot;
        }
        D.outP("distanceBetweenRoots", distanceBetweenRoots);
        RootWrapper newRootWrapper = joinTrees(rootWrapperPrevious, distanceBetweenRoots, rootWrapper);
        removeFromRootWrapperList(rootWrapper);
        removeFromRootWrapperList(rootWrapperPrevious);
        addRootWrapperToList(newRootWrapper);
        addAllowed = true;
        D.setReturnValue("true");
        return true;
      }
      addAllowed = true;
      D.setReturnValue("false7");
      return false;
    }
    finally {
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkForJoinTrees");
    }
  }
}
