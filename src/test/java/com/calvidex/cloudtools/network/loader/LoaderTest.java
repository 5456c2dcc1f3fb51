/*
 * Runs loaders under Robolectric and checks the Bundle each one delivers: the filled bundle on
 * success, and an operation_status code otherwise. load(json) wraps a JSON string in a BaseLoader
 * subclass, and load(loader) drives any loader to completion.
 */
package com.calvidex.cloudtools.network.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Polls up to 500 times at 10 ms, about five seconds. Each pass idles the main looper so that a
   * result posted there reaches the listener. Gives null if nothing arrives.
   */
  private static Bundle load(final AsyncTaskLoader<Bundle> loader) throws Exception {
    final Bundle[] result = new Bundle[1];
    loader.registerListener(0, (source, data) -> result[0] = data);
    loader.forceLoad();
    for (int i = 0; i < 500 && result[0] == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return result[0];
  }

  private Bundle load(final String json) throws Exception {
    return load(new BaseLoader(context) {
      @Override
      public Bundle internalLoadInBackground(final Bundle bundle) throws JSONException, GeneralSecurityException {
        // An unknown algorithm name such as none throws NoSuchAlgorithmException, a
        // GeneralSecurityException. A missing key falls back to MD5.
        MessageDigest.getInstance(new JSONObject(json).optString("digest", "MD5"));
        // A missing count makes getString throw JSONException, and text such as two makes parseInt
        // throw NumberFormatException.
        bundle.putInt("count", Integer.parseInt(new JSONObject(json).getString("count")));
        return bundle;
      }
    });
  }

  @Test
  public void baseLoaderReturnsTheFilledBundle() throws Exception {
    assertEquals(2, load("{\"count\": 2}").getInt("count"));
  }

  @Test
  public void failuresAndOfflineGiveTheirStatus() throws Exception {
    assertEquals(5, load("not json").getInt("operation_status"));
    assertEquals(6, load("{\"digest\": \"none\"}").getInt("operation_status"));
    assertEquals(3, load("{\"count\": \"two\"}").getInt("operation_status"));
    shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    // Although {} lacks count, this case expects the offline code 4 rather than a parse failure.
    assertEquals(4, load("{}").getInt("operation_status"));
  }

  @Test
  public void secureBaseLoaderReturnsTheBundle() throws Exception {
    assertEquals(0, load(new SecureBaseLoader(context) {
      @Override
      public Bundle internalLoadInBackground(final Bundle bundle) {
        return bundle;
      }
    }).size());
  }
}
