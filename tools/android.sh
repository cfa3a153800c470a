#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks the AAR dependencies (classes onto the class
# path, resources into aapt) and runs Debian's aapt to make R.java and the resource package that
# Robolectric loads. Called by pom.xml; `--test` unpacks the test-only AARs into target/test-classes.
set -euo pipefail
T=target
if [ "${1:-}" = "--test" ]; then
  for a in "$T"/test-aars/*.aar; do
    [ -e "$T/aars/$(basename "$a")" ] && continue
    d="$T/test-aar/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
  done
  mkdir -p "$T/test-classes/com/android/tools"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zs.ar_stethoscopy
P
  exit 0
fi
framework="$1"
rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res); pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$d/res" ]; then
    # aapt 10 does not know the <id name="x"/> shorthand of newer AARs.
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
    res+=(-S "$d/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/app.ap_"
