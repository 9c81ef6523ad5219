/*
 * Extends SizeSequence with distance work between location ids. It finds the key or location a
 * given distance away. It marks, refreshes and shifts segments between two locations, and
 * registers or removes DistanceAdapter listeners. getDistance has an overload taking a doValidate
 * flag, and checkDistance takes an upto bound and returns a long.
 */
package com.daldalix.rbtreesizesequence;

public interface SizeSequenceInterface extends SizeSequence {
public Object getKeyAtDistance(Object locationId, int distance);

  public void markInvalid(Object loc1, Object loc2);

  public int refreshSegment(Object loc1, Object loc2);

  public void updateSegment(Object loc1, Object loc2, int amount);

  public LocationInformation getLocationInformation(
      LocationInformation locationInformation);

  public LocationInformation getLocationInformation(Object
      locationId1, int distance);

  public void addDistanceListener(DistanceAdapter adapter);
   public void removeDistanceListener(DistanceAdapter adapter);
   public long checkDistance(Object obj1, Object obj2, int upto);

   public int getDistance(Object locationId1, Object locationId2);

   public int getDistance(Object locationId1, Object locationId2, boolean doValidate);

   public boolean isSizeSequenceValid();

  public void showSequentially();
}
