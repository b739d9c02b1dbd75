package app.certificates;

import B0.p0_2;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Utility wrapper class for working with Google certificates.
 */
abstract class GoogleCertificate extends p0_2 {

  private final int hash;

  protected static byte[] toIso88591Bytes(String str) {
    try {
      return str.getBytes("ISO-8859-1");
    } catch (UnsupportedEncodingException ex) {
      throw new AssertionError(ex);
    }
  }

  protected GoogleCertificate(byte[] bytes) {
    B0.n_2.a(bytes.length == 25);
    this.hash = Arrays.hashCode(bytes);
  }

  /**
   * Returns the bytes of this certificate.
   */
  abstract byte[] getCertificateBytes();

  @Override
  public final int c() {
    return hash;
  }

  @Override
  public final I0.a_2 d() {
    return I0.b_2.M(getCertificateBytes());
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null || !(o instanceof B0.L_2)) {
      return false;
    }
    try {
      B0.L_2 g = (B0.L_2) o;
      if (g.c() != hash) {
        return false;
      }
      I0.a_2 d = g.d();
      if (d == null) {
        return false;
      }
      return Arrays.equals(getCertificateBytes(), (byte[]) I0.b_2.h(d));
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
