#!/bin/sh
# Unpacks the AARs that Maven copied to TARGET/aar (TARGET: the first argument, default target):
# the classes of each classes.jar go to TARGET/classes, so they are on the compile and test class
# paths. Then compiles the app's resources together with the AARs' res/: R.java for the app
# package and every library package, and TARGET/resources.ap_, which Robolectric reads.
set -e
cd "$(dirname "$0")"
t="${1:-target}"
out="$t/generated-sources/r"
mkdir -p "$out" "$t/classes"
res=""
pkgs=""
for f in "$t"/aar/*.aar; do
    d="${f%.aar}"
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] || continue
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m -J "$out" --auto-add-overlay --extra-packages "${pkgs#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
