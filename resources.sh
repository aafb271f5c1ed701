#!/usr/bin/env bash
# Build step (run by Maven in generate-sources, after the AARs are copied into target/aar):
# Debian's aapt makes R.java for the app and for each AAR's package, and the resource apk that
# Robolectric loads; each AAR's classes.jar is unpacked into target/classes, so that it is on the
# compile and test class paths.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
gen=$t/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen" "$t/classes/com/android/tools"
res=()
pkgs=()
for aar in $(find "$t/aar" -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  manifest=$dir/AndroidManifest.xml
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$t/classes"
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ElvoLix.Pakistani_Urdu_Recipes
PROPS
