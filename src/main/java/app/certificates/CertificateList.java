package app.certificates;

/** Google certificates known to this app, see {@link KnownCertificates}. */
abstract class CertificateList {
  static final GoogleCertificate[] certificates = {
      KnownCertificates.primaryCertificate,
      KnownCertificates.secondaryCertificate, };
}
