package com.daldalix.rbtreesizesequence;

import Debugger.D;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;
import java.util.Arrays;

public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {

  /**
   * Returns the signed distance from locationIdFrom to locationIdTo: positive when from sorts
   * before to, negative when after, 0 when they compare equal. force lets a gap be traced even
   * when treeSizeSequenceUser reports it cannot join the two ids.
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
        // The rest of the method works only for from < to, so the ids are swapped here and
        // returnValue carries the sign back. For example, a span of 5 measured after swapping is
        // returned as -5.
        if (i > 0) {
          D.outP("swap", " S  W  A  P  P  I  N  G");
          returnValue = -1;
          Object temp = locationIdFrom;
          locationIdFrom = locationIdTo;
          locationIdTo = temp;
        }

        // The ceil of from and the floor of to are the stored keys nearest the inner ends of the
        // span. The tree gives the distance between them, and the user fills in the gaps at either
        // end.
        Entry ceilNode = (Entry) getCeilNode(rootWrapper, locationIdFrom);
        Entry floorNode = (Entry) getFloorNode(rootWrapper, locationIdTo);

        D.outP("locationIdFrom", locationIdFrom);
        D.outP("locationIdTo", locationIdTo);
        D.outP("ceilNode", ceilNode);
        D.outP("floorNode", floorNode);

        // Now we want to compare whose floor and whose ceil.
        int cmp1 = compare(ceilNode.getKey(), floorNode.getKey());
        D.outP("cmp1",cmp1);
        // Ceil after floor means no stored key lies between from and to, so the whole span is
        // traced by the user in a single call.
        if(cmp1 > 0){ // Thou we don't have common ancestor, we can still use trace methods to calculate the distance.
          ceilNode = (Entry)getFloorNode(rootWrapper, locationIdFrom);
          floorNode = (Entry)getCeilNode(rootWrapper, locationIdTo);
          int result = RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(locationIdFrom, locationIdTo,
              Integer.MAX_VALUE));
          D.setReturnValue(String.valueOf(result));
          return result;
        }

        // Offsets are stored relative to parents, so both ends are measured from one shared
        // ancestor and subtracted. If the ceil is 3 below the ancestor and the floor is 10 below
        // it, the result is 10 - 3 = 7.
        Object commonAncestor = getCommonAncestor(rootWrapper, ceilNode.getKey(), floorNode.getKey());

        D.outP("commonAncestor", commonAncestor);
        int result = -getDistanceFromAncestor(rootWrapper, commonAncestor, ceilNode.getKey())
            + getDistanceFromAncestor(rootWrapper, commonAncestor, floorNode.getKey());
        D.outP("resultKnown", result);
        if (compare(locationIdFrom, ceilNode.getKey()) != 0) {
          D.outP("force", force);
          int r = treeSizeSequenceUser.getDistance(locationIdFrom, ceilNode.getKey());
          D.outP("r",r);
          // Integer.MIN_VALUE means the user gave no direct distance for this gap, so tracing is
          // the fallback.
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
        // This is the trailing gap from the floor key to locationIdTo, handled the same way as the
        // leading gap.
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
        return result * returnValue;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistanceR");
      }
    } catch (Throwable thrown) {
      // Rethrows any throwable without declaring it
      throw rethrow$(thrown);
    }
  }

  // Returns Number of elements of RootWrapper
  private int getRootWrapperSize(RootWrapper rootWrapper) {
    try {
      if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getRootWrapperSize")) {
        D.push(this, new Object[] {"rootWrapper", rootWrapper});
      }
      try {
        // This is the offset of the last key minus the offset of the first key, both taken from
        // the root. For example, first = -3 and last = 4 gives 7.
        int result = -getDistanceFromAncestor(rootWrapper, getKey(rootWrapper.getRoot()),
                                              firstKey(rootWrapper)) +
            getDistanceFromAncestor(rootWrapper, getKey(rootWrapper.getRoot()), lastKey(rootWrapper));
        D.setReturnValue(String.valueOf(result));
        return result;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getRootWrapperSize");
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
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
        Entry start = (Entry) getNode(rootWrapper, locationId);
        D.outP("start",start);
        D.outP("startKey",start.getKey());
        // rootLocationId must be the key of locationId's own node or of one of its ancestors,
        // because the loop stops on nothing else. The match uses equals, not compare.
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
      throw rethrow$(thrown);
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
        if (key == null)
          throw new IllegalArgumentException(
              "<<<<  key to put shouldn't be null >>>>>>>>>>>>>>>>>");

         // A key equal to the reference id is not stored.
         if (locationIdFrom!= null && compare(locationIdFrom, key) == 0){
          return;
         }
         Entry x = (Entry)putWithoutFix(rootWrapper,key);

        // Nothing was inserted, or the entry became the root, which has no parent to hold an
        // offset, so no distance is recorded.
        if (x == null || x.getParent() == null) {
          return;
        }
        D.outP("x",x);
        D.outP("xPar",x.getParent());
        // The offset is kept relative to the parent. For example, a key 10 from locationIdFrom
        // whose parent is 4 from it gets 6.
        int distanceFromParent = distance- getDistance(rootWrapper, locationIdFrom, x.getParent().getKey());
        D.outP("dfp",distanceFromParent);
        x.distanceFromParent = distanceFromParent;
        D.outP("x",x);
        // The offset is set before rebalancing. Afterwards the root's offset is forced to 0, since
        // the root is measured from nothing.
        invokeFixAfterInsertion(rootWrapper,(Entry)x);
        ((Entry)rootWrapper.root).distanceFromParent = 0;
      } finally {
        D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.put");
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }


}
