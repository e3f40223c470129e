#!/bin/bash
# Starts Debian's mosquitto on 127.0.0.1:1883 unless a broker already answers there.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mosquitto >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mosquitto
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -c tools/mosquitto.conf -d
  for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null && break; sleep 0.1; done
fi
