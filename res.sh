#!/bin/sh
# Unpacks the AAR libraries and generates R with Debian's aapt. $1: the build folder.
set -e
out=${1:-target}; rm -rf $out/aar; mkdir -p $out/generated-sources/r $out/classes $out/aar
unzip -qo $out/apklib/library.apklib -d $out/pulltorefresh
S="-S $out/pulltorefresh/res"; P="com.handmark.pulltorefresh.library"
for f in $out/aars/*.aar; do
  a=$out/aar/$(basename $f .aar); unzip -qo $f -d $a
  if [ -f $a/classes.jar ]; then unzip -qo $a/classes.jar -d $out/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d $a/res ] && [ -n "$(ls -A $a/res)" ]; then S="$S -S $a/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$P" -F $out/resources.ap_
mkdir -p $out/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$(cd $out && pwd)/resources.ap_" > $out/test-classes/com/android/tools/test_config.properties
