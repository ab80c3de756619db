#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, the test
# libraries' into target/test-classes, res/ and manifest beside them), rewrites what aapt 1 rejects in their res/,
# and makes R (app and library packages) and the resource package Robolectric runs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; U=$T/aar
rm -rf "$U" "$T/generated-sources/r"; mkdir -p "$U" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(); pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$U/$n
  unzip -q -o "$f" -d "$d"
  out=$T/classes; [[ $n == monitor-* || $n == espresso-* ]] && out=$T/test-classes
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
find "$U" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find "$U" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
pkgs+=(io.bhex.baselib com.ralvevio.kline)  # the baselib code and the chart library read their resources through their own R
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
