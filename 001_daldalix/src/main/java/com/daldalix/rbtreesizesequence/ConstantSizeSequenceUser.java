/*
 * Describes a sequence user whose records share one size and one inter-record margin. It adds
 * record counts and location lookups by distance.
 */
package com.daldalix.rbtreesizesequence;

public interface ConstantSizeSequenceUser extends SizeSequenceUser{


	int getRecordSize();
	int getInterRecordMargin();
	int getNoOfRecords();
	Object getNearestTopLocationId(Object location);
	int getRecordCountBetween(Object locationId1 ,Object locationId2);
	LocationInformation getLocationInformationAfter (Object locationId ,int distance);


}
