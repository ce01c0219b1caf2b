#!/usr/bin/env bash
# Builds and starts the stand-in servers (stubs/StubServer.java) in the background, unless they run already.
cd "$(dirname "$0")"
if [ ! -f stub.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=maps.google.com \
    -ext SAN=dns:maps.google.com,dns:theme-server.example -keystore stub.p12 -storetype PKCS12 -storepass stubpass -keypass stubpass >/dev/null
fi
rm -rf ../target/stubs && mkdir -p ../target/stubs && javac -d ../target/stubs *.java || exit 1
if [ -f ../target/stub.pid ] && kill -0 "$(cat ../target/stub.pid)" 2>/dev/null; then kill "$(cat ../target/stub.pid)"; sleep 1; fi
java -cp ../target/stubs StubServer > ../target/stubs.log 2>&1 &
echo $! > ../target/stub.pid
for i in $(seq 1 50); do grep -q 'stub server on' ../target/stubs.log && exit 0; sleep 0.2; done
cat ../target/stubs.log; exit 1
