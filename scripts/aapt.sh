#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars, runs aapt over the app's
# and the AARs' resources (R for the app package and for each extra package), and writes
# Robolectric's test_config.properties. Called by the pom at generate-sources.
# Usage: scripts/aapt.sh APP_PACKAGE EXTRA_PACKAGES(colon-separated)
set -euo pipefail
app_pkg="$1"; extra="$2"
t="$PWD/target"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=(-S src/main/res)
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$t/aar/$n"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  fi
  if [ -d "$d/res" ]; then
    res_args+=(-S "$d/res")
    # the AAR's own R package, so that its classes find their resources
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra="$extra:$p"
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
