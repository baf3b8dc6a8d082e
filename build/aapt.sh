#!/bin/sh
# Run by the pom in generate-sources, from the project folder:
#   sh build/aapt.sh <jar tool> <AARs folder> <R source folder> <output .ap_>
# 1. unpacks each <AARs folder>/<scope>/<name>.aar into <AARs folder>/<scope>/<name>/
# 2. one aapt call for the app and the compile-scope AARs: R.java for the app and
#    for every library package that has resources, and the resources package (.ap_).
set -eu
jar=$1 aars=$2 gen=$3 apk=$4

for f in "$aars"/*/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] && continue           # unpacked by an earlier build
  rm -rf "$d.tmp" && mkdir -p "$d.tmp"
  (cd "$d.tmp" && "$jar" xf "$f")
  mv "$d.tmp" "$d"
done

# A support AAR whose AndroidX twin is here too (play-services brings androidx.*) gives
# no -S: the twin defines the same resources (and more), and aapt cannot overlay an
# enum/flag attr twice. Its package still gets an R class (aapt puts every symbol in each).
twin() {
  case $1 in
    com.android.support.support-compat-*) echo androidx.core.core ;;
    com.android.support.coordinatorlayout-*) echo androidx.coordinatorlayout.coordinatorlayout ;;
  esac
}

set -- -S src/main/res              # the app first: its resources win
pkgs=
for d in "$aars"/compile/*/; do
  [ -n "$(ls -A "${d}res" 2>/dev/null)" ] || continue
  t=$(twin "$(basename "$d")")
  if [ -z "$t" ] || ! ls -d "$aars/compile/$t"-*/ >/dev/null 2>&1; then
    set -- "$@" -S "${d}res"
  fi
  # the library's package: the package attribute of its manifest
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  pkgs=$pkgs${pkgs:+:}$p
done
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi

mkdir -p "$gen" "$(dirname "$apk")"
exec aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "$@" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$apk"
