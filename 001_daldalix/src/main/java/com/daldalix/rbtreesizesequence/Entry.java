package com.daldalix.rbtreesizesequence;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;

import java.util.Comparator;

/**
* This class handles a Key object within the structures of a Red Black Tree.
* In addition to the node in a RBTree it stores the distance of the key from the
* parent.
*/

public class Entry extends RBTreeNode implements Comparable
{

	/**
	  *The distance of the key from the key in its parent node.
	*/
	int distanceFromParent;


	/**
	 * Constructor for entry
	 */
	public Entry(Object key, Entry parent, int distance)
	{
		super(key, parent);

		this.distanceFromParent = distance;
	}

	public Entry(Object key, RBTreeNode parent, Comparator comp,int distance)
	{
		super(key, parent,comp);
                this.distanceFromParent = distance;
	}

	/**
	 * The name is spelled this way and callers use it as written.
	 */
	public void setDistancFromParent(int distanceFromParent)
	{
		this.distanceFromParent = distanceFromParent;
	}


	public int getDistanceFromParent()
	{
		return this.distanceFromParent;
	}

	public void show()
	{
		System.out.println(this +"\t\t"+(parent==null? "null\t" : String.valueOf(parent))

		+"\t\t"+(left==null ? "null\t" : String.valueOf(left))

		+"\t\t"+(right==null ? "null\t" : String.valueOf(right))

		+"\t\t"+(color?" BLACK ":" RED "));
	}

	/**
	 * Prefixed with hashCode so entries with equal keys can still be told apart in printouts.
	 */
	public String toString()
	{
		return hashCode() + "-" + this.key + " <<" + this.distanceFromParent + ">>";
	}

	/**
	 * The cast throws ClassCastException unless obj is an Entry. Identical keys compare as 0
	 * before falling back to the node comparison.
	 */
	public int compareTo(Object obj)
	{
		return key == ((Entry) obj).getKey() ? 0 : super.compareTo(obj);
	}

}
