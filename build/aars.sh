#!/usr/bin/env bash
# Maven puts no AAR on a class path, so this step of the build (run by the pom in generate-sources)
# unpacks each AAR that maven-dependency-plugin copied into target/aars: its classes go into
# target/classes (Robolectric's own test AARs into target/test-classes). Then one run of Debian's
# aapt merges the app's resources with the AARs' resources into R classes for the app and every
# library package, and into the resource apk that Robolectric reads.
set -euo pipefail
target=$1
framework_res=$2
base=$(cd "$(dirname "$0")/.." && pwd)
exploded=$target/aar-exploded
gen=$target/generated-sources/r
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes"

for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
    case $name in androidx.test*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 11 when the jar has no META-INF to leave out
        [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
done

# Support 28 and androidx 1.0.0 resources clash in aapt: an androidx AAR whose symbols all stand in
# a support AAR keeps its R class (its package is named below) but gives no resources of its own.
support_symbols=$target/support-symbols.txt
cat "$exploded"/com.android.support.*/R.txt 2>/dev/null | awk '{print $2, $3}' | sort -u > "$support_symbols"

res_args=()
packages=()
for dir in "$exploded"/*/; do
    dir=${dir%/}
    name=$(basename "$dir")
    case $name in androidx.test*) continue ;; esac
    [ -s "$dir/R.txt" ] || continue
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    [ -d "$dir/res" ] || continue
    if [[ $name == androidx.* ]] && \
        [ -z "$(awk '{print $2, $3}' "$dir/R.txt" | sort -u | comm -23 - "$support_symbols")" ]; then
        continue
    fi
    res_args+=(-S "$dir/res")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework_res" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"
