#!/bin/bash
# Android resources for the Maven build (called by maven-antrun-plugin in generate-sources).
# Needs Debian's aapt, unzip and python3; build/aar-res-fix.py makes the AARs' res/ readable to aapt v1. Env: AARS, OUT, FRAMEWORK, EXTRA_PACKAGES (a:b:c),
#   RES_EXCLUDE (regex of AAR file names whose res/ are left out), DROP_UNKNOWN_ATTRS=true (strip the
#   android: attributes FRAMEWORK lacks from the AARs' res; only for an old framework-res like Debian's API 29)
#  1. unpacks each AAR that maven-dependency-plugin copied to $AARS/{main,test}/*.aar into $AARS/x-{main,test}/<name>/
#  2. aapt (v1): merges src/main/res with the res/ of the main AARs (app first wins), links against FRAMEWORK,
#     writes resources.ap_ (for Robolectric; with src/main/assets and the AARs' assets), R.java for the app
#     package and EXTRA_PACKAGES (all symbols),
#  3. and for each AAR package an R.java with only the symbols of that AAR's R.txt, at the merged ids (as AGP does).
set -euo pipefail
for scope in main test; do
  mkdir -p "$AARS/x-$scope"
  for x in "$AARS/x-$scope"/*/; do [ -f "$AARS/$scope/$(basename "$x").aar" ] || rm -rf "$x"; done
  for aar in "$AARS/$scope"/*.aar; do
    x="$AARS/x-$scope/$(basename "$aar" .aar)"
    [ "$x/.done" -nt "$aar" ] && continue
    rm -rf "$x" && mkdir -p "$x"
    unzip -qo "$aar" classes.jar 'libs/*.jar' 'res/*' 'assets/*' R.txt AndroidManifest.xml -d "$x" || [ $? -eq 11 ]
    # aapt v1 does not know aapt2's <id name="x"/> shorthand
    [ -d "$x/res" ] && find "$x/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    find "$x" -name '*.jar' -exec touch {} +  # entries date from 1980: mark the jars as new for the unzip into target/
    touch "$x/.done"
  done
done

MANIFEST=src/main/AndroidManifest.xml
[ -f "$OUT/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets "$MANIFEST" "$AARS/x-main" -newer "$OUT/resources.ap_" 2>/dev/null | head -1)" ] \
  && { echo "aapt: up to date"; exit 0; }
if [ "${DROP_UNKNOWN_ATTRS:-}" = true ]; then
  known=$(aapt dump resources "$FRAMEWORK" 2>/dev/null | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u)
  used=$(grep -rhoE '(<attr name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' "$AARS"/x-main/*/res | sed -E 's/<attr name="android:|android:|"|=//g' | sort -u)
  for a in $(comm -23 <(echo "$used") <(echo "$known")); do
    echo "aapt: dropping android:$a from AAR resources (not in $FRAMEWORK)"
    grep -rlE "android:$a\b" "$AARS"/x-main/*/res | xargs -r sed -i -E "/<attr name=\"android:$a\"\/>/d; s/ android:$a=\"[^\"]*\"//g"
  done
fi
python3 "$(dirname "$0")/aar-res-fix.py" "$AARS/x-main"
res=()
declare -A rtxt=()
for x in "$AARS/x-main"/*/; do
  if [ -s "$x/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    rtxt[$p]+="$x/R.txt "
  fi
  [ -d "$x/res" ] || continue
  [[ -n "${RES_EXCLUDE:-}" && "$(basename "$x")" =~ $RES_EXCLUDE ]] && continue
  res+=(-S "$x/res")
done
rm -rf "$OUT" && mkdir -p "$OUT/gen" "$OUT/assets"
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
for a in src/main/assets "$AARS"/x-main/*/assets; do [ -d "$a" ] && cp -rn "$a/." "$OUT/assets/"; done  # app's first
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S src/main/res "${res[@]}" -I "$FRAMEWORK" \
  -A "$OUT/assets" ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} -J "$OUT/gen" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
# a Manifest.java that the sources hold (the permissions the manifest defines) is built, not aapt's copy
for m in $(find "$OUT/gen" -name Manifest.java); do if [ -f "src/main/java/${m#"$OUT/gen/"}" ]; then rm "$m"; fi; done
for p in "${!rtxt[@]}"; do
  d="$OUT/gen/${p//.//}"
  [ -e "$d/R.java" ] && continue
  mkdir -p "$d"
  # R.txt lines: "int <type> <name> <value>" or "int[] styleable <name> { <values> }"; take the values from the app's
  awk -v pkg="$p" -v out="$OUT" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    { k = $2 " " $3; if (k in seen) next; seen[k] = 1
      if (!(k in val)) { missing++; next }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
      if (missing) printf "%s:%d ", pkg, missing >> (out "/missing.txt") }
  ' "$OUT/R.txt" ${rtxt[$p]} > "$d/R.java"
done
[ -s "$OUT/missing.txt" ] && echo "aapt: R.txt symbols not in the merged resources (stale, left out): $(cat "$OUT/missing.txt")"
echo "aapt: merged the res of $((${#res[@]} / 2)) AARs; R.java for the app, ${EXTRA_PACKAGES:-no extra packages} and ${#rtxt[@]} AAR packages"
