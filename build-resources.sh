#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars and target/test-aars,
# puts their classes in target/classes (test AARs: target/test-classes), and runs Debian's aapt over the app's
# resources and the AARs' ones: R.java for the app and each AAR package, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 AAR folder root, $2 where the classes go; each AAR opens into $1/unpacked/<its file name>
  mkdir -p "$2"
  for aar in "$1"/*/*.aar; do
    [ -e "$aar" ] || continue
    dir="$1/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    [ -f "$dir/.unpacked" ] && continue
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    touch "$dir/.unpacked"
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

args=(package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework"
      -S "$base/src/main/res")
extra=""
for dir in "$target"/aars/unpacked/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    extra="$extra$pkg:"
  fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
args+=(--extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_")

out="$target/resources.ap_"
if [ -f "$out" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$out" | head -n 1)" ]; then
  exit 0
fi
mkdir -p "$target/generated-sources/r"
aapt "${args[@]}"
