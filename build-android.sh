#!/bin/bash
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt.
# Maven runs it in generate-sources, after copy-dependencies has put the AARs under target/aar.
set -e
cd "$(dirname "$0")"
T=target
X=$T/aar/x
rm -rf $X
mkdir -p $X $T/classes $T/test-classes $T/generated-sources/r
res=()
pkgs=()
for a in $T/aar/all/*.aar; do
    n=$(basename "$a" .aar)
    d=$X/$n
    unzip -qo "$a" -d "$d"
    out=$T/test-classes
    [ -f $T/aar/main/$n.aar ] && out=$T/classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    [ $out = $T/classes ] || continue
    if [ -d "$d/res" ]; then
        # aapt 10 reads neither <id name=""/> nor a format on android: attributes.
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<attr[^>]*name="android:/s/ format="[^"]*"//' "$d"/res/values*/*.xml 2>/dev/null || true
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/camera.ap_
