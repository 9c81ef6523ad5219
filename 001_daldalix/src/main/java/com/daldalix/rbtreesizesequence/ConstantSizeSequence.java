/*
 * Converts between location ids and distances for a list whose records all have one size and are
 * separated by a fixed margin. A distance is the number of whole records between two points times
 * (recordSize + interRecordMargin), plus the offsets inside the two end records. The
 * ConstantSizeSequenceUser supplies the ordering comparator, the nearest top location of an id,
 * in-record offsets through traceDistance, record counts and record stepping; this class does the
 * arithmetic. The three sizes are cached and re-read from the user before a query or update
 * whenever any of them is Integer.MIN_VALUE, which markInvalid arranges. Registered
 * DistanceAdapter listeners keep a last-known distance, which fireDistanceEvent recomputes and
 * reports at the end of updateSegment.
 */
package com.daldalix.rbtreesizesequence;

import Debugger.D;

import com.daldalix.rbtreesizesequence.utils.sizesequenceutility.RBTreeSizeSequenceUtility;

import java.util.Comparator;
import java.util.Vector;

/**
 * Ordering comes only from the user's comparator. Methods that take two ids accept them in either
 * order: getDistance and isBetween swap them, and checkDistance reads the sign of the comparison.
 */
public class ConstantSizeSequence implements SizeSequenceInterface{

   
   /**
    * This variable represents ConstantSizeSequenceUser for the ConstantSizeSequence
    */
   private ConstantSizeSequenceUser constantSizeSequenceUser;
   
   /**
    * This variable represens the size of the record
    */
   protected int recordSize;
   
   /**
    * Taken from the user (at construction or when a new user is set) and used for every ordering
    * decision in this class.
    */
   private Comparator mapComparator ;
   
   /**
    * This variable represents the total number of records
    */
   private int totalNoOfRecords;
   
   /**
    * This variable represents the size of the ConstantSizeSequence
    */
   private int mapSize;

   /**
    * This variable represents the interRecord Margin for which the
    * records stored are separated by
    */
   private int interRecordMargin;
   
   /**
    * Vector of DistanceListener 
    */
   private Vector distanceListenerVector ;

   /**
    * Valued Constuctor for ConstantSizeSequence
    */
   public ConstantSizeSequence(ConstantSizeSequenceUser constantSizeSequenceUser, int recordSize, int totalNoOfRecords, int interRecordMargin){
      // Values given here are used as they are until markInvalid resets recordSize. Passing
      // Integer.MIN_VALUE for any of them makes the first query read all three from the user.
      this.constantSizeSequenceUser = constantSizeSequenceUser;
      this.recordSize = recordSize;
      this.totalNoOfRecords = totalNoOfRecords;
      this.interRecordMargin = interRecordMargin;
      // The comparator is read once from the user; setRBTreeSizeSequenceUser is the only other
      // place it is replaced.
      mapComparator =  constantSizeSequenceUser.getComparator();
   }


   public void add(Object parent, int distance, Object location) {
   }
   /**
    * A negative result means key1 comes before key2, and getDistance reports that order as a
    * positive distance.
    */
   public int compare(Object key1, Object key2){
      return mapComparator.compare(key1, key2);
   }


   /**
    * Checks whether to can be reached from from within upto units and returns a pair packed by
    * RBTreeSizeSequenceUtility.getLong. The pair holds the distance covered and a second value
    * that is 1 only when from and to are equal or to lies within the limit.
    */
   public long checkDistance(Object from, Object to, int upto){
      int comp = mapComparator.compare(from, to);
      // Same location: zero distance, second value 1.
      if (comp == 0 )
         return RBTreeSizeSequenceUtility.getLong(0,1);
      // The sign of upto must match the direction of travel. When from comes before to, comp is
      // negative and upto must be positive. A product above zero means upto points away from to,
      // so nothing is covered.
      if (comp*upto > 0)
         return RBTreeSizeSequenceUtility.getLong(0,0);
      // A zero limit covers nothing and cannot reach a distinct location.
      if(upto==0)
         return RBTreeSizeSequenceUtility.getLong(0,0);
      int dist = getDistance(from, to);
      // The comparison is on magnitudes because distance and upto share a sign. Distance 150 with
      // upto 100 gives (100, 0), the whole limit spent short of the target. Distance 60 gives (60,
      // 1).
      if (Math.abs(dist) > Math.abs(upto))
         return RBTreeSizeSequenceUtility.getLong(upto,0);
      return RBTreeSizeSequenceUtility.getLong(dist,1);
   }

   /**
    * Signed distance: positive when from comes before to under the comparator, negative when it
    * comes after, and zero when they are equal.
    */
   public int getDistance(Object from, Object to){
      return getDistance(from, to, true);
   }

   public int getDistance(Object from, Object to, boolean column){
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.getDistance")){
         D.push(this, new Object[]{"locationIdFrom",from,"locationIdTo",to,"force",D.o(column)});
         
      }
      try{
         // sizes were invalidated (see markInvalid), so fetch them again from the user
         if (recordSize == Integer.MIN_VALUE || totalNoOfRecords == Integer.MIN_VALUE || interRecordMargin == Integer.MIN_VALUE) {
            recordSize = constantSizeSequenceUser.getRecordSize();
            totalNoOfRecords = constantSizeSequenceUser.getNoOfRecords();
            interRecordMargin = constantSizeSequenceUser.getInterRecordMargin();
            // After a refresh the user must give real values; Integer.MIN_VALUE would otherwise
            // flow into the size arithmetic below, so it is treated as an internal error.
            if (recordSize == Integer.MIN_VALUE)
               throw new InternalError("Record Size should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
            if (totalNoOfRecords == Integer.MIN_VALUE)
               throw new InternalError("No. Of Records should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
            if (interRecordMargin == Integer.MIN_VALUE)
               throw new InternalError("InterRecord Margin should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
         }
         int distance = 0;
         // mul restores the sign after the swap below, so the tracing always runs from the earlier
         // location. For example, a later from yields -75 instead of 75.
         int mul = 1;
         int comp = compare(from, to);
D.outP("comp",comp);
         if (comp > 0) {
            Object swap = from;
            from = to;
            to = swap;
            mul = -1;
         }else if (comp == 0)
            return 0;
D.outP("locationIdFrom",from); 
D.outP("locationIdTo",to);
         // Each endpoint is measured from the location the user reports as its nearest top, and
         // only the span between those two tops is counted in whole records.
         Object locationIdFromTop = constantSizeSequenceUser.getNearestTopLocationId(from);
D.outP("locationIdFromTop",locationIdFromTop);
         Object locationIdToTop = constantSizeSequenceUser.getNearestTopLocationId(to);
D.outP("locationIdToTop",locationIdToTop);
         // Both null gives 0. Exactly one null means the user's answers disagree, so the ids are
         // printed before throwing.
         if (locationIdFromTop == null && locationIdToTop == null)
            return 0;
         if (locationIdFromTop == null || locationIdToTop == null) {
            System.out.println("locationIdFrom : "+from);
            System.out.println("locationIdFromTop : "+locationIdFromTop);
            System.out.println("locationIdTo : "+to);
            System.out.println("locationIdToTop : "+locationIdToTop);
            throw new IllegalStateException("It can't be the case that any one of the nearestTopLocationIds is null");
         }

         // This is a reference comparison, so the offset is traced only when from is not the very
         // object returned as its top. The limit is Integer.MAX_VALUE when the first argument does
         // not come after the second, and Integer.MIN_VALUE otherwise, so the trace is unbounded
         // in its direction. getFirstInt takes the first int of the packed result.
         if (locationIdFromTop != from) {

            comp = compare(from,locationIdFromTop);
            distance += RBTreeSizeSequenceUtility.getFirstInt(constantSizeSequenceUser.traceDistance(from,locationIdFromTop,(comp<=0)?Integer.MAX_VALUE:Integer.MIN_VALUE));
         }
D.outP("distance",distance);
         if (locationIdToTop != to) {

            comp = compare(locationIdToTop,to);
            distance += RBTreeSizeSequenceUtility.getFirstInt(constantSizeSequenceUser.traceDistance(locationIdToTop,to,(comp<=0)?Integer.MAX_VALUE:Integer.MIN_VALUE));
         }
D.outP("distance",distance);
         // Each whole record between the two tops adds recordSize plus one margin. With recordSize
         // 20, margin 5 and 3 records, 75 is added to the two end offsets.
         int noOfRecords = constantSizeSequenceUser.getRecordCountBetween(locationIdFromTop,locationIdToTop);
D.outP("noOfRecords",noOfRecords);
         distance += noOfRecords*recordSize+noOfRecords*interRecordMargin;
D.outP("distance",distance);
D.outP("mul",mul);
         return distance*mul;
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.getDistance");
      }
   }
   /**
    * Unpacks the id and distance and resolves them with the two-argument form.
    */
   public LocationInformation getLocationInformation(LocationInformation locationInformation){
      return getLocationInformation(locationInformation.locationId, locationInformation.distance);
   }
   /**
    * Walks distance units from start and returns the location reached with the exact distance from
    * start to it. Returns null when the user reports no top location for start.
    */
   public LocationInformation getLocationInformation(Object start, int distance){
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.getLocationInformation")){
         D.push(this, new Object[]{"locationId",start,"distance",D.o(distance)});
         
      }
      try{
         if (recordSize == Integer.MIN_VALUE || totalNoOfRecords == Integer.MIN_VALUE || interRecordMargin == Integer.MIN_VALUE) {
            recordSize = constantSizeSequenceUser.getRecordSize();
            totalNoOfRecords = constantSizeSequenceUser.getNoOfRecords();
            interRecordMargin = constantSizeSequenceUser.getInterRecordMargin();
            if (recordSize == Integer.MIN_VALUE)
               throw new InternalError("Record Size should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
            if (totalNoOfRecords == Integer.MIN_VALUE)
               throw new InternalError("No. Of Records should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
            if (interRecordMargin == Integer.MIN_VALUE)
               throw new InternalError("InterRecord Margin should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
         }
         // A zero distance returns start itself without consulting the user.
         if (distance == 0){
            D.out("Distance ZERO");
            return new LocationInformation(start, distance);
         }
         Object nearestTopLocationId = constantSizeSequenceUser.getNearestTopLocationId(start);
D.outP("nearestTopLocationId",nearestTopLocationId);
         if (nearestTopLocationId == null){
            D.setReturnValue("nearestTopLocationId null");
            return null;
         }
         // dis is start's offset from its top. Adding it rebases the requested distance onto the
         // top, so whole records can be counted from there.
         int comp = compare(nearestTopLocationId, start);

         int dis = RBTreeSizeSequenceUtility.getFirstInt(constantSizeSequenceUser.traceDistance(nearestTopLocationId,start,(comp<=0)?Integer.MAX_VALUE:Integer.MIN_VALUE));
D.outP("dis",dis);
         distance += dis;
D.outP("distance",distance);
         // Converts the pixel offset from the top location into whole records, each taking
         // recordSize plus interRecordMargin. Adding one margin up front lets a record count when
         // only its trailing margin is missing. For example, recordSize 20, margin 5 and distance
         // 45 give (45+5)/25 = 2. The division rounds down, so a negative offset reaches the
         // record above: -10 gives -1.
         int noOfRecords = Math.floorDiv(distance+interRecordMargin, recordSize + interRecordMargin);
D.outP("noOfRecords",noOfRecords);
         // The user steps the counted records from the top and reports how many it actually
         // stepped. That count replaces the computed one, so the returned distance matches where
         // the walk ended.
         LocationInformation resultLocationInformation = constantSizeSequenceUser.getLocationInformationAfter(nearestTopLocationId,noOfRecords);
D.outP("resultLocationId",resultLocationInformation);
         Object resultLocationId = resultLocationInformation.getLocationId();
         noOfRecords = resultLocationInformation.getDistance();
D.outP("resultLocationId",resultLocationId);
D.outP("noOfRecords",noOfRecords);
D.outP("recordSize",recordSize);
D.outP("interRecordMargin",interRecordMargin);
         // Converts the stepped records back to a distance and removes start's offset. With
         // recordSize 20, margin 5, dis 10 and a request of 35, distance becomes 45 and two
         // records are stepped. The method then returns 2*20 - 10 + 2*5 = 40, and the remaining 5
         // fall short of the next record.
         distance = noOfRecords*recordSize - dis + noOfRecords*interRecordMargin;
D.outP("distance",distance);
         return new LocationInformation(resultLocationId, distance);
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.getLocationInformation");
      }
   }

   /**
    * Resetting only recordSize is enough, because any field at Integer.MIN_VALUE makes the next
    * query re-read all three sizes. The whole sequence is invalidated regardless of from and to.
    */
   public void markInvalid(Object from, Object to) {
      recordSize = Integer.MIN_VALUE;
   }
   public int refreshSegment(Object from , Object to) {
      throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }

   /**
    * Applies a change of size units, keeps the record total and mapSize in step with it, and then
    * notifies every listener.
    */
   public void updateSegment(Object from, Object to, int size) {
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.updateSegment")){
         D.push(this,  new Object[]{"locationIdFrom",from,"locationIdTo",to,"delta",D.o(size)});
         
      }
      try{
         if (recordSize == Integer.MIN_VALUE || totalNoOfRecords == Integer.MIN_VALUE || interRecordMargin == Integer.MIN_VALUE) {
            recordSize = constantSizeSequenceUser.getRecordSize();
            totalNoOfRecords = constantSizeSequenceUser.getNoOfRecords();
            interRecordMargin = constantSizeSequenceUser.getInterRecordMargin();
            if (recordSize == Integer.MIN_VALUE)
               throw new InternalError("Record Size should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
            if (totalNoOfRecords == Integer.MIN_VALUE)
               throw new InternalError("No. Of Records should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
            if (interRecordMargin == Integer.MIN_VALUE)
               throw new InternalError("InterRecord Margin should not be Integer.MIN_VALUE if asked from constantSizeSequenceUser");
         }

         // A zero change returns early, so no listener event fires.
         if (size == 0)
            return;

         // Integer division truncates toward zero: size 45 with recordSize 20 adds 2 records, and
         // size -45 removes 2.
         int noOfRecordsUpdated = size/recordSize;
D.outP("noOfRecordsUpdated",noOfRecordsUpdated);
         totalNoOfRecords += noOfRecordsUpdated;
D.outP("totalNoOfRecords",totalNoOfRecords);
         int prevSize = mapSize;
         // One margin is added in the direction of the change, so with margin 5 a change of 45
         // grows mapSize by 50 and -45 shrinks it by 50.
         size = (size>0)?size+interRecordMargin:size-interRecordMargin;
         mapSize += size;
D.outP("oldSize",prevSize);
D.outP("mapSize",mapSize);
         // Listeners are recomputed only after the counts are updated, because fireDistanceEvent
         // asks getDistance afresh.
         fireDistanceEvent();
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.updateSegment");
      }
   }

   /**
    * Throws when no adapter was ever added. Resets the adapter's status to Integer.MIN_VALUE, the
    * state addDistanceListener requires, so the same adapter can be added again later.
    */
   public synchronized void removeDistanceListener(DistanceAdapter adp){
      if(distanceListenerVector==null)
         throw new InternalError("why are you removing distanceListener when you have not added one ?");
      adp.setDistanceStatus(Integer.MIN_VALUE);
      distanceListenerVector.remove(adp);
   }

   public synchronized void addDistanceListener(DistanceAdapter adp){
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.addDistanceListener")){
         D.push(this, new Object[]{"adp",adp});
         
      }
      try{
         D.outP("adapter",adp);
         // An adapter with any status other than Integer.MIN_VALUE is treated as already tracking
         // a distance and is rejected.
         if(adp.getDistanceStatus()!= Integer.MIN_VALUE){
            System.out.println("adapter >> "+adp);
            throw new IllegalArgumentException("adapter's distanceStatus can't be " + adp.getDistanceStatus());
         }
         Object location1 = adp.getLocationId1();
         Object location2 = adp.getLocationId2();
D.outP("locationId1",location1);
D.outP("locationId2",location2);
         if(distanceListenerVector==null)
            distanceListenerVector = new Vector();

         // A duplicate adapter is not stored twice, but its distance is still computed and
         // announced below.
         if(!distanceListenerVector.contains(adp)){
D.outP("Adding",adp);
            distanceListenerVector.add(adp);
         }else{
D.outP("distanceListenerVector",distanceListenerVector);
D.outP("NotAdding",adp);         
         }
         
         int distance = getDistance(location1, location2,true);
D.outP("DISTANCE",distance);
         adp.setDistanceStatus(distance);
         // Integer.MIN_VALUE from getDistance is reported as unknown; any other value is reported
         // as known with that distance.
         if(distance == Integer.MIN_VALUE)
            adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_UNKNOWN, Integer.MIN_VALUE, this));
         else
            adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_KNOWN, distance, this));
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.addDistanceListener");
      }
   }

   /**
    * Recomputes each listener's distance and fires an event only when its state moved. Unknown to
    * known gives DISTANCE_KNOWN, known to unknown gives DISTANCE_UNKNOWN, and a changed known
    * value gives DISTANCE_CHANGED with the difference, so 100 becoming 130 reports 30. Unchanged
    * distances, and distances that stay unknown, fire nothing.
    */
   private void fireDistanceEvent(){
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.fireDistanceEvent")){
         D.push(this,  null);
      }
      try{
         if (distanceListenerVector == null)
            return;
         // The listener count is read once, before the loop.
         int size = distanceListenerVector.size();
D.outP("size",size);
         for (int i = 0 ; i < size ; i++) {
            DistanceAdapter adp = (DistanceAdapter)distanceListenerVector.get(i);
D.outP("adp",adp);
            Object l1 = adp.getLocationId1();
D.outP("adpLocationId1",l1);
            Object l2 = adp.getLocationId2();
D.outP("adpLocationId2",l2);
            int dist = getDistance(l1,l2, false);
D.outP("distance",dist);
            int oldDist = adp.getDistanceStatus();
D.outP("adpDistanceStatus",oldDist);
            // The new status is stored before notifying, so a listener that reads it inside
            // distanceNotify sees the new value.
            adp.setDistanceStatus(dist);
               if (oldDist == Integer.MIN_VALUE) {
                  if (dist != Integer.MIN_VALUE) {
D.outP("firing","DISTANCE_KNOWN");                  
                     adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_KNOWN, dist, this));
                  }
               } else if (dist == Integer.MIN_VALUE) {
D.outP("firing","DISTANCE_UNKNOWN");   
                  adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_UNKNOWN, dist, this));
               }
               else if (oldDist != dist) {
D.outP("firing","DISTANCE_CHANGED");
                  adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_CHANGED, dist-oldDist, this));
               }
         }
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.fireDistanceEvent");
      }
   }

   private void fireDistanceEventOld(Object oldLocationId,Object newLocationId,int distance,int type){
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.fireDistanceChangeEvent")){
         D.push(this,  null);
      }
      try{
         if (distanceListenerVector == null)
            return ;
         int size = distanceListenerVector.size();
D.outP("size",size);
         for (int i = 0 ; i < size ; i++) {
            DistanceAdapter adp = (DistanceAdapter)distanceListenerVector.get(i);
            if (type == DistanceEvent.DISTANCE_UNKNOWN) {
               if (isBetween(adp.getLocationId1(),adp.getLocationId2(),oldLocationId,false)) {
                  adp.setDistanceStatus(1);
                  adp.distanceNotify(new DistanceEvent(type, Integer.MIN_VALUE, this));
               }
            }
            else {
               if (isBetween(adp.getLocationId1(),adp.getLocationId2(),oldLocationId,false) && isBetween(adp.getLocationId1(),adp.getLocationId2(),newLocationId,false)) {
                  adp.setDistanceStatus(2);
                  adp.distanceNotify(new DistanceEvent(DistanceEvent.DISTANCE_CHANGED, distance, this));
               }
            }
         }
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.fireDistanceChangeEvent");
      }
   }

   private boolean isBetween(Object from, Object to , Object between){
      return isBetween(from, to, between, true);
   }

   /**
    * Orders the endpoints first, so the test works either way round. With end true the test is
    * strict and excludes the endpoints; with end false an endpoint counts as inside. The
    * three-argument form uses the strict test.
    */
   private boolean isBetween(Object from, Object to, Object between,boolean end){
      if(D.pushCheck("com.daldalix.rbtreesizesequence.ConstantSizeSequence.isBetween")){
         D.push(this, new Object[]{"locationId1",from,"locationId2",to,"obj",between});
      }
      try{
      int comp1 = compare(from,to);
      if (comp1 > 0) {
         Object swap = from;
         from = to;
         to = swap;
      }
      comp1 = compare(from,between);
      int comp2 = compare(to,between);
      boolean result = end ? comp1 < 0 && comp2 > 0 : comp1 <=0 && comp2 >=0 ;
      D.setReturnValue(""+result);
      return result;
      }finally{
         D.pop("com.daldalix.rbtreesizesequence.ConstantSizeSequence.isBetween");
      }
   }

   /**
    * The cast throws ClassCastException unless the user is a ConstantSizeSequenceUser. The
    * comparator is re-read so that compare, checkDistance and the ordering in getDistance follow
    * the new user.
    */
   public void setRBTreeSizeSequenceUser(SizeSequenceUser sizeSequenceUser) {
      constantSizeSequenceUser = (ConstantSizeSequenceUser)sizeSequenceUser;
      mapComparator =  constantSizeSequenceUser.getComparator();
   }
   public boolean isSizeSequenceValid(){
      return true;
   }
   public void show(){
      System.out.println("********************************************************************************");
      System.out.println("constantSizeSequenceUser : "+constantSizeSequenceUser);
      System.out.println("mapSize : "+mapSize);
      System.out.println("recordSize : "+recordSize);
      System.out.println("totalNoOfRecords : "+totalNoOfRecords);
      System.out.println("interRecordMargin : "+interRecordMargin);
      System.out.println("********************************************************************************");
   }

   
   /**
    * Like refreshSegment, each key navigation and tree editing method from here down to
    * locateNearestKey throws InternalError; locations are resolved only through the user.
    */
   public Object getFloorKey(Object someKey) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getCeilKey(Object someKey) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getKeyAtDistance(Object someKey, int distance){
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getTreePrevious(Object key){
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getNext(Object obj) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getPrevious(Object obj) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getTreeNext(Object obj) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public void invalidate(Object key) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public void update(Object realKey, Object properKey) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public void insert(Object key) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public void delete(Object key) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getTreeTopKey() {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getTreeBottomKey() {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getTopKey() {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getBottomKey() {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object getObjectAtKey(Object obj) {
         throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public Object locateNearestKey(Object obj) {
        throw new InternalError("This method should not be called << ConstantSizeSequence >>");
   }
   public void showSequentially() {
     show();
   }
   /**
    * Returns the record count maintained by updateSegment, not the accumulated size in mapSize.
    */
   public int getSize() {
     return this.totalNoOfRecords ;
   }
       public void flushData(Object obj, boolean temporary) {
   }

}
