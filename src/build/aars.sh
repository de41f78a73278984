#!/bin/bash
# 1. unpacks each AAR that maven-dependency-plugin copied to target/aar (main) and
#    target/aar-test (test-only) into a folder of its own;
# 2. puts each AAR's classes.jar and libs/*.jar contents into target/classes
#    (test-only AARs: target/test-classes), so that they are on the compile and test class path;
# 3. compiles the app's res/ together with every AAR's res/ (aapt, Debian's package) into
#    target/resources.ap_ and writes R.java for the app package and for each AAR's package
#    (AARs ship no R classes; their code reads <their package>.R at run time).
# usage: aars.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack() { # aar-folder class-output-folder
  local dir=$1 out=$2 aar name
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    stamp="$out/.aar-$name.stamp"
    if [ ! -d "$dir/$name" ] || [ "$aar" -nt "$dir/$name" ]; then
      rm -rf "$dir/$name"; mkdir -p "$dir/$name"
      (cd "$dir/$name" && jar xf "$aar")
      touch "$dir/$name"; rm -f "$stamp"
    fi
    if [ ! -f "$stamp" ]; then
      for j in "$dir/$name/classes.jar" "$dir/$name"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
      done
      touch "$stamp"
    fi
  done
  rm -rf "$out/META-INF/MANIFEST.MF"
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=()
for d in "$target"/aar/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    args+=(-S "$d/res")
    extra+=("$pkg")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/merged-assets" "$target/merged-res"
extras=$(IFS=:; echo "${extra[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extras" \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$fw" -J "$target/generated-sources/r" -F "$target/resources.ap_"
