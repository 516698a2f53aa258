#!/bin/bash
# Build step run by maven-antrun (generate-sources): unpacks the AARs and apklibs that the dependency plugin
# copied to target/aar, puts their classes on the compile (or test) class path, and runs Debian's aapt to make
# R for the app and for every library package with resources, and the resource apk that Robolectric loads.
set -e
T=$1
FW=$2
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/generated-sources/apklib" "$T/unpacked"
res=()
pkgs=()
for scope in compile runtime provided test; do
  for a in "$T"/aar/$scope/*.aar "$T"/aar/$scope/*.apklib; do
    [ -f "$a" ] || continue
    d="$T/unpacked/$(basename "$a")"
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
    out="$T/classes"
    [ $scope = test ] && out="$T/test-classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    if [ -d "$d/src" ]; then cp -r "$d"/src/. "$T/generated-sources/apklib/"; fi
    if [ $scope != test ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "${assets[@]}" \
  -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.solririo.merchant
PROPS
