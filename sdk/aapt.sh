#!/bin/bash
# Links the SDK's res/ with the unpacked AARs' res/ (Debian's aapt 1): writes the R classes, the
# resource apk, and the test config through which Robolectric loads them.
set -euo pipefail
cd "$(dirname "$0")"
aars=../androidx/target/aar
S=(-S src/main/res); P=(com.zeus.gmc.sdk.mobileads.dynamicstyle)
for d in "$aars"/*; do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res"); P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p target/generated-sources/r target/robolectric/com/android/tools
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
cat > target/robolectric/com/android/tools/test_config.properties <<EOP
android_resource_apk=$(pwd)/target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zeus.gmc.sdk.mobileads.columbus
EOP
