#!/usr/bin/env bash
# Starts the backend stand-in (BackendServer.java) on 127.0.0.1:${BACKEND_PORT:-8089}
# (and its https tunnel on the next port) unless it already answers there, and waits until
# it listens. Its output, with the confirmation links it "e-mails", goes to target/backend.log.
# The first start makes its certificate for the two host names (target/backend-tls.p12) and
# the trust store that the app's JVM reads (target/backend-trust.p12).
cd "$(dirname "$0")/../.."
port=${BACKEND_PORT:-8089}
listening() { (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; }
listening && exit 0
mkdir -p target
if [ ! -f target/backend-trust.p12 ]; then
    rm -f target/backend-tls.p12
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app-backend.example \
        -ext SAN=dns:app-backend.example,dns:teachers-api.example -storetype PKCS12 \
        -keystore target/backend-tls.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias backend -keystore target/backend-tls.p12 -storepass changeit -file target/backend-tls.cer >/dev/null 2>&1
    keytool -importcert -noprompt -alias backend -file target/backend-tls.cer -storetype PKCS12 \
        -keystore target/backend-trust.p12 -storepass changeit >/dev/null 2>&1
fi
nohup java stubs/backend/BackendServer.java "$port" >> target/backend.log 2>&1 &
for _ in $(seq 1 60); do
    listening && exit 0
    sleep 0.5
done
echo "backend stand-in did not start, see target/backend.log" >&2
exit 1
