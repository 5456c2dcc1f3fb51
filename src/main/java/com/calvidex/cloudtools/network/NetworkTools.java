/*
 * Reports whether the active network is connected; when there is no active network info, as when
 * offline, it gives false.
 */
package com.calvidex.cloudtools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTools {

  public static boolean isOnline(final Context context) {
    final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
