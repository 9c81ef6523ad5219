/*
 * Wraps the root of a tree of RBTreeNode objects. Every constructor or setRoot call given a
 * non-null root recolors it BLACK and clears its parent, which keeps the red-black rules for a
 * root. The class prints the tree in order, shows the smallest, root and largest keys in toString,
 * counts black height along the right spine, and orders wrappers by their roots.
 */
package com.daldalix.rbtreesizesequence.utils.rbtree;

import Debugger.D;

import java.util.Comparator;

public class RootWrapper implements Comparable {

	public RBTreeNode root;
        private Comparator comparator;

	public RootWrapper()
	{
	}

	public RootWrapper(RBTreeNode root)
	{
	this.root = root;
	if( this.root != null )
	{
		this.root.setColor(RBTreeNode.BLACK);
		this.root.setParent(null);
	}
	}

        public RootWrapper(RBTreeNode root,Comparator comparator)
        {
          this.root = root;
          this.comparator=comparator;
          if( this.root != null )
          {
            this.root.setColor(RBTreeNode.BLACK);
            this.root.setParent(null);
          }
        }

	public void setRoot(RBTreeNode root)
	{
		this.root = root;
		if( this.root != null )
		{
			this.root.setColor(RBTreeNode.BLACK);
			this.root.setParent(null);
		}
	}

	public RBTreeNode getRoot()
	{
		return root;
	}

	/**
	 * In-order walk (left subtree, node, right subtree), so rows print in ascending tree order.
	 * The node passed in must be non-null.
	 */
	private void showTree(RBTreeNode root)
	{
		if(root.left != null)
		showTree(root.left);

		root.show();

		if(root.right != null)
		showTree(root.right);
	}

	public void show()
	{
		System.out.println("=======================================================");
		if (this.root != null)
		showTree(this.root);
	}

        public String toString()
        {
          // first() and last() run only after the null check, so they never see an empty tree.
          return getRoot()==null?" <null Root> ":"< "+first()+", "+"("+getRoot()+") , "+last()+" >";
        }

	private Object first()
        {
          return firstNode().getKey();
	}

        private Object last()
        {
          return lastNode().getKey();
        }

        private RBTreeNode firstNode()
        {
          RBTreeNode root=getRoot();
          if(root!= null)
            while(root.left!=null)
              root=root.left;
          return root;
        }

        private RBTreeNode lastNode()
        {
          RBTreeNode root=getRoot();
          if (root!=null)
            while(root.right!=null)
              root=root.right;
          return root;
        }


	public int  getBlackHeight()
	{
		return getBlackHeight(root);
	}

	/**
	 * Counts black nodes from p along right links. For example, a black root, red right child and
	 * black grandchild give 2. In a valid red-black tree every downward path holds the same number
	 * of black nodes, so one path is enough.
	 */
	private int getBlackHeight(RBTreeNode p)
	{
		int blackHeight = 0;
		if  (p!= null)
		{
			for (; p != null; p = p.getRight())
			{
			  if (p.getColor() == RBTreeNode.BLACK)
				  blackHeight++;
			}
		}
		return blackHeight;
	}

	public int compareTo(Object obj)
	{
        if (D.pushCheck("com.daldalix.utils.rbtree.RootWrapper.compareTo"))
          D.push(this, new Object[]{"obj", obj});
        try {
          // Wrappers sharing one root object, including two null roots, compare as 0 first.
          // Without a comparator, the result is RBTreeNode.compareTo, which is the order of the
          // keys.
          Object objRoot = ((RootWrapper)obj).getRoot();
        D.outP("obj", obj);
        D.outP("root", root);

        D.outP("objRoot", ((RootWrapper)obj).getRoot());
	              D.outP("classObj", obj.getClass());
                D.outP("classRoot", root == null ? null : root.getClass());
        			  D.outP("classObjRoot", objRoot == null ? null : objRoot.getClass());

        // With a comparator, it gets the two root nodes.
        return root==objRoot?0:comparator==null?root.compareTo(((RootWrapper)obj).getRoot()):comparator.compare(root,objRoot);
        } finally {
          D.pop("com.daldalix.utils.rbtree.RootWrapper.compareTo");
        }
	}
}
