#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in each module, after maven-dependency-plugin
# copied every AAR of the dependency tree to target/aar/{main,test}.
# Arguments: module basedir, build dir, tools class path (manifest-merger + ASM), and LIB: "library" for
# the fingerprint library (R with non-constant ids), or the library module's folder for the app (its res
# and manifest join the app's, the app's own files winning).
#  1. unzip each AAR; its classes.jar (and libs/*.jar) go into target/classes (test AARs: target/test-classes);
#  2. merge the module's AndroidManifest.xml with every AAR's (AGP's manifest-merger);
#  3. aapt (v1, Debian) the res into R.java for the module package and each library package, and into
#     target/android/resources.ap_;
#  4. write com/android/tools/test_config.properties for Robolectric;
#  5. relocate kotlin-android-extensions for kotlin-maven-plugin.
set -euo pipefail
BASE=$1; TARGET=$2; TOOLS_CP=$3; LIB=$4
APP_RES=$BASE/src/main/res
MANIFEST=$BASE/src/main/AndroidManifest.xml
ASSETS=$BASE/src/main/assets
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED=$TARGET/aar-exploded GEN=$TARGET/generated-sources/r OUT=$TARGET/android
rm -rf "$EXPLODED" "$GEN" "$OUT"
mkdir -p "$EXPLODED" "$GEN" "$OUT" "$TARGET/tmp" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

res_args=(-S "$APP_RES")
pkgs=() lib_manifests=() aapt_args=()
if [ "$LIB" = library ]; then
  aapt_args=(--non-constant-id)
else
  res_args+=(-S "$LIB/src/main/res")
  lib_manifests+=("$LIB/src/main/AndroidManifest.xml")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$LIB/src/main/AndroidManifest.xml" | head -1)")
fi
shopt -s nullglob
for aar in "$TARGET"/aar/main/*.aar "$TARGET"/aar/test/*.aar; do
  d=$EXPLODED/$(basename "$aar" .aar)
  case $aar in */aar/test/*) classes=$TARGET/test-classes ;; *) classes=$TARGET/classes ;; esac
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
  [ -f "$d/AndroidManifest.xml" ] && lib_manifests+=("$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know <id name=".."/> (aapt2 syntax), nor a format on a framework attr in a styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$d/res")
  fi
  # the library's code refers to <its package>.R: have aapt write one if the AAR has an R.txt
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# aapt v1 wants an @id/x declared before use; aapt2-era layouts refer forward: declare every @+id
mkdir -p "$OUT/ids-res/values"
{ echo '<resources>'
  for a in "${res_args[@]}"; do [ "$a" = -S ] || grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$a" || true; done | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$OUT/ids-res/values/ids.xml"
res_args+=(-S "$OUT/ids-res")

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
MERGED=$OUT/AndroidManifest.xml
java -cp "$TOOLS_CP" com.android.manifmerger.Merger --main "$MANIFEST" \
  --libs "$(IFS=:; echo "${lib_manifests[*]}")" --property PACKAGE="$app_pkg" --out "$MERGED" >"$OUT/merger.log" 2>&1 \
  || { cat "$OUT/merger.log" >&2; exit 1; }

asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors "${aapt_args[@]}" \
  -M "$MERGED" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" -F "$OUT/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MERGED
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS

# kotlin-android-extensions is built against kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*);
# kotlin-maven-plugin runs kotlin-compiler (com.intellij.*): relocate the plugin's references
KAE=$TARGET/kae
if [ -f "$KAE/kotlin-android-extensions.jar" ]; then
  java -cp "$TOOLS_CP" "$BASE/../tools/Relocate.java" \
    "$KAE/kotlin-android-extensions.jar" "$KAE/kotlin-android-extensions-relocated.jar" 2>/dev/null
fi
echo "android-aapt.sh: $(ls "$TARGET"/aar/*/*.aar | wc -l) AARs, ${#pkgs[@]} library R packages, ${#lib_manifests[@]} manifests merged"
