package app.certificates;

import java.lang.ref.WeakReference;

abstract class LazyCertificate extends GoogleCertificate {

  private static final WeakReference<byte[]> emptyRef =
      new WeakReference<byte[]>(null);

  private WeakReference<byte[]> cachedBytes = emptyRef;

  /**
   * Subclass constructors must pass in the bytes of this certificate for fast
   * comparison.
   * @param bytes Bytes of this certificate, must not be null.
   */
  LazyCertificate(byte[] bytes) {
    super(bytes);
  }

  @Override
  final byte[] getCertificateBytes() {
    synchronized (this) {
      byte[] bytes = cachedBytes.get();
      if (bytes == null) {
        bytes = computeBytes();
        cachedBytes = new WeakReference<byte[]>(bytes);
      }
      return bytes;
    }
  }

  /**
   * Computes the bytes of this certificate; called whenever no cached copy is
   * left.
   */
  protected abstract byte[] computeBytes();
}
