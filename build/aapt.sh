#!/usr/bin/env bash
# Resource step of the Maven build (what the Android Gradle plugin does elsewhere):
# unpacks each AAR that Maven copied to target/aar, puts its classes into target/classes,
# runs Debian's aapt on the app's res/ and every AAR's res/ to make the R classes and
# target/resources.ap_, puts the classes of the test-scope AARs into target/test-classes,
# and writes the test_config.properties that Robolectric reads.
# Usage: aapt.sh <target dir> <generated sources dir>
set -euo pipefail
target=$1
out=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$out" "$target/test-classes/com/android/tools" src/main/assets
res=()
packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}/
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$aar"res ] && res+=(-S "$aar"res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
done
for file in "$target"/aar-test/*.aar; do
    [ -f "$file" ] && unzip -qo -p "$file" classes.jar > "$target/test.jar" && unzip -qo "$target/test.jar" -d "$target/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$out" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
PROPS
