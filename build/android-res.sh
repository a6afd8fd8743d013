#!/usr/bin/env bash
# Android resource step of the Maven build (phase generate-sources, run by maven-antrun-plugin).
# Args: <target dir> <app package>. Env: ANDROID_MANIFEST, ANDROID_RES, ANDROID_ASSETS (optional dir), JAVA_HOME.
# Input : <target>/aar-files/*.aar (maven-dependency-plugin:copy-dependencies, includeTypes=aar)
# Output: <target>/aar/<name>/                 each AAR unpacked
#         <target>/classes/                    classes.jar + libs/*.jar of each AAR (so javac and surefire see them)
#         <target>/generated-sources/apklib/   Java sources of each apklib (PullToRefresh), compiled with the app
#         <target>/generated-sources/r/        R.java for the app package and each AAR package (aapt --extra-packages)
#         <target>/resources.ap_               binary resources + compiled manifest (Robolectric android_resource_apk)
#         <target>/test-classes/com/android/tools/test_config.properties   (read by Robolectric 4.18.1)
set -euo pipefail
target=$1 pkg=$2
manifest=${ANDROID_MANIFEST:?} appres=${ANDROID_RES:?} assets=${ANDROID_ASSETS:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need Debian's aapt: apt-get install aapt android-framework-res" >&2; exit 1; }
jar=${JAVA_HOME:+$JAVA_HOME/bin/}jar
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$jar" xf "$1"); fi; }  # unzip is faster
gen=$target/generated-sources/r classes=$target/classes
mkdir -p "$gen" "$classes" "$target/test-classes/com/android/tools"

res=(-S "$appres") pkgs=()          # app res first: on a clash the first -S wins
for f in "$target"/aar-files/*.aar "$target"/aar-files/*.apklib; do
  [ -f "$f" ] || continue
  d=$target/aar/$(basename "${f%.*}")
  rm -rf "$d" && mkdir -p "$d" && x "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && x "$j" "$classes"
  done
  if [ -d "$d/src" ]; then   # apklib: its sources go with the app's, less the two that need android.util.FloatMath
    mkdir -p "$target/generated-sources/apklib" && cp -r "$d/src/." "$target/generated-sources/apklib/"
    find "$target/generated-sources/apklib" \( -name PullToRefreshWebView.java -o -name PullToRefreshWebView2.java \) -delete
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -e "$d/R.txt" ] && [ ! -s "$d/R.txt" ] && continue   # empty R.txt: the AAR's code uses no R
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -f "$classes/META-INF/MANIFEST.MF"

opt=()
[ -n "$assets" ] && [ -d "$assets" ] && opt=(-A "$assets")
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$fw" "${res[@]}" "${opt[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
