#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): opens the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path
# (target/classes, or target/test-classes for the test-only ones), runs Debian's aapt over
# src/main/res and the libraries' res to make the R classes and the resource apk, and writes
# the config that Robolectric's binary resource mode reads.
set -euo pipefail
top=$(pwd)
out="$top/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] || continue
    case "${dir##*/}" in
        androidx.test.*) dest="$out/test-classes" ;;
        *) dest="$out/classes" ;;
    esac
    (cd "$dest" && jar xf "$dir/classes.jar" && rm -rf META-INF)
done
# The app first, then each library before those it depends on.
res=(-S "$top/src/main/res")
for lib in design appcompat-v7 cardview-v7 recyclerview-v7 transition coordinatorlayout support-media-compat support-compat; do
    res+=(-S "$out/aar/com.android.support.$lib/res")
done
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --extra-packages android.support.design:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.transition:android.support.mediacompat:android.support.compat \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.lorlalix.job
PROPS
