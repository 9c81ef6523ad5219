/*
 * Receives remote calls for a server-side Clob object and turns each one into a local method call
 * on that object. The dispatch method first resolves the incoming call to a method index, from
 * either a method hash or a method number checked against the interface hash. It then reads the
 * arguments from the call's input stream in a fixed order, releases that stream, invokes the
 * matching method and writes the return value to the result stream. The index order in dispatch
 * matches the order of signatures in the static operations array.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiInputStream;
import com.daldalix.rmi.interfaces._RmiOutputStream;
import com.daldalix.rmi.interfaces._RmiReader;
import com.daldalix.rmi.interfaces._RmiWriter;

import java.io.DataInput;
import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.sql.Clob;

/**
 * Skeleton for the older stub/skeleton RMI protocol, holding no per-call state, so one instance
 * can serve any number of calls.
 */
public final class RmiClobServerSide_Skel implements Skeleton
{
    /**
     * Signatures indexed by method number, so entry 0 describes case 0 of dispatch, entry 9
     * describes case 9, and so on.
     */
    private static final Operation[] operations;
    /**
     * Compared against the hash sent by callers that identify methods by number; any other value
     * rejects the call.
     */
    private static final long interfaceHash = 2686698689630565572L;
    
    /**
     * Casts obj to RmiClobServerSide without checking, so a remote object of another type fails
     * with ClassCastException; exceptions thrown by the invoked method propagate to the caller of
     * dispatch.
     */
    public void dispatch(final Remote obj, final RemoteCall remoteCall, int method, final long hash) throws Exception {
        // A negative method number means the operation is identified by its method hash
        if (method < 0) {
            // Each known method hash maps to the index of the case that handles it, for example
            // the first hash selects case 0 and the getAsciiStream call.
            if (hash == -7949186799320163493L) {
                method = 0;
            }
            else if (hash == -5880146064399557472L) {
                method = 1;
            }
            else if (hash == 1915378705229544949L) {
                method = 2;
            }
            else if (hash == 5610587466426434880L) {
                method = 3;
            }
            else if (hash == 8960019935282574843L) {
                method = 4;
            }
            else if (hash == -3963758398721409669L) {
                method = 5;
            }
            else if (hash == -4989121314799055017L) {
                method = 6;
            }
            else if (hash == 3840078921794454837L) {
                method = 7;
            }
            else if (hash == -1446507402067372011L) {
                method = 8;
            }
            else {
                // A hash that matches none of the ten values ends the call here instead of falling
                // through to a default index.
                if (hash != 7599018077992566169L) {
                    throw new UnmarshalException("invalid method hash");
                }
                method = 9;
            }
        }
        else if (hash != interfaceHash) {
            // Calls by number are accepted only when the caller's interface hash equals this
            // skeleton's, so a caller built against a different interface cannot reach a wrong
            // method index.
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        final RmiClobServerSide rmiClobServerSide = (RmiClobServerSide)obj;
        switch (method) {
            case 0: {
                // Methods without arguments release the input stream at once, since the RemoteCall
                // contract expects input to be released before the result stream is requested.
                remoteCall.releaseInputStream();
                final _RmiInputStream asciiStream = rmiClobServerSide.getAsciiStream();
                try {
                    // Passing true asks for a normal-return header; the returned remote input
                    // stream is then written as an object.
                    remoteCall.getResultStream(true).writeObject(asciiStream);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 1: {
                remoteCall.releaseInputStream();
                final _RmiReader characterStream = rmiClobServerSide.getCharacterStream();
                try {
                    remoteCall.getResultStream(true).writeObject(characterStream);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 2: {
                long pos;
                int length;
                // Arguments are read in the same order as the signature, a long followed by an
                // int; reading them in a different order would misread the bytes.
                try {
                    final DataInput inputStream = remoteCall.getInputStream();
                    pos = inputStream.readLong();
                    length = inputStream.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    // The input stream is released in finally, so it is freed even when
                    // unmarshalling fails and an UnmarshalException is thrown.
                    remoteCall.releaseInputStream();
                }
                // The call runs only after the arguments are fully read and the input is released,
                // so it does no work if an argument cannot be read.
                final String subString = rmiClobServerSide.getSubString(pos, length);
                try {
                    remoteCall.getResultStream(true).writeObject(subString);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 3: {
                remoteCall.releaseInputStream();
                final long length = rmiClobServerSide.length();
                try {
                    // The primitive long result is written directly, without wrapping it in an
                    // object.
                    remoteCall.getResultStream(true).writeLong(length);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 4: {
                String searchString;
                long start;
                try {
                    final ObjectInput objectInput = remoteCall.getInputStream();
                    // The search string arrives as a serialized object, so an unknown class gives
                    // ClassNotFoundException, which is reported as an UnmarshalException just like
                    // an I/O failure.
                    searchString = (String)objectInput.readObject();
                    start = objectInput.readLong();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final long position = rmiClobServerSide.position(searchString, start);
                try {
                    remoteCall.getResultStream(true).writeLong(position);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 5: {
                Clob clob;
                long start;
                try {
                    final ObjectInput objectInput = remoteCall.getInputStream();
                    // The pattern Clob is deserialized and cast, so the caller must send an object
                    // whose class is available on this side.
                    clob = (Clob)objectInput.readObject();
                    start = objectInput.readLong();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final long position = rmiClobServerSide.position(clob, start);
                try {
                    remoteCall.getResultStream(true).writeLong(position);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 6: {
                long pos;
                try {
                    // The start position is the only argument, so it is read straight from the
                    // input stream without keeping a local reference to the stream.
                    pos = remoteCall.getInputStream().readLong();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final _RmiOutputStream asciiStream = rmiClobServerSide.setAsciiStream(pos);
                try {
                    remoteCall.getResultStream(true).writeObject(asciiStream);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 7: {
                long pos;
                try {
                    pos = remoteCall.getInputStream().readLong();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // The writer returned by setCharacterStream is sent back as an object, so the
                // caller receives it for writing at the given position.
                final _RmiWriter characterStream = rmiClobServerSide.setCharacterStream(pos);
                try {
                    remoteCall.getResultStream(true).writeObject(characterStream);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 8: {
                long pos;
                String str;
                int offset;
                int len;
                try {
                    // Read order here is long position, String, then the two int values offset and
                    // len, matching setString(long, String, int, int).
                    final ObjectInput objectInput = remoteCall.getInputStream();
                    pos = objectInput.readLong();
                    str = (String)objectInput.readObject();
                    offset = objectInput.readInt();
                    len = objectInput.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final int written = rmiClobServerSide.setString(pos, str, offset, len);
                try {
                    // The int written by setString is returned as a primitive.
                    remoteCall.getResultStream(true).writeInt(written);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            case 9: {
                long len;
                try {
                    len = remoteCall.getInputStream().readLong();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // truncate returns nothing, so only the normal-return header is produced below.
                rmiClobServerSide.truncate(len);
                try {
                    // The result stream is still requested so that the caller gets a
                    // successful-return header even though no value follows it.
                    remoteCall.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            default: {
                // Reached only for a caller-supplied method number outside 0 to 9, since every
                // hash is mapped to a valid index or rejected before the switch.
                throw new UnmarshalException("invalid method number");
            }
        }
    }
    
    public Operation[] getOperations() {
        // Returns a copy so callers cannot reorder or replace the shared static signatures.
        return RmiClobServerSide_Skel.operations.clone();
    }
    
    static {
        // The order of these ten signatures must stay aligned with the case numbers in dispatch.
        operations = new Operation[] { new Operation("com.daldalix.rmi.interfaces._RmiInputStream getAsciiStream()"), new Operation("com.daldalix.rmi.interfaces._RmiReader getCharacterStream()"), new Operation("java.lang.String getSubString(long, int)"), new Operation("long length()"), new Operation("long position(java.lang.String, long)"), new Operation("long position(java.sql.Clob, long)"), new Operation("com.daldalix.rmi.interfaces._RmiOutputStream setAsciiStream(long)"), new Operation("com.daldalix.rmi.interfaces._RmiWriter setCharacterStream(long)"), new Operation("int setString(long, java.lang.String, int, int)"), new Operation("void truncate(long)") };
    }
}
