#!/bin/bash
# Puts the classes of the AAR dependencies on the class path (main ones in target/classes, test-only
# ones in target/test-classes), then builds the R classes and the resource APK with Debian's aapt.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # aar, folder for its classes
  local d=$T/aar-x/$(basename "$1" .aar)
  if [ -d "$d" ]; then
    [ -f "$d/AndroidManifest.xml" ] && grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 > "$d/pkg"
    [ -d "$d/res" ] && RES+=(-S "$d/res"); [ -s "$d/pkg" ] && PKGS+=("$(cat "$d/pkg")"); return 0
  fi
  mkdir -p "$d" && unzip -qo "$1" -d "$d" classes.jar 'libs/*.jar' AndroidManifest.xml 'res/*' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x META-INF/MANIFEST.MF 2>/dev/null || true; }; done
  # aapt v1 reads neither <id name=".."/> nor android:lStar (API 31); rewrite the one, drop the other.
  if [ -d "$d/res" ]; then
    grep -rlE '<id name=|android:lStar' "$d/res" --include=*.xml | xargs -r sed -i -E \
      's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>##g'
    RES+=(-S "$d/res")
  fi
  [ -f "$d/AndroidManifest.xml" ] && grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 > "$d/pkg"
  [ -s "$d/pkg" ] && PKGS+=("$(cat "$d/pkg")")
  return 0
}
RES=(); PKGS=()
for a in $T/aar/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar-test/*.aar; do [ -f "$T/aar/$(basename "$a")" ] || unpack "$a" $T/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" 2>&1 | grep -v 'has no default translation' || true
[ -f $T/resources.ap_ ]
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
