/*
 * Tests the fixed-size sequence, where each row spans the record size plus the margin, against a
 * user with rows numbered 0 to 99 and a record size that can be changed. It checks distances, the
 * row reached at a distance going down and up, the packed distance-and-flag result, and distance
 * events.
 */
package com.daldalix.rbtreesizesequence;

import static org.junit.Assert.assertEquals;

import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;
import java.util.ArrayList;
import java.util.Comparator;
import org.junit.Test;

public class ConstantSizeSequenceTest {

   /** Rows numbered 0, 1, 2 ...; each row is its own top location. */
   static class Rows implements ConstantSizeSequenceUser {
      int recordSize = 20;

      public long traceDistance(Object from, Object to, int direction) {
         return RBTreeSizeSequenceUtility.getLong(0, 1);
      }
      public Comparator getComparator() {
         return Comparator.naturalOrder();
      }
      public int getRecordSize() {
         return recordSize;
      }
      public int getInterRecordMargin() {
         return 5;
      }
      public int getNoOfRecords() {
         return 100;
      }
      public Object getNearestTopLocationId(Object location) {
         return location;
      }
      public int getRecordCountBetween(Object from, Object to) {
         return (Integer) to - (Integer) from;
      }
      public LocationInformation getLocationInformationAfter(Object locationId, int records) {
         return new LocationInformation((Integer) locationId + records, records);
      }
   }

   @Test
   public void distancesAndLocationsComeFromRecordSizeAndMargin() {
      ConstantSizeSequence sequence = new ConstantSizeSequence(new Rows(), 20, 100, 5);
      // Each row spans 20 + 5 = 25, so rows 2 and 5 are 3 × 25 = 75 apart, and -75 going back.
      assertEquals(75, sequence.getDistance(2, 5));
      assertEquals(-75, sequence.getDistance(5, 2));
      LocationInformation at = sequence.getLocationInformation(2, 50);
      // Moving 50 from row 2 covers two whole rows of 25 and lands on row 4 at exactly 50.
      assertEquals(4, at.getLocationId());
      assertEquals(50, at.getDistance());
      assertEquals(RBTreeSizeSequenceUtility.getLong(50, 1), sequence.checkDistance(0, 2, 100));
   }

   @Test
   public void upwardLookupsReachTheRowAbove() {
      ConstantSizeSequence sequence = new ConstantSizeSequence(new Rows(), 20, 100, 5);
      // Going up 10 from row 5 lands inside row 4, so the whole row, -25, is reported.
      LocationInformation at = sequence.getLocationInformation(5, -10);
      assertEquals(4, at.getLocationId());
      assertEquals(-25, at.getDistance());
   }

   @Test
   public void listenerHearsKnownThenChangedDistance() {
      Rows rows = new Rows();
      ConstantSizeSequence sequence = new ConstantSizeSequence(rows, 20, 100, 5);
      final ArrayList events = new ArrayList();
      DistanceAdapter adapter = new DistanceAdapter(0, 2) {
         public void distanceNotify(DistanceEvent evt) {
            events.add(evt.getType() + ":" + evt.getDistance());
         }
      };
      sequence.addDistanceListener(adapter);
      rows.recordSize = 30;
      sequence.markInvalid(0, 1);
      sequence.updateSegment(0, 1, 10);
      // The first event (type 0) gives the known 50 between rows 0 and 2. After the record size
      // goes from 20 to 30, the second (type 2) gives the change of 2 × 10 = 20.
      assertEquals("[0:50, 2:20]", events.toString());
   }
}
