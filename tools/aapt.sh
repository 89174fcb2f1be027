#!/usr/bin/env bash
# Puts the unpacked AARs on the build: their classes.jar into the classes folder, their res beside
# src/main/res through Debian's aapt, which writes R and the resources APK that Robolectric reads.
#   $1: the build folder (target)
set -eu
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
res=()
pkgs=()
mkdir -p "$out/aar" "$out/classes" "$out/aapt-res" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for f in "$out"/aar-files/*.aar; do
  name=$(basename "$f" .aar); d=$out/aar/$name
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  # SmartRefreshLayout's jars still name the old support library: jetify them first
  case $name in refresh-*)
    if [ ! -f "$d/.jetified" ]; then
      java -cp "$out/tools/*" tools/Jetify.java "$d/classes.jar" "$d/classes-jetified.jar"
      mv -f "$d/classes-jetified.jar" "$d/classes.jar"; touch "$d/.jetified"
    fi;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes" -x 'META-INF/*'; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$out/aapt-res/$name"; cp -r "$d/res" "$out/aapt-res/$name"
    # this aapt rejects <id name="x"/> in values: write it as <item type="id" name="x"/>
    find "$out/aapt-res/$name" -path '*values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$out/aapt-res/$name")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$fw" \
  -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$out/resources.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.belrerio.zslc
PROPS
