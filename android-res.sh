#!/usr/bin/env bash
# The Android part of the Maven build, run by exec-maven-plugin in the generate-sources phase.
#
#   android-res.sh [--jetifier-classpath CP --java JAVA] <basedir> <build dir> <app package> <framework-res.apk> [<min sdk> <target sdk>]
#
# Input : <build>/aars/main/*.aar   compile+runtime AARs (copied by maven-dependency-plugin)
#         <build>/aars/all/*.aar    the same plus the test-scope AARs (androidx.test:monitor, ...)
#         <basedir>/src/main/AndroidManifest.xml, <basedir>/src/main/res, <basedir>/src/main/assets
# Output: <build>/classes                classes.jar (+ libs/*.jar) of every main AAR, unpacked
#         <build>/aar-test-classes       the same for the test-only AARs (surefire additionalClasspathElements)
#         <build>/generated-sources/r    R.java for the app package and for every AAR package with resources
#         <build>/resources.ap_          the binary resource APK Robolectric loads
#         <build>/test-classes/com/android/tools/test_config.properties
# Needs : bash, unzip, md5sum, sed, aapt + android-framework-res (Debian), and java when jetifying.
set -euo pipefail

jetifier_cp='' java=java
while [ $# -gt 0 ]; do
  case $1 in
    --jetifier-classpath) jetifier_cp=$2; shift 2;;
    --java) java=$2; shift 2;;
    *) break;;
  esac
done
basedir=$1 build=$2 pkg=$3 framework=$4
min_sdk=${5:-21} target_sdk=${6:-29}

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: $framework missing (apt-get install -y android-framework-res)" >&2; exit 1; }

manifest=$basedir/src/main/AndroidManifest.xml
app_res=$basedir/src/main/res
app_assets=$basedir/src/main/assets
aars=$build/aars
exploded=$aars/exploded
gen=$build/generated-sources/r
classes=$build/classes
test_classes=$build/aar-test-classes
apk=$build/resources.ap_

mkdir -p "$exploded" "$classes" "$test_classes" "$build/test-classes/com/android/tools"
md5() { md5sum "$1" | cut -d' ' -f1; }

# --- 0. (optional) jetify the AARs that still use android.support.* -----------------------------
# Rewrites classes, res/ XML and manifests of e.g. material-dialogs 0.9.6.0 and slidinguppanel 3.4.0
# from com.android.support to androidx, so the old support library is not needed at all.
if [ -n "$jetifier_cp" ]; then
  jet=$aars/jetified; mkdir -p "$jet"
  args=()
  for aar in "$aars"/all/*.aar; do
    name=$(basename "$aar")
    case $name in androidx.*|com.google.android.*|org.*) continue;; esac    # already androidx
    sum=$(md5 "$aar")
    if [ ! -f "$jet/$name" ] || [ "$(cat "$jet/$name.src-md5" 2>/dev/null)" != "$sum" ]; then
      args+=("$aar" "$jet/$name.tmp"); echo "$sum" > "$jet/$name.src-md5.new"
    fi
  done
  if [ ${#args[@]} -gt 0 ]; then
    "$java" -cp "$jetifier_cp" "$basedir/Jetify.java" "${args[@]}"
    for ((i = 1; i < ${#args[@]}; i += 2)); do
      out=${args[i]%.tmp}; mv "${args[i]}" "$out"; mv "$out.src-md5.new" "$out.src-md5"
    done
  fi
  for aar in "$jet"/*.aar; do
    name=$(basename "$aar")
    for d in all main; do if [ -f "$aars/$d/$name" ]; then cp "$aar" "$aars/$d/$name"; fi; done
  done
fi

# --- 1. explode every AAR (again only when its content changed) ------------------------------
for aar in "$aars"/all/*.aar; do
  name=$(basename "$aar" .aar)          # groupId.artifactId-version (copy-dependencies prependGroupId)
  dir=$exploded/$name sum=$(md5 "$aar")
  if [ "$(cat "$dir/.md5" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    echo "$sum" > "$dir/.md5"
  fi
done

# AARs of the OLD com.android.support / android.arch world come last, so that where both worlds ship
# the same class (android.support.v4.os.ResultReceiver, ...) or resource, the androidx one wins.
ordered() {  # $1 = aars/main or aars/all
  local f
  for f in "$1"/*.aar; do case $(basename "$f") in com.android.support.*|android.arch.*) ;; *) basename "$f" .aar;; esac; done
  for f in "$1"/*.aar; do case $(basename "$f") in com.android.support.*|android.arch.*) basename "$f" .aar;; esac; done
}
is_main() { [ -f "$aars/main/$1.aar" ]; }

# --- 2. classes: unpack classes.jar and libs/*.jar; the first one wins (unzip -n) -------------
# target/classes is also the output of kotlinc/javac: when the set of AARs changes it is wiped and
# refilled (the compile phase that follows rebuilds the app's own classes).
current=$( (cd "$aars/all" && md5sum *.aar; echo ---; cd "$aars/main" && ls *.aar) | md5sum | cut -d' ' -f1)
if [ "$(cat "$aars/.classes-md5" 2>/dev/null)" != "$current" ] || [ ! -f "$classes/.aar-classes" ]; then
  rm -rf "$classes" "$test_classes"; mkdir -p "$classes" "$test_classes"
  for name in $(ordered "$aars/all"); do
    if is_main "$name"; then dest=$classes; else dest=$test_classes; fi
    for jar in "$exploded/$name/classes.jar" "$exploded/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -qn "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
      fi
    done
  done
  touch "$classes/.aar-classes"
  echo "$current" > "$aars/.classes-md5"
fi

# --- 3. resources: ONE aapt run -> R.java for every package + the resource APK (same IDs) -----
# -S order = priority (first wins): app, then the AARs. --auto-add-overlay lets later -S dirs add
# resources the earlier ones lack.
res_args=(-S "$app_res")
assets_args=()
if [ -d "$app_assets" ]; then assets_args+=(-A "$app_assets"); fi
extra=()
for name in $(ordered "$aars/main"); do
  dir=$exploded/$name
  lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  has_res=false
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    has_res=true
    # The old support library's res/ re-declares androidx's enum/flag attrs (tintMode, fontStyle, ...), and
    # aapt 1 rejects an enum attr declared in two -S dirs ("already defined with incompatible format").
    # androidx declares (almost) all the same names, so old packages get an R class (below) but no -S.
    case $name in com.android.support.*|android.arch.*) ;; *) res_args+=(-S "$dir/res");; esac
  fi
  # a library needs its own R class if it has resources, or if its R.txt lists some (its deps' resources)
  if $has_res || [ -s "$dir/R.txt" ]; then
    if [ -n "$lib_pkg" ] && [ "$lib_pkg" != "$pkg" ]; then extra+=("$lib_pkg"); fi
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then assets_args+=(-A "$dir/assets"); fi
done
extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  --min-sdk-version "$min_sdk" --target-sdk-version "$target_sdk" \
  -M "$manifest" "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra_pkgs" \
  -F "$apk"

# --- 4. tell Robolectric (binary resources mode) where the resources are ----------------------
# Robolectric 4.18.1 reads only these three keys (android_merged_resources/_assets are ignored).
cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$pkg
EOF
echo "android-res.sh: R.java for $pkg + $(echo "$extra_pkgs" | tr ':' '\n' | grep -c .) library packages; $(ls "$aars"/main/*.aar | wc -l) main AARs; resources in $apk"
