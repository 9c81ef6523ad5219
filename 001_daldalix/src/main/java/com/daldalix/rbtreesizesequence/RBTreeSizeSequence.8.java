package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {

	// Returns the distance packed with a flag: 0 when the distance went beyond upto, 1 when it was fully computed.
	private long checkDistance(RootWrapper rootWrapper, Object locationIdFrom, Object locationIdTo, int upto) {
		int cmp=compare(locationIdFrom, locationIdTo);
		// Swapped so the rest can assume the from-id sorts at or before the to-id.
		if(cmp>0)
			return checkDistance(rootWrapper, locationIdTo, locationIdFrom, -upto);
		Entry entryFrom=(Entry)getNode(rootWrapper, locationIdFrom);
		Entry entryTo=(Entry)getNode(rootWrapper, locationIdTo);
		// An id without its own node starts from its ceiling node, and the gap to that node is
		// counted first.
		if(entryFrom==null)
			entryFrom=(Entry)getCeilNode(rootWrapper, locationIdFrom);
		if(entryFrom==null){
			show();
			throw new InternalError("ERROR FINDING CEIL-ENTRY OF " + locationIdFrom);
		}
		int currentDistance=getDistance(rootWrapper, locationIdFrom, entryFrom.key);
		// Exits before the floor lookup once the partial distance already passes upto, flagging
		// the result 0.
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
		// Total is from→ceil + floor→to + ceil→floor, e.g. 2 + 1 + 4 = 7, flagged 1.
		currentDistance+=getDistance(rootWrapper, entryFrom.key, entryTo.key);
		return RBTreeSizeSequenceUtility.getLong(currentDistance, 1);
	}

	public void markInvalid(Object locationIdFrom, Object locationIdTo) {
      if(D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.markInvalid")) D.push(this,new Object[] { "locationIdFrom",locationIdFrom,"locationIdTo",locationIdTo });
try {
		super.markInvalid(locationIdFrom, locationIdTo);
		// Listeners are notified only after the invalid range is applied.
		fireDistanceEvent();
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.markInvalid"); }
	}

	/**
	 * Joins two trees whose roots are distanceBetweenRoots apart. An empty side yields the other
	 * tree, and two empty sides yield null.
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
		// A single-node tree is merged by inserting its key into the other tree. The distance is
		// negated when it is measured from rootWrapper2's root.
		if(rootWrapper1.getRoot().getLeft()==null&&rootWrapper1.getRoot().getRight()==null){
			put( rootWrapper2,  rootWrapper2.getRoot().getKey() , -distanceBetweenRoots, rootWrapper1.getRoot().getKey());
			D.setReturnValue(rootWrapper2);
			return rootWrapper2;
		}else if(rootWrapper2.getRoot().getLeft()==null&&rootWrapper2.getRoot().getRight()==null){
			put(rootWrapper1, rootWrapper1.getRoot().getKey() , distanceBetweenRoots, rootWrapper2.getRoot().getKey());
			D.setReturnValue(rootWrapper1);
			return rootWrapper1;
		}

		// After this, rootWrapper1 compares at or before rootWrapper2. The distance flips sign
		// with the swap.
		int cmp=compareRootWrappers(rootWrapper1,rootWrapper2);
      D.outP("cmp",cmp);
		if(cmp>0){
      D.outP("0","S W A P P I N G");
			RootWrapper tempRootWrapper=rootWrapper1;
			rootWrapper1=rootWrapper2;
			rootWrapper2=tempRootWrapper;
			distanceBetweenRoots=-distanceBetweenRoots;
		}
      D.outP("rootWrapper1",rootWrapper1);
      D.outP("rootWrapper2",rootWrapper2);
		// The smallest key of rootWrapper2 is taken out and used as the separator for the
		// three-way join.
		Object obj=firstKey(rootWrapper2);
		Object oldRootKey=rootWrapper2.getRoot().getKey();
      D.outP("obj",obj);
      D.outP("oldRootKey",oldRootKey);
		// If the minimum is the root, the root has no left child. Both keys are then inserted one
		// by one into rootWrapper1.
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
			// Must be read before remove, which can restructure rootWrapper2 and change its root.
			int disFromRootToFirst=getDistance(rootWrapper2, oldRootKey, obj);
			D.outP("obj",obj);
			D.outP("oldRootKey",oldRootKey);
			D.outP("disFromRootToFirst",disFromRootToFirst);
			remove(rootWrapper2,obj);
			// Now the distance from rootWrapper1's root to obj.
			distanceBetweenRoots+=disFromRootToFirst;
      	D.outP("distanceFromRootOfRootWrapper1",distanceBetweenRoots);
			if(rootWrapper2.getRoot()==null){
				put(rootWrapper1, (rootWrapper1).getRoot().getKey(),distanceBetweenRoots,obj);
				D.setReturnValue(rootWrapper1);
				return rootWrapper1;
			}
			// The root may have changed after remove. Chaining newRoot→oldRoot and oldRoot→obj
			// gives newRoot→obj, e.g. 3 + 4 = 7.
			int dis=getDistance(rootWrapper2, rootWrapper2.getRoot().getKey(), oldRootKey);
			int distanceFromRootOfRootWrapper2 =dis+disFromRootToFirst;
      	D.outP("distanceFromRootOfRootWrapper2",distanceFromRootOfRootWrapper2);
      	D.outP("dis",dis);
			RootWrapper rootWrapper =joinTrees(rootWrapper1,distanceBetweenRoots,obj,rootWrapper2,distanceFromRootOfRootWrapper2);
			D.setReturnValue(rootWrapper);
			return rootWrapper;
		}
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinTrees1"); }
} catch (Throwable undeclared$) { throw rethrow$(undeclared$); }
	}

	/**
	 * Joins two trees through the separator obj. Each distance runs from that tree's root to obj.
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
			// Both empty: obj becomes the only node of rootWrapper1.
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

		// Equal black heights let obj sit directly above both roots without unbalancing either
		// side.
		if(blackHeight1==blackHeight2){
			RootWrapper newRootWrapper=new RootWrapper();
			this.put(newRootWrapper,null,0, obj);
			// obj becomes the new root; the two old roots hang below it in key order
			Entry newroot=(Entry)(newRootWrapper. getRoot());
			Entry oldRoot1=(Entry)rootWrapper1.getRoot();
			Entry oldRoot2=(Entry)rootWrapper2.getRoot();
			oldRoot1.parent=newroot;oldRoot2.parent=newroot;
			// A child's distance is stored from its parent, obj, so root→obj is negated.
			oldRoot1.distanceFromParent=-distanceFromRootOfRootWrapper1;oldRoot2.distanceFromParent=-distanceFromRootOfRootWrapper2;

			if(compareRootWrappers(rootWrapper1,rootWrapper2)<0){
				newroot.left=oldRoot1;newroot.right=oldRoot2;
			}else{
				newroot.left=oldRoot2;newroot.right=oldRoot1;
			}
			D.setReturnValue(newRootWrapper);
			return newRootWrapper;
		}else{
			// Keeps rootWrapper1 as the taller tree. The distances swap along with the wrappers.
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
} catch (Throwable undeclared$) { throw rethrow$(undeclared$); }
	}

	/**
	 * Hangs the shorter tree rootWrapper1, joined by obj, on the left spine of the main tree.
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
		if(blackHeight2<blackHeight1)
			throw new InternalError("blackHeight2 can't be less than blackHeight1 " + blackHeight1 +" , "+ blackHeight2);
		else if(blackHeight1==0){
			put(mainRootWrapper ,(mainRootWrapper).getRoot().getKey(),distanceFromRoot,obj);
			D.setReturnValue(mainRootWrapper);
			return mainRootWrapper;
		}
		// walk down the left spine to the first node with a matching black height and color flag set
		Entry node=(Entry)mainRootWrapper.getRoot();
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
			// obj sits between the shorter tree, which holds lesser keys, and node's subtree.
			subTreeRoot.left=root1;root1.parent=subTreeRoot;
			// node's distance from obj is root→node minus root→obj, e.g. 10 − 4 = 6. It is
			// computed while node still hangs in the main tree.
			node.distanceFromParent=-distanceFromRoot+getDistance(mainRootWrapper ,(mainRootWrapper).getRoot().getKey(),node.getKey());
      D.outP("node.distanceFromParent",node.distanceFromParent);
			subTreeRoot.right=node;node.parent=subTreeRoot;
			// A null parent means node was the main root, so obj becomes the new root.
			if(parentNode==null){
				// subTreeRoot becomes the root of the joined tree
				RootWrapper subTree=new RootWrapper(subTreeRoot);
				D.setReturnValue(subTree);
				return subTree;
			}
			else{
				// root→obj minus root→parent, read before parentNode.left is rewired.
				subTreeRoot.distanceFromParent=distanceFromRoot-getDistance(mainRootWrapper ,(mainRootWrapper).getRoot().getKey(),(parentNode.getKey()));
				parentNode.left=subTreeRoot;subTreeRoot.parent=parentNode;
				// obj was linked in like a fresh insert, so red-black balance must be restored
				// from it.
				invokeFixAfterInsertion(mainRootWrapper,subTreeRoot);
				D.setReturnValue(mainRootWrapper);
				return mainRootWrapper;
			}
} finally { D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinToLeft"); }
} catch (Throwable undeclared$) { throw rethrow$(undeclared$); }
	}
}
