#!/usr/bin/env bash
# Prepares the Android parts of the Maven build: unpacks the AARs onto the class paths, makes R and
# the compiled resources with aapt, and makes the synthetic-views compiler plugin loadable.
# Arguments: the project folder, the build folder, the app package, framework-res.apk.
set -euo pipefail
base=$1; target=$2; package=$3; framework=$4

unpack() { # aar folder, class output folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        out="$target/aar/$name"
        [ -d "$out" ] && [ "$out" -nt "$aar" ] && continue
        rm -rf "$out"; mkdir -p "$out" "$2"
        unzip -qo "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]  # 11: no META-INF to leave out
        done
    done
}
unpack "$target/aars" "$target/classes"
for aar in "$target"/test-aars/*.aar; do   # AARs that only the tests bring
    [ -e "$target/aars/$(basename "$aar")" ] && rm -f "$aar"
done
unpack "$target/test-aars" "$target/test-classes"

# The synthetic-views plugin is built for the embeddable compiler; point it at the plain one
tools="$target/build-tools"
if [ ! -e "$tools/kotlin-android-extensions-remapped.jar" ]; then
    java -cp "$tools/asm.jar:$tools/asm-commons.jar" "$base/build/Remap.java" \
        "$tools/kotlin-android-extensions.jar" "$tools/kotlin-android-extensions-remapped.jar"
fi

# R for the app and for every library package whose AAR has resources
res_args=(); extra=()
for dir in "$target"/aar/*/; do
    name=$(basename "$dir")
    [ -e "$target/aars/$name.aar" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" --custom-package "$package" --extra-packages "$extras" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
