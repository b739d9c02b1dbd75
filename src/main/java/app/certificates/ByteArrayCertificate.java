package app.certificates;

import java.util.Arrays;

/**
 * A certificate whose bytes are available on instantiation.
 */
final class ByteArrayCertificate extends GoogleCertificate {
  private final byte[] bytes;

  ByteArrayCertificate(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  final byte[] getCertificateBytes() {
    return bytes;
  }
}
