/*
 * Holds two fixed certificates as static GoogleCertificate instances for CertificateList. Each one
 * is a LazyCertificate built from a short constant byte string. Each overrides computeBytes to
 * Base64-decode the matching DER text constant. The tests read that DER back through
 * getCertificateBytes and compare it with copies.
 */
package app.certificates;

import android.util.Base64;

/**
 * The certificates of {@link CertificateList}: two self-signed certificates (CN=Primary,
 * CN=Secondary, RSA 1024) made with keytool for this app, kept as Base64 of their DER bytes.
 */
final class KnownCertificates {

  /**
   * The pieces join into one Base64 string that must stay intact, since the tests compare the
   * decoded bytes byte for byte with other certificates and with edited copies.
   */
  private static final String PRIMARY_DER =
      "MIIBxTCCAS6gAwIBAgIJAMQn4l3czNqxMA0GCSqGSIb3DQEBCwUAMBIxEDAOBgNVBAMTB1ByaW1h"
      + "cnkwIBcNMjYxMjE2MjA0MDMzWhgPMjEyNjExMjIyMDQwMzNaMBIxEDAOBgNVBAMTB1ByaW1hcnkw"
      + "gZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAICQLRxt4zxU+/4ynCbSoJE4ooiI6xwQAiYumDNd"
      + "FQ2XlPjfPgG5U7LUhQ3eEwKcI1DayJX4ZHnF3vIMQeArD8spk6uX6hJY5JZj1fKs5e2vc7W7nqaV"
      + "D9t+qN9n0ELXXEvRNI65L9Wal+DfiK4Ya/WWwkpO+a2nkRgaqNCgTnOLAgMBAAGjITAfMB0GA1Ud"
      + "DgQWBBQAKW7xgB4F+7rlpvY8rM8gk7BySzANBgkqhkiG9w0BAQsFAAOBgQBz8DrqtjWgAkja4FRu"
      + "MAfcla/ZhpLU1wlgzaqxyO+iKTuZ8Zua1YrcZQstCXoqcslow+3RPOmG51E4+wSXWUPSzSYenVFZ"
      + "73cpQnWl/E2CpRe6ICBOa08IdGIWhBgKWuJwjhTrq4V1qkO/3lIiQU9C14z1ImkK6nMhkDl/HPYf"
      + "dQ==";

  private static final String SECONDARY_DER =
      "MIIByDCCATGgAwIBAgIIJDwT0fSMxR8wDQYJKoZIhvcNAQELBQAwFDESMBAGA1UEAxMJU2Vjb25k"
      + "YXJ5MCAXDTI2MTIxNjIwNDAzNVoYDzIxMjYxMTIyMjA0MDM1WjAUMRIwEAYDVQQDEwlTZWNvbmRh"
      + "cnkwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKKo+9AyR+h+jvh0paUlWxL5UKn4aR+gE42J"
      + "GInK1OHAd6l8WSIfgjh7OACKeI/9+DRGa/iFbmLzwYMD2Mf2k2P8gJV5+XSVSV+dc+AgSjwjSJ9j"
      + "tFlLIKb4VNpGDPKPCX02zaTYX1fNZ2yh2JO62UElXRUz/BFF6lRk9zCX2yR1AgMBAAGjITAfMB0G"
      + "A1UdDgQWBBTkBlS3MvgZd8JcTcgOgQNvgpRBbjANBgkqhkiG9w0BAQsFAAOBgQAF+CWK+rz4A1ao"
      + "U1C8Cd7G2m+hyC1uO7Y8q3MjY+kGQSEsy5Ze8cYf0U3jWxRP9Izs8YeSWh2RPNx6Q0XtKWVp+BEg"
      + "q8eIyXjXFFlGIlgXfTe6WDvJT50GRfkLXgVYOzHQi8WUPVXWtgVMg3MXhooU5850V9XkUSCa57ZV"
      + "/LLfEA==";

  /**
   * toIso88591Bytes maps each character of the literal to exactly one byte, so each octal escape
   * yields one byte of value 0..255, and editing an escape changes exactly that byte.
   */
  static final GoogleCertificate primaryCertificate =
      new LazyCertificate(GoogleCertificate.toIso88591Bytes("\060\202\001\305\060\202\001\056\240\003\002\001\002\002\011\000\304\047\342\135\334\314\332\261\060")) {
        @Override
        protected byte[] computeBytes() {
          // Base64.DEFAULT accepts the padded standard alphabet of the constant, and each call
          // returns a newly decoded array, so callers cannot alter the constant through it.
          return Base64.decode(PRIMARY_DER, Base64.DEFAULT);
        }
      };

  /**
   * Built the same way as primaryCertificate, but over its own byte string and its own DER
   * constant; the tests expect the two to compare unequal.
   */
  static final GoogleCertificate secondaryCertificate =
      new LazyCertificate(GoogleCertificate.toIso88591Bytes("\060\202\001\310\060\202\001\061\240\003\002\001\002\002\010\044\074\023\321\364\214\305\037\060\015")) {
        @Override
        protected byte[] computeBytes() {
          return Base64.decode(SECONDARY_DER, Base64.DEFAULT);
        }
      };

  private KnownCertificates() {
  }
}
