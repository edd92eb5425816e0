#!/usr/bin/env bash
# Starts the stubs/ backend on a free local port, opens LoginActivity, the launcher activity,
# under Robolectric with api.base.url pointed at it, prints what the screen shows, and stops the
# server again.
set -euo pipefail
cd "$(dirname "$0")"
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/server.py "$port" &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dapi.base.url="http://127.0.0.1:$port/"
