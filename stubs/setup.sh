#!/usr/bin/env bash
# Sets this machine up for the stand-in of the app's servers (stubs/server): points the code's
# placeholder host names at 127.0.0.1 in /etc/hosts, and makes with keytool the https certificate
# for them (stubs/server/tls/keystore.p12) and a truststore that adds it to the JDK's cacerts
# (stubs/server/tls/truststore.p12), which the test JVM uses. Run as root; running it again changes nothing.
set -euo pipefail
cd "$(dirname "$0")"
HOSTS="taiwan-server.example china-server.example test-server.example clicker.example app-server.example
api.server.example cty.clicker-app.example api.example app.example api.classroom-cn.example"

for h in $HOSTS; do
  grep -qE "^127\.0\.0\.1[[:space:]]+$h([[:space:]]|\$)" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done

TLS=server/tls
PASS=changeit
if [ ! -f "$TLS/keystore.p12" ] || [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  rm -f "$TLS/keystore.p12" "$TLS/truststore.p12" "$TLS/stub.crt"
  SAN="ip:127.0.0.1"
  for h in $HOSTS; do SAN="$SAN,dns:$h"; done
  keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=taiwan-server.example, O=Stand-in" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$TLS/keystore.p12" -storepass "$PASS" -keypass "$PASS"
  keytool -exportcert -rfc -alias stub -keystore "$TLS/keystore.p12" -storepass "$PASS" -file "$TLS/stub.crt"
  JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}"
  keytool -importkeystore -noprompt -srckeystore "$JAVA_HOME/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore "$TLS/truststore.p12" -deststoretype PKCS12 -deststorepass "$PASS" >/dev/null 2>&1
  keytool -importcert -noprompt -alias brarovik-stub -file "$TLS/stub.crt" \
    -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass "$PASS"
fi
