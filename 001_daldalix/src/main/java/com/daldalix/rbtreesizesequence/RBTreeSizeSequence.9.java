package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;

/**
 * Tree keyed by objects whose nodes store distanceFromParent, an offset from the parent, so a
 * node's position is the sum of offsets on its path from the root and the root's offset is zero.
 */
public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {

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
				int blackHeight1 = mainRootWrapper.getBlackHeight();
				int blackHeight2 = getBlackHeight(rootWrapper2.getRoot());
				// Precondition: the main tree must be at least as tall in black height as the tree
				// being joined.
				if (blackHeight1 < blackHeight2)
					throw new InternalError(
							"blackHeight1 can't be less than blackHeight2 "
									+ blackHeight1 + " , " + blackHeight2);
				// A zero black height means the second tree adds nothing, so obj is simply put
				// into the main tree at distanceFromRoot.
				if (0 == blackHeight2) {
					put(mainRootWrapper, mainRootWrapper.getRoot().getKey(),
							distanceFromRoot, obj);
					D.setReturnValue(mainRootWrapper);
					return mainRootWrapper;

				}

				// walk down the right spine to a black node of the second tree's black height
				Entry node = (Entry) mainRootWrapper.getRoot();
				while (node != null
						&& (getBlackHeight(node) != blackHeight2 || !node.getColor())) {
					node = (Entry) node.right;
				}

				// Reached when the right spine holds no node meeting both conditions of the walk.
				if (node == null)
					throw new InternalError("node can't be null.");
				Entry parentNode = (Entry) node.getParent();

				Entry root2 = (Entry) rootWrapper2.getRoot();
				Entry p = (Entry) createRBTreeNode(obj, null);
				// root2 keeps its stored distanceFromParent, which from here on is read as an
				// offset from p.
				p.right = root2;
				root2.parent = p;

				// Must run before node is relinked under p, since getDistance walks from the main
				// root. It makes node's offset relative to p: a node at 10 with p at 15 gets -5.
				node.distanceFromParent = (-distanceFromRoot)
						+ getDistance(mainRootWrapper, mainRootWrapper.getRoot().getKey(), node.getKey());
				p.left = node;
				node.parent = p;

				// node was the main root, so p becomes the root of a new wrapper and
				// mainRootWrapper is not returned.
				if (parentNode == null) {
					RootWrapper subTree = new RootWrapper(p);
					D.setReturnValue(subTree);
					return subTree;
				}

				else {
					// p's offset from parentNode: with parentNode at 8 and p at 15 this is 7.
					p.distanceFromParent = distanceFromRoot
							- getDistance(mainRootWrapper, mainRootWrapper.getRoot().getKey(), parentNode.getKey());
					p.parent = parentNode;
					parentNode.right = p;

					// p takes node's place on the spine, so the tree is rebalanced from p.
					invokeFixAfterInsertion(mainRootWrapper, p);
					D.setReturnValue(mainRootWrapper);
					return mainRootWrapper;

				}
			} finally {
				D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.joinToRight");
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}

	}

	public void breakTreeAt(Object obj) {
		try {
			if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.breakTreeAt")) {
				D.push(this, new Object[]{" obj", obj});
			}
			try {
				// Adding is blocked during the split and always restored in finally, even when the
				// split throws.
				addAllowed = false;
				try {
					RootWrapper rootWrapper = getRootWrapper(obj);
					// obj belongs to no tree: nothing is changed.
					if (rootWrapper == null) {
						D.setReturnValue("null");
						return;
					}

					// The split tree leaves the list first; only non-empty halves are added back.
					removeFromRootWrapperList(rootWrapper);
					RootWrapper rootWrapperLeft = new RootWrapper();
					RootWrapper rootWrapperRight = new RootWrapper();
					breakTree(rootWrapper, obj, rootWrapperLeft, 0, rootWrapperRight, 0);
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
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}

	}

	/**
	 * Splits the tree around obj: smaller keys go to rootWrapperLeft, larger ones to
	 * rootWrapperRight, and obj's own node to neither. mainRootWrapper's root is replaced as the
	 * descent goes on. The two distance arguments carry the current node's offset from each result
	 * tree's root.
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
				// obj found: its left subtree goes to the left result and its right subtree to the
				// right result. Each becomes the root when that result is still empty, and is
				// joined to it otherwise.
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
						// The child's offset is added because joinTrees needs the distance
						// measured to the child, not to the removed obj node.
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

				// The root key is greater than obj, so the root and its right subtree go to the
				// right result and the search continues in the left subtree.
				if (cmp > 0) {
					if (leftNode == null && rightNode == null) {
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
							setRootWrapperRoot(rootWrapperRight, rightNode);
							makeLinksNull(root);
							put(rootWrapperRight,
									rootWrapperRight.getRoot().getKey(),
									-rightNodeDFP, rootKey);
							int disFromOldRoot = getDistance(rootWrapperRight,
									rootWrapperRight.getRoot().getKey(), rightNodeKey);
							distanceFromRightRoot = (disFromOldRoot - rightNodeDFP)
									+ leftNodeDFP;

						} else {
							root.left = null;
							setRootWrapperRoot(rootWrapperRight, root);

						}

					} // end of else if for both rootwrapper

					else if (rightNode == null) {
						Object tempRootRight = rootWrapperRight.getRoot().getKey();
						makeLinksNull(root);
						put(rootWrapperRight, tempRootRight, distanceFromRightRoot,
								rootKey);
						int disFromOldRoot = getDistance(rootWrapperRight,
								rootWrapperRight.getRoot().getKey(), tempRootRight);
						distanceFromRightRoot += disFromOldRoot + leftNodeDFP;

					} else {
						RootWrapper tempRight = new RootWrapper(rightNode);
						((Entry) tempRight.root).setDistancFromParent(0);
						makeLinksNull(root);
						put(tempRight, rightNodeKey, (-rightNodeDFP), rootKey);

						Object rootWrapperRightTempRoot = rootWrapperRight.getRoot().getKey();

						int distanceBetweenRoots = distanceFromRightRoot
								- getDistance(tempRight, tempRight.getRoot()
										.getKey(), rootKey);
						rootWrapperRight.setRoot(joinTrees(tempRight,
								-distanceBetweenRoots, rootWrapperRight).getRoot());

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

					// The offset is only carried down once the left result has a root to measure
					// from.
					if (rootWrapperLeft.getRoot() != null)
						distanceFromLeftRoot += leftNodeDFP;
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
					// The root key is less than obj, mirroring the branch above: the root and its
					// left subtree go to the left result.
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
							distanceFromLeftRoot = disFromOldRoot + rightNodeDFP
									- leftNodeDFP;

						} else {
							root.right = null;
							setRootWrapperRoot(rootWrapperLeft, root);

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
						int distanceBetweenRoots = distanceFromLeftRoot
								- getDistance(tempLeft, tempLeft.getRoot()
										.getKey(), rootKey);
						rootWrapperLeft.setRoot(joinTrees(tempLeft,
								-distanceBetweenRoots, rootWrapperLeft).getRoot());
						int disLfTree = getDistance(rootWrapperLeft,
								rootWrapperLeft.getRoot().getKey(),
								rootWrapperLeftTempRoot);
						distanceFromLeftRoot += disLfTree + rightNodeDFP;

					}

					if (rightNode == null) {
						D.outP("rootWrapperLeft", rootWrapperLeft);
						D.outP("rootWrapperRight", rootWrapperRight);
						return;
					}

					if (rootWrapperRight.getRoot() != null)
						distanceFromRightRoot += rightNodeDFP;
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
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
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
		// A root's offset must be zero, otherwise every position in the tree would shift. A null
		// root empties the wrapper.
		if (rootToSet != null) {
			((Entry) rootToSet).distanceFromParent = 0;
		}

		rootWrapper.setRoot(rootToSet);

	}

	public void replaceParentLeft(RBTreeNode p, RBTreeNode replacement) {
		// replacement must be non-null. Adding p's offset keeps replacement's position: at -2 from
		// p, with p at +4 from its parent, it ends at +2 from that parent.
		p.parent.left = replacement;
		((Entry) p.parent.left).distanceFromParent += ((Entry) p).distanceFromParent;
	}

	public void replaceParentRight(RBTreeNode p, RBTreeNode replacement) {
		p.parent.right = replacement;
		((Entry) p.parent.right).distanceFromParent += ((Entry) p).distanceFromParent;
	}

}
