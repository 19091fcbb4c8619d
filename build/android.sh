#!/bin/sh
# Does for Maven what the Android build tools do before javac: puts each AAR's classes on the class
# path (target/classes; target/test-classes for the test AARs), makes R with Debian's aapt from
# src/main/res and the AARs' resources, links the resource APK and the assets, and writes
# com/android/tools/test_config.properties, through which Robolectric finds them.
set -e
cd "$(dirname "$0")/.."
t="$PWD/target"
rm -rf "$t/aar-x" "$t/assets"
mkdir -p "$t/aar-x" "$t/assets" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=
pkgs=
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    d="$t/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    case "$aar" in
        */test/*) (cd "$t/test-classes" && jar xf "$d/classes.jar") ;;
        *)
            (cd "$t/classes" && jar xf "$d/classes.jar")
            if [ -n "$(find "$d/res" -type f 2>/dev/null)" ]; then
                res="$res -S $d/res"
                pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
            fi
            if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/assets/"; fi
            ;;
    esac
done
# The time picker needs none of the design or appcompat resources that these two date-picker files
# name, and the app has neither library.
rm -f "$t"/aar-x/*materialdatetimepicker-*/res/layout/mdtp_date_time_picker_dialog.xml \
    "$t"/aar-x/*materialdatetimepicker-*/res/drawable/mdtp_month_arrow_background.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A "$t/assets" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.milenix
EOF
