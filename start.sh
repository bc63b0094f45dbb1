#!/usr/bin/env bash
# Starts the app: the back-end stand-in (stubs/backend) on a free loopback port, then the app's
# launcher activity under Robolectric (src/test/.../AppStart.java), whose HTTP goes to the stand-in.
set -e
cd "$(dirname "$0")"
PORT=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/backend/server.py "$PORT" 2>/dev/null &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dextra.argLine="-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$PORT"
