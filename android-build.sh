#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml), from the project's root. Unpacks the AARs and the
# apklib listed in target/aar-list.txt: their classes go into target/classes, their res/ into the
# aapt run. Debian's aapt then writes R for the app and each library package, and the resource apk
# that Robolectric loads (test_config.properties on the test class path points at it).
set -euo pipefail
t=target
rm -rf $t/aars $t/generated-sources/r $t/generated-sources/apklib
mkdir -p $t/aars $t/classes $t/generated-sources/r $t/generated-sources/apklib $t/test-classes/com/android/tools
res=()
pkgs=()
n=0
IFS=: read -ra files < $t/aar-list.txt || true
for f in "${files[@]}"; do
    n=$((n + 1))
    d=$t/aars/$n
    mkdir -p $d
    (cd $d && jar xf "$f")
    if [[ $f == *.apklib ]]; then
        # Only the circle indicator is used: IcsLinearLayout does not compile against android-all.
        mkdir -p $t/generated-sources/apklib/com/viewpagerindicator
        cp $d/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java $t/generated-sources/apklib/com/viewpagerindicator/
    elif [[ -f $d/classes.jar ]]; then
        (cd $t/classes && jar xf "../../$d/classes.jar" && rm -rf META-INF)
    fi
    [[ -d $d/res ]] && res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [[ -n $p && " ${pkgs[*]} " != *" $p "* ]] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
EOF
