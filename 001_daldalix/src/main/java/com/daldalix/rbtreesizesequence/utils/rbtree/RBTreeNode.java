/*
 * Node of a red-black tree, holding a key, left, right and parent links and a color as public
 * fields with accessors. New nodes start BLACK. compareTo returns 0 at once when both nodes hold
 * the same key object. Otherwise it uses the Comparator given at construction, or the key's
 * Comparable order when there is none. equals, by contrast, compares keys with equals.
 */
package com.daldalix.rbtreesizesequence.utils.rbtree;

import Debugger.D;

import java.util.Comparator;

public class RBTreeNode implements Comparable{

	/**
	 * BLACK is true and RED is false, so color is a plain boolean, and show prints BLACK for true.
	 */
	public static final boolean BLACK = true;
	public static final boolean RED = false;

	public Object key;             // key of the node
	public RBTreeNode left = null;     // left and right pointer
	public RBTreeNode right = null;
	public RBTreeNode parent;         // parent pointer

	public boolean color = BLACK;     // color of node
        /**
         * Null unless the three-argument constructor supplied one.
         */
        private Comparator comparator;




	public void setKey(Object key)
	{
	this.key = key;
	}

	public RBTreeNode getLeft()
	{
	return left;
	}

	public RBTreeNode getRight()
	{
	return right;
	}

	public void setLeft(RBTreeNode left)
	{
	this.left = left;
	}

	public void setRight(RBTreeNode right)
	{
	this.right = right;
	}

	public void setParent(RBTreeNode parent)
	{
	this.parent = parent;
	}

	public RBTreeNode getParent()
	{
	return parent;
	}

	public void setColor(boolean color)
	{
	this.color = color;
	}

	public boolean getColor()
	{
	return color;
	}

	public RBTreeNode(Object key, RBTreeNode parent)
	{
	this.key = key;
	this.parent = parent;
	}

	public RBTreeNode(Object key, RBTreeNode parent,Comparator comparator)
	{
	this.key = key;
	this.parent = parent;
        this.comparator=comparator;
	}

	public Object getKey()
	{
	return key;
	}

	public boolean equals(Object obj)
	{
	if(!(obj instanceof RBTreeNode))
	{
		return false;
	}
	else
	{
		RBTreeNode temp = (RBTreeNode)obj;
		return key.equals(temp.getKey());
	}
	}

	public String toString()
	{
        // The hashCode prefix tells apart nodes whose keys print the same.
        return hashCode()+" - "+key.toString();
	}

	/**
	  * Screen printer.
	  */
	protected void show()
	{
	System.out.println(""+this+"\t\t"+(parent==null?"null":parent.toString())+"\t\t"+(left==null?"null":left.toString())+"\t\t"+(right==null?"null":right.toString())+"\t\t"+(color?" BLACK ":" RED "));
	}

	public int compareTo(Object obj)
	{
        if (D.pushCheck("com.daldalix.utils.rbtree.RBTreeNode.compareTo"))
          D.push(this, new Object[]{"obj", obj});
        try {
        // The cast throws ClassCastException when obj is not an RBTreeNode. D.pop in finally still
        // runs on that exit, as on every other.
        Object objKey = ((RBTreeNode)obj).getKey();
        D.outP("obj", obj);
        D.outP("key", key);
        D.outP("objKey", ((RBTreeNode)obj).getKey());
	              D.outP("classObj", obj.getClass());
                D.outP("classKey", key.getClass());
        			  D.outP("classObjKey", ((RBTreeNode)obj).getKey().getClass());

	// Without a comparator the key must be Comparable. With one, the comparator gets the two keys.
	return key==objKey?0:comparator==null?((Comparable)key).compareTo(((RBTreeNode)obj).getKey()):comparator.compare(key,objKey);
        } finally {
          D.pop("com.daldalix.utils.rbtree.RBTreeNode.compareTo");
        }
	}
}
