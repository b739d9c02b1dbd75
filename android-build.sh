#!/usr/bin/env bash
# Android steps Maven has no plugin for here: unpacks the AARs that maven-dependency-plugin copied
# (their classes onto the class path), and links the app's and the libraries' resources with
# Debian's aapt into R.java and a resource apk that Robolectric loads.
# Usage: android-build.sh main|test FRAMEWORK_RES_APK
set -euo pipefail
mode=$1
framework=$2
target=$PWD/target

unpack() { # $1: folder of AARs, $2: class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$1")/$(basename "$aar" .aar)
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$2"; fi
        done
    done
}

if [ "$mode" = test ]; then
    unpack "$target/aars/test" "$target/test-classes"
    mkdir -p "$target/test-classes/com/android/tools"
    cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garvario.taco
EOF
    exit 0
fi

unpack "$target/aars/main" "$target/classes"
res_args=(-S src/main/res)
packages=()
for dir in "$target"/aar/main/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="..."/> shorthand
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.apk"
