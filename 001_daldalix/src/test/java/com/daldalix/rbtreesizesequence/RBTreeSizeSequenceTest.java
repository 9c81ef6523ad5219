/*
 * Tests the red-black size sequence, which keeps measured ids as separate trees with distances
 * between them. It uses two users: rows whose height is 10 plus the row number, and unit records
 * at the ids in a set. The tests measure runs of rows with add and then check distances both ways,
 * lookups by distance, navigation, edits to ids and segments, packed distance-and-flag results and
 * listener events. A randomized test mixes adds, breaks and invalidations, and after each step it
 * checks the red-black rules, node offsets and tree order.
 */
package com.daldalix.rbtreesizesequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldalix.rbtreesizesequence.utils.rbtree.RBTreeNode;
import com.daldalix.rbtreesizesequence.utils.rbtree.RootWrapper;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import org.junit.Test;

public class RBTreeSizeSequenceTest {

   /** Rows 0, 1, 2 ... of height 10 + row; neighbouring rows can be joined. */
   static class Rows implements RBTreeSizeSequenceUser {
      /**
       * Heights start as 10, 11, 12 and so on; tests raise entries to stand for a row resized
       * after it was measured.
       */
      int[] h = new int[400];
      { for (int i = 0; i < h.length; i++) h[i] = 10 + i; }

      int between(int a, int b) {
         int s = 0;
         for (int i = Math.min(a, b); i < Math.max(a, b); i++) s += h[i];
         // Sums heights from the lower id up to but not including the higher. For example,
         // between(0, 3) = 10 + 11 + 12 = 33 and between(3, 0) = -33.
         return a <= b ? s : -s;
      }
      public long traceDistance(Object from, Object to, int upto) {
         int d = to == null ? 0 : between((Integer) from, (Integer) to);
         // A distance larger in size than upto is cut to upto with flag 0; otherwise the full
         // distance comes back with flag 1, and a null target gives 0.
         return Math.abs(d) > Math.abs(upto) ? RBTreeSizeSequenceUtility.getLong(upto, 0)
               : RBTreeSizeSequenceUtility.getLong(d, 1);
      }
      public Comparator getComparator() { return Comparator.naturalOrder(); }
      public boolean canJoin(Object a, Object b) { return Math.abs((Integer) a - (Integer) b) <= 1; }
      /**
       * Never gives a direct distance; Integer.MIN_VALUE is the value the tests read as unknown.
       */
      public int getDistance(Object a, Object b) { return Integer.MIN_VALUE; }
   }

   /** Records of size 1 at the ids present; neighbouring records can be joined. */
   static class Units implements RBTreeSizeSequenceUser {
      TreeSet ids = new TreeSet();

      public long traceDistance(Object from, Object to, int upto) {
         boolean up = (Integer) from <= (Integer) to;
         // Counts the ids from the lower end up to but not including the upper one, one unit each;
         // upto is ignored.
         int n = up ? ids.subSet(from, to).size() : -ids.subSet(to, from).size();
         return RBTreeSizeSequenceUtility.getLong(n, 1);
      }
      public Comparator getComparator() { return Comparator.naturalOrder(); }
      public boolean canJoin(Object a, Object b) { return b.equals(ids.higher(a)) || a.equals(ids.higher(b)); }
      public int getDistance(Object a, Object b) { return Integer.MIN_VALUE; }

      /** A sequence of unit records over the ids 0, 10, .. 40, all measured. */
      RBTreeSizeSequence measured() {
         RBTreeSizeSequence s = new RBTreeSizeSequenceDiscrete(this);
         s.add(null, 0, 0);
         for (int i = 0; i <= 40; i += 10) {
            // Each id goes into the set before its add, because canJoin looks up neighbours in
            // that set.
            ids.add(i);
            if (i > 0) s.add(i - 10, 1, i);
         }
         return s;
      }
   }

   Rows rows = new Rows();
   RBTreeSizeSequence seq = new RBTreeSizeSequence(rows, 0);

   /** Measures rows from..to one after another, as a user scrolling down does. */
   void measure(int from, int to) {
      // add(null, 0, from) starts a tree at from, and each later add extends it from row i by that
      // row's height.
      seq.add(null, 0, from);
      for (int i = from; i < to; i++) seq.add(i, rows.h[i], i + 1);
   }

   static String packed(long l) {
      return RBTreeSizeSequenceUtility.getFirstInt(l) + "," + RBTreeSizeSequenceUtility.getSecondInt(l);
   }

   @Test
   public void measuredIdsGiveDistancesBothWays() {
      measure(0, 10);
      assertTrue(seq.isSizeSequenceValid());
      assertEquals(rows.between(0, 10), seq.getDistance(0, 10));
      assertEquals(-rows.between(3, 7), seq.getDistance(7, 3));
      measure(50, 55);
      assertFalse(seq.isSizeSequenceValid());
      // Across the unmeasured gap between 10 and 50 the distance is unknown unless forced with
      // true.
      assertEquals(Integer.MIN_VALUE, seq.getDistance(0, 55));
      assertEquals(-rows.between(0, 55), seq.getDistance(55, 0, true));
      // a single id next to a tree joins it, and later adds still count
      seq.add(null, 0, 49);
      seq.add(null, 0, 100);
      // Three trees remain: 0 to 10, 49 to 55, and 100 on its own.
      assertEquals(3, seq.getNumberOfEntries());
      assertEquals(100, seq.getObjectAtKey(100));
   }

   @Test
   public void endJoinableToATreeIsMeasuredWithoutForce() {
      measure(5, 9);
      // Ids 4 and 10 lie just outside the tree 5 to 9 but can join its ends, so they are measured.
      assertEquals(rows.between(4, 7), seq.getDistance(4, 7));
      assertEquals(-rows.between(7, 10), seq.getDistance(10, 7));
   }

   @Test
   public void nodesAndWrappersCompareWithTheirComparators() {
      Comparator reverse = Comparator.reverseOrder();
      assertTrue(new RBTreeNode(1, null, reverse).compareTo(new RBTreeNode(2, null, reverse)) > 0);
      assertTrue(new RootWrapper(new RBTreeNode(1, null), reverse).compareTo(new RootWrapper(new RBTreeNode(2, null), reverse)) > 0);
      assertEquals(0, new RootWrapper().compareTo(new RootWrapper()));
      new RootWrapper().show();
      // after a swap that leaves x at the root, the root's offset is dropped, not its child's
      measure(0, 3);
      RootWrapper w = seq.getFirstRootWrapper();
      Entry root = (Entry) w.getRoot(), child = (Entry) root.getLeft();
      int offset = child.getDistanceFromParent();
      seq.postSwapPosition(w, root, child);
      assertEquals(offset, child.getDistanceFromParent());
   }

   @Test
   public void idAtDistance() {
      measure(20, 26);
      LocationInformation at = seq.getLocationInformation(20, 100);
      // From row 20, 30 + 31 + 32 = 93 reaches row 23, and adding row 23's 33 would pass 100.
      assertEquals("<23>, <93>", at.toString());
      // Going back from 25, rows 24, 23 and 22 give 34 + 33 + 32 = 99, and the last 1 falls inside
      // row 21.
      assertEquals(21, seq.getLocationInformation(new LocationInformation(25, -100)).getLocationId());
      // 30 + 31 = 61 reaches row 22, and the next 32 would pass 90.
      assertEquals(22, seq.getKeyAtDistance(20, 90));
   }

   @Test
   public void insertDeleteAndUpdateOfUnitRecords() {
      Units units = new Units();
      RBTreeSizeSequence s = units.measured();
      units.ids.add(15);
      s.insert(15);
      // The ids are now 0, 10, 15, 20, 30 and 40: five lie below 40, and 15 and 20 lie between 15
      // and 30.
      assertEquals(5, s.getDistance(0, 40));
      assertEquals(2, s.getDistance(15, 30));
      units.ids.remove(20);
      s.delete(20);
      assertEquals(4, s.getDistance(0, 40));
      assertEquals(1, s.getDistance(15, 30));
      units.ids.remove(30);
      units.ids.add(31);
      s.update(30, 31);
      assertNull(s.getObjectAtKey(30));
      // Between 10 and 31 lie 10 and 15, now that 20 is gone.
      assertEquals(2, s.getDistance(10, 31));
   }

   @Test
   public void updateSegmentAndRefreshSegment() {
      measure(0, 10);
      rows.h[3] += 5;
      // Tells the sequence that row 3 grew by 5, so the total matches the new heights without
      // re-measuring.
      seq.updateSegment(3, 4, 5);
      assertEquals(rows.between(0, 10), seq.getDistance(0, 10));
      rows.h[7] += 4;
      // Re-measures row 7 and returns its new height, 17 + 4 = 21.
      assertEquals(rows.h[7], seq.refreshSegment(7, 8));
      assertEquals(rows.between(0, 10), seq.getDistance(0, 10));
      assertEquals(1, seq.getNumberOfEntries());
   }

   @Test
   public void segmentsOverSeveralRowsOrNoTree() {
      measure(0, 20);
      measure(25, 30);
      rows.h[7] += 4;
      assertEquals(rows.between(5, 12), seq.refreshSegment(5, 12));
      assertEquals(rows.between(0, 20), seq.getDistance(0, 20, true));
      assertEquals(rows.h[7], seq.getDistance(7, 8, true));
      assertEquals(rows.between(25, 30), seq.getDistance(25, 30));
      // both ends in no tree: refused as a wrong call, not thrown
      seq.updateSegment(40, 45, 5);
   }

   @Test
   public void addedIdsStayAndJoinTheirNeighbours() {
      measure(0, 10);
      measure(12, 20);
      seq.add(10, rows.h[10], 11);
      assertEquals(11, seq.getObjectAtKey(11));
      assertEquals(11, seq.getKeyAtDistance(0, rows.between(0, 11)));
      // a one-id tree joins the tree before it, which keeps its last id
      seq.add(null, 0, 21);
      assertEquals(rows.between(0, 21), seq.getDistance(0, 21));
      assertEquals(20, seq.getObjectAtKey(20));
      // a backward add starting a tree
      seq.add(41, -rows.h[40], 40);
      assertEquals(-rows.h[40], seq.getDistance(41, 40));
   }

   @Test
   public void checkDistanceInOneTreeKeepsFlagAndSign() {
      measure(0, 10);
      // Inside one tree the full 12 + ... + 18 = 105 comes back even past the limit of 100, with
      // flag 0. Within the limit the flag is 1 and the sign follows the direction.
      assertEquals(rows.between(2, 9) + ",0", packed(seq.checkDistance(2, 9, 100)));
      assertEquals(-rows.between(2, 9) + ",1", packed(seq.checkDistance(9, 2, -1000)));
   }

   @Test
   public void deleteOfTheOnlyIdDropsItsTree() {
      measure(0, 10);
      seq.add(null, 0, 30);
      seq.delete(30);
      assertEquals(10, seq.getBottomKey());
   }

   @Test
   public void markInvalidMakesDistanceUnknown() {
      measure(0, 10);
      seq.markInvalid(4, 3);
      assertEquals(Integer.MIN_VALUE, seq.getDistance(2, 6));
      assertEquals(rows.between(0, 2), seq.getDistance(0, 2));
   }

   @Test
   public void checkDistancePacksDistanceAndFlag() {
      measure(0, 10);
      assertEquals(rows.between(2, 9) + ",1", packed(seq.checkDistance(2, 9, 1000)));
      // Past the tree's end at 10, the result is the limit 100 with flag 0.
      assertEquals("100,0", packed(seq.checkDistance(5, 70, 100)));
      measure(50, 55);
      measure(60, 62);
      int gaps = rows.between(10, 50) + rows.between(55, 60) + rows.between(62, 70);
      assertEquals(gaps + ",1", packed(seq.checkDistance(5, 70, 100000)));
      // the walk stops at a tree starting past the end: the earlier gaps still count
      assertEquals(rows.between(10, 50) + rows.between(55, 58) + ",1", packed(seq.checkDistance(5, 58, 100000)));
   }

   @Test
   public void listenersHearKnownChangedUnknown() {
      measure(0, 10);
      final List events = new ArrayList();
      seq.addDistanceListener(new DistanceAdapter(2, 6) {
         public void distanceNotify(DistanceEvent evt) {
            events.add(evt.getType() + ":" + evt.getDistance());
         }
      });
      rows.h[3] += 5;
      seq.updateSegment(3, 4, 5);
      seq.markInvalid(3, 4);
      for (int i = 2; i < 10; i++) seq.add(i, rows.h[i], i + 1);
      // Expected: the known 12 + 13 + 14 + 15 = 54 for 2..6 (type 0), the change of 5 (type 2),
      // unknown after markInvalid (type 1), then the known 59 once rows 2 to 9 are re-added with
      // row 3 grown.
      assertEquals("[0:54, 2:5, 1:" + Integer.MIN_VALUE + ", 0:59]", events.toString());
   }

   @Test
   public void listenersHearInsertDeleteUpdateAndInvalidate() {
      Units units = new Units();
      RBTreeSizeSequence s = units.measured();
      final List events = new ArrayList();
      s.addDistanceListener(new DistanceAdapter(0, 40) {
         public void distanceNotify(DistanceEvent evt) {
            events.add(evt.getType() + ":" + evt.getDistance());
         }
      });
      units.ids.add(15);
      s.insert(15);
      units.ids.remove(15);
      s.delete(15);
      // 40 still joins the tree's last id: no change; without 30 too, 40 is out of reach
      s.invalidate(40);
      s.invalidate(30);
      s.add(20, 1, 30);
      units.ids.remove(30);
      s.update(30, 40);
      // Expected: 4 records between 0 and 40, +1 and -1 as 15 comes and goes, unknown when 30 is
      // invalidated, 4 again when 30 is re-added, and -1 when 30 becomes 40.
      assertEquals("[0:4, 2:1, 2:-1, 1:" + Integer.MIN_VALUE + ", 0:4, 2:-1]", events.toString());
   }

   @Test
   public void keyNavigation() {
      measure(0, 4);
      measure(10, 12);
      assertEquals(10, seq.getNext(4));
      assertEquals(4, seq.getPrevious(10));
      assertNull(seq.getNext(12));
      // getNext crosses between trees but getTreeNext stays inside one, so 4, the last id of its
      // tree, has no tree successor.
      assertNull(seq.getTreeNext(4));
      assertEquals(3, seq.getTreeNext(2));
      assertEquals(10, seq.getTreePrevious(11));
      assertEquals(4, seq.getFloorKey(7));
      assertEquals(10, seq.getCeilKey(7));
      assertEquals(4, seq.locateNearestKey(7));
      assertNull(seq.getObjectAtKey(7));
      assertEquals(11, seq.getObjectAtKey(11));
      // The sequence spans 0 to 12, the current tree spans 0 to 4, and there are 5 + 3 = 8 ids in
      // all.
      assertEquals("0 12 0 4 8", seq.getTopKey() + " " + seq.getBottomKey() + " " + seq.getTreeTopKey()
            + " " + seq.getTreeBottomKey() + " " + seq.getSize());
      seq.invalidate(12);
      assertEquals(11, seq.getBottomKey());
   }

   /** Colour rules, equal black heights, links, order; returns the black height. */
   static int check(RBTreeNode n, boolean parentRed) {
      if (n == null) return 1;
      assertFalse("red-red at " + n.key, parentRed && n.color == RBTreeNode.RED);
      for (RBTreeNode c : new RBTreeNode[] {n.left, n.right})
         if (c != null) assertTrue(c.parent == n);
      if (n.left != null) assertTrue((Integer) n.left.key < (Integer) n.key);
      if (n.right != null) assertTrue((Integer) n.right.key > (Integer) n.key);
      int l = check(n.left, n.color == RBTreeNode.RED), r = check(n.right, n.color == RBTreeNode.RED);
      assertEquals("black heights at " + n.key, l, r);
      // Adds one for a node whose colour flag is true, so both children must give the same count
      // along every path.
      return l + (n.color ? 1 : 0);
   }

   /** Absolute position of every node, summed from the root, against the rows. */
   void checkPositions(RBTreeNode n, int pos, int firstPos, Object first) {
      if (n == null) return;
      // pos is the sum of getDistanceFromParent offsets from the root. Taken relative to the first
      // key's position, it must equal the row heights summed from the first key.
      assertEquals("position of " + n.key, rows.between((Integer) first, (Integer) n.key), pos - firstPos);
      if (n.left != null) checkPositions(n.left, pos + ((Entry) n.left).getDistanceFromParent(), firstPos, first);
      if (n.right != null) checkPositions(n.right, pos + ((Entry) n.right).getDistanceFromParent(), firstPos, first);
   }

   void checkTrees() {
      Object last = null;
      for (RootWrapper w = seq.getFirstRootWrapper(); w != null; w = seq.getNextRootWrapper(w)) {
         RBTreeNode root = w.getRoot();
         assertTrue(root.color == RBTreeNode.BLACK && root.parent == null && ((Entry) root).getDistanceFromParent() == 0);
         check(root, false);
         Object first = seq.firstKey(w);
         int firstPos = 0;
         // The first key's position is the sum of the offsets down the left spine.
         for (RBTreeNode n = root; n.key != first; n = n.left) firstPos += ((Entry) n.left).getDistanceFromParent();
         checkPositions(root, 0, firstPos, first);
         // Trees must come in increasing order without overlap: each first key follows the
         // previous tree's last key.
         assertTrue(last == null || (Integer) first > (Integer) last);
         last = seq.lastKey(w);
      }
   }

   @Test
   public void treesKeepRedBlackRulesAndPositions() {
      for (int seed = 0; seed < 6; seed++) {
         Random random = new Random(seed);
         rows = new Rows();
         seq = new RBTreeSizeSequence(rows, seed % 2 == 0 ? 0 : 40);
         measure(0, 300);
         checkTrees();
         for (int step = 0; step < 400; step++) {
            // Ids stay below 380, so markInvalid's end, at most id + 19, stays within the 400
            // heights.
            int id = random.nextInt(380), k = random.nextInt(10);
            Object from = seq.getFloorKey(id), next = seq.getNext(from == null ? -1 : from);
            // k of 0 to 3 extends the tree at the floor key up to id + 1 when that stays short of
            // the next id, and 4 starts a tree at an id in no tree. 5 and 6 break a tree, 7 and 8
            // invalidate, and 9 marks a random stretch invalid.
            if (k < 4 && from != null && (next == null || id + 1 < (Integer) next) && (Integer) from < id)
               seq.add(from, rows.between((Integer) from, id + 1), id + 1);
            else if (k < 5 && seq.getRootWrapper(id) == null)
               seq.add(null, 0, id);
            else if (k < 7)
               seq.breakTreeAt(id);
            else if (k < 9)
               seq.invalidate(id);
            else
               seq.markInvalid(id, id + random.nextInt(20));
            checkTrees();
         }
      }
   }
}
