/*
 * Client-side proxy for the _RmiConnection remote interface: each method forwards its call and
 * arguments over the RemoteRef inherited from RemoteObject and hands back the remote result or
 * exception. A static initializer checks once whether RemoteRef offers invoke(Remote, Method,
 * Object[], long). If it does, every method passes a cached Method, a boxed argument array and a
 * per-method hash. If not, each method falls back to the stream protocol of newCall, manual
 * marshalling, invoke and done, identified by an index into the operations table plus
 * interfaceHash. Both paths share one exception mapping: RuntimeException, RemoteException and
 * DException reach callers unchanged, and anything else is wrapped.
 */
package com.daldalix.rmi.server;

import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.interfaces._RmiPreparedStatement;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final stub whose only per-instance state is the inherited ref. Every table, flag and Method
 * handle below is static and shared by all instances, so two stubs differ only in which remote
 * object their ref points at.
 */
public final class RmiConnectionServerSide_Stub
 extends RemoteStub
implements  _RmiConnection, java.rmi.Remote {

    /**
     * Fixed serialization id for the stub itself, which RemoteObject serializes by writing out its
     * ref. Changing it stops stubs written with the old value from deserializing.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Method signatures for the stream protocol, indexed by the number each method passes to
     * newCall: close uses 0, executeUpdate uses 8, setTransactionIsolation uses 27. The order is
     * part of the call contract, so inserting, removing or reordering an entry shifts every later
     * index and makes the remote side dispatch to the wrong method. Overloads get separate
     * entries: the two execute forms are 4 and 5, and the two setSavePoint forms are 25 and 26. A
     * trailing [] in a string marks an array return type.
     */
    private static final Operation[] operations = {
            new Operation("void close()"),
            new Operation("void commit()"),
            new Operation("void commitSavePoint()"),
            new Operation("java.lang.Object createDeepRecordCopy(com.daldalix.database.general.QualifiedIdentifier, java.lang.Object[])[]"),
            new Operation("java.lang.Object execute(java.lang.String, int, int)"),
            new Operation("java.lang.Object execute(java.lang.String, int, int, int, int, java.lang.Object)"),
            new Operation("java.lang.Object executeBatch(java.lang.String)[]"),
            new Operation("java.lang.Object executeQuery(java.lang.String, int, int)"),
            new Operation("java.lang.Object executeUpdate(java.lang.String, int)"),
            new Operation("boolean getAutoCommit()"),
            new Operation("java.lang.String getCurrentCatalog()"),
            new Operation("java.lang.String getCurrentUser()"),
            new Operation("java.lang.String getDatabaseURL()"),
            new Operation("int getIsolationLevel()"),
            new Operation("com.daldalix.rmi.interfaces._RmiPreparedStatement getPreparedStatement(java.lang.String, int)"),
            new Operation("com.daldalix.rmi.interfaces._RmiPreparedStatement getPreparedStatement(java.lang.String, int, int, java.lang.Object)"),
            new Operation("java.lang.Object getSessionConstant()"),
            new Operation("com.daldalix.rmi.interfaces._RmiConnection getSystemConnection()"),
            new Operation("boolean isClosed()"),
            new Operation("boolean isDataModified()"),
            new Operation("void releaseSavePoint(java.lang.String)"),
            new Operation("void rollback()"),
            new Operation("void rollbackSavePoint(java.lang.String)"),
            new Operation("void setAutoCommit(boolean)"),
            new Operation("void setCurrentCatalog(java.lang.String)"),
            new Operation("java.lang.String setSavePoint()"),
            new Operation("void setSavePoint(java.lang.String)"),
            new Operation("void setTransactionIsolation(int)")
    };

    /**
     * Sent with every stream-protocol call alongside the operation index, so the remote side can
     * refuse a stub whose interface method list does not match its own instead of dispatching by a
     * mismatched index.
     */
    private static final long interfaceHash = 4095104221234853126L;

    /**
     * Decided once in the static initializer and read at the start of every method: true selects
     * the reflective invoke, false selects the newCall path. A NoSuchMethodException from any
     * lookup below resets it to false, so a single failed lookup switches the whole stub to the
     * stream protocol.
     */
    private static boolean useNewInvoke;
    /**
     * Cached reflective handles, one per remote method, suffixed with the same number that method
     * uses as its operations index. They are read only when useNewInvoke is true, which can only
     * hold after every assignment in the static block has completed.
     */
    private static Method $method_close_0;
    private static Method $method_commit_1;
    private static Method $method_commitSavePoint_2;
    private static Method $method_createDeepRecordCopy_3;
    /**
     * The two execute overloads keep separate handles; the reflective invoke tells them apart by
     * the Method object and hash it is given, not by name.
     */
    private static Method $method_execute_4;
    private static Method $method_execute_5;
    private static Method $method_executeBatch_6;
    private static Method $method_executeQuery_7;
    private static Method $method_executeUpdate_8;
    private static Method $method_getAutoCommit_9;
    private static Method $method_getCurrentCatalog_10;
    private static Method $method_getCurrentUser_11;
    private static Method $method_getDatabaseURL_12;
    private static Method $method_getIsolationLevel_13;
    /**
     * The two getPreparedStatement overloads, taking (String, int) and (String, int, int, Object),
     * are likewise kept apart by handle and hash.
     */
    private static Method $method_getPreparedStatement_14;
    private static Method $method_getPreparedStatement_15;
    private static Method $method_getSessionConstant_16;
    private static Method $method_getSystemConnection_17;
    private static Method $method_isClosed_18;
    private static Method $method_isDataModified_19;
    private static Method $method_releaseSavePoint_20;
    private static Method $method_rollback_21;
    private static Method $method_rollbackSavePoint_22;
    private static Method $method_setAutoCommit_23;
    private static Method $method_setCurrentCatalog_24;
    /**
     * setSavePoint() and setSavePoint(String) differ only in parameter list, so each needs its own
     * handle to reach the right remote method.
     */
    private static Method $method_setSavePoint_25;
    private static Method $method_setSavePoint_26;
    private static Method $method_setTransactionIsolation_27;

    static {
        // All lookups share one try block. The probe for the reflective invoke comes first, and a
        // NoSuchMethodException from that probe or from any missing _RmiConnection method lands in
        // the single catch, which disables the reflective path.
        try {
            Class remoteRefClass;
            Class remoteClass;
            Class methodClass;
            Class objectArrayClass;
            // These Class objects are built up front because they serve both as the probe's
            // parameter types and as parameter types in the per-method lookups.
            remoteRefClass = java.rmi.server.RemoteRef.class;
            remoteClass = java.rmi.Remote.class;
            methodClass = java.lang.reflect.Method.class;
            // Object[] is needed both for the probe signature and
            // for createDeepRecordCopy's parameter list.
            objectArrayClass = java.lang.Object[].class;

            // Only succeeds when RemoteRef supports the 1.2 invoke protocol
            remoteRefClass.getMethod("invoke",
                                     new Class[] {
                                     remoteClass, methodClass,
                                     objectArrayClass, long.class
            });

            // Set before the per-method lookups and kept only if all 28 of them succeed, because
            // the catch below resets it.
            useNewInvoke = true;
            Class rmiConnectionClass;
            // Methods are resolved on the interface rather than on this class, so each handle
            // carries the parameter and return types that _RmiConnection declares.
            rmiConnectionClass = _RmiConnection.class;

            Class qualifiedIdentifierClass;
            Class stringClass;
            qualifiedIdentifierClass = com.daldalix.database.general.QualifiedIdentifier.class;

            Class objectClass;
            $method_close_0 = rmiConnectionClass.
                    getMethod("close", new Class[] {
            });

            $method_commit_1 = rmiConnectionClass.getMethod("commit",
                    new Class[] {});

            $method_commitSavePoint_2 = rmiConnectionClass.getMethod
                                        ("commitSavePoint", new Class[] {});

            // Reuses objectArrayClass, which was assigned before the probe, for the record array
            // parameter.
            $method_createDeepRecordCopy_3 = rmiConnectionClass.getMethod
                                             ("createDeepRecordCopy",
                                              new Class[] {
                                              qualifiedIdentifierClass,
                                              objectArrayClass});

            // Assigned just before its first use in a lookup; every later String parameter reuses
            // it.
            stringClass = java.lang.String.class;

            $method_execute_4 = rmiConnectionClass.getMethod("execute",
                                                             new Class[] {
                                                             stringClass,
                                                             int.class,
                                                             int.class});

            // Needed from here on for the trailing options parameter of the longer execute and
            // getPreparedStatement overloads.
            objectClass = java.lang.Object.class;

            // The parameter list must match the interface exactly, four ints in this order and
            // then Object; any mismatch makes getMethod throw and sends the whole stub down the
            // stream protocol.
            $method_execute_5 = rmiConnectionClass.getMethod("execute",
                    new Class[] {
                    stringClass, int.class, int.class,
                    int.class, int.class, objectClass
            });

            $method_executeBatch_6 = rmiConnectionClass.getMethod("executeBatch",
                    new Class[] {
                    stringClass});

            $method_executeQuery_7 = rmiConnectionClass.getMethod("executeQuery",
                    new Class[] {
                    stringClass, int.class, int.class});

            $method_executeUpdate_8 = rmiConnectionClass.getMethod("executeUpdate",
                    new Class[] {
                    stringClass, int.class});

            $method_getAutoCommit_9 = rmiConnectionClass.getMethod
                                      ("getAutoCommit", new Class[] {});

            $method_getCurrentCatalog_10 = rmiConnectionClass.getMethod
                                           ("getCurrentCatalog", new Class[] {});

            $method_getCurrentUser_11 = rmiConnectionClass.getMethod
                                        ("getCurrentUser", new Class[] {});

            $method_getDatabaseURL_12 = rmiConnectionClass.getMethod
                                        ("getDatabaseURL",
                                         new Class[] {});

            $method_getIsolationLevel_13 = rmiConnectionClass.getMethod
                                           ("getIsolationLevel", new Class[] {});

            // The (String, int) form of getPreparedStatement; the next lookup resolves the
            // four-parameter form under a separate handle.
            $method_getPreparedStatement_14 = rmiConnectionClass.getMethod
                    ("getPreparedStatement", new Class[] {stringClass, int.class});

            $method_getPreparedStatement_15 = rmiConnectionClass.getMethod
                    ("getPreparedStatement", new Class[] {stringClass, int.class,
                     int.class, objectClass});

            $method_getSessionConstant_16 = rmiConnectionClass.getMethod
                                            ("getSessionConstant", new Class[] {});

            $method_getSystemConnection_17 = rmiConnectionClass.getMethod
                                             ("getSystemConnection", new Class[] {});

            $method_isClosed_18 = rmiConnectionClass.getMethod("isClosed",
                    new Class[] {});

            $method_isDataModified_19 = rmiConnectionClass.getMethod
                                        ("isDataModified", new Class[] {});

            $method_releaseSavePoint_20 = rmiConnectionClass.getMethod
                                          ("releaseSavePoint",
                                           new Class[] {
                                           stringClass
            });

            $method_rollback_21 = rmiConnectionClass.getMethod("rollback",
                    new Class[] {});

            $method_rollbackSavePoint_22 = rmiConnectionClass.getMethod
                                           ("rollbackSavePoint",
                                            new Class[] {
                                            stringClass});

            // boolean.class, the primitive type, is required here because the interface declares a
            // primitive parameter; Boolean.class would not match and would trigger the fallback.
            $method_setAutoCommit_23 = rmiConnectionClass.getMethod
                                       ("setAutoCommit",
                                        new Class[] {boolean.class});

            $method_setCurrentCatalog_24 = rmiConnectionClass.getMethod
                                           ("setCurrentCatalog",
                                            new Class[] {stringClass});

            // An empty parameter list selects the no-argument setSavePoint; the next lookup
            // selects the String form.
            $method_setSavePoint_25 = rmiConnectionClass.getMethod
                                      ("setSavePoint", new Class[] {});

            $method_setSavePoint_26 = rmiConnectionClass.getMethod("setSavePoint",
                    new Class[] {stringClass});

            $method_setTransactionIsolation_27 = rmiConnectionClass.getMethod
                                                 ("setTransactionIsolation",
                                                  new Class[] {int.class});
        }
        catch (NoSuchMethodException e) {
            // Reached when the probe or any interface lookup fails. Every call then takes the
            // newCall branch, which depends only on operations and interfaceHash, so Method
            // handles left null by the aborted lookups are never read.
            useNewInvoke = false;
        }
    }

    /**
     *    Constructs a new <code>RemoteStub</code>.
     */
    public RmiConnectionServerSide_Stub() {
        // This constructor leaves ref unset; RemoteObject restores it when a serialized stub is
        // read back. Calling any remote method before ref is set would dereference null inside the
        // try block.
        super();
    }

    /**
     *    Constructs a new <code>RemoteStub</code> with the specified
     *    remote reference.
     */
    public RmiConnectionServerSide_Stub(RemoteRef ref) {
        // The usual construction path: ref becomes the live reference through which every method
        // below sends its calls.
        super(ref);
    }

    /*********************************/
    /*          close (void)         */
    /*********************************/
    public void close() throws DException, java.rmi.RemoteException {
        // Same shape as every method below: choose the protocol from useNewInvoke, make the call,
        // then map exceptions through the shared catch chain.
        try {
            if (useNewInvoke) {
                // close takes no arguments, so null stands in for the argument array. The long is
                // this method's hash, which lets the remote side pick close out of the interface's
                // methods; the void result is ignored.
                ref.invoke(this, $method_close_0, null, -4742752445160157748L);
            }
            else {
                // Index 0 selects operations[0], "void close()". With no arguments, nothing is
                // written to the call's output stream before invoke.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 0,
                                              interfaceHash);
                ref.invoke(call);
                // done releases the call once invoke has returned normally; nothing is read
                // because close returns void.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            // Unchecked exceptions, including those thrown on the remote side and rethrown by
            // invoke, pass through unchanged. This catch must stay before catch (Exception), or
            // they would be wrapped.
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            // MarshalException and UnmarshalException are RemoteExceptions, so marshalling
            // failures in the stream branch of other methods also leave through this catch,
            // unwrapped.
            throw e;
        }
        catch (DException e) {
            // DException is declared by close, so a remote DException reaches the caller as is.
            throw e;
        }
        catch (Exception e) {
            // Only checked exceptions that close does not declare get here; both invoke forms are
            // declared to throw Exception, so this wrap is what lets the method keep its narrower
            // throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*          commit (void)        */
    /*********************************/
    public void commit() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Only the Method handle and hash differ from close; the empty argument handling
                // and the ignored result are the same.
                ref.invoke(this, $method_commit_1, null, 8461082169793485964L);
            }
            else {
                // Index 1 must stay in step with the position of "void commit()" in operations.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 1,
                                              interfaceHash);
                ref.invoke(call);
                // done is reached only after invoke returns normally; an exception from invoke
                // skips it and goes straight to the catch chain.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*          commitSavePoint (void)        */
    /*********************************/
    public void commitSavePoint() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Same no-argument pattern as commit, with its own Method handle and hash.
                ref.invoke(this, $method_commitSavePoint_2, null,
                           -8674303492336959587L);
            }
            else {
                // Index 2 matches "void commitSavePoint()" in operations.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 2,
                                              interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*  createDeepRecordCopy         */
    /*********************************/
    public Object[] createDeepRecordCopy(QualifiedIdentifier tableName,
                                         java.lang.Object[] recordsTobeInserted) throws
            DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Both arguments go into the array in declaration order. recordsTobeInserted
                // travels as a single element, as one array object, rather than being spread into
                // separate arguments.
                Object $result = ref.invoke(this, $method_createDeepRecordCopy_3,
                                            new Object[] {tableName, recordsTobeInserted},
                                            -7050594228365179508L);
                // The returned value is cast straight to Object[]. A null reply stays null; a
                // reply of any other type fails with ClassCastException, which the
                // RuntimeException catch passes on.
                return (java.lang.Object[]) $result;
            }
            else {
                // Index 3 selects the createDeepRecordCopy entry, whose signature string ends in
                // [] for the array return.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 3,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The write order must match what the remote reader expects: tableName first,
                    // then the array, both through writeObject since neither is primitive.
                    objectoutput.writeObject(tableName);
                    objectoutput.writeObject(recordsTobeInserted);
                }
                catch (java.io.IOException e) {
                    // A write failure means the request was not fully sent. It surfaces as
                    // MarshalException, a RemoteException, and so reaches the caller unwrapped.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // invoke sends the request and waits for the reply. A remote DException or
                // RuntimeException is rethrown from here before any result is read.
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The reply holds exactly one serialized object, the Object[] result, so a
                    // single readObject consumes it.
                    return (java.lang.Object[]) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    // The reply names a class that cannot be loaded on this side, for example a
                    // record value type missing from the local classpath; it is reported as an
                    // unmarshalling failure.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    // done sits in finally so the call is released whether reading succeeds,
                    // throws, or the cast fails.
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   execute(String,int,int)    */
    /*********************************/
    public Object execute(String query, int resultSetType,
                          int resultSetConcurrency) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The two int parameters are boxed because the argument array holds only objects:
                // execute("q", 3, 4) sends {"q", Integer(3), Integer(4)}, and the Method handle's
                // int parameter types tell invoke how to send them.
                Object $result = ref.invoke(this, $method_execute_4,
                                            new Object[] {query,
                                            new java.lang.Integer(resultSetType),
                                            new java.lang.Integer(resultSetConcurrency)},
                                            1702496895710163959L);
                // The instanceof test yields $result when it is non-null and null when it is null,
                // so in effect the remote value is returned as it arrived.
                return ($result instanceof Object) ? (Object) $result : null;
            }
            else {
                // Index 4 is the three-argument execute; the six-argument overload uses 5, and
                // mixing them up would make the remote side read a different argument list.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 4,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The query is written as an object, but the two ints go through writeInt as
                    // raw four-byte values, so the remote side must read them back with readInt in
                    // the same positions.
                    objectoutput.writeObject(query);
                    objectoutput.writeInt(resultSetType);
                    objectoutput.writeInt(resultSetConcurrency);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The result is one serialized object of any type, or null.
                    return (Object) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    // Released in finally so a failed read still frees the call.
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**********************************************/
    /*   execute(String,int,int,int,int,Object)   */
    /**********************************************/
    public Object execute(String query, int resultSetType,
                          int resultSetConcurrency, int resultSetHoldability,
                          int cursorType, Object options) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Six arguments in declaration order: the query, four boxed ints, then options.
                // options may be null; a non-null value must be serializable for marshalling to
                // succeed.
                Object $result = ref.invoke(this, $method_execute_5,
                                            new Object[] {
                                            query,
                                            new java.lang.Integer(resultSetType),
                                            new java.lang.Integer(resultSetConcurrency),
                                            new java.lang.Integer(resultSetHoldability),
                                            new java.lang.Integer(cursorType),
                                            options
                }, -2003618603658127103L);
                // As with the shorter execute, a null remote result comes back as null and
                // anything else is returned unchanged.
                return ($result instanceof Object) ? (Object) $result : null;
            }
            else {
                // Index 5, the six-parameter execute entry in operations.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 5,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The stream order here, object, four ints, object, must mirror the remote
                    // reader exactly; swapping resultSetHoldability and cursorType would silently
                    // exchange their values, since both are plain ints.
                    objectoutput.writeObject(query);
                    objectoutput.writeInt(resultSetType);
                    objectoutput.writeInt(resultSetConcurrency);
                    objectoutput.writeInt(resultSetHoldability);
                    objectoutput.writeInt(cursorType);
                    objectoutput.writeObject(options);
                }
                catch (java.io.IOException e) {
                    // A failed write, for example when options is not serializable, ends up as
                    // MarshalException, and the rest of the request is not sent.
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // Read only after invoke returned normally, so the stream holds a value rather
                    // than an exception.
                    return (Object) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*  executeBatch                 */
    /*********************************/
    public Object[] executeBatch(String query) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Even a single String argument needs a one-element array for the reflective
                // invoke.
                Object $result = ref.invoke(this, $method_executeBatch_6,
                                            new Object[] {query}, 2000337768298291827L);
                // A batch yields an array; null passes through the cast and any non-array reply
                // fails with ClassCastException.
                return (java.lang.Object[]) $result;
            }
            else {
                // Index 6 matches "executeBatch(java.lang.String)[]".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 6,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    objectoutput.writeObject(query);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // One readObject consumes the whole result array, however many elements it
                    // has.
                    return (java.lang.Object[]) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   executeQuery(String,int,int)  */
    /*********************************/
    public Object executeQuery(String query, int resultSetType,
                               int resultSetConcurrency) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Same argument boxing as the three-argument execute, but a separate Method handle
                // and hash, so the remote side runs executeQuery rather than execute.
                Object $result = ref.invoke(this, $method_executeQuery_7,
                                            new Object[] {query,
                                            new java.lang.Integer(resultSetType),
                                            new java.lang.Integer(resultSetConcurrency)},
                                            3496949356927653007L);
                return ($result instanceof Object) ? (Object) $result : null;
            }
            else {
                // Index 7 is not 4, although the parameter lists match; the index alone tells the
                // remote side which of the two methods to run.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 7,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // Written in declaration order: the query, then the two ints.
                    objectoutput.writeObject(query);
                    objectoutput.writeInt(resultSetType);
                    objectoutput.writeInt(resultSetConcurrency);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    return (Object) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*     executeUpdate(String,int)    */
    /*********************************/
    public Object executeUpdate(String query, int type) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // type is boxed into the array: executeUpdate("q", 2) sends {"q", Integer(2)}.
                Object $result = ref.invoke(this, $method_executeUpdate_8,
                                            new Object[] {query,
                                            new java.lang.Integer(type)}, -4480238261608963260L);
                return ($result instanceof Object) ? (Object) $result : null;
            }
            else {
                // Index 8 matches "java.lang.Object executeUpdate(java.lang.String, int)".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 8,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    objectoutput.writeObject(query);
                    // type goes as a raw int after the query object.
                    objectoutput.writeInt(type);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The update result comes back as a general object, not an int, so readObject
                    // rather than readInt is used.
                    return (Object)  objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /* getAutoCommit(void)          */
    /*********************************/
    public boolean getAutoCommit() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective invoke returns the primitive result boxed as Boolean; the cast
                // and booleanValue unbox it.
                Object $result = ref.invoke(this, $method_getAutoCommit_9, null,
                                            2349124859947975107L);
                return ( ( (java.lang.Boolean) $result).booleanValue());
            }
            else {
                // Index 9 matches "boolean getAutoCommit()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 9,
                                              interfaceHash);
                // No arguments, so invoke follows newCall without anything being written to the
                // output stream.
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The stream protocol sends the boolean raw and reads it with readBoolean;
                    // unlike readObject this cannot throw ClassNotFoundException, so only
                    // IOException is caught.
                    return objectinput.readBoolean();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   getCurrentCatalog(void)    */
    /*********************************/
    public String getCurrentCatalog() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // A String result needs only a cast; a null catalog comes back as null.
                Object $result = ref.invoke(this, $method_getCurrentCatalog_10, null,
                                            -2036371962544666991L);
                return (java.lang.String) $result;
            }
            else {
                // Index 10 matches "java.lang.String getCurrentCatalog()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 10,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // Strings are sent as serialized objects, so readObject is used and its
                    // ClassNotFoundException must be handled even for a String.
                    return (java.lang.String) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   getCurrentUser(void)        */
    /*********************************/
    public String getCurrentUser() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Same string-returning pattern as getCurrentCatalog, with its own handle and
                // hash.
                Object $result = ref.invoke(this, $method_getCurrentUser_11, null,
                                            9173155278971966882L);
                return (java.lang.String) $result;
            }
            else {
                // Index 11 matches "java.lang.String getCurrentUser()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 11,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    return (java.lang.String) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*  getDatabaseURL(void)       */
    /*********************************/
    public String getDatabaseURL() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Same no-argument, string-returning call, identified by its own hash.
                Object $result = ref.invoke(this, $method_getDatabaseURL_12, null,
                                            3115925142139021434L);
                return (java.lang.String) $result;
            }
            else {
                // Index 12 matches "java.lang.String getDatabaseURL()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 12,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    return (java.lang.String) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   getIsolationLevel(void)    */
    /*********************************/
    public int getIsolationLevel() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The int result arrives boxed as Integer and is unboxed with intValue.
                Object $result = ref.invoke(this, $method_getIsolationLevel_13, null,
                                            8652203658736042393L);
                return ( ( (java.lang.Integer) $result).intValue());
            }
            else {
                // Index 13 matches "int getIsolationLevel()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 13,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The stream protocol sends the int raw, so readInt is used and no
                    // ClassNotFoundException can occur.
                    return objectinput.readInt();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*****************************************/
    /*   getPreparedStatement(String,int)   */
    /*****************************************/
    public _RmiPreparedStatement getPreparedStatement(String sql,
            int resultHoldability) throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // sql and the boxed resultHoldability make up the argument array: ("q", 1) sends
                // {"q", Integer(1)}.
                Object $result = ref.invoke(this, $method_getPreparedStatement_14,
                                            new Object[] {sql,
                                            new java.lang.Integer(resultHoldability)},
                                            -3693056434301059648L);
                // The reply is cast to the remote statement interface; a null reply stays null.
                return (_RmiPreparedStatement) $result;
            }
            else {
                // Index 14 is the two-parameter getPreparedStatement; the four-parameter form uses
                // 15.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 14,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    objectoutput.writeObject(sql);
                    // The holdability value follows the SQL text as a raw int.
                    objectoutput.writeInt(resultHoldability);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    return (_RmiPreparedStatement)  objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************************************/
    /*   getPreparedStatement(String,int,int,Object)   */
    /*********************************************************/
    public _RmiPreparedStatement getPreparedStatement(String sql, int type,
            int concurrency, Object options) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Four arguments in declaration order, the two ints boxed and options passed as
                // given, including null.
                Object $result = ref.invoke(this, $method_getPreparedStatement_15,
                                            new Object[] {
                                            sql, new java.lang.Integer(type),
                                            new java.lang.Integer(concurrency),
                                            options
                }, -2794138558447654372L);
                return (_RmiPreparedStatement) $result;
            }
            else {
                // Index 15 selects the four-parameter getPreparedStatement entry.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 15,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    objectoutput.writeObject(sql);
                    objectoutput.writeInt(type);
                    objectoutput.writeInt(concurrency);
                    // options is written last, after the two raw ints, to match the signature
                    // order.
                    objectoutput.writeObject(options);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // Returns whatever object the reply carries, cast to the statement interface.
                    return (_RmiPreparedStatement)  objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   getSessionConstant(void)    */
    /*********************************/
    public Object getSessionConstant() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the remote value is returned as is, whatever its type.
                Object $result = ref.invoke(this, $method_getSessionConstant_16, null,
                                            -6822188202798647690L);
                // The conditional returns $result when it is non-null and null otherwise, so it
                // changes nothing.
                return ($result instanceof Object) ?
                        $result : null;
            }
            else {
                // Index 16 matches "java.lang.Object getSessionConstant()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 16,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // Any serializable object may arrive here, so ClassNotFoundException is a real
                    // possibility if its class is absent locally.
                    return (Object) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   getSystemConnection (void)    */
    /*********************************/
    public _RmiConnection getSystemConnection() throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the reply is another connection object.
                Object $result = ref.invoke(this, $method_getSystemConnection_17, null,
                                            7262114151127098077L);
                // The reply is cast to _RmiConnection, so the caller can use it like this one; a
                // null reply stays null.
                return (_RmiConnection) $result;
            }
            else {
                // Index 17 matches "com.daldalix.rmi.interfaces._RmiConnection
                // getSystemConnection()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 17,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The returned connection is deserialized from the reply stream and then cast.
                    return (_RmiConnection)  objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   isClosed(void)            */
    /*********************************/
    public boolean isClosed() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Boolean result unboxed as in getAutoCommit, with its own handle and hash.
                Object $result = ref.invoke(this, $method_isClosed_18, null,
                                            -5246290278107809943L);
                return ( ( (java.lang.Boolean) $result).booleanValue());
            }
            else {
                // Index 18 matches "boolean isClosed()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 18,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // Read raw with readBoolean, matching how the stream protocol sends a
                    // primitive return.
                    return objectinput.readBoolean();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   isDataModified(void)      */
    /*********************************/
    public boolean isDataModified() throws DException, java.rmi.RemoteException {

        try {
            if (useNewInvoke) {
                // Same boolean pattern, with the hash for isDataModified.
                Object $result = ref.invoke(this, $method_isDataModified_19, null,
                                            -922794502954268832L);
                return ( ( (java.lang.Boolean) $result).booleanValue());
            }
            else {
                // Index 19 matches "boolean isDataModified()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 19,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // One raw boolean is the whole reply.
                    return objectinput.readBoolean();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*************************************/
    /*   releaseSavePoint(String)      */
    /************************************/
    public void releaseSavePoint(String name) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // name goes in a one-element array; a null name is sent as a null element rather
                // than rejected here.
                ref.invoke(this, $method_releaseSavePoint_20, new Object[] {name},
                           -768027909244859849L);
            }
            else {
                // Index 20 matches "void releaseSavePoint(java.lang.String)".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 20,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The name is written as an object, so null is also transmitted as null.
                    objectoutput.writeObject(name);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // invoke sends the name and waits; since the method is void, done follows at once
                // with nothing read.
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            // A RuntimeException raised by the remote release arrives through invoke and is passed
            // on unchanged.
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*   rollback (void)      */
    /*********************************/
    public void rollback() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Same no-argument void pattern as commit, with the rollback hash.
                ref.invoke(this, $method_rollback_21, null, -2202008398766919932L);
            }
            else {
                // Index 21 matches "void rollback()".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 21,
                                              interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*****************************************/
    /*rollbackSavePoint(String)               */
    /*****************************************/
    public void rollbackSavePoint(String name) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The savepoint name is the single element of the argument array.
                ref.invoke(this, $method_rollbackSavePoint_22, new Object[] {name},
                           -2624259583223055115L);
            }
            else {
                // Index 22 matches "void rollbackSavePoint(java.lang.String)".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 22,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // One object argument, written before invoke sends the request.
                    objectoutput.writeObject(name);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            // MarshalException from a failed name write reaches the caller here, unwrapped.
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /***********************************/
    /*   setAutoCommit               */
    /***********************************/
    public void setAutoCommit(boolean autoCommit) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The primitive flag is boxed into a Boolean so it fits the Object array;
                // setAutoCommit(false) sends {Boolean(false)}.
                ref.invoke(this, $method_setAutoCommit_23,
                           new Object[] {new java.lang.Boolean(autoCommit)},
                           7468429141193947426L);
            }
            else {
                // Index 23 matches "void setAutoCommit(boolean)".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 23,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The stream protocol writes the flag raw with writeBoolean, so the remote
                    // side must read a primitive boolean, not an object.
                    objectoutput.writeBoolean(autoCommit);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*           setCurrentCatalog(String)     */
    /*********************************/
    public void setCurrentCatalog(String schemaName) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // schemaName is the only argument, sent inside a one-element array.
                ref.invoke(this, $method_setCurrentCatalog_24, new Object[] {schemaName},
                           2095281516914248642L);
            }
            else {
                // Index 24 matches "void setCurrentCatalog(java.lang.String)".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 24,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // Written as an object; a null value is transmitted as null.
                    objectoutput.writeObject(schemaName);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*          setSavePoint()         */
    /*********************************/
    public String setSavePoint() throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the remote side returns the savepoint's name as a String.
                Object $result = ref.invoke(this, $method_setSavePoint_25, null,
                                            7038734328908778428L);
                return (java.lang.String) $result;
            }
            else {
                // Index 25 is the no-argument setSavePoint; the String form uses 26.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 25,
                                              interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput objectinput;
                    objectinput = call.getInputStream();
                    // The returned name is read as a serialized String and cast.
                    return (java.lang.String) objectinput.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                finally {
                    // done runs in finally so the call is released even if the name cannot be
                    // read.
                    ref.done(call);
                }
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*****************************************/
    /*          setSavePoint(String)    */
    /*****************************************/
    public void setSavePoint(String name) throws DException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The caller supplies the name, so nothing is returned; the hash differs from the
                // no-argument form's.
                ref.invoke(this, $method_setSavePoint_26, new Object[] {name},
                           -3772223326961483554L);
            }
            else {
                // Index 26 must stay distinct from 25, or the remote side would read the wrong
                // argument list.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 26,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The name is written as the sole argument, as an object.
                    objectoutput.writeObject(name);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /*********************************/
    /*  setTransactionIsolation(int) */
    /*********************************/
    public void setTransactionIsolation(int level) throws DException,
            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The isolation level is boxed: setTransactionIsolation(2) sends {Integer(2)}.
                ref.invoke(this, $method_setTransactionIsolation_27,
                           new Object[] {new java.lang.Integer(level)}, 2075777822015477372L);
            }
            else {
                // Index 27 is the last entry in operations and matches "void
                // setTransactionIsolation(int)".
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 27,
                                              interfaceHash);
                try {
                    ObjectOutput objectoutput;
                    objectoutput = call.getOutputStream();
                    // The level goes out as a raw int, which the remote side must read with
                    // readInt.
                    objectoutput.writeInt(level);
                }
                catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (DException e) {
            throw e;
        }
        catch (Exception e) {
            // As in every method, only undeclared checked exceptions are wrapped in
            // UnexpectedException; the three declared kinds have already been rethrown above.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
