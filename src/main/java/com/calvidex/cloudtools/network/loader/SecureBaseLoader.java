/*
 * Loads a subclass's network result on the loader's background thread: it checks connectivity,
 * asks Google Play services to update the device's security provider, then calls the subclass,
 * turning checked failures into an integer "operation_status" in the returned Bundle.
 */
package com.calvidex.cloudtools.network.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.calvidex.cloudtools.network.NetworkTools;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

public abstract class SecureBaseLoader extends AsyncTaskLoader<Bundle> {

  protected final Context context;
  protected static final String STATUS_MESSAGE = "statusMessage";

  protected SecureBaseLoader(final Context context) {
    super(context);
    this.context = context;
  }

  /**
   * Called only when online and after the provider update attempt, with the fresh empty Bundle;
   * its return value is the loader's result.
   */
  public abstract Bundle internalLoadInBackground(final Bundle bundle) throws IOException, JSONException, GeneralSecurityException, IllegalArgumentException;

  @Override
  public Bundle loadInBackground() {
    final Bundle bundle = new Bundle();
    if (NetworkTools.isOnline(context)) {
      try {
        try {
          // Blocks until the provider is updated, so it belongs here on the background thread,
          // before any connection the subclass opens.
          ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException ex) {
          // A missing or unrepaired Play services is only logged; the load goes on with the
          // current provider.
          ex.printStackTrace();
        }
        return internalLoadInBackground(bundle);
      } catch (IOException | JSONException ex) {
        // Statuses 5, 6 and 3 return the passed bundle, keeping keys written before the throw.
        bundle.putInt("operation_status", 5);
        ex.printStackTrace();
        return bundle;
      } catch (GeneralSecurityException ex) {
        bundle.putInt("operation_status", 6);
        ex.printStackTrace();
        return bundle;
      } catch (IllegalArgumentException ex) {
        bundle.putInt("operation_status", 3);
        ex.printStackTrace();
        return bundle;
      }
    } else {
      // Offline: status 4, with no provider update and no subclass call.
      bundle.putInt("operation_status", 4);
      return bundle;
    }
  }
}
