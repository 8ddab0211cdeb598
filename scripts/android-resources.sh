#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, makes R and the resource APK with aapt, writes the
# Robolectric config, and the key store the stub server and the test JVM share.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
out="$target/aar"
mkdir -p "$out" "$target/classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
  fi
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_custom_package=com.garraren.taxi.taxiphongnha
PROPS
if [ ! -f "$target/stub-keystore.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=maps.googleapis.com" \
    -ext "SAN=$(awk '!/^#/ && NF {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$base/stubs/hosts")" \
    -keystore "$target/stub-keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
