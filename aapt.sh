# Unpacks the support library's AARs (classes into target/classes), makes R with Debian's aapt for the app,
# com.dallevan.dallevan and each library package, and points Robolectric at the compiled resources.
set -e
T=$1
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""
for f in $T/aar/*.aar; do n=$(basename $f .aar); rm -rf $T/aars/$n; mkdir -p $T/aars/$n; unzip -qo $f -d $T/aars/$n; [ -f $T/aars/$n/classes.jar ] && unzip -qo $T/aars/$n/classes.jar -d $T/classes -x 'META-INF/*'; [ -d $T/aars/$n/res ] && S="$S -S $T/aars/$n/res"; done
P=$(for m in $T/aars/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' $m | cut -d'"' -f2; done | tr '\n' ':')
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages ${P}com.dallevan.dallevan
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=net.dallevan\n' $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
