#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars-*.txt), puts their classes on the class path
# (target/classes, test-only ones in target/test-classes), rewrites the few resources that aapt v1
# rejects, runs Debian's aapt to make R for the app and every library package and the resources apk,
# and writes the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt $T/android
tr ':' '\n' < $T/aars-main.txt | grep . > $T/aars-main.lst || true
tr ':' '\n' < $T/aars-test.txt | grep . | grep -vxFf $T/aars-main.lst > $T/aars-testonly.lst || true

# Rewrites of AAR resources that aapt v1 (API 29 framework) cannot read.
sanitize() {
  local res=$1
  rm -rf "$res"/values-v3[0-9]* "$res"/color-v3[0-9]* "$res"/*-v3[0-9]
  find "$res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
    -e '/<item name="android:lStar">/d' \
    -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
  # @id/x used before @+id/x in a layout
  find "$res" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

unpack() { # $1 aar, $2 classes dir
  local aar=$1 dest name
  name=$(basename "$aar" .aar)
  dest=$T/aar/$name
  if [ ! -f "$dest/.stamp" ] || [ "$aar" -nt "$dest/.stamp" ] || [ "$0" -nt "$dest/.stamp" ]; then
    rm -rf "$dest"; mkdir -p "$dest"
    unzip -q -o "$aar" -d "$dest"
    [ -d "$dest/res" ] && sanitize "$dest/res"
    touch "$dest/.stamp"
  fi
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
  done
  echo "$dest"
}

RES_ARGS=(-S src/main/res)
PKGS=()
while read -r aar; do
  d=$(unpack "$aar" $T/classes)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS+=("$p")
done < $T/aars-main.lst
while read -r aar; do unpack "$aar" $T/test-classes > /dev/null; done < $T/aars-testonly.lst

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -J $T/generated-sources/aapt -F $T/android/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.galridex.galridex
CFG
