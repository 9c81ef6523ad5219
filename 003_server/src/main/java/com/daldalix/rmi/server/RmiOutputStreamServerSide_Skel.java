/*
 * Dispatches incoming calls to close, flush or write on an RmiOutputStreamServerSide. dispatch
 * first resolves the operation, either from a per-method hash or by checking the interface hash.
 * It then reads the arguments, releases the input stream, runs the method and opens the result
 * stream to signal a normal return. For write, a deserialization filter limits the incoming object
 * to a single byte array.
 */
package com.daldalix.rmi.server;

import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.rmi.server.Operation;

public final class RmiOutputStreamServerSide_Skel
		implements java.rmi.server.Skeleton {
	private static final java.rmi.server.Operation[] operations = {
			new java.rmi.server.Operation("void close()"),
			new java.rmi.server.Operation("void flush()"),
			new java.rmi.server.Operation("void write(byte[], int, int)") };

	private static final long interfaceHash = -6275833535186569837L;

	public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call,
			int opnum, long hash) throws java.lang.Exception {
		// a negative operation number means the method is identified by its hash
		if (opnum < 0) {
			// These hashes equal the values RmiOutputStreamServerSide_Stub passes for close, flush
			// and write, so both classes must change together.
			if (hash == -4742752445160157748L) {
				opnum = 0;
			} else if (hash == 5055409455670303531L) {
				opnum = 1;
			} else if (hash == -6591990517308001897L) {
				opnum = 2;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else if (hash != interfaceHash) {
			throw new java.rmi.server.SkeletonMismatchException(
					"interface hash mismatch");
		}

		// The cast assumes the dispatched object is an RmiOutputStreamServerSide; any other type
		// throws ClassCastException.
		RmiOutputStreamServerSide server = (RmiOutputStreamServerSide) remote;
		switch (opnum) {
		case 0:
			call.releaseInputStream();
			server.close();

			try {
				// true marks a normal return. Nothing follows because close is void.
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		case 1:
			call.releaseInputStream();
			server.flush();

			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		case 2:
			byte[] bytes;
			int offset;
			int length;
			try {
				ObjectInput in = call.getInputStream();
				if (in instanceof ObjectInputStream) {
					ObjectInputStream ois = (ObjectInputStream) in;
					// Wraps the existing filter instead of replacing it, so the byte[]-only check
					// runs first and the earlier filter still applies.
					ois.setObjectInputFilter(byteArrayFilter(ois.getObjectInputFilter()));
				}
				// Read order must match the stub: the array object, then off, then len.
				bytes = (byte[] ) in.readObject();
				offset = in.readInt();
				length = in.readInt();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException(
						"error unmarshalling arguments", e);
			} finally {
				// Released in finally, before server.write runs, so the stream is freed even when
				// unmarshalling fails.
				call.releaseInputStream();
			}

			server.write(bytes, offset, length);

			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return",
						e);
			}
			break;
		default:
			throw new java.rmi.UnmarshalException("invalid method number");
		}
	}

	public Operation[] getOperations() {
		// Returns a copy so callers cannot alter the shared operation table.
		return ((Operation[]) operations.clone());
	}

	private static ObjectInputFilter byteArrayFilter(final ObjectInputFilter previous) {
		return new ObjectInputFilter() {
			public ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info) {
				Class serialClass = info.serialClass();
				// Rejects any non-null class other than byte[], and anything nested below the top
				// level. Checks with no class, such as array-length checks, go to the previous
				// filter, or are allowed when there is none.
				if ((serialClass != null && serialClass != byte[].class) || info.depth() > 1) {
					return ObjectInputFilter.Status.REJECTED;
				}
				return previous == null ? ObjectInputFilter.Status.ALLOWED : previous.checkInput(info);
			}
		};
	}
}
