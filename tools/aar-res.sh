#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied to target/aars: their classes go into
# target/classes, their res/ to aapt. aapt makes R for com.lab.qr20 and for each library
# package whose AAR lists resources in R.txt, and packs target/resources.ap_ for Robolectric.
# The test libraries' AARs (target/test-aars) give their classes to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/assets"
res=()
pkgs=()
for f in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$t/test-classes"
for f in "$t"/test-aars/*.aar; do
  unzip -p "$f" classes.jar > "$t/aar/test.jar"
  unzip -qo "$t/aar/test.jar" -d "$t/test-classes" -x 'META-INF/*'
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
