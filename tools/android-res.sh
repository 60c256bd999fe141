#!/usr/bin/env bash
# Android resource + AAR step for a plain Maven build (no Gradle, no Android SDK).
#
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin
# wrote the ordered AAR lists (goal build-classpath, includeTypes=aar):
#   $TARGET/android/aar-main.txt  AARs of scope compile/runtime
#   $TARGET/android/aar-test.txt  AARs of every scope (test-only ones = test minus main)
#
# It
#   1. unzips every main AAR into $TARGET/android/aars/<name>/ and its classes.jar
#      (and libs/*.jar) into $TARGET/classes  -> on the compile and test class path;
#      test-only AARs' classes go into $TARGET/test-classes;
#   2. patches AAR res/ XML that aapt v1 cannot read (aapt2-only syntax, API 30+ qualifiers);
#   3. stages src/main/res: aapt v1 has no 'navigation' type, so res/navigation*/X.xml
#      become xml*/X.xml (@navigation/ -> @xml/) and R.navigation.X is kept as an alias;
#   4. runs aapt v1 against API 29 framework-res.apk over the app res + every AAR res/
#      -> $TARGET/generated-sources/r/<app package>/R.java, $TARGET/android/R.txt,
#         $TARGET/android/resources.ap_ (binary resources.arsc + manifest + res files);
#   5. writes one small R.java per library package (only the symbols in that AAR's R.txt,
#      with the app's final ids), like the Android Gradle plugin does;
#   6. writes $TARGET/test-classes/com/android/tools/test_config.properties for Robolectric.
#
# Needs: bash, unzip, awk, sed, find, aapt (Debian package aapt) and
# /usr/share/android-framework-res/framework-res.apk (Debian package android-framework-res).
set -euo pipefail
shopt -s nullglob

BASEDIR=${1:?usage: android-res.sh BASEDIR TARGET}
TARGET=${2:?usage: android-res.sh BASEDIR TARGET}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

WORK=$TARGET/android
AARS=$WORK/aars
STAGE=$WORK/app-res
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$AARS" "$STAGE" "$GEN" "$WORK/R.txt" "$WORK/resources.ap_"
mkdir -p "$AARS" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }
mapfile -t MAIN_AARS < <(read_list "$WORK/aar-main.txt")
mapfile -t ALL_AARS < <(read_list "$WORK/aar-test.txt")

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# Make a res/ tree acceptable to aapt v1 (in place).
sanitize_res() {
  local res=$1
  # qualifiers above API 29 (values-v31, color-v31, ...) may name framework resources that
  # framework-res 29 lacks (@android:color/system_neutral1_1000, ...): drop those folders
  find "$res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\([3-9][0-9]\|[1-9][0-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>##g'
  # (android:lStar is API 31; core >= 1.7.0 declares it in ColorStateListItem. Dropped here; the
  #  library R gets ColorStateListItem_android_lStar = index of ColorStateListItem_lStar instead.)
  # forward references "@id/x" (aapt2 creates the id, aapt v1 does not) -> "@+id/x"
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

is_main() { local a; for a in "${MAIN_AARS[@]}"; do [ "$a" = "$1" ] && return 0; done; return 1; }

RES_ARGS=()
LIB_PKGS=()      # "package|R.txt path"
for aar in "${ALL_AARS[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$AARS/$name
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  if is_main "$aar"; then dest=$CLASSES; else dest=$TEST_CLASSES; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
  done
  is_main "$aar" || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    sanitize_res "$dir/res"
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then LIB_PKGS+=("$pkg|$dir/R.txt"); fi
done

# Stage the app's own res/.
cp -r "$APP_RES" "$STAGE"
NAV_NAMES=()
for d in "$STAGE"/navigation*; do
  [ -d "$d" ] || continue
  xdir=$STAGE/xml${d#"$STAGE"/navigation}
  mkdir -p "$xdir"
  for f in "$d"/*.xml; do
    [ -e "$xdir/$(basename "$f")" ] && { echo "android-res.sh: $f clashes with res/xml" >&2; exit 1; }
    mv "$f" "$xdir/"
    NAV_NAMES+=("$(basename "$f" .xml)")
  done
  rm -rf "$d"
done
find "$STAGE" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#@navigation/#@xml/#g'
sanitize_res "$STAGE"

APP_PKG=$(manifest_package "$MANIFEST")
ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi

# -S order: app first, then AARs in Maven class path order; the first one wins.
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$STAGE" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$WORK" \
  -F "$WORK/resources.ap_"

# R.navigation.X = R.xml.X for graphs that came from res/navigation
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  appr=$GEN/${APP_PKG//.//}/R.java
  sed -i '$d' "$appr"     # drop the closing brace of class R
  {
    echo "    public static final class navigation {"
    for n in $(printf '%s\n' "${NAV_NAMES[@]}" | sort -u); do
      id=$(awk -v n="$n" '$2 == "xml" && $3 == n { print $4 }' "$WORK/R.txt")
      echo "        public static final int $n = $id;"
    done
    echo "    }"
    echo "}"
  } >> "$appr"
fi

# One R class per library package, holding that AAR's symbols with the app's final ids.
declare -A SEEN=()
for entry in "${LIB_PKGS[@]}"; do
  pkg=${entry%%|*}
  [ "$pkg" = "$APP_PKG" ] && continue
  [ -n "${SEEN[$pkg]:-}" ] && continue
  SEEN[$pkg]=1
  rtxts=()
  for e in "${LIB_PKGS[@]}"; do [ "${e%%|*}" = "$pkg" ] && rtxts+=("${e#*|}"); done
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  cat "${rtxts[@]}" | awk -v pkg="$pkg" '
    FNR == NR {
      want[$2 " " $3] = 1
      if ($1 == "int" && $2 == "styleable" && $3 ~ /_android_lStar$/) lstar[$3] = 1
      next
    }
    $1 == "int" && $2 == "styleable" && $3 ~ /_lStar$/ { plain[$3] = $4 }
    FNR == 1 { printf "/* Generated by android-res.sh from the AAR R.txt and the app R.txt. */\npackage %s;\n\npublic final class R {\n", pkg }
    ($2 " " $3) in want {
      found[$2 " " $3] = 1
      if ($2 != cur) { if (cur != "") print "  }"; print "  public static final class " $2 " {"; cur = $2 }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*\{/, "", v); sub(/\}[^}]*$/, "", v); print "    public static final int[] " $3 " = {" v "};" }
      else print "    public static final int " $3 " = " $4 ";"
    }
    END {
      for (k in lstar) {   # aliases for styleable indexes of android:lStar dropped by sanitize_res
        p = k; sub(/_android_lStar$/, "_lStar", p)
        if (!(("styleable " k) in found) && (p in plain)) {
          if (cur != "styleable") { if (cur != "") print "  }"; print "  public static final class styleable {"; cur = "styleable" }
          print "    public static final int " k " = " plain[p] ";"; found["styleable " k] = 1
        }
      }
      if (cur != "") print "  }"
      print "}"
      for (k in want) if (!(k in found)) missing++
      if (missing) printf "android-res.sh: note: %s: %d symbols of its R.txt are not in this app (other library versions)\n", pkg, missing > "/dev/stderr"
    }' /dev/stdin "$WORK/R.txt" > "$out"
done

{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$WORK/resources.ap_"
  echo "android_custom_package=$APP_PKG"
  if [ -d "$APP_ASSETS" ]; then echo "android_merged_assets=$APP_ASSETS"; fi
} > "$TEST_CLASSES/com/android/tools/test_config.properties"

echo "android-res.sh: ${#MAIN_AARS[@]} main AARs, $(( ${#ALL_AARS[@]} - ${#MAIN_AARS[@]} )) test-only AARs, $(( ${#RES_ARGS[@]} / 2 )) AAR res dirs, ${#SEEN[@]} library R classes"
