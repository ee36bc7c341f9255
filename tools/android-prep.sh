#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that maven-dependency-plugin copied to
# target/aar (their classes into target/classes, their res into target/aar-res), then runs Debian's aapt over
# src/main/res and the AARs' res to make the R classes (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r"
pkgs=""
res_args=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  # stripVersion keeps the file name when a version changes: unpack again when the AAR's checksum differs
  sum=$(cksum < "$aar")
  if [ ! -d "$dir" ] || [ "$(cat "$dir.cksum" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$dir" "$T/aar-res/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$name.aar")
    [ -f "$dir/classes.jar" ] && (cd "$T/classes" && jar xf "../aar/$name/classes.jar")
    echo "$sum" > "$dir.cksum"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out="$T/aar-res/$name"
    if [ ! -d "$out" ]; then
      cp -r "$dir/res" "$out"
      # aapt 1 reads neither <id name=.../> nor android:lStar (API 31), nor a format given again to an android: attr
      find "$out" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
    res_args+=(-S "$out")
    pkgs="$pkgs:$pkg"
  fi
done
rm -rf "$T/generated-sources/r"/*
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  --auto-add-overlay --extra-packages "${EXTRA_PACKAGES:-}$pkgs" -I "$FW" -F "$T/resources.ap_"
