#!/usr/bin/env bash
# Does for this Maven build what the Android Gradle plugin would: unpacks the AARs onto the class paths,
# links the app's resources with the AARs' by aapt (R classes for every module package, and the resource
# package Robolectric loads), and relocates the synthetic-views compiler plugin for kotlin-maven-plugin.
# Run by Maven (exec-maven-plugin, generate-sources) with the app package as its argument.
set -euo pipefail
APP_PACKAGE=$1
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The module R packages the code imports: they share the app's one id space.
MODULE_PACKAGES="com.galmetra.lib.base:com.galmetra.lib.svideo:com.galmetra.discover:com.galmetra.biz.community:com.galmetra.biz.course:com.galmetra.biz.endless:com.galmetra.biz.exam:com.galmetra.biz.face:com.galmetra.biz.home:com.galmetra.biz.index:com.galmetra.biz.login:com.galmetra.biz.mine:com.galmetra.biz.svideo:com.galmetra.biz.task:com.galmetra.biz.web"
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$T/aars/exploded" "$T/r-classes"
rm -rf "$T/generated-sources/r" "$T/android-extra"
mkdir -p "$T/generated-sources/r"

# 1. AARs: classes onto the class paths, resources gathered for aapt.
RES_ARGS=()
PACKAGES=$MODULE_PACKAGES
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T"/aars/"$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$T/aars/exploded/$(basename "$aar" .aar)
    if [ ! -f "$dir.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # An AAR still built against the old support library gets its references moved to androidx
        # (androidx's own AARs keep a few android.support names on purpose).
        if [[ "$(basename "$aar")" != androidx.* ]] && unzip -p "$jar" '*.class' | grep -ac 'android/support/' > /dev/null; then
          java -cp "$T/tools/asm.jar:$T/tools/asm-commons.jar" buildtools/Jetify.java "$jar" "$jar.jetified"
          mv "$jar.jetified" "$jar"
        fi
        unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
      done
      # aapt1 reads the resources aapt2 wrote only after three rewrites.
      [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<id name="([^"]+)"\s*><\/id>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
      [ -d "$dir/res" ] && find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' -o -path '*/menu*/*.xml' \) -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      touch "$dir.done"
    fi
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS+=(-S "$dir/res")
      pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
      # androidx.cardview.R is the first commit's own file (src/main/java/androidx/cardview/R.java).
      [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && PACKAGES="$PACKAGES:$pkg"
    fi
  done
done

# 2. The first commit's androidx.cardview.R keeps its values: its colour, dimen and style ids are pinned
# by a public.xml beside cardview's resources. Its attr ids (type 0x04) can't be pinned: aapt1 insists that
# attr is the first type (0x01).
CARDVIEW_RES=$(ls -d "$T"/aars/exploded/androidx.cardview.cardview-*/res)
perl -ne '
  BEGIN { print "<resources>\n" }
  $type = $1 if /class (\w+) \{/;
  if ($type =~ /^(color|dimen|style)$/ && /int (\w+) = (\d+);/) {
    my ($name, $id) = ($1, $2);
    $name =~ s/_/./g if $type eq "style";
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $type, $name, $id;
  }
  END { print "</resources>\n" }' src/main/java/androidx/cardview/R.java > "$CARDVIEW_RES/values/public.xml"

# 3. android:lStar (API 31) is missing from the API 29 framework-res.apk: a tiny package declares it.
mkdir -p "$T/android-extra/res/values"
cat > "$T/android-extra/AndroidManifest.xml" <<XML
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$T/android-extra/res/values/attrs.xml" <<XML
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$T/android-extra/AndroidManifest.xml" -S "$T/android-extra/res" -F "$T/android-extra.apk"

# 4. One aapt run: R.java for every package, and the resource package.
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# PDF.js (pdf.min.js, pdf.worker.min.js for assets/index.html), unpacked from its webjar by Maven.
ASSETS+=(-A "$T/pdfjs")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res  \
  "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" -I "$T/android-extra.apk" \
  -J "$T/generated-sources/r" --extra-packages "$PACKAGES" -F "$T/resources.ap_"
# R classes in their own javac run, skipped when the ids have not changed.
SUM=$(find "$T/generated-sources/r" -name R.java -print0 | sort -z | xargs -0 cat | md5sum)
if [ "$SUM" != "$(cat "$T/r-classes.sum" 2>/dev/null)" ] || [ ! -f "$T/classes/com/galmetra/lib/base/R.class" ]; then
  rm -rf "$T/r-classes"; mkdir -p "$T/r-classes"
  find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
  javac -nowarn -encoding UTF-8 -d "$T/r-classes" @"$T/r-sources.txt"
  cp -r "$T/r-classes/." "$T/classes/"
  echo "$SUM" > "$T/r-classes.sum"
fi

# 5. Robolectric reads these three keys from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# 6. The synthetic-views plugin, relocated for the plain kotlin-compiler.
if [ ! -f "$T/tools/android-extensions-relocated.jar" ]; then
  java -cp "$T/tools/asm.jar:$T/tools/asm-commons.jar" buildtools/Relocate.java \
    "$T/tools/kotlin-android-extensions.jar" "$T/tools/android-extensions-relocated.jar"
fi
