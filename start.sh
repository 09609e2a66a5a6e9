#!/usr/bin/env bash
# Starts the app under Robolectric with the backend replacement: prints the screen that comes up
# and writes its PNG to target/start/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q --no-transfer-progress test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false >/dev/null
cat target/start/screen.txt
