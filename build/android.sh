#!/usr/bin/env bash
# Part of the Maven build (exec-maven-plugin, generate-sources): copies the sources less the
# staged list (files not in the build yet) to target/staged-src; unpacks the AARs that Maven
# copied to target/aar-files and puts their classes on the class path (target/classes); links the
# resources with Debian's aapt into R.java and target/resources.ap_; merges the AARs' assets and
# writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
staged=$3
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$aars/.done" ] || [ "$base/pom.xml" -nt "$aars/.done" ] || [ "$0" -nt "$aars/.done" ]; then
  rm -rf "$aars" && mkdir -p "$aars" "$target/classes" "$target/assets"
  for aar in "$target"/aar-files/*.aar; do
    unzip -qo "$aar" -d "$aars/$(basename "$aar" .aar)"
  done
  for dir in "$aars"/*/; do
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "${dir}assets" ] && cp -r "${dir}assets/." "$target/assets/"
    if [ -d "${dir}res" ]; then
      # Debian's framework-res is API 29: drop what needs a newer framework.
      find "${dir}res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
      # aapt (1) knows neither <macro> (its uses get its value) nor <id> tags, nor an attribute
      # twice in one styleable, nor a format given to a framework attribute, nor a dimen in percent.
      # A styleable's framework attribute newer than API 29 becomes the app attribute android_X, so
      # the libraries still find their R.styleable.*_android_X field.
      python3 - "${dir}res" <<'PY'
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob("*.xml"))
macros = {}
for f in files:
    if f.parent.name.startswith("values"):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text("utf-8")))
def dedupe(match):
    seen, out = set(), []
    for line in match.group(0).split("\n"):
        key = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
        if key and key.group(1) in seen:
            continue
        if key:
            seen.add(key.group(1))
        out.append(line)
    return "\n".join(out)
for f in files:
    text = f.read_text("utf-8")
    for _ in range(3):
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r"<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r'<id (name="[^"]*")\s*/>', r'<item type="id" \1/>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
    if f.parent.name.startswith("layout"):
        text = text.replace('"@id/', '"@+id/')
    text = re.sub(r"(<dimen [^>]*>)\d+%(</dimen>)", r"\g<1>16dp\2", text)
    formats = {"lStar": "float", "fontVariationSettings": "string", "textFontWeight": "integer"}
    text = re.sub(r'<attr name="android:(lStar|fontVariationSettings|textFontWeight)"\s*/>',
                  lambda m: '<attr name="android_%s" format="%s"/>' % (m.group(1), formats[m.group(1)]), text)
    text = re.sub(r'.*android:(lStar|fontVariationSettings|textFontWeight)"?.*\n', "", text)
    f.write_text(text, "utf-8")
PY
    fi
  done
  touch "$aars/.done"
fi

rm -rf "$target/staged-src" && cp -r "$base/src/main/java" "$target/staged-src"
grep -v '^\s*$' "$staged" | sed "s|^|$target/staged-src/|" | xargs -r rm -f

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/*/; do
  [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ] || continue
  res_args+=(-S "${dir}res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# The app's own assets (open_source_licenses.json) go over the AARs' ones.
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/assets/"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$target/assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.elrovel
PROPS
