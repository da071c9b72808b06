#!/usr/bin/env bash
# Called by pom.xml: unpacks the AARs that Maven copied into $1/main and $1/test; given an output
# folder, has aapt make R.java (for the app and each AAR package) and the resource apk that Robolectric reads.
set -e
aars=$1 out=$2 framework=$3
for f in "$aars"/*/*.aar; do
    d=${f%.aar}
    if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "$f"); fi
done
[ -n "$out" ] || exit 0
res=() pkgs=()
for d in "$aars"/main/*/; do
    [ -d "$d/res" ] || continue
    # Debian's aapt reads <item type="id"> but not the shorter <id> tag
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/psalmen.ap_"
