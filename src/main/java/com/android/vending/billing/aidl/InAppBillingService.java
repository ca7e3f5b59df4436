/*
 * Client side of a Binder interface for a billing service. Stub.asInterface turns an IBinder into
 * an InAppBillingService: it returns the object directly when the binder is local, and otherwise
 * wraps it in Proxy. Each Proxy method writes the interface token and its arguments into a pooled
 * request Parcel, sends them under a method-specific transaction code, then reads an exception
 * marker and the result from the reply Parcel. If the remote side reports the transaction as
 * unhandled and a default implementation is set, the call goes to that implementation instead.
 * Both Parcels are recycled on every path.
 */
package com.android.vending.billing.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** An interface to the billing service.  */
public interface InAppBillingService extends IInterface {

  public abstract class Stub extends Binder implements InAppBillingService {

    /**
     * Returns Proxy.defaultImpl, which is null until something assigns it; the Proxy methods use
     * it only when transact returns false.
     */
    public static InAppBillingService getDefaultImpl() {
        return Proxy.defaultImpl;
    }

    /**
     * A null binder gives null rather than a Proxy. queryLocalInterface matches on the same token
     * string the Proxy methods write, so the two strings must stay identical.
     */
    public static InAppBillingService asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
      if (iInterfaceQueryLocalInterface != null && (iInterfaceQueryLocalInterface instanceof InAppBillingService)) {
        return (InAppBillingService) iInterfaceQueryLocalInterface;
      }
      return new Proxy(iBinder);
    }

    private static class Proxy implements InAppBillingService {
        /**
         * Shared by every Proxy instance and read only through Stub.getDefaultImpl.
         */
        public static InAppBillingService defaultImpl;
        private IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Arguments are written in declaration order after the token, one int then four strings,
         * and sent as transaction 3; the receiving side must read them in that same order.
         */
        @Override
        public Bundle getBuyIntent(int i, String str, String str2, String str3, String str4) throws RemoteException {
            Bundle bundle;
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                parcelObtain.writeInt(i);
                parcelObtain.writeString(str);
                parcelObtain.writeString(str2);
                parcelObtain.writeString(str3);
                parcelObtain.writeString(str4);
                // If transact returns true, or returns false with no default implementation, the
                // reply is read. readException rethrows any exception the service wrote ahead of
                // the result.
                if (remote.transact(3, parcelObtain, parcelObtain2, 0) || Stub.getDefaultImpl() == null) {
                    parcelObtain2.readException();
                    // The reply carries an int flag before the Bundle. A flag of 0 means the
                    // result is null; any other value means a Bundle follows and is unmarshalled
                    // with Bundle.CREATOR.
                    bundle = parcelObtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcelObtain2) : null;
                } else {
                    bundle = Stub.getDefaultImpl().getBuyIntent(i, str, str2, str3, str4);
                }
                return bundle;
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        }

        /**
         * Sent as transaction 2. A null skusBundle is encoded as a single 0, and a non-null one as
         * 1 followed by the Bundle's contents. This is the same presence-flag convention the reply
         * uses for the returned Bundle.
         */
        @Override
        public Bundle getSkuDetails(int i, String str, String str2, Bundle bundle) throws RemoteException {
            Bundle bundle2;
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                parcelObtain.writeInt(i);
                parcelObtain.writeString(str);
                parcelObtain.writeString(str2);
                if (bundle != null) {
                    parcelObtain.writeInt(1);
                    bundle.writeToParcel(parcelObtain, 0);
                } else {
                    parcelObtain.writeInt(0);
                }
                if (remote.transact(2, parcelObtain, parcelObtain2, 0) || Stub.getDefaultImpl() == null) {
                    parcelObtain2.readException();
                    bundle2 = parcelObtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcelObtain2) : null;
                } else {
                    bundle2 = Stub.getDefaultImpl().getSkuDetails(i, str, str2, bundle);
                }
                return bundle2;
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        }

        /**
         * Sent as transaction 4 with one int and three strings. writeString accepts null, so a
         * null continuation token is sent as a null string.
         */
        @Override
        public Bundle getPurchases(int i, String str, String str2, String str3) throws RemoteException {
            Bundle bundle;
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                parcelObtain.writeInt(i);
                parcelObtain.writeString(str);
                parcelObtain.writeString(str2);
                parcelObtain.writeString(str3);
                if (remote.transact(4, parcelObtain, parcelObtain2, 0) || Stub.getDefaultImpl() == null) {
                    parcelObtain2.readException();
                    bundle = parcelObtain2.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcelObtain2) : null;
                } else {
                    bundle = Stub.getDefaultImpl().getPurchases(i, str, str2, str3);
                }
                return bundle;
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        }

        /**
         * Sent as transaction 1. Unlike the other calls, the reply holds a bare int after the
         * exception marker, with no presence flag.
         */
        @Override
        public int isBillingSupported(int i, String str, String str2) throws RemoteException {
            int i2;
            Parcel parcelObtain = Parcel.obtain();
            Parcel parcelObtain2 = Parcel.obtain();
            try {
                parcelObtain.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                parcelObtain.writeInt(i);
                parcelObtain.writeString(str);
                parcelObtain.writeString(str2);
                if (remote.transact(1, parcelObtain, parcelObtain2, 0) || Stub.getDefaultImpl() == null) {
                    parcelObtain2.readException();
                    i2 = parcelObtain2.readInt();
                } else {
                    i2 = Stub.getDefaultImpl().isBillingSupported(i, str, str2);
                }
                return i2;
            } finally {
                parcelObtain2.recycle();
                parcelObtain.recycle();
            }
        }
    }

  }

  /** Returns a bundle holding the intent that starts the purchase. */
  Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
      throws RemoteException;

  /** Returns the details of the SKUs listed in the given bundle. */
  Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
      throws RemoteException;

  /**
   * Proxy sends continuationToken as the last string of transaction 4; the matching method in
   * IabBillingService has no such parameter.
   */
  Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
      throws RemoteException;

  /**
   * Returns the int the service writes in reply to transaction 1, read straight from the reply
   * Parcel.
   */
  int isBillingSupported(int apiVersion, String packageName, String type)
      throws RemoteException;
}
