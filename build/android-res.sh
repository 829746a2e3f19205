#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = framework resources for aapt -I
# Inputs : target/aars/main/*.aar, target/aars/test/*.aar (copied there by maven-dependency-plugin)
# Outputs: target/aars/{main,test}/<name>/           each AAR unpacked (res/, classes.jar, libs/, jni/, manifest)
#          target/classes, target/test-classes       AAR classes.jar + libs/*.jar unzipped (main / test-only AARs)
#          target/generated-res/values/public_ids.xml   <public type="id"> lines made from R$id.java
#          target/generated-sources/r/**/R.java      app package + every AAR package (--extra-packages)
#          target/resources.ap_                      compiled resources + binary manifest, for Robolectric
#          target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}   # the android package aapt links against (-I)
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# 1. unpack each copied AAR into a folder of its own and put its classes on a class path
unpack_aars() { # $1 = folder with the copied *.aar files, $2 = class output folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt 'jni/*' 2>/dev/null || true
    # aapt2-isms that aapt 1 rejects, fixed in the AAR's values files:
    #  - <id name="x"/> shorthand ("Found tag id where item is expected") -> <item type="id" name="x"/>
    #  - <attr format=".." name="android:x"/> in a styleable ("Attribute android:x has already been defined")
    #    -> <attr name="android:x"/>
    if [ -d "$d/res" ]; then
      { grep -rlZ --include='*.xml' -E '<id |<attr [^>]*name="android:' "$d/res" || true; } | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g'
    fi
    # keep META-INF/*.kotlin_module: kotlinc needs them for top-level and extension functions
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  rm -f "$2/module-info.class"
}
unpack_aars "$OUT/aars/main" "$OUT/classes"
unpack_aars "$OUT/aars/test" "$OUT/test-classes"

# 2. <item type="id"> + <public type="id"> for every "public static final int NAME = number;" line of the hand-kept R$id.java
RID="$BASE/src/main/java/${PKG//.//}/R\$id.java"
GEN_RES=$OUT/generated-res
rm -rf "$GEN_RES"; mkdir -p "$GEN_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  if [ -f "$RID" ]; then
    sed -n 's/.*public static final int \([A-Za-z0-9_]*\) *= *\([0-9]*\);.*/\1 \2/p' "$RID" |
      while read -r name num; do
        # aapt 1 wants each public id defined in values too (@+id in a layout does not count): item + public
        printf '    <item type="id" name="%s" />\n    <public type="id" name="%s" id="0x%08x" />\n' "$name" "$name" "$num"
      done
  fi
  echo '</resources>'
} > "$GEN_RES/values/public_ids.xml"

# 3. aapt: app res first, then the generated res, then every AAR's res (each later -S is an overlay)
RES_ARGS=(-S "$BASE/src/main/res" -S "$GEN_RES")
EXTRA=()
for d in "$OUT"/aars/main/*/; do
  [ -d "${d}res" ] && RES_ARGS+=(-S "${d}res")
  if [ -f "${d}AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then EXTRA+=("$p"); fi
  fi
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
R_SRC=$OUT/generated-sources/r
rm -rf "$R_SRC"; mkdir -p "$R_SRC"
ASSETS=$([ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets" || true)   # packed into the apk: AssetManager reads them
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$R_SRC" ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  ${ASSETS:+-A "$ASSETS"} \
  -F "$OUT/resources.ap_"

# 4. tell Robolectric where the binary resources are
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: package $PKG, $(( ${#RES_ARGS[@]} / 2 )) res folders, extra packages: $EXTRA_PKGS"
