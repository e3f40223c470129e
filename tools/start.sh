#!/bin/bash
# Starts the app: the MQTT broker (mosquitto on 127.0.0.1:1883), then MainAty under Robolectric from the
# manifest against the stand-in server (stubs/server, started in the same run), and prints the screen.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/broker.sh
mvn -B -q test -Dtest=AppStartTest#startShowsTheLoginScreen -Dsurefire.failIfNoSpecifiedTests=false
