#!/usr/bin/env bash
# Unpacks every AAR that Maven copied into target/aars and puts its classes into target/classes.
# Compiles src/main/res and every unpacked AAR's res with Debian's aapt2, links them against
# Debian's framework-res.apk into the binary resources Robolectric reads, and writes R.java for the
# app and for each library package, plus Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/aapt
rm -rf "$out" "$target/generated-sources/aapt"
mkdir -p "$out/flat" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"

libs=() packages=()
for file in "$target"/aars/*.aar; do
  name=$(basename "$file" .aar) aar=$target/aars/$name
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; fi
    done
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aapt2 compile --legacy --dir "$aar/res" -o "$out/flat/$name.zip"
    libs+=(-R "$out/flat/$name.zip")
  fi
done
aapt2 compile --dir "$root/src/main/res" -o "$out/flat/app.zip"

extra=$(IFS=:; echo "${packages[*]}")
# Robolectric reads assets only from this apk, so the tests' own asset files go in beside the app's.
assets=(-A "$root/src/main/assets")
if [ -d "$root/src/test/assets" ]; then assets+=(-A "$root/src/test/assets"); fi
aapt2 link -o "$out/resources.apk" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libs[@]}" -R "$out/flat/app.zip" "${assets[@]}" \
  --java "$target/generated-sources/aapt" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.yellowwingsott
PROPS
