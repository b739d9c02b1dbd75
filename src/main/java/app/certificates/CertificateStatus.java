package app.certificates;

/**
 * Status values 1..4 of a certificate check, each sent as its code (value - 1).
 */
final class CertificateStatus {
  private static final int COUNT = 4;

  private CertificateStatus() {
  }

  /** The value whose code is the argument; 1 for an unknown code. */
  static int normalize(int code) {
    return code >= 0 && code < COUNT ? code + 1 : 1;
  }
}
