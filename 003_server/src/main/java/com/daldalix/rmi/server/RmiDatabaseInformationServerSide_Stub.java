/*
 * Client-side proxy that forwards each call on the `_RmiDatabaseInformation` interface to a remote
 * object through the inherited `RemoteRef`. When the class loads, a static probe chooses between
 * two ways of calling. One passes a reflected `Method` and a per-method hash to
 * `RemoteRef.invoke`. The other opens a `RemoteCall` by operation number, writes the arguments,
 * invokes, reads the result and then calls `done`. Every method follows the same pattern and turns
 * any checked failure that is not a `RemoteException` into an `UnexpectedException`.
 */
package com.daldalix.rmi.server;

import com.daldalix.daffodildb.server.datadictionarysystem.information._ProcedureInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._RoleInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._SessionInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._UserInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._ViewInformation;
import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.rmi.interfaces._RmiDatabaseInformation;
import com.daldalix.rmi.interfaces._RmiTableInformation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;

/**
 * Final stub for `_RmiDatabaseInformation`: it holds no state of its own besides the inherited
 * remote reference, so every call goes over the wire.
 */
public final class RmiDatabaseInformationServerSide_Stub
        extends RemoteStub
        implements _RmiDatabaseInformation, Remote {
    /**
     * Indexed by operation number: the second argument given to `newCall` in each method picks its
     * entry here. For example, `getProcedureInformation` opens operation 7, so reordering or
     * inserting entries would make the remote side run the wrong method.
     */
    private static final Operation[] operations = {new Operation(
            "void close()"), new Operation("java.util.ArrayList getAllProcedures()"), new Operation(
                    "java.util.ArrayList getAllRoles()"), new Operation("java.util.ArrayList getAllSessions()"), new Operation(
                            "java.util.ArrayList getAllTables()"), new Operation("java.util.ArrayList getAllUsers()"), new Operation(
                            "java.util.ArrayList getAllViews()"), new Operation(
                            "com.daldalix.daffodildb.server.datadictionarysystem.information._ProcedureInformation getProcedureInformation(com.daldalix.database.general.QualifiedIdentifier)"), new Operation(
                            "com.daldalix.daffodildb.server.datadictionarysystem.information._RoleInformation getRoleInformation(java.lang.String)"), new Operation(
                            "com.daldalix.daffodildb.server.datadictionarysystem.information._SessionInformation getSessionInformation(java.lang.Object)"), new Operation(
                            "com.daldalix.rmi.interfaces._RmiTableInformation getTableInformation(com.daldalix.database.general.QualifiedIdentifier)"), new Operation(
                            "com.daldalix.daffodildb.server.datadictionarysystem.information._UserInformation getUsersInformation(java.lang.String)"), new Operation(
                            "com.daldalix.daffodildb.server.datadictionarysystem.information._ViewInformation getViewInformation(com.daldalix.database.general.QualifiedIdentifier)"), new Operation(
                            "void refresh()"), new Operation(
                            "void refresh(int)")};
    /**
     * Sent with every `newCall` on the operation-number path alongside the operation index; it is
     * not used when `useNewInvoke` is true.
     */
    private static final long interfaceHash = -9065241847711403468L;
    /**
     * Fixed stream version for serialized stubs of this class; changing it makes stubs written
     * with the old value unreadable.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Starts false and is set once by the static initializer; every method reads it to pick its
     * calling path.
     */
    private static boolean useNewInvoke;
    /**
     * The reflected methods below are filled in only when the probe succeeds and are read only on
     * the `useNewInvoke` path, so on the fallback path they stay null harmlessly.
     */
    private static Method $method_close_0;
    private static Method $method_getAllProcedures_1;
    private static Method $method_getAllRoles_2;
    private static Method $method_getAllSessions_3;
    private static Method $method_getAllTables_4;
    private static Method $method_getAllUsers_5;
    private static Method $method_getAllViews_6;
    private static Method $method_getProcedureInformation_7;
    private static Method $method_getRoleInformation_8;
    private static Method $method_getSessionInformation_9;
    private static Method $method_getTableInformation_10;
    private static Method $method_getUsersInformation_11;
    private static Method $method_getViewInformation_12;
    /**
     * The two `refresh` overloads get separate fields, resolved by parameter list: 13 has none and
     * 14 takes a primitive int.
     */
    private static Method $method_refresh_13;
    private static Method $method_refresh_14;
    /**
     * Leaves the inherited `ref` unset; every method dereferences `this.ref`, so a stub built this
     * way only works after a reference has been supplied, for example when `RemoteObject`
     * deserialization restores it.
     */
    public RmiDatabaseInformationServerSide_Stub() {
        super();
    }
    /**
     * Usual constructor: all remote calls go through the reference given here.
     */
    public RmiDatabaseInformationServerSide_Stub(RemoteRef ref) {
        super(ref);
    }
    /**
     * Operation 0 takes no arguments and returns nothing, so neither path touches the call
     * streams.
     */
    public void close() throws RemoteException {
        try {
            // The result of the method-based `invoke` is discarded here because `close` is void.
            if (useNewInvoke)
                this.ref.invoke(this, $method_close_0, null, -4742752445160157748L);
            else {
                // The call must be opened before `invoke`, and `done` after it, so that the
                // connection is handed back for reuse.
                RemoteCall call =
                        this.ref.newCall(this, operations, 0, interfaceHash);
                // On this path no output stream is opened because there are no arguments to
                // marshal.
                this.ref.invoke(call);
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through unchanged rather than being wrapped.
            throw e;
        } catch (RemoteException e) {
            // `RemoteException` and its subclasses, including marshalling failures, reach the
            // caller as they are.
            throw e;
        } catch (Exception e) {
            // `RemoteRef.invoke` is declared to throw `Exception`, so any other checked exception
            // is wrapped to fit the `RemoteException`-only signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 1 with no arguments. The result is a raw `ArrayList`, and a wrong type from the
     * server shows up as a `ClassCastException` that the outer handler rethrows unchanged.
     */
    public ArrayList getAllProcedures() throws RemoteException {
        try {
            if (useNewInvoke)
                return (ArrayList)this.ref.invoke(this,
                        $method_getAllProcedures_1, null, 3474193238963396199L);
            else {
                // Operation index 1 must match the position of `getAllProcedures` in `operations`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 1, interfaceHash);
                // The result can be read only after `invoke` returns, since it is `invoke` that
                // sends the request and waits for the reply.
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // Deserializes exactly one object, the return value; a null sent by the server
                    // comes back as null.
                    return (ArrayList)in.readObject();
                } catch (IOException e) {
                    // Stream errors while reading are reported as `UnmarshalException`, a
                    // `RemoteException`, so the outer handler rethrows them unchanged.
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    // The result's class cannot be loaded on this side; it is reported the same
                    // way as a stream error.
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    // Placed in `finally` so the call is released whether the read succeeds, fails
                    // to unmarshal or fails the cast.
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Same read pattern as `getAllProcedures`, using operation 2 and its own method hash.
     */
    public ArrayList getAllRoles() throws RemoteException {
        try {
            if (useNewInvoke)
                return (ArrayList)this.ref.invoke(this,
                        $method_getAllRoles_2, null, 5946869548594230215L);
            else {
                // Index 2 corresponds to `getAllRoles` in `operations`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 2, interfaceHash);
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ArrayList)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    // Releases the call even when reading the list fails.
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 3; the list is returned as the server sent it, without checking its elements.
     */
    public ArrayList getAllSessions() throws RemoteException {
        try {
            if (useNewInvoke)
                return (ArrayList)this.ref.invoke(this,
                        $method_getAllSessions_3, null, 1903388396441119776L);
            else {
                // Index 3 must stay aligned with the `getAllSessions` entry.
                RemoteCall call =
                        this.ref.newCall(this, operations, 3, interfaceHash);
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ArrayList)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 4, no arguments, returns the deserialized list.
     */
    public ArrayList getAllTables() throws RemoteException {
        try {
            if (useNewInvoke)
                return (ArrayList)this.ref.invoke(this,
                        $method_getAllTables_4, null, 6968406495975658746L);
            else {
                // Index 4 corresponds to `getAllTables`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 4, interfaceHash);
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ArrayList)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 5, following the same open, invoke, read, done order.
     */
    public ArrayList getAllUsers() throws RemoteException {
        try {
            if (useNewInvoke)
                return (ArrayList)this.ref.invoke(this,
                        $method_getAllUsers_5, null, 8375653972572812375L);
            else {
                // Index 5 corresponds to `getAllUsers`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 5, interfaceHash);
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ArrayList)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 6, the last of the no-argument list getters.
     */
    public ArrayList getAllViews() throws RemoteException {
        try {
            if (useNewInvoke)
                return (ArrayList)this.ref.invoke(this,
                        $method_getAllViews_6, null, 6719913003986195717L);
            else {
                // Index 6 corresponds to `getAllViews`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 6, interfaceHash);
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ArrayList)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 7 and the first method that sends an argument. On the fallback path the identifier
     * is serialized before `invoke`, and the reply is then read as `_ProcedureInformation`.
     */
    public _ProcedureInformation getProcedureInformation(
            QualifiedIdentifier qualifiedIdentifier) throws RemoteException {
        try {
            // The argument travels as a one-element array that matches the reflected parameter
            // list `{QualifiedIdentifier.class}`.
            if (useNewInvoke)
                return (_ProcedureInformation)this.ref.invoke(this,
                        $method_getProcedureInformation_7,
                        new Object[] {qualifiedIdentifier}, -1359283758891605399L);
            else {
                RemoteCall call =
                        this.ref.newCall(this, operations, 7, interfaceHash);
                try {
                    // Arguments must be written before `invoke`, which sends whatever has been
                    // written to the output stream.
                    ObjectOutput out = call.getOutputStream();
                    // Java serialization writes the whole object graph, and a null identifier is
                    // written as a null reference.
                    out.writeObject(qualifiedIdentifier);
                } catch (IOException e) {
                    // Stream errors while sending the argument become `MarshalException`. In that
                    // case `invoke` and `done` are never reached.
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                // Sends the identifier and waits for the reply.
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (_ProcedureInformation)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    // Runs only once `invoke` has been reached, covering both a successful read
                    // and a failed one.
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 8: the role name is written as one serialized `String`, and the result is cast to
     * `_RoleInformation`.
     */
    public _RoleInformation getRoleInformation(String roleName)
            throws RemoteException {
        try {
            if (useNewInvoke)
                return (_RoleInformation)this.ref.invoke(this,
                        $method_getRoleInformation_8, new Object[] {roleName},
                        -7077916223629525870L);
            else {
                RemoteCall call =
                        this.ref.newCall(this, operations, 8, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null `roleName` goes out as a null reference; how the server treats it is
                    // up to the server.
                    out.writeObject(roleName);
                } catch (IOException e) {
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                // The reply is read only after the request carrying the name has been sent.
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (_RoleInformation)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 9 takes a plain `Object`, so any serializable value can be sent. A value whose
     * class is not serializable makes `writeObject` throw an `IOException`, which surfaces as
     * `MarshalException`.
     */
    public _SessionInformation getSessionInformation(Object object)
            throws RemoteException {
        try {
            if (useNewInvoke)
                return (_SessionInformation)this.ref.invoke(this,
                        $method_getSessionInformation_9, new Object[] {object},
                        949528692306753762L);
            else {
                RemoteCall call =
                        this.ref.newCall(this, operations, 9, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Writes the object's full serializable state, not just a reference to it.
                    out.writeObject(object);
                } catch (IOException e) {
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (_SessionInformation)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 10 sends a `QualifiedIdentifier` and casts the reply to `_RmiTableInformation`.
     * Any other runtime type raises a `ClassCastException`, which the outer handler rethrows
     * unchanged.
     */
    public _RmiTableInformation getTableInformation(
            QualifiedIdentifier qualifiedIdentifier) throws RemoteException {
        try {
            if (useNewInvoke)
                return (_RmiTableInformation)this.ref.invoke(this,
                        $method_getTableInformation_10,
                        new Object[] {qualifiedIdentifier}, -9048676774800173960L);
            else {
                // Index 10 must match the `getTableInformation` entry in `operations`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 10, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(qualifiedIdentifier);
                } catch (IOException e) {
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (_RmiTableInformation)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    // Released in every outcome of the read, including a failed cast.
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 11 sends the user name as a `String` and returns `_UserInformation`.
     */
    public _UserInformation getUsersInformation(String userName)
            throws RemoteException {
        try {
            if (useNewInvoke)
                return (_UserInformation)this.ref.invoke(this,
                        $method_getUsersInformation_11, new Object[] {userName},
                        1413992999974749221L);
            else {
                // Index 11 corresponds to `getUsersInformation`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 11, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                } catch (IOException e) {
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (_UserInformation)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 12 follows the same pattern as the table and procedure lookups: the identifier is
     * written, then the `_ViewInformation` reply is read.
     */
    public _ViewInformation getViewInformation(QualifiedIdentifier qualifiedIdentifier)
            throws RemoteException {
        try {
            if (useNewInvoke)
                return (_ViewInformation)this.ref.invoke(this,
                        $method_getViewInformation_12,
                        new Object[] {qualifiedIdentifier}, -3752360652692169325L);
            else {
                // Index 12 corresponds to `getViewInformation`.
                RemoteCall call =
                        this.ref.newCall(this, operations, 12, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(qualifiedIdentifier);
                } catch (IOException e) {
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                this.ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (_ViewInformation)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 13 is the argument-free `refresh` overload; like `close`, it reads no reply.
     */
    public void refresh() throws RemoteException {
        try {
            if (useNewInvoke)
                this.ref.invoke(this, $method_refresh_13, null,
                        -1839555486148286050L);
            else {
                // Index 13 selects `"void refresh()"` rather than the int overload at 14.
                RemoteCall call =
                        this.ref.newCall(this, operations, 13, interfaceHash);
                this.ref.invoke(call);
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Operation 14 carries one primitive int, and the two paths encode it differently. The
     * method-based path boxes it into an `Integer` inside the argument array, while the
     * operation-number path writes the raw 4-byte value with `writeInt`.
     */
    public void refresh(int kind) throws RemoteException {
        try {
            // Boxing is needed because the argument array holds objects, even though the reflected
            // method expects a primitive int parameter.
            if (useNewInvoke)
                this.ref.invoke(this, $method_refresh_14, new Object[] {new Integer(kind)},
                        -8000054196042150517L);
            else {
                RemoteCall call =
                        this.ref.newCall(this, operations, 14, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Written as a primitive rather than an object, so the receiving side must
                    // read it with the matching primitive read.
                    out.writeInt(kind);
                } catch (IOException e) {
                    throw new MarshalException(
                            "error marshalling arguments", e);
                }
                // No reply is read because the method is void; the call is released right after
                // the request completes.
                this.ref.invoke(call);
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    // Use the method-based RemoteRef.invoke when the runtime provides it, else fall back to operation numbers.
    static {
        // A single handler covers both the probe and every interface lookup, so a failure in any
        // of them sends all calls down the operation-number path.
        try {
            // Succeeds only if `RemoteRef` declares the four-argument `invoke` that takes a
            // reflected `Method` and a long hash.
            RemoteRef.class.getMethod("invoke",
                    new Class[] {Remote.class,
                    Method.class,
                    Object[].class,
                    long.class});
            // Set before the lookups below; if one of them throws, the catch sets it back to
            // false.
            useNewInvoke = true;
            // Each lookup names the interface method and its exact parameter types; the fields are
            // used only on the `useNewInvoke` path.
            $method_close_0 = _RmiDatabaseInformation.class.getMethod("close", new Class[] {});
            $method_getAllProcedures_1 = _RmiDatabaseInformation.class.getMethod("getAllProcedures", new Class[] {});
            $method_getAllRoles_2 = _RmiDatabaseInformation.class.getMethod("getAllRoles", new Class[] {});
            $method_getAllSessions_3 = _RmiDatabaseInformation.class.getMethod("getAllSessions", new Class[] {});
            $method_getAllTables_4 = _RmiDatabaseInformation.class.getMethod("getAllTables", new Class[] {});
            $method_getAllUsers_5 = _RmiDatabaseInformation.class.getMethod("getAllUsers", new Class[] {});
            $method_getAllViews_6 = _RmiDatabaseInformation.class.getMethod("getAllViews", new Class[] {});
            $method_getProcedureInformation_7 = _RmiDatabaseInformation.class.getMethod("getProcedureInformation", new Class[] {QualifiedIdentifier.class});
            $method_getRoleInformation_8 = _RmiDatabaseInformation.class.getMethod("getRoleInformation", new Class[] {String.class});
            $method_getSessionInformation_9 = _RmiDatabaseInformation.class.getMethod("getSessionInformation", new Class[] {Object.class});
            $method_getTableInformation_10 = _RmiDatabaseInformation.class.getMethod("getTableInformation", new Class[] {QualifiedIdentifier.class});
            $method_getUsersInformation_11 = _RmiDatabaseInformation.class.getMethod("getUsersInformation", new Class[] {String.class});
            $method_getViewInformation_12 = _RmiDatabaseInformation.class.getMethod("getViewInformation", new Class[] {QualifiedIdentifier.class});
            $method_refresh_13 = _RmiDatabaseInformation.class.getMethod("refresh", new Class[] {});
            // `Integer.TYPE` is the primitive int class, which is needed to pick `refresh(int)`
            // over an `Integer`-typed overload.
            $method_refresh_14 = _RmiDatabaseInformation.class.getMethod("refresh", new Class[] {Integer.TYPE});
        } catch (NoSuchMethodException e) {
            // Fallback path: methods use `operations` indices and `interfaceHash` with `newCall`
            // instead of the reflected `Method` fields.
            useNewInvoke = false;
        }
    }
}
