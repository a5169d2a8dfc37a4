#!/usr/bin/env bash
# Starts the app under Robolectric (the host) against the stub server:
#   bash tools/start.sh [LINK] [TEXT TO TAP]...     e.g. bash tools/start.sh 'utdservices://open?id=dining' Locations
# LINK "" starts from the launcher. A text BACK presses the back key. Screenshots: app/target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
link=${1:-}; shift || true
taps=$(IFS='|'; echo "$*")
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.link="$link" -Dstart.taps="$taps" ${START_ACTIVITY:+-Dstart.activity=$START_ACTIVITY}
