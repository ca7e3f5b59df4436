/*
 * Binds to the Play Store in-app billing service when the activity is created and hands the
 * connected service to subclasses. onCreate builds a ServiceConnection: onServiceConnected wraps
 * the binder into billingService and then calls onBillingServiceConnected, and
 * onServiceDisconnected clears the field. onDestroy unbinds only while the service is held. A
 * subclass can skip binding entirely by returning false from shouldSetUpBillingService.
 */
package com.garritro.egyptianChronicles.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.aidl.InAppBillingService;

public abstract class BillingActivity extends AdSupportActivity {
    /**
     * Null until the connection callback runs, and null again after a disconnect, so code outside
     * onBillingServiceConnected must allow for null.
     */
    protected InAppBillingService billingService;
    protected ServiceConnection billingConnection = null;
    
    public BillingActivity(String loggerTag) {
        super(loggerTag);
    }
    
    protected boolean shouldSetUpBillingService() {
    	return true;
    }
    
    /**
     * Runs right after billingService is assigned, so implementations can use the field directly.
     */
    protected abstract void onBillingServiceConnected();
    
    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        boolean shouldSetUpBillingService = shouldSetUpBillingService();

        logDebug("BillingActivity - _shouldSetUpBillingService: " + shouldSetUpBillingService);
        
        if (shouldSetUpBillingService) {
        	logDebug("BillingActivity - creating ServiceConnection");
        	
	        billingConnection = new ServiceConnection() {
	            @Override
	            public void onServiceConnected(ComponentName name, IBinder service) {
	                logDebug("BillingActivity : onServiceConnected: BEGIN");
	
	                billingService = InAppBillingService.Stub.asInterface(service);
	
	                onBillingServiceConnected();
	                logDebug("BillingActivity : onServiceConnected: END");
	            }
	
	            @Override
	            public void onServiceDisconnected(ComponentName name) {
	                logDebug("BillingActivity : onServiceDisconnected: Setting _service to null");
	                billingService = null;
	            }
	        };
	
	        logDebug("BillingActivity : setting up billing intents and binding");
	        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        // Restricting the implicit intent to the Play Store package is needed because Android
	        // 5.0 and later reject implicit intents in bindService.
	        intent.setPackage("com.android.vending");
	        bindService(intent, billingConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding depends on billingService, so no unbind happens if the service disconnected
        // before destruction or binding was skipped.
        if (billingService != null) {
            unbindService(billingConnection);
        }
    }
}
