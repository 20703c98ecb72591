#!/bin/bash
# Unpacks the AARs that Maven copied into <build>/aars: their classes go to <build>/classes, their res/ is made
# readable for Debian's aapt, then aapt links the app's and the libraries' resources into R classes and
# <build>/resources.ap_, and Robolectric is told where the manifest and the linked resources are.
set -euo pipefail
base=$1 out=$2
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$out/aar-unpacked rdir=$out/generated-sources/r
mkdir -p "$unpacked" "$out/classes" "$rdir" "$out/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$unpacked/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    if [ -d "$dir/res" ]; then
      # Newer aapt writes forms that Debian's aapt refuses: rewrite them.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
        -e 's#(<attr [^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.cardview ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$rdir" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
