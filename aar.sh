#!/usr/bin/env bash
# Puts the AARs' classes in target/classes, then makes and compiles R for the app and each AAR.
set -eu
cd target
mkdir -p classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
javac -nowarn -d classes $(find generated-sources/r -name R.java)
