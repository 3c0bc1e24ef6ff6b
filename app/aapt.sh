#!/usr/bin/env bash
# Makes R.java (app package, com.minonex.activity and each AAR's package) and the resource apk that
# Robolectric loads, with Debian's aapt; then writes Robolectric's test_config.properties.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
gen="$app/target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen" "$app/target/test-classes/com/android/tools"
args=()
pkgs=com.minonex.activity
for manifest in $(find "$root/aars/target/aar" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    [ -d "$dir/res" ] || continue
    args+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)"
done
aapt package -f -m -J "$gen" -F "$app/target/resources.ap_" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
    --auto-add-overlay --extra-packages "$pkgs" \
    -I /usr/share/android-framework-res/framework-res.apk
cat > "$app/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$app/target/resources.ap_
android_custom_package=com.galbedex.homemarking
PROPS
