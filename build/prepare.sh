#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes or target/test-classes), jetifies
# SmartRefreshLayout, and runs aapt once for every R class and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
ASM=$1 T=target X=target/aar/x R=target/generated-sources/r
rm -rf $X $R; mkdir -p $X $R $T/classes $T/test-classes
merge() { # jar destDir uniqueName
  local d=$X/tmp; rm -rf $d; mkdir -p $d
  if [[ $3 == io.github.scwang90.* ]]; then java -cp "$ASM" build/Remap.java "$1" $d; else unzip -qo "$1" -d $d; fi
  for m in $d/META-INF/*.kotlin_module; do [ -e "$m" ] && mv "$m" "$d/META-INF/$3.kotlin_module"; done
  rm -f $d/module-info.class; cp -r $d/. "$2"
}
res=() pk=()
for f in $T/aar/main/*.aar $T/aar/test/*.aar; do
  n=$(basename "$f" .aar) dest=$T/classes
  if [[ $f == */test/* ]]; then [ -e $T/aar/main/$n.aar ] && continue; dest=$T/test-classes; fi
  u=$X/$n; mkdir -p $u; unzip -qo "$f" -d $u
  for j in $u/classes.jar $u/libs/*.jar; do [ -e "$j" ] && merge "$j" $dest "$n-$(basename "$j" .jar)"; done
  if [ -d $u/res ] && [ -n "$(ls -A $u/res)" ]; then
    find $u/res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S $u/res) pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $u/AndroidManifest.xml | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pk[@]}" | sort -u | paste -sd:)" -J $R -F $T/resources.ap_
