/*
 * Reads an installed kernel from a binder peer: fromBinder sends one empty transaction, rethrows
 * any exception the peer wrote, then reads a file descriptor and a PackageInfo, in that order,
 * into a Resource.
 */
package com.melneza.webkit.internal.delivery;

import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * The kernel process's side of the SDK's binder: one call that answers with the installed kernel's
 * file descriptor and its package manifest.
 */
public final class RemoteDelivery {
    static final int GET_RESOURCE = IBinder.FIRST_CALL_TRANSACTION;

    private RemoteDelivery() {
    }

    public static Resource fromBinder(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(GET_RESOURCE, data, reply, 0);
            // This must precede the reads, since a reply carrying an exception holds no payload.
            reply.readException();
            ParcelFileDescriptor descriptor = reply.readFileDescriptor();
            PackageInfo manifest = reply.readTypedObject(PackageInfo.CREATOR);
            // Either value missing fails with IllegalStateException rather than RemoteException.
            if (descriptor == null || manifest == null) {
                throw new IllegalStateException("The SDK sent no kernel");
            }
            return new Resource(descriptor, manifest);
        } finally {
            // Both parcels go back to the pool on every path, including throws.
            reply.recycle();
            data.recycle();
        }
    }
}
