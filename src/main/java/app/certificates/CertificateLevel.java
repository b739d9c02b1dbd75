package app.certificates;

/**
 * Level values 1..3 of a certificate check, each sent as its code (value - 1).
 */
final class CertificateLevel {
  private static final int COUNT = 3;

  private CertificateLevel() {
  }

  /** The value whose code is the argument; 1 for an unknown code. */
  static int normalize(int code) {
    return code >= 0 && code < COUNT ? code + 1 : 1;
  }
}
