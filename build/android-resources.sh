#!/usr/bin/env bash
# Run by Maven at generate-sources (exec-maven-plugin). Unpacks the AARs that maven-dependency-plugin
# copied into target/aars/<scope>/: their classes go to target/classes (test scope: target/test-classes),
# their assets to target/assets. Then Debian's aapt compiles src/main/res with the AARs' resources into
# R (the app's package and each AAR's package) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/assets" "$t/classes" "$t/test-classes"
res=()
pkgs=()
for aar in "$t"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir="$t/aar-unpacked/$scope/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$t/classes"
  [ "$scope" = test ] && out="$t/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ "$scope" = test ] && continue
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/assets/"
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read aapt2's short form of an id declaration.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -A "$t/assets" \
  --custom-package com.stocksapps.status.saver_to_gallery --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
