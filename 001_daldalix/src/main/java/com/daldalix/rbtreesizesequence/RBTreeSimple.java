package com.daldalix.rbtreesizesequence;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;

/**
 * Red-black tree machinery of RBTreeSizeSequence: the trees of location ids (RootWrappers) and the
 * ordered list of those trees, itself a red-black tree whose keys are the non-empty RootWrappers.
 * Node creation, rotations, root changes, splices and swaps of the id trees go through hooks a
 * subclass overrides to keep its own node data; the list tree always uses the plain forms.
 */
public class RBTreeSimple {

  protected RBTreeSizeSequenceUser treeSizeSequenceUser;

  /**
   * Smallest distance kept between two stored ids; 0 keeps every id.
   */
  protected int maxOffset;

  /**
   * Cleared while the trees are being changed, so an add made meanwhile (re-entrant) is ignored.
   */
  protected boolean addAllowed = true;

  /**
   * Never null; its keys are the non-empty trees in the order of their ids.
   */
  protected RootWrapper rootOfRootWrapperList = new RootWrapper();

  public RBTreeSimple(RBTreeSizeSequenceUser treeSizeSequenceUser, int maxOffset) {
    this.treeSizeSequenceUser = treeSizeSequenceUser;
    this.maxOffset = maxOffset;
  }

  /**
   * Throws t unchanged, checked or not; declared to return so callers can write throw rethrow(t).
   */
  protected RuntimeException rethrow(Throwable t) {
    RBTreeSimple.<RuntimeException>throwAs(t);
    return null;
  }

  private static <T extends Throwable> void throwAs(Throwable t) throws T {
    throw (T) t;
  }

  public int compare(Object key1, Object key2) {
    return treeSizeSequenceUser.getComparator().compare(key1, key2);
  }

  public int compareRootWrappers(RootWrapper rootWrapper1, RootWrapper rootWrapper2) {
    return rootWrapper1 == rootWrapper2 ? 0 : compare(firstKey(rootWrapper1), firstKey(rootWrapper2));
  }

  // hooks: the plain forms, overridden by a subclass that keeps data in its nodes

  protected RBTreeNode createRBTreeNode(Object key, RBTreeNode parent) {
    return new RBTreeNode(key, parent);
  }

  protected void rotateLeft(RootWrapper rootWrapper, RBTreeNode p) {
    plainRotateLeft(rootWrapper, p);
  }

  protected void rotateRight(RootWrapper rootWrapper, RBTreeNode p) {
    plainRotateRight(rootWrapper, p);
  }

  /**
   * Called before successor x and node y (which has two children) trade places in the tree.
   */
  protected void preSwapPosition(RootWrapper rootWrapper, RBTreeNode x, RBTreeNode y) {
  }

  /**
   * Called after the trade of places of preSwapPosition.
   */
  protected void postSwapPosition(RootWrapper rootWrapper) {
  }

  protected void setRootWrapperRoot(RootWrapper rootWrapper, RBTreeNode root) {
    rootWrapper.setRoot(root);
  }

  protected void replaceParentLeft(RBTreeNode p, RBTreeNode replacement) {
    p.parent.left = replacement;
  }

  protected void replaceParentRight(RBTreeNode p, RBTreeNode replacement) {
    p.parent.right = replacement;
  }

  /**
   * The distances between loc1 and loc2 are no longer valid: every tree holding ids in that range
   * loses them and all its ids after them, so those distances become unknown.
   */
  protected void markInvalid(Object loc1, Object loc2) {
    if (compare(loc1, loc2) > 0) {
      Object temp = loc1;
      loc1 = loc2;
      loc2 = temp;
    }
    RootWrapper rootWrapper = getCeilRootWrapper(loc1);
    while (rootWrapper != null && compare(firstKey(rootWrapper), loc2) <= 0) {
      RootWrapper next = getNextRootWrapper(rootWrapper);
      if (compare(firstKey(rootWrapper), loc1) >= 0) {
        removeFromRootWrapperList(rootWrapper);
      } else {
        for (RBTreeNode node; (node = getCeilNode(rootWrapper, loc1)) != null; )
          remove(rootWrapper, node.getKey());
      }
      rootWrapper = next;
    }
  }

  public void show() {
    for (RBTreeNode n = first(rootOfRootWrapperList); n != null; n = getNext(n))
      ((RootWrapper) n.getKey()).show();
  }

  // the list of trees

  public void addRootWrapperToList(RootWrapper rootWrapper) {
    if (rootWrapper == null || rootWrapper.getRoot() == null)
      return;
    RBTreeNode node = putWithoutFix(rootOfRootWrapperList, rootWrapper);
    if (node != null)
      invokeFixAfterInsertion(rootOfRootWrapperList, node);
  }

  /**
   * Found by identity, so an emptied tree can be removed too.
   */
  public void removeFromRootWrapperList(RootWrapper rootWrapper) {
    for (RBTreeNode n = first(rootOfRootWrapperList); n != null; n = getNext(n))
      if (n.getKey() == rootWrapper) {
        deleteNode(rootOfRootWrapperList, n);
        return;
      }
  }

  /**
   * The tree whose first..last range holds locationId, or null.
   */
  public RootWrapper getRootWrapper(Object locationId) {
    RootWrapper floor = getFloorRootWrapper(locationId);
    return floor != null && compare(lastKey(floor), locationId) >= 0 ? floor : null;
  }

  /**
   * The first tree whose last id is at or after locationId.
   */
  public RootWrapper getCeilRootWrapper(Object locationId) {
    return findRootWrapper(locationId, true, true, false);
  }

  /**
   * The last tree whose first id is at or before locationId.
   */
  public RootWrapper getFloorRootWrapper(Object locationId) {
    return findRootWrapper(locationId, false, false, false);
  }

  /**
   * The first tree starting after locationId.
   */
  public RootWrapper getNextRootWrapperOfKey(Object locationId) {
    return findRootWrapper(locationId, false, true, true);
  }

  /**
   * The last tree ending before locationId.
   */
  public RootWrapper getPreviousRootWrapperOfKey(Object locationId) {
    return findRootWrapper(locationId, true, false, true);
  }

  /**
   * Works also for a tree no longer in the list.
   */
  public RootWrapper getNextRootWrapper(RootWrapper rootWrapper) {
    return getNextRootWrapperOfKey(lastKey(rootWrapper));
  }

  public RootWrapper getPreviousRootWrapper(RootWrapper rootWrapper) {
    return getPreviousRootWrapperOfKey(firstKey(rootWrapper));
  }

  public RootWrapper getFirstRootWrapper() {
    return (RootWrapper) firstKey(rootOfRootWrapperList);
  }

  /**
   * Number of trees.
   */
  public int getNumberOfEntries() {
    int count = 0;
    for (RBTreeNode n = first(rootOfRootWrapperList); n != null; n = getNext(n))
      count++;
    return count;
  }

  /**
   * Descends the list; the trees are disjoint and ordered, so each test on their first (or last)
   * id is false then true (ceil) or true then false (floor) along the list.
   */
  private RootWrapper findRootWrapper(Object locationId, boolean byLastKey, boolean ceil, boolean strict) {
    RootWrapper found = null;
    for (RBTreeNode p = rootOfRootWrapperList.getRoot(); p != null; ) {
      RootWrapper rootWrapper = (RootWrapper) p.getKey();
      int c = compare(byLastKey ? lastKey(rootWrapper) : firstKey(rootWrapper), locationId);
      boolean holds = ceil ? (strict ? c > 0 : c >= 0) : (strict ? c < 0 : c <= 0);
      if (holds)
        found = rootWrapper;
      p = holds == ceil ? p.left : p.right;
    }
    return found;
  }

  // queries on one tree

  public boolean canContain(RootWrapper rootWrapper, Object locationId) {
    return rootWrapper.getRoot() != null && compare(firstKey(rootWrapper), locationId) <= 0
        && compare(lastKey(rootWrapper), locationId) >= 0;
  }

  public boolean containsKey(RootWrapper rootWrapper, Object key) {
    return getNode(rootWrapper, key) != null;
  }

  public boolean isAtStart(RootWrapper rootWrapper, Object locationId) {
    return rootWrapper.getRoot() != null && compare(firstKey(rootWrapper), locationId) == 0;
  }

  public boolean isAtEnd(RootWrapper rootWrapper, Object locationId) {
    return rootWrapper.getRoot() != null && compare(lastKey(rootWrapper), locationId) == 0;
  }

  public Object firstKey(RootWrapper rootWrapper) {
    return getKey(first(rootWrapper));
  }

  public Object lastKey(RootWrapper rootWrapper) {
    RBTreeNode p = rootWrapper.getRoot();
    while (p != null && p.right != null)
      p = p.right;
    return getKey(p);
  }

  public Object getKey(RBTreeNode node) {
    return node == null ? null : node.getKey();
  }

  public RBTreeNode getNode(RootWrapper rootWrapper, Object key) {
    RBTreeNode p = rootWrapper.getRoot();
    while (p != null) {
      int c = compare(rootWrapper, key, p.getKey());
      if (c == 0)
        return p;
      p = c < 0 ? p.left : p.right;
    }
    return null;
  }

  public RBTreeNode getCeilNode(RootWrapper rootWrapper, Object key) {
    return findNode(rootWrapper, key, true, false);
  }

  public RBTreeNode getFloorNode(RootWrapper rootWrapper, Object key) {
    return findNode(rootWrapper, key, false, false);
  }

  public RBTreeNode getNextNode(RootWrapper rootWrapper, Object key) {
    return findNode(rootWrapper, key, true, true);
  }

  public RBTreeNode getPrecedingNode(RootWrapper rootWrapper, Object key) {
    return findNode(rootWrapper, key, false, true);
  }

  private RBTreeNode findNode(RootWrapper rootWrapper, Object key, boolean ceil, boolean strict) {
    RBTreeNode found = null;
    for (RBTreeNode p = rootWrapper.getRoot(); p != null; ) {
      int c = compare(rootWrapper, p.getKey(), key);
      boolean holds = ceil ? (strict ? c > 0 : c >= 0) : (strict ? c < 0 : c <= 0);
      if (holds)
        found = p;
      p = holds == ceil ? p.left : p.right;
    }
    return found;
  }

  /**
   * In-order successor, or null.
   */
  public RBTreeNode getNext(RBTreeNode node) {
    if (node.right != null) {
      RBTreeNode p = node.right;
      while (p.left != null)
        p = p.left;
      return p;
    }
    RBTreeNode child = node, p = node.parent;
    while (p != null && child == p.right) {
      child = p;
      p = p.parent;
    }
    return p;
  }

  /**
   * Key of the lowest node above (or at) both keys.
   */
  public Object getCommonAncestor(RootWrapper rootWrapper, Object key1, Object key2) {
    RBTreeNode p = rootWrapper.getRoot();
    while (p != null) {
      int c1 = compare(rootWrapper, key1, p.getKey());
      int c2 = compare(rootWrapper, key2, p.getKey());
      if (c1 < 0 && c2 < 0)
        p = p.left;
      else if (c1 > 0 && c2 > 0)
        p = p.right;
      else
        return p.getKey();
    }
    return null;
  }

  /**
   * BLACK nodes along the right spine, as RootWrapper.getBlackHeight() counts them.
   */
  public int getBlackHeight(RBTreeNode p) {
    int blackHeight = 0;
    for (; p != null; p = p.getRight())
      if (p.getColor() == RBTreeNode.BLACK)
        blackHeight++;
    return blackHeight;
  }

  public void makeLinksNull(RBTreeNode node) {
    node.left = node.right = node.parent = null;
  }

  // insertion and removal

  /**
   * Links a new node for key as in a plain search tree (the root of an empty tree); null when the
   * key is present already.
   */
  public RBTreeNode putWithoutFix(RootWrapper rootWrapper, Object key) {
    boolean list = rootWrapper == rootOfRootWrapperList;
    RBTreeNode t = rootWrapper.getRoot();
    if (t == null) {
      RBTreeNode node = list ? new RBTreeNode(key, null) : createRBTreeNode(key, null);
      setRoot(rootWrapper, node);
      return node;
    }
    while (true) {
      int c = compare(rootWrapper, key, t.getKey());
      if (c == 0)
        return null;
      RBTreeNode next = c < 0 ? t.left : t.right;
      if (next == null) {
        RBTreeNode node = list ? new RBTreeNode(key, t) : createRBTreeNode(key, t);
        if (c < 0)
          t.left = node;
        else
          t.right = node;
        return node;
      }
      t = next;
    }
  }

  public void invokeFixAfterInsertion(RootWrapper rootWrapper, RBTreeNode x) {
    x.color = RBTreeNode.RED;
    while (x != null && x != rootWrapper.getRoot() && x.parent.color == RBTreeNode.RED) {
      RBTreeNode parent = x.parent, grand = parent.parent;
      boolean parentIsLeft = parent == left(grand);
      RBTreeNode uncle = parentIsLeft ? right(grand) : left(grand);
      if (color(uncle) == RBTreeNode.RED) {
        parent.color = RBTreeNode.BLACK;
        uncle.color = RBTreeNode.BLACK;
        grand.color = RBTreeNode.RED;
        x = grand;
        continue;
      }
      if (x == (parentIsLeft ? parent.right : parent.left)) {
        x = parent;
        rotate(rootWrapper, x, parentIsLeft);
      }
      x.parent.color = RBTreeNode.BLACK;
      grand = x.parent.parent;
      grand.color = RBTreeNode.RED;
      rotate(rootWrapper, grand, !parentIsLeft);
    }
    rootWrapper.getRoot().color = RBTreeNode.BLACK;
  }

  /**
   * Red-black delete of key; false when the key is not in the tree. An emptied tree has a null
   * root.
   */
  public boolean remove(RootWrapper rootWrapper, Object key) {
    RBTreeNode node = getNode(rootWrapper, key);
    if (node == null)
      return false;
    deleteNode(rootWrapper, node);
    return true;
  }

  private void deleteNode(RootWrapper rootWrapper, RBTreeNode p) {
    boolean list = rootWrapper == rootOfRootWrapperList;
    if (p.left != null && p.right != null) {
      RBTreeNode s = getNext(p);
      if (!list)
        preSwapPosition(rootWrapper, s, p);
      swapPositions(rootWrapper, s, p);
      if (!list)
        postSwapPosition(rootWrapper);
    }
    RBTreeNode replacement = p.left != null ? p.left : p.right;
    if (replacement != null) {
      RBTreeNode parent = p.parent;
      if (parent == null)
        setRoot(rootWrapper, replacement);
      else if (p == parent.left) {
        if (list) parent.left = replacement; else replaceParentLeft(p, replacement);
      } else {
        if (list) parent.right = replacement; else replaceParentRight(p, replacement);
      }
      replacement.parent = parent;
      makeLinksNull(p);
      if (p.color == RBTreeNode.BLACK)
        fixAfterDeletion(rootWrapper, replacement);
    } else if (p.parent == null) {
      setRoot(rootWrapper, null);
    } else {
      if (p.color == RBTreeNode.BLACK)
        fixAfterDeletion(rootWrapper, p);
      if (p.parent != null) {
        if (p == p.parent.left)
          p.parent.left = null;
        else if (p == p.parent.right)
          p.parent.right = null;
        p.parent = null;
      }
    }
  }

  /**
   * Successor x (no left child, in y's right subtree) and y trade places and colours; keys stay.
   */
  private void swapPositions(RootWrapper rootWrapper, RBTreeNode x, RBTreeNode y) {
    RBTreeNode yParent = y.parent, yLeft = y.left, yRight = y.right, xParent = x.parent, xRight = x.right;
    boolean yColor = y.color;
    x.parent = yParent;
    if (yParent == null)
      rootWrapper.root = x;
    else if (yParent.left == y)
      yParent.left = x;
    else
      yParent.right = x;
    x.left = yLeft;
    yLeft.parent = x;
    if (xParent == y) {
      x.right = y;
      y.parent = x;
    } else {
      x.right = yRight;
      yRight.parent = x;
      xParent.left = y;
      y.parent = xParent;
    }
    y.left = null;
    y.right = xRight;
    if (xRight != null)
      xRight.parent = y;
    y.color = x.color;
    x.color = yColor;
  }

  private void fixAfterDeletion(RootWrapper rootWrapper, RBTreeNode x) {
    while (x != rootWrapper.getRoot() && color(x) == RBTreeNode.BLACK) {
      boolean isLeft = x == left(x.parent);
      RBTreeNode sib = isLeft ? right(x.parent) : left(x.parent);
      if (color(sib) == RBTreeNode.RED) {
        sib.color = RBTreeNode.BLACK;
        x.parent.color = RBTreeNode.RED;
        rotate(rootWrapper, x.parent, isLeft);
        sib = isLeft ? right(x.parent) : left(x.parent);
      }
      RBTreeNode near = isLeft ? left(sib) : right(sib), far = isLeft ? right(sib) : left(sib);
      if (color(near) == RBTreeNode.BLACK && color(far) == RBTreeNode.BLACK) {
        sib.color = RBTreeNode.RED;
        x = x.parent;
      } else {
        if (color(far) == RBTreeNode.BLACK) {
          near.color = RBTreeNode.BLACK;
          sib.color = RBTreeNode.RED;
          rotate(rootWrapper, sib, !isLeft);
          sib = isLeft ? right(x.parent) : left(x.parent);
        }
        sib.color = x.parent.color;
        x.parent.color = RBTreeNode.BLACK;
        far = isLeft ? right(sib) : left(sib);
        if (far != null)
          far.color = RBTreeNode.BLACK;
        rotate(rootWrapper, x.parent, isLeft);
        x = rootWrapper.getRoot();
      }
    }
    x.color = RBTreeNode.BLACK;
  }

  // helpers: the list tree uses the plain forms, the id trees the hooks

  private int compare(RootWrapper rootWrapper, Object key1, Object key2) {
    return rootWrapper == rootOfRootWrapperList
        ? compareRootWrappers((RootWrapper) key1, (RootWrapper) key2) : compare(key1, key2);
  }

  private void setRoot(RootWrapper rootWrapper, RBTreeNode root) {
    if (rootWrapper == rootOfRootWrapperList)
      rootWrapper.setRoot(root);
    else
      setRootWrapperRoot(rootWrapper, root);
  }

  private void rotate(RootWrapper rootWrapper, RBTreeNode p, boolean toLeft) {
    boolean list = rootWrapper == rootOfRootWrapperList;
    if (toLeft) {
      if (list) plainRotateLeft(rootWrapper, p); else rotateLeft(rootWrapper, p);
    } else {
      if (list) plainRotateRight(rootWrapper, p); else rotateRight(rootWrapper, p);
    }
  }

  private void plainRotateLeft(RootWrapper rootWrapper, RBTreeNode p) {
    RBTreeNode r = p.right;
    p.right = r.left;
    if (r.left != null)
      r.left.parent = p;
    r.parent = p.parent;
    if (p.parent == null)
      rootWrapper.root = r;
    else if (p.parent.left == p)
      p.parent.left = r;
    else
      p.parent.right = r;
    r.left = p;
    p.parent = r;
  }

  private void plainRotateRight(RootWrapper rootWrapper, RBTreeNode p) {
    RBTreeNode l = p.left;
    p.left = l.right;
    if (l.right != null)
      l.right.parent = p;
    l.parent = p.parent;
    if (p.parent == null)
      rootWrapper.root = l;
    else if (p.parent.right == p)
      p.parent.right = l;
    else
      p.parent.left = l;
    l.right = p;
    p.parent = l;
  }

  private static RBTreeNode first(RootWrapper rootWrapper) {
    RBTreeNode p = rootWrapper.getRoot();
    while (p != null && p.left != null)
      p = p.left;
    return p;
  }

  private static boolean color(RBTreeNode p) {
    return p == null ? RBTreeNode.BLACK : p.color;
  }

  private static RBTreeNode left(RBTreeNode p) {
    return p == null ? null : p.left;
  }

  private static RBTreeNode right(RBTreeNode p) {
    return p == null ? null : p.right;
  }
}
