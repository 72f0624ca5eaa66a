#!/usr/bin/env bash
# Starts the app as the phone would: serves the stand-in catalogue server (stubs/server) on
# localhost:8931, launches ScrollingActivity under Robolectric, prints what the screen shows and
# saves screenshots in target/. Taps may follow, in order: ./start.sh install play unlock ad
set -eu
cd "$(dirname "$0")"
python3 -m http.server 8931 --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -Dstyle.color=never test -Dtest=PhoneRun -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$*" | grep -vE '^\[(INFO|WARNING)\]|^$'
