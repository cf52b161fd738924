#!/bin/bash
# Build step run by Maven (antrun) after the AARs are copied to target/aar: puts each AAR's
# classes in target/classes, links the app's res with theirs with Debian's aapt (packages aapt,
# android-framework-res) into target/app.ap_, which Robolectric reads, and compiles the R
# classes of the AAR packages. The app's own R.java is the committed one.
set -e
cd target
rm -rf aar/x r && mkdir -p aar/x r classes
res=() packages=()
for aar in aar/*.aar; do
  dir=aar/x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*'
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 and the Android 10 framework-res read no <id/> items, lStar or folders for API 30+.
    rm -rf "$dir"/res/*-v[3-9][0-9]
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item name="\1" type="id"\/>/g' -e '/android:lStar/d' {} +
    res+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
rm r/com/belratec/mobile/DeliveryTracking/R.java
javac -nowarn -d classes $(find r -name R.java)
