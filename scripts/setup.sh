#!/usr/bin/env bash
# Sets this machine up for the build: Debian's aapt and the framework resources it links against.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  apt-get install -y aapt android-framework-res
fi
# the stand-in for the app's servers: host names in /etc/hosts, its certificate and truststore
bash "$(dirname "$0")/../stubs/setup.sh"
