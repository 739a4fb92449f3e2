#!/bin/bash
# Runs at generate-sources. 1) Lays the build's Java/Kotlin sources in target/src: every file under
# src/main/java except those named in excluded-sources.txt (one path a line, then a tab and why).
# 2) Explodes the AARs, puts their classes on the class path (target/classes), and runs aapt over
# the app's and the AARs' resources: R.java for every R package, and the resource APK for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target; rm -rf $T/src $T/x $T/res $T/gen; mkdir -p $T/x $T/res $T/gen $T/classes $T/test-classes
cp -al src/main/java $T/src
grep -v '^#' excluded-sources.txt | cut -f1 | sed '/^$/d' | while read -r f; do rm -f "$T/src/${f#src/main/java/}"; done
S=""; P=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); unzip -q -o $a -d $T/x/$n
  [ -f $T/x/$n/classes.jar ] && (cd $T/classes && unzip -q -o ../x/$n/classes.jar)
  if [ -d $T/x/$n/res ]; then
    cp -r $T/x/$n/res $T/res/$n; S="$S -S $T/res/$n"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/x/$n/AndroidManifest.xml | head -1)"
  fi
done
find $T/res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
find $T/res -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
# The R packages that the app's code imports (the given R files of live.official and live.programmes stay as they are).
APP_R=com.dorbetia.live.app:com.dorbetia.live.push:com.dorbetia.live.base:com.lorrelix.social.xjfad:com.dorbetia.resource:com.dorbetia.film:com.im:com.dorbetia.weibo:com.dorbetia.zego.player:com.dorbetia.base.library:com.badam.sdk:com.dorbetia.million
aapt package -f -m --auto-add-overlay --non-constant-id -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages $APP_R${P} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorbetia.live
EOP
