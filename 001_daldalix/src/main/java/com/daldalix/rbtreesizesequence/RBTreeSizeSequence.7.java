package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

import java.util.ArrayList;

public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {

    /**
     * Returns Integer.MIN_VALUE in every case except when both ends fall in one tree; only then is
     * the real change in distance returned.
     */
    public int refreshSegmentOld(Object locationIdFrom, Object locationIdTo) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.refreshSegment")) {
			D.push(this, new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo});
		}
		RootWrapper floorRootWrapper, ceilRootWrapper;
		Object firstKey;
		Object lastKey;
		try {
			// Puts the ends in order so the floor and ceil lookups below always see locationIdFrom
			// <= locationIdTo.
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
			// When neither lookup finds a tree but some tree exists, the call is rejected without
			// tracing. Only a completely empty set of trees traces the whole range.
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
				breakTreeAt(locationIdFrom);
				breakTreeAt(locationIdTo);
				RootWrapper rootWrapperOfLocationIdFrom = getCeilRootWrapper(locationIdFrom);
				RootWrapper rootWrapperOfLocationIdTo = getCeilRootWrapper(locationIdTo);
				// The loop also stops when nothing lies at or after locationIdTo, so it cannot run
				// past the last tree.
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
			Entry previous = (Entry) getFloorNode(rootWrapper, locationIdFrom);
			Entry next = (Entry) getCeilNode(rootWrapper, locationIdTo);
			// I have to remove the nodes in between locationIdFrom and locationIdTo
			D.outP("previous",previous);
			D.outP("next",next);
			// The old distance is measured before the inner nodes are removed, because it is read
			// from those nodes.
			int originalDistance = getDistance(rootWrapper,previous.key,next.key,false);
			removeNodesWithIn(rootWrapper,previous.key,next.key);
			boolean addAlPrev = addAllowed;
			// addAllowed is false only while traceDistance runs. The earlier value is put back
			// afterwards.
			addAllowed = false;

			int newDistance =			   					RBTreeSizeSequenceUtility.getFirstInt(treeSizeSequenceUser.traceDistance(
											previous.getKey(), next.getKey(), Integer.MAX_VALUE));
			addAllowed = addAlPrev;
			D.outP("originalDistance",originalDistance);
			D.outP("newDistance",newDistance);
			// For example, an old span of 40 that now traces as 55 gives +15, which is applied
			// between previous and next.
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
		// All keys are collected first and removed afterwards, because removing during the walk
		// would reshape the tree being walked.
		collectNodesWithIn(
			rootWrapper.getRoot(),
			from,
			to);
		for (int i = 0; i < nodeList.size(); i++) {
			Object toRemove = nodeList.get(i);
			D.outP("toRemove",toRemove);
			remove(rootWrapper, toRemove);
		}
		// Cleared so the next collect call starts with a fresh list instead of adding to this one.
		nodeList = null;
				} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.removeNodesWithIn");
		}
	}
	
	private ArrayList nodeList;
	private void collectNodesWithIn(
		RBTreeNode root,
		Object from,
		Object to) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.collectNodesWithIn")) {
			D.push(this, new Object[]{"locationIdFrom", from, "locationIdTo", to});
		}
		try {
		if (nodeList == null) {
			nodeList = new ArrayList();
		}

		// Strict bounds, so the end nodes previous and next are never collected. Every node is
		// visited, with no pruning by key.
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
		// Accepts the bounds in either order. With bounds 3 and 7, the strict form accepts only 4
		// to 6, and the inclusive form accepts 3 to 7.
		int cont = compare(objectFrom, objectTo);
		if (cont > 0) {
			Object temp = objectFrom;
			objectFrom = objectTo;
			objectTo = temp;
		}
		cont = compare(objectFrom, toCheck);
		int contTo = compare(objectTo, toCheck);
		boolean returnValue;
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

	public long checkDistance(Object locationIdFrom, Object locationIdTo, int upto) {
		if (D.pushCheck("jdcl.dwt.DR.GrpMp.JTreeMap.checkDistance")) {
			D.push(this,
					new Object[]{"locationIdFrom", locationIdFrom, "locationIdTo", locationIdTo, "upto", D.o(upto)});
		}
		try {
			if (compare(locationIdFrom, locationIdTo) > 0) {
				// Reversed ends are handled by swapping them and negating upto.
				return this.checkDistance(locationIdTo, locationIdFrom, -upto);
			}
			RootWrapper rootWrapperFrom = getRootWrapper(locationIdFrom);
			RootWrapper rootWrapperTo = getRootWrapper(locationIdTo);
			D.outP("rootWrapperFrom",rootWrapperFrom);
			D.outP("rootWrapperTo",rootWrapperTo);
			if (rootWrapperFrom != null && rootWrapperTo != null && rootWrapperFrom == rootWrapperTo) {
				return this.checkDistance(rootWrapperFrom, locationIdFrom, locationIdTo, upto);
			} else {
				// A key with no tree gets a tree of its own, so lastKey below has something to
				// read.
				if (rootWrapperFrom == null) {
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
				int isVirgin = 0;
				int fnl = 0;
				// Walks the gaps between consecutive trees while the next tree still starts before
				// locationIdTo.
				while (compareOfRootWrapperFromTo < 0) {
					if (firstOfNextRootTreeWrapper != null) {
						// Each gap is traced with only the part of upto that has not yet been
						// used.
						segDistance = this.treeSizeSequenceUser.traceDistance(lastOfRootWrapperFrom, firstOfNextRootTreeWrapper, upto - totalAdjusted);
						isVirgin = RBTreeSizeSequenceUtility.getFirstInt(segDistance);
						totalAdjusted += isVirgin;
						fnl = RBTreeSizeSequenceUtility.getSecondInt(segDistance);
						// A second int other than 1 stops the walk and returns the running total
						// together with that flag.
						if (fnl != 1) {
							long fll = RBTreeSizeSequenceUtility.getLong(totalAdjusted, fnl);
							return fll;
						}
						previousRootWrapper = nextRootWrapper;
						nextRootWrapper = this.getNextRootWrapper(nextRootWrapper);
					}
					if (nextRootWrapper == null) {
						Object fromLocation = previousRootWrapper != null ? lastKey(previousRootWrapper) : this.lastKey(rootWrapperFrom);

						segDistance = this.treeSizeSequenceUser.traceDistance(
							fromLocation,
							locationIdTo,
							upto - totalAdjusted);
						isVirgin = RBTreeSizeSequenceUtility.getFirstInt(segDistance);
						totalAdjusted += isVirgin;
						fnl = RBTreeSizeSequenceUtility.getSecondInt(segDistance);
						return RBTreeSizeSequenceUtility.getLong(isVirgin, fnl);

					} else {
						firstOfNextRootTreeWrapper = this.firstKey(nextRootWrapper);
						lastOfRootWrapperFrom = this.lastKey(rootWrapperFrom);
					}
					compareOfRootWrapperFromTo = this.compare(firstOfNextRootTreeWrapper, locationIdTo);
				}

				Object fromLocation = previousRootWrapper != null ? lastKey(previousRootWrapper) : this.lastKey(rootWrapperFrom);
				segDistance = this.treeSizeSequenceUser.traceDistance(fromLocation, locationIdTo, upto - totalAdjusted);
				isVirgin = RBTreeSizeSequenceUtility.getFirstInt(segDistance);
				totalAdjusted += isVirgin;
				fnl = RBTreeSizeSequenceUtility.getSecondInt(segDistance);
				return RBTreeSizeSequenceUtility.getLong(isVirgin, fnl);
			}
		} finally {
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.checkDistance");
		}
	}

	private RootWrapper makeNewTree(Object objectFrom) {
		RootWrapper temp;
		// Precondition: the key must not already belong to a tree. Breaking it throws
		// InternalError.
		if ((temp = getRootWrapper(objectFrom)) != null) {
			throw new InternalError(
				new StringBuffer(
					"Should not make tree cpdng to ").append(
					objectFrom).append(
					" as it is present in ").append(
						temp).toString());
		}
		RootWrapper returnRootWrapper = new RootWrapper();
		put(returnRootWrapper, null, Integer.MIN_VALUE, objectFrom);
		addRootWrapperToList(returnRootWrapper);
		return returnRootWrapper;
	}
}
