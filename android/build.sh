#!/usr/bin/env bash
# Called by the pom in generate-sources. Maven puts no AAR on a class path, so this unpacks each
# AAR's classes into target/classes (test AARs into target/test-classes), makes R with Debian's
# aapt from the app's and the AARs' resources, and writes the resource apk and the config that
# Robolectric loads.
# Usage: build.sh FRAMEWORK_RES_APK "MAIN_AARS" "TEST_AARS"
set -euo pipefail
framework=$1
out=target/android
rm -rf "$out"
mkdir -p "$out/gen" "$out/aar" target/classes target/test-classes/com/android/tools
res=()
packages=()

unpack() {
    local dir
    dir="$out/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt (v1) rejects <id name=...> and a format on an android: attribute.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in $2; do unpack "$aar" target/classes; done
for aar in $3; do unpack "$aar" target/test-classes; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$out/gen" -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d target/classes $(find "$out/gen" -name R.java)

cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
PROPERTIES
