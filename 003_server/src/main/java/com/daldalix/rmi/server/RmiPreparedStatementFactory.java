package com.daldalix.rmi.server;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

/**
 * This class acts as a pool of server side prepared statements; the
 * statements are returned to the pool when freed. This is done to reduce
 * the time of creating a server side statement every time, up to the MAX
 * pool size.
 *
 */
public class RmiPreparedStatementFactory
{
  /**
   * Never read by the shown code.
   */
  private int MIN_POOL_SIZE = 25;
  private int MAX_POOL_SIZE = 500;
  /**
   * Initial capacity is half the maximum, 250 slots.
   */
  ArrayList freeStatements = new ArrayList(MAX_POOL_SIZE/2);


  /**
   * returns a pooled statement or a fresh statement if the pool is empty
   * @return RmiPreparedStatementServerSide
   * @throws RemoteException
   */
  public synchronized RmiPreparedStatementServerSide getStatement()
      throws RemoteException
  {
    // Taken from the end of the list so removal does not shift other elements.
    int size = freeStatements.size();
    if(size == 0){
      return new RmiPreparedStatementServerSide();
    }
    else {
      RmiPreparedStatementServerSide rmiPreparedStatementServerSide =
        (RmiPreparedStatementServerSide)freeStatements.remove(size-1);
      // Each pooled statement is deinitialised when it is reused.
      rmiPreparedStatementServerSide.deInitialize();
      return rmiPreparedStatementServerSide;
    }
  }

  /**
   * frees the statement to pool or in case max size has reached unexports
   * the statement
   * @param rmiPreparedStatementServerSide the statement which is returned to
   * pool
   * @throws RemoteException
   */
  public synchronized void freeStatement(
      RmiPreparedStatementServerSide rmiPreparedStatementServerSide)
      throws RemoteException
  {
    int size = freeStatements.size();
    // Keeps at most MAX_POOL_SIZE, that is 500, statements; the one that would be the 501st is
    // unexported instead of pooled.
    if(size < MAX_POOL_SIZE){
      freeStatements.add(rmiPreparedStatementServerSide);
    }
    else {
      // true forces the unexport even while calls to the statement are still in progress.
      UnicastRemoteObject.unexportObject(rmiPreparedStatementServerSide,
                                         true);
    }
  }
}
