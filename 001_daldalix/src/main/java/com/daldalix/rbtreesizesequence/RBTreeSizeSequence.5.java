package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;

public class RBTreeSizeSequence extends RBTreeSimple implements
		SizeSequenceInterface {

	/**
	 * Merges rootWrapper with its neighbouring tree when locationId is at one end of it and the
	 * user allows the join. addAllowed is cleared while this runs and set back to true on every
	 * return path.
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
					// Both boundary keys are removed before the join. The join is done with
					// locationId as the key that links the two trees, and a failed removal gives
					// up without joining.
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
					// getDistance runs with addAllowed false; the earlier value is put back
					// afterwards.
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
					// The merged tree takes the place of both source trees in the list.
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
	 * A zero maxOffst always allows the add, and no trace is taken.
	 */
	public boolean canAdd(RootWrapper rootWrapper, Object locationIdToBeAdded , int maxOffst) {

		if ( maxOffst == 0) return true;

		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.canAdd")) {
			D.push(this, new Object[]{"locationIdToBeAdded", locationIdToBeAdded, "maxOffst", D.o(maxOffst)});
		}
		try{ 
			Entry nodeFloor = ( Entry)getFloorNode(rootWrapper, locationIdToBeAdded);
			Entry nodeCeil = ( Entry )getCeilNode(rootWrapper, locationIdToBeAdded);
			int dis1 = getDistance(rootWrapper, nodeFloor.key, locationIdToBeAdded,true);
			int dis2 = getDistance(rootWrapper, locationIdToBeAdded, nodeCeil.key,true);
			// The add is refused when the new id is less than maxOffst away from its floor or
			// ceiling neighbour. Example: floor 3 away and maxOffst 5 gives false.
			if (Math.abs(dis1) < maxOffst || Math.abs(dis2) < maxOffst) {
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
	 * Each node stores its position as an offset from its parent, so a rotation must rebase the
	 * three offsets whose parent changes. Example: p at 10, r at 15 (r offset 5), r.left at 12
	 * (offset -3). Afterwards r.left is p's child with offset 2, and p is r's child with offset
	 * -5.
	 */
	public void rotateLeft(RootWrapper rootWrapper, RBTreeNode node) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateLeft")) {
			D.push(this, new Object[]{"rootWrapper", rootWrapper, "node", node});
		}
		try{
			Entry p = ( Entry )node;
			Entry r = ( Entry )p.right;
			// r's offset from p is kept before any relinking, because p's new offset from r is its
			// negation.
			int temp = r.distanceFromParent;
			p.right = r.left;
			// r.left moves under p, so its offset gains r's offset from p to keep the same
			// position.
			if (r.left != null) {
				( (Entry)r.left).distanceFromParent += r.distanceFromParent;
				r.left.parent = p;
				D.outP("1",(Entry)r.left);
			}
			r.parent = p.parent;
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
			p.distanceFromParent = -temp;
			D.outP("5",p);
			p.parent = r;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateLeft");
		}
	}

	/**
	 * This mirrors rotateLeft: l.right moves under p, l takes on p's offset, and p's offset from l
	 * is the negation of l's old offset.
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
				D.outP("1",(Entry)l.right);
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
			p.distanceFromParent = -temp;
			p.parent = l;
			D.outP("5",p);
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.rotateRight");
		}
	}

	/**
	 * Offsets are rebased before x and y trade places in the tree, so every node keeps its
	 * position once the links are swapped.
	 */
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
					// When x is y's direct child, x takes y's place and y sits one step below it.
					// The children's offsets shift by x's old offset from y.
					x.distanceFromParent = x.distanceFromParent + y.distanceFromParent;
					( ( Entry )y.left).distanceFromParent -= previousDstX;
					if ( x.right != null)
						( ( Entry )x.right).distanceFromParent += previousDstX ;
					y.distanceFromParent = -previousDstX;
					return;
			}

			// In the general case dst is x's position relative to y, and both of y's children are
			// rebased by it.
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
		return getLocationInformation(loc1.locationId , loc1.distance);
	}

	public LocationInformation getLocationInformation(Object  locationId, int distance) {
		if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation")) {
			D.push(this, new Object[]{"locationId", locationId, "distance", D.o(distance)});
		}
		try{
		// A zero distance is answered directly, without looking up any tree.
		if (distance == 0){
			LocationInformation result = new LocationInformation(locationId,distance);
			D.setReturnValue ( "distance ZERO" );
			return result; 
		}	
			
		RootWrapper rootWrapper = getRootWrapper(locationId);
		LocationInformation result ;
		if (rootWrapper == null) {
			// locationId is in no tree. The user traces toward the first key of the next tree when
			// moving forward, or the last key of the previous tree when moving backward, with null
			// if there is no such tree. If the id is still absent afterwards, a distance of 0 is
			// returned.
			if (distance >  0 ){
				RootWrapper rootWrapperCeil = getCeilRootWrapper( locationId);
				
				if (rootWrapperCeil == null){
					treeSizeSequenceUser.traceDistance ( locationId, null,  distance );
					// Once the trace has placed locationId in a tree, the recursive call takes the
					// in-tree branch.
					RootWrapper  roowWrapper1 = getRootWrapper(locationId );
					 
					if ( roowWrapper1 == null ) 
						  result =new LocationInformation(locationId, 0);
					else		 
						 result = getLocationInformation(locationId,distance);
					D.setReturnValue ( result );
					return result; 
				}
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
			result = getLocationInformation( rootWrapper , locationId ,  distance);  
			ensureResultCorrect(rootWrapper, result, distance , locationId );
		}
	
		D.setReturnValue ( result );
		return result;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.getLocationInformation");
		}
	}

	/**
	 * Unless the result is the tree's first key, it must not lie beyond the requested distance.
	 * Otherwise the tree is shown and an InternalError is thrown.
	 */
	private void ensureResultCorrect(RootWrapper rootWrapper,
			LocationInformation result, int distance , Object askedFor) {
		 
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

}
