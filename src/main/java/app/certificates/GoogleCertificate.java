/*
 * Base for certificates that are compared first by a hash of a 25-byte prefix and then by their
 * full bytes. equals accepts any zzaa, rejects it when its zzc hash differs, and only then asks
 * zzd for the bytes; a RemoteException counts as unequal. Subclasses supply the full bytes through
 * getCertificateBytes.
 */
package app.certificates;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzz;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Utility wrapper class for working with Google certificates.
 */
abstract class GoogleCertificate extends zzz {

  /**
   * Set once from the 25 bytes given to the constructor, and returned by both zzc and hashCode.
   */
  private final int hash;

  protected static byte[] toIso88591Bytes(String str) {
    try {
      return str.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException ex) {
      // Java requires ISO-8859-1 support, so this branch is not expected to run.
      throw new AssertionError(ex);
    }
  }

  protected GoogleCertificate(byte[] bytes) {
    // Exactly 25 bytes are required; ByteArrayCertificate passes the first 25 of its full array.
    Preconditions.checkArgument(bytes.length == 25);
    this.hash = Arrays.hashCode(bytes);
  }

  /**
   * Returns the bytes of this certificate.
   */
  abstract byte[] getCertificateBytes();

  @Override
  public final int zzc() {
    return hash;
  }

  @Override
  public final IObjectWrapper zzd() {
    return ObjectWrapper.wrap(getCertificateBytes());
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null || !(o instanceof zzaa)) {
      return false;
    }
    try {
      zzaa g = (zzaa) o;
      // Comparing hashes first avoids fetching the bytes when they already differ.
      if (g.zzc() != hash) {
        return false;
      }
      IObjectWrapper d = g.zzd();
      if (d == null) {
        return false;
      }
      return Arrays.equals(getCertificateBytes(), (byte[]) ObjectWrapper.unwrap(d));
    } catch (RemoteException e) {
      Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return hash;
  }
}
