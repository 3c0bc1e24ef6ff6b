#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in target/aar-files into target/aar/<group/artifact/version>/
# (res and manifest for aapt), and its classes.jar and libs/*.jar into target/classes (this module's jar).
set -euo pipefail
t="$(cd "$(dirname "$0")" && pwd)/target"
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes"
cd "$t/aar-files"
for f in $(find . -name '*.aar' | sort); do
    d="$t/aar/${f%.aar}"
    mkdir -p "$d"
    (cd "$d" && jar xf "$t/aar-files/$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$t/classes" && jar xf "$j"); fi
    done
done
rm -rf "$t/classes/META-INF"
