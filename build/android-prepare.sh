#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes on the class path (target/classes, test-only ones in
# target/test-aar-classes), and runs Debian's aapt over the app's and the libraries' resources: R.java for the app
# and every library package, and target/resources.ap_, the resource apk Robolectric reads.
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# Skipped when the inputs are unchanged since the last run, so that javac sees no new R.java.
stamp=$( { cat "$OUT/aar-main.txt" "$OUT/aar-all.txt"; find "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$BASE/src/main/assets" -type f -exec md5sum {} + 2>/dev/null | sort; } | md5sum | cut -d' ' -f1)
if [ -f "$OUT/android-prepare.stamp" ] && [ "$(cat "$OUT/android-prepare.stamp")" = "$stamp" ] && [ -f "$OUT/resources.ap_" ] && [ -d "$OUT/classes/androidx" ]; then
  exit 0
fi
rm -f "$OUT/android-prepare.stamp"
rm -rf "$OUT/aar" "$OUT/generated-sources/r" "$OUT/test-aar-classes"
mkdir -p "$OUT/aar/test" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-aar-classes"
IFS=: read -r -a MAIN < "$OUT/aar-main.txt" || true
IFS=: read -r -a ALL < "$OUT/aar-all.txt" || true

unpack_classes() {
  for j in "$1/classes.jar" "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}

res_args=(); pkgs=()
for aar in "${MAIN[@]}"; do
  d=$OUT/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$OUT/classes"
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
for aar in "${ALL[@]}"; do
  case " ${MAIN[*]} " in *" $aar "*) continue;; esac
  d=$OUT/aar/test/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$OUT/test-aar-classes"
done

# aapt (v1) reads the aapt2-era syntax of newer libraries only after these rewrites, made in the unpacked copies.
find "$OUT/aar" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
find "$OUT/aar" -path '*/res/*' -name '*.xml' -not -path '*/res/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^$' | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version 29 \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$extra" -F "$OUT/resources.ap_"
echo "$stamp" > "$OUT/android-prepare.stamp"
