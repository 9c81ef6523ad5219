package com.daldalix.rbtreesizesequence;

import Debugger.D;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

/**
 * Signed distance between two location ids. Ranges held in root wrappers are counted by the
 * wrappers themselves. Gaps between or outside wrappers are measured through
 * treeSizeSequenceUser.traceDistance.
 */
public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {
  /**
   * Shorthand for the four-argument overload with force off.
   */
  private int getDistance(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo) {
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
      if (locationIdFrom == null || locationIdTo == null) {
        System.out.println("locationIdFrom >> " + locationIdFrom);
        System.out.println("locationIdTo >> " + locationIdTo);
        throw new IllegalArgumentException(
            "<<<<can't pass null to getDistance>>>>>>");
      }
      // sign of the result: -1 when the ids are passed in reverse order
      int distance = 1;
      // Swapping makes the rest of the method work only on an ascending pair. For example, from=10
      // and to=3 is measured as 3..10 and the result is negated.
      int compare = compare(locationIdFrom, locationIdTo);
      if (compare == 0) {
              D.setReturnValue("ZERO");
              return 0;
      }
      if (compare > 0) {
        D.outP("swap"," S  W  A  P  P  I  N  G");
        Object temp = locationIdFrom;
        locationIdFrom = locationIdTo;
        locationIdTo = temp;
        distance = -1;
      }
      D.outP("locationIdFrom", locationIdFrom);
      D.outP("locationIdTo", locationIdTo);
      // The ceil wrapper for the start and the floor wrapper for the end are the outermost
      // wrappers that the range touches. Null means no wrapper lies at or after the start, or at
      // or before the end.
      RootWrapper rootWrapperFrom = getCeilRootWrapper(locationIdFrom);
      RootWrapper rootWrapperTo = getFloorRootWrapper(locationIdTo);
      D.outP("rootWrapperFrom", rootWrapperFrom);
      D.outP("rootWrapperTo", rootWrapperTo);
      // If the ceil wrapper comes after the floor wrapper, no wrapper lies inside the range. The
      // whole span is then one gap and must be traced.
      if (rootWrapperFrom == null || rootWrapperTo == null ||
          compareRootWrappers(rootWrapperFrom, rootWrapperTo) > 0) {
        // Integer.MIN_VALUE is returned as the "cannot measure" result. It is returned before the
        // sign is applied.
        if (!force) {
          if (treeSizeSequenceUser == null ||
              !treeSizeSequenceUser.canJoin(locationIdFrom, locationIdTo)) {
              D.setReturnValue("Integer.MIN_VALUE");
            return Integer.MIN_VALUE;
          }
        }
        int traceDistance = RBTreeSizeSequenceUtility.getFirstInt(
            treeSizeSequenceUser.traceDistance(locationIdFrom,
            locationIdTo, Integer.MAX_VALUE));
        distance = distance * traceDistance;
        D.setReturnValue(""+distance);
        return distance;
      }
      if (rootWrapperFrom == rootWrapperTo) {
        // Each end must either lie inside the wrapper or be joinable to the wrapper's nearest edge
        // key.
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
        if (containFrom && containTo) {
          D.outP("0","UNDER THE SAME ROOT WRAPPER");
          // The ends are passed in ascending order, so the sign is applied only here.
          distance = distance * getDistance(rootWrapperFrom, locationIdFrom, locationIdTo,
                                     force);
          return distance;
        }
        // Without force, a result is given only when both ends lie inside the wrapper.
        if (!force) {
          return Integer.MIN_VALUE;
        }
        Object from = locationIdFrom;
        Object to = locationIdTo;
        boolean splittedFrom = false;
        boolean splittedTo = false;
        // Ends outside the wrapper are clamped to its edge keys. The cut-off pieces are traced and
        // added below. For a wrapper holding 5..9 with from=2 and to=7, the result is the inner
        // 5..7 plus the trace from 2 to 5.
        if (!containFrom) {
          from = firstKey(rootWrapperFrom);
          splittedFrom = true;
        }
        if (!containTo) {
          to = lastKey(rootWrapperFrom);
          splittedTo = true;
        }
        int result = getDistance(rootWrapperFrom, from, to, force);
        if (splittedFrom) {
          int i = RBTreeSizeSequenceUtility.getFirstInt(
              treeSizeSequenceUser.traceDistance(locationIdFrom, from,
              Integer.MAX_VALUE));
          result += i;
        }
        if (splittedTo) {
          int i = RBTreeSizeSequenceUtility.getFirstInt(
              treeSizeSequenceUser.traceDistance(to, locationIdTo,
              Integer.MAX_VALUE));
          result += i;
        }
        result = (distance * result);
        D.setReturnValue(D.o(result));
        return result;
      }
      else {
        // Spanning more than one wrapper is measured only with force.
        if (!force) {
          D.setReturnValue("Integer.MIN_VALUE");
          return Integer.MIN_VALUE;

        }
        int result = 0;
        RootWrapper nextRootWrapper = getNextRootWrapper(rootWrapperFrom);
        // Wrappers strictly between the two end wrappers count with their full size. The loop also
        // ends if the sequence runs out.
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
        // The start is inside its ceil wrapper only when the first key is not after it. Otherwise
        // the start lies in the gap before that wrapper, so the whole wrapper counts and the gap
        // is traced later.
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
        // This mirrors the start check: an end past the last key lies in the gap after the
        // wrapper.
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
          nextRootWrapper = getNextRootWrapper(rootWrapperFrom);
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
          // When the loop stops at rootWrapperTo, this adds the final gap into that wrapper.
          Object firstKeyRootWrapperTo = firstKey(nextRootWrapper);
          Object from = lastKey(rootWrapperFrom);
          D.outP("from", from, "to", firstKeyRootWrapperTo);
          int fromTraceDistance = RBTreeSizeSequenceUtility.getFirstInt(
              treeSizeSequenceUser.traceDistance(from, firstKeyRootWrapperTo,
                                                 Integer.MAX_VALUE));
          D.outP("fromTraceDistance", fromTraceDistance);
          result += fromTraceDistance;
          D.outP("result", result);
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
      // This runs on every return and throw.
      D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getDistance");
    }
    }
    catch (Throwable undeclared$) {
      // Every throwable, including the IllegalArgumentException for null ids, leaves through
      // rethrow$.
      throw rethrow$(undeclared$);
    }
  }

}
