package com.daldalix.rbtreesizesequence.example;

import com.daldalix.rbtreesizesequence.RBTreeSizeSequence;
import com.daldalix.rbtreesizesequence.RBTreeSizeSequenceUser;
import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

import java.util.Comparator;

/**
 * The size-sequence library's example: rows of given heights, numbered 0, 1, 2 ...; the sequence
 * keeps the measured distances between row tops and answers distances and the row at a distance.
 */
public class RowHeights implements RBTreeSizeSequenceUser {

  private final int[] heights;

  public RowHeights(int[] heights) {
    this.heights = heights;
  }

  /**
   * Measures the rows between the two tops (negative upwards), packed with the flag 1 (complete).
   */
  public long traceDistance(Object locationId1, Object startingLocationId, int direction) {
    int from = ((Integer) locationId1).intValue();
    int to = startingLocationId == null ? from : ((Integer) startingLocationId).intValue();
    int distance = 0;
    for (int row = Math.min(from, to); row < Math.max(from, to); row++)
      distance += heights[row];
    return RBTreeSizeSequenceUtility.getLong(from <= to ? distance : -distance, 1);
  }

  public Comparator getComparator() {
    return Comparator.naturalOrder();
  }

  /**
   * Neighbouring rows can be measured at once.
   */
  public boolean canJoin(Object t1, Object t2) {
    return Math.abs(((Integer) t1).intValue() - ((Integer) t2).intValue()) <= 1;
  }

  /**
   * No distance is known other than by tracing.
   */
  public int getDistance(Object t1, Object t2) {
    return Integer.MIN_VALUE;
  }

  public static void main(String[] args) {
    int[] heights = {20, 35, 20, 50, 20, 20, 35, 20};
    RBTreeSizeSequence sequence = new RBTreeSizeSequence(new RowHeights(heights), 0);
    Integer top = Integer.valueOf(0);
    sequence.add(null, 0, top);
    for (int row = 0; row < heights.length; row++)
      sequence.add(Integer.valueOf(row), heights[row], Integer.valueOf(row + 1));
    for (int row = 0; row <= heights.length; row++)
      System.out.println("distance from row 0 to row " + row + ": " + sequence.getDistance(top, Integer.valueOf(row)));
    System.out.println("distance from row 6 to row 2: " + sequence.getDistance(Integer.valueOf(6), Integer.valueOf(2)));
    for (int distance = 0; distance <= 200; distance += 50)
      System.out.println("row at distance " + distance + " from row 0: " + sequence.getKeyAtDistance(top, distance));
  }
}
