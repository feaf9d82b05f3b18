#!/bin/bash
# Run by exec-maven-plugin (generate-sources) from the project dir, after
# maven-dependency-plugin copied the AARs to target/aars/<scope>/.
#  - unpacks each AAR; its classes.jar and libs/*.jar go to target/classes
#    (test-scoped AARs, e.g. androidx.test:monitor, to target/test-classes)
#  - aapt: app res + every AAR's res -> R.java for the app and each library
#    package (--extra-packages) and the binary resource APK target/resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=${1:-target}
MANIFEST=${ANDROID_MANIFEST:-src/main/AndroidManifest.xml}
RES=${ANDROID_RES:-src/main/res}
ASSETS=${ANDROID_ASSETS:-src/main/assets}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r

rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
resargs=(-S "$RES")
pkgs=()
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  x=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$scope" = test ] && continue
  [ -d "$x/res" ] && resargs+=(-S "$x/res")
  # a library whose R.txt lists symbols has code that uses its own R class
  [ -s "$x/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

assetargs=(); [ -d "$ASSETS" ] && assetargs=(-A "$ASSETS")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${resargs[@]}" "${assetargs[@]}" -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"

# src/main/java holds the app's own Manifest.java (the permission class aapt would write again)
rm -f "$GEN/com/zenvalor/mealf2019/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
PROPS
