#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of the AARs that Maven copied into
# target/aars on the class path, and runs Debian's aapt over the app's resources and the
# AARs' resources. It writes R for every package the code imports, the resource package that
# Robolectric loads, and the test_config.properties that points Robolectric at it.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# The code's own R packages; the AARs' packages are added below.
packages="com.eldavik.gmp.hnjxy.commonlib:com.sollator.xkpsdk:cn.drarara.nfc.ecard.fzinfolk:net.drarara.pay.lib"
res_dirs=()

unpack() { # $1 = folder of copied AARs, $2 = class folder they go to
  local aar dir jar
  while IFS= read -r aar; do
    dir="$target/aar/${aar#"$target"/aars/}"
    dir=${dir%.aar}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" "$2"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      done
    fi
    if [ "$2" = "$target/classes" ]; then
      [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
  done < <(find "$target/aars/$1" -name '*.aar' 2>/dev/null | sort)
}
unpack main "$target/classes"
unpack test "$target/test-classes"

mkdir -p "$target/generated-sources/r" "$root/src/main/res" "$root/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_dirs[@]}" -A "$root/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.eldavik.gmp.hnjxy
EOF
