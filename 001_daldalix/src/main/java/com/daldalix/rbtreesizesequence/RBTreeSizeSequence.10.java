package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;

public class RBTreeSizeSequence extends RBTreeSimple implements SizeSequenceInterface {

  public boolean isSizeSequenceValid() {
	  if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isSizeSequenceValid"))
		  D.push(this,null);
		try{
    int numberOfEntries = getNumberOfEntries();
    D.outP("numberOfEntries",numberOfEntries);
    // The sequence counts as valid only with exactly one entry; zero entries is invalid too.
    if (numberOfEntries != 1)
      return false;
    return true;
		}finally{
			D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.isSizeSequenceValid");
		}
  }

  public void callMethod(){
	  if (D.pushCheck("callMethod"))
		  D.push(null,null);
    System.out.println("CALL METHOD  CALLED  &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
  D.pop("callMethod");
}

    public void show(){
      System.out.println("===================================================================");
      System.out.println("");
      System.out.println("");
      System.out.println("===================================================================");
      System.out.println("SHOWING FOR USER :: "+this.treeSizeSequenceUser+"  "+this);
      super.show();
    }

    public Object getKeyAtDistance(Object key, int distance){
     return getLocationInformation(key, distance).getLocationId();
     }

    public synchronized void delete(Object locationId) {
    	if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.delete"))
    		D.push(null,new Object[]{"locationId",locationId});
    	try{
      RootWrapper rootWrapper = getRootWrapper(locationId);
      D.outP("rootWrapper",rootWrapper);
      // Both neighbours are looked up before remove, while locationId is still in the tree to
      // locate them from.
      RBTreeNode previousNode = getPrecedingNode(rootWrapper, locationId);
      D.outP("previousNode",previousNode);
      RBTreeNode nextNode = getNextNode(rootWrapper, locationId);
      D.outP("nextNode",nextNode);
      remove(rootWrapper, locationId);
      // the gap between the removed key's neighbours shrinks by one
      if( previousNode != null && nextNode != null )
        adjustDistance(rootWrapper, previousNode.getKey(),nextNode.getKey(),-1);
    	}finally{
    		D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.delete");
    	}
      }

    public synchronized void insert(Object locationId) {
    	if (D.pushCheck("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert"))
    		D.push(null,new Object[]{"locationId",locationId});
    	try{
      RootWrapper rootWrapper = getRootWrapper(locationId);
      D.outP("rootWrapper",rootWrapper);
      if(D.isEnb("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert.show")) 
    	  show();
      // No root wrapper yet means this is the first key, added without an anchor.
      if(rootWrapper == null) {
        add(null,0,locationId);
        		return;
      }
      else {
        RBTreeNode previous = getFloorNode(rootWrapper, locationId);
        D.outP("previous",previous);
        RBTreeNode next = getCeilNode(rootWrapper, locationId);
        D.outP("next",next);
        // The floor and ceiling are read before add, so they are the new key's neighbours rather
        // than the new key itself.
        if(previous != null && next != null){
          // the new key lies between its neighbours, so their distance grows by one
          adjustDistance(rootWrapper,previous.key,next.key,1);
          add(previous.key,1,locationId);
        }
        else{
          // With only one neighbour there is no gap to adjust; the key is placed at offset 1 after
          // a floor or -1 before a ceiling.
          if (previous != null)
            add(previous.key,1,locationId);
          else if(next != null)
            add(next.key,-1,locationId);
          else
            add(null,0,locationId);
        }
      }
    }finally{
    	// The nested try makes the pop run even if the closing show throws, so push and pop stay
    	// paired.
    	try{
    	if(D.isEnb("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert.show"))
      show();
    	}finally{
    	D.pop("com.daldalix.rbtreesizesequence.RBTreeSizeSequence.insert");
    	}
    }
  }

    public void showSequentially(){
        System.out.println("  ");
      System.out.println("   SHOWING THE LIST OF ROOTWRAPPERS   ");
      System.out.println("  ");
      if(rootOfRootWrapperList.getRoot() != null)
          show(rootOfRootWrapperList.getRoot());
      else System.out.println(" T R E E     I  S     E M P T Y ");
    }

    private void showTree(RBTreeNode root){
     if (root.left != null)
     showTree(root.left);
     RBTreeNode next = (RBTreeNode)getNext(root);
     // The last node in order has no successor, so it prints a distance of 0.
     int dis = 0;
     if(next != null)
       dis = getDistance(root.getKey(),next.getKey(),false);
     System.out.println(" "+root+"  -  "+dis+"   -  "+next);
     if (root.right != null)
     showTree(root.right);
   }

    private void show(RBTreeNode root){

      if (root.left != null)
          show(root.left);
      // Keys may themselves be RootWrappers, so this recurses through nested levels until it
      // reaches a tree of plain keys.
      if( root.key instanceof RootWrapper){
          RBTreeNode r = ((RootWrapper)root.getKey()).getRoot();
          if(r.getKey() instanceof RootWrapper)
          	show(r);
          else{
              System.out.println("**************************************************************");
              showTree(r);
              System.out.println("**************************************************************");
          }
      }
      else System.out.println(" * "+root.key);
      if (root.right != null)
          show(root.right);
  }
}
