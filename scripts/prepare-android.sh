#!/usr/bin/env bash
# Build step run by Maven (generate-sources): brings in Cordova's Android framework from npm, unpacks the
# AndroidX/Google AARs that dependency:copy-dependencies put under target/aar, and links the app's resources
# with Debian's aapt into R classes and a resource apk (shared notes: BUILD-NOTES.md).
# It also copies src/main/java, less the files not in the build yet, to target/app-src (the compilers' source).
# Usage: prepare-android.sh <basedir> <cordova-android version> <android-all jar> <not-yet patterns>
set -euo pipefail
base=$1; cordova_version=$2; android_all=$3; notyet=$4
target=$base/target

rm -rf "$target/app-src"; cp -r "$base/src/main/java" "$target/app-src"
(cd "$target/app-src" && shopt -s globstar nullglob && for pattern in $notyet; do rm -rf $pattern; done)
framework_res=/usr/share/android-framework-res/framework-res.apk

# Cordova's Android framework (its Java sources are a source root of the build).
if [ ! -d "$target/cordova/package/framework/src" ]; then
  rm -rf "$target/cordova"; mkdir -p "$target/cordova"
  (cd "$target/cordova" && npm pack --silent "cordova-android@$cordova_version" >/dev/null && tar xzf cordova-android-*.tgz)
fi

# Unpack the AARs: classes into target/classes (main) or target/test-classes (test only), res for aapt.
rm -rf "$target/aar-res"; mkdir -p "$target/aar-res" "$target/classes" "$target/test-classes"
extra_packages=()
res_dirs=()
unpack() { # aar, classes folder
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar); tmp=$target/aar-unzipped/$name
  rm -rf "$tmp"; mkdir -p "$tmp"; unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    cp -r "$tmp/res" "$target/aar-res/$name"
    # aapt 1 does not know aapt2's <id name="x"/> shorthand.
    find "$target/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$target/aar-res/$name")
  fi
  if [ -s "$tmp/R.txt" ]; then
    extra_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$target"/aar/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# Framework attributes newer than Debian's framework-res (API 29), declared with their real ids.
extra=$target/android-extra
if [ ! -f "$extra/android-extra.apk" ]; then
  rm -rf "$extra"; mkdir -p "$extra/res/values"
  aapt dump resources "$framework_res" | sed -n 's/.* android:^\{0,1\}attr\(-private\)\{0,1\}\/\([A-Za-z0-9_]*\):.*/\2/p' | sort -u > "$extra/known.txt"
  unzip -q -o "$android_all" 'android/R$attr.class' -d "$extra/jar"
  javap -constants -cp "$extra/jar" 'android.R$attr' \
    | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9-]*\);.*/\1 \2/p' \
    | while read -r name id; do
        grep -qx "$name" "$extra/known.txt" || printf '%s %s\n' "$name" "$(printf '0x%08x' "$id")"
      done | awk '!seen[$1]++' > "$extra/missing.txt"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    while read -r name id; do echo "  <attr name=\"$name\"/>"; echo "  <public type=\"attr\" name=\"$name\" id=\"$id\"/>"; done < "$extra/missing.txt"
    echo '</resources>'
  } > "$extra/res/values/attrs.xml"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$extra/AndroidManifest.xml"
  aapt package -f -x -M "$extra/AndroidManifest.xml" -S "$extra/res" -I "$framework_res" -F "$extra/android-extra.apk" 2>&1 \
    | grep -v 'entryCount' || true
fi

# The app's resources, first so that they win, then the libraries'.
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
packages=$(IFS=:; echo "${extra_packages[*]}")
rm -f "$target/resources.apk"
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework_res" -I "$extra/android-extra.apk" \
  -J "$gen" -F "$target/resources.apk" --extra-packages "$packages" > "$target/aapt.log" 2>&1; then
  grep -v 'entryCount' "$target/aapt.log" >&2; exit 1
fi
