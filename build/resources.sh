#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/, puts their
# classes on the class path (target/classes, test scope: target/test-classes), and runs aapt
# once for R.java and target/resources.apk (manifest, resources, assets) that Robolectric loads.
set -euo pipefail

T=target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

libres=()
packages=()
for aar in "$T"/aar/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir="$T/aar/x/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$scope/$name.aar")
  if [ "$scope" = test ]; then out="$T/test-classes"; else out="$T/classes"; fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$j" ] || continue
    (cd "$out" && jar xf "$OLDPWD/$j")
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  if [ "$scope" != test ]; then
    [ -d "$dir/res" ] && libres+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${libres[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elvolia.crm
EOF
