#!/usr/bin/env bash
# Android resource step of the Maven build (called by exec-maven-plugin in generate-sources).
#
# Input : target/aar-files/{compile,runtime,test}/*.aar   (copied there by maven-dependency-plugin,
#         one folder per Maven scope), src/main/AndroidManifest.xml, src/main/res, src/main/assets.
# Output: target/aar/<scope>/<aar>/...                    (each AAR unpacked)
#         target/classes/...                              (classes.jar + libs/*.jar of compile/runtime AARs)
#         target/test-classes/...                         (classes.jar of test-only AARs, e.g. androidx.test:monitor)
#         target/generated-sources/r/**/R.java            (app R + one R per library package)
#         target/android/resources.ap_                    (binary resources APK for Robolectric)
#         target/android/AndroidManifest.xml              (manifest Robolectric parses)
#         target/test-classes/com/android/tools/test_config.properties
#
# Needs: aapt (Debian package aapt) and /usr/share/android-framework-res/framework-res.apk
#        (Debian package android-framework-res), plus unzip or the JDK's jar tool.
set -euo pipefail

BASEDIR=$(cd "${1:?basedir}" && pwd)
TARGET=$(mkdir -p "${2:-$BASEDIR/target}" && cd "${2:-$BASEDIR/target}" && pwd)
JAVA_HOME_ARG="${3:-${JAVA_HOME:-}}"
ANDROID_ALL_JAR="${4:-}"   # the org.robolectric:android-all jar Maven resolved (optional)
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
OUT="$TARGET/android"
RGEN="$TARGET/generated-sources/r"
LOG="$OUT/aapt.log"

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# unzip if present, else the JDK's jar tool (slower; no -d option, so cd into the folder).
# Each jar's META-INF/MANIFEST.MF is dropped: they would only overwrite one another.
extract() { # extract ZIP DEST   (ZIP given as an absolute path)
  local zip=$1 dest=$2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" -d "$dest"
  else
    (cd "$dest" && "${JAVA_HOME_ARG:+$JAVA_HOME_ARG/bin/}jar" xf "$zip")
  fi
  rm -f "$dest/META-INF/MANIFEST.MF"
}

rm -rf "$TARGET/aar" "$OUT" "$RGEN"
mkdir -p "$OUT" "$RGEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

RES_ARGS=()
PKGS=()
for scope in compile runtime test; do
  for aar in "$TARGET/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$TARGET/aar/$scope/$name"
    extract "$aar" "$dir"
    if [ "$scope" = test ]; then classes="$TARGET/test-classes"; else classes="$TARGET/classes"; fi
    [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$classes"
    for lib in "$dir"/libs/*.jar; do [ -e "$lib" ] && extract "$lib" "$classes"; done
    # Test-only AARs (androidx.test:monitor, espresso-idling-resource) bring no resources the app needs.
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt2-era syntax that the old aapt rejects, rewritten in the unpacked copy:
      #  <id name="x"/>                        -> <item type="id" name="x"/>   ("Found tag id where item is expected")
      #  <attr format="f" name="android:x"/>   -> <attr name="android:x"/>     ("Attribute "android:x" has already been defined")
      #  <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item>
      #                                                                        ("Fraction types not allowed")
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' \
        -e 's#<attr format="[^"]*" \(name="android:[^"]*"\) */>#<attr \1/>#g' \
        -e 's#<attr \(name="android:[^"]*"\) format="[^"]*" */>#<attr \1/>#g' \
        -e 's#<dimen \(name="[^"]*"\)>\([-0-9.]*%\)</dimen>#<item \1 type="dimen" format="fraction">\2</item>#g' {} +
      #  "@id/x" used before the "@+id/x" that declares it (forward reference in a layout)
      #                                       -> "@+id/x"   ("No resource found that matches the given name")
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      #  res/*-v30 and up may name framework resources newer than API 29 (e.g. values-v31 with
      #  @android:color/system_neutral1_1000): drop them, so those resources fall back to the
      #  lower-API variants, as on an Android 10 device.
      find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
      RES_ARGS+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  done
done

ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# One aapt run links app + library resources into one table, so the IDs in every R class match the
# APK that Robolectric loads. The first -S wins where two define the same resource (app first).
# --no-crunch: PNGs go in as they are (crunching only costs time here).
if ! "$AAPT" package -f -m --no-crunch --auto-add-overlay --no-version-vectors \
     -M "$MANIFEST" -S "$APP_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
     -I "$FRAMEWORK_RES" -J "$RGEN" \
     --output-text-symbols "$OUT" -F "$OUT/resources.ap_" >"$LOG" 2>&1; then
  cat "$LOG" >&2
  echo "android-res.sh: aapt failed (full log: $LOG)" >&2
  exit 1
fi

# Library R classes (androidx.appcompat.R, com.google.android.material.R, ...). aapt's
# --extra-packages writes the very same file once per package but takes ~0.4 s for each;
# copying the app's R.java with another package line gives the same result at once.
APP_R="$RGEN/${APP_PKG//.//}/R.java"
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$RGEN/${pkg//.//}"
  sed "s/^package $APP_PKG;/package $pkg;/" "$APP_R" > "$RGEN/${pkg//.//}/R.java"
done

cp "$MANIFEST" "$OUT/AndroidManifest.xml"

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys.
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF

# Let Robolectric take android-all from the jar Maven already resolved instead of fetching it with its
# own downloader (which honours -Dmaven.repo.local, else ~/.m2, and goes to the network on a miss).
# Key: groupId:artifactId:version of the jar Robolectric wants for sdk=35.
rm -f "$TARGET/test-classes/robolectric-deps.properties"
if [ -n "$ANDROID_ALL_JAR" ] && [ -f "$ANDROID_ALL_JAR" ]; then
  ver=$(basename "$ANDROID_ALL_JAR" .jar); ver=${ver#android-all-}
  printf 'org.robolectric\\:android-all\\:%s=%s\n' "$ver" "$ANDROID_ALL_JAR" \
    > "$TARGET/test-classes/robolectric-deps.properties"
fi
