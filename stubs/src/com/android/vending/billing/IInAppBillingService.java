/*
 * Stand-in for the Play billing v3 interface (IInAppBillingService.aidl), which the
 * Play Store app serves on a phone. Only the calls this app makes are declared; the
 * Stub is an in-process binder, as the AIDL compiler would give for a local service.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            // A remote binder throws here; the generated AIDL Stub would wrap it in a Proxy
            // instead.
            throw new UnsupportedOperationException("remote billing binders are not supported by this stand-in");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
