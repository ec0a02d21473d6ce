#!/bin/sh
# Native tools the Maven build calls: aapt 1 (Debian's, v10), the API 29 framework-res.apk it links against,
# zip/unzip (AAR unpacking, android-all copy for kotlinc). Does nothing when they are there.
set -e
if command -v aapt >/dev/null && command -v zip >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res zip unzip
