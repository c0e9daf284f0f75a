#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project folder, after copy-dependencies put the AARs in target/aars.
# Maven puts no AAR on a class path: their classes go into target/classes, and aapt links the app's
# resources with theirs into target/resources.ap_ and the R classes into target/generated-sources/r.
set -euo pipefail
t=target
rm -rf $t/aar $t/assets
mkdir -p $t/aar $t/assets $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  if [ -d "$d/res" ]; then
    # aapt v1 knows no <id name="x"/> shorthand.
    { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$d/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A $t/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=jallevel.businessgbdownloader
PROPS
