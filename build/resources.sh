#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs, puts their classes on the class path,
# links the app's and the libraries' resources with Debian's aapt into target/resources.ap_ (read by Robolectric)
# and writes the libraries' R classes. The app keeps its own src/main/java/.../R.java: the ids aapt gives are
# pinned to it by a public.xml made here from that file.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
APP_R=src/main/java/com/mirilia/agentesplusseguridad/R.java

unpack() { # $1 folder of .aar files, $2 where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/$3/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" "$2"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    # what aapt v1 cannot read in library resources
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/\(<attr [^>]*name="android:[^"]*"[^>]*\) format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    fi
  done
}
unpack $T/aars $T/classes aar
unpack $T/test-aars $T/test-classes test-aar

# public.xml and ids.xml: every entry of the kept R.java whose resource exists gets its id back
GEN=$T/generated-res/values
mkdir -p $GEN
python3 - "$APP_R" src/main/res $GEN <<'PY'
import os, re, sys, glob
rjava, res, out = sys.argv[1:]
values = set()
for f in glob.glob(os.path.join(res, "values*", "*.xml")):
    for t, n in re.findall(r'<(\w[\w-]*)[^>]*?\bname="([^"]+)"', open(f, encoding="utf-8").read()):
        values.add(n.replace(".", "_"))
        if t == "style": values.add("style:" + n.replace(".", "_")); values.add("styledots:" + n)
files = {}
for f in glob.glob(os.path.join(res, "*", "*")):
    typ = os.path.basename(os.path.dirname(f)).split("-")[0]
    files.setdefault(typ, set()).add(os.path.basename(f).split(".")[0])
styles = {n.replace(".", "_"): n for n in (v[10:] for v in values if v.startswith("styledots:"))}
pub, ids, typ = [], [], None
for line in open(rjava, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m: typ = m.group(1); continue
    m = re.search(r"static final int (\w+) = (-?\d+);", line)
    if not m: continue
    name, rid = m.group(1), int(m.group(2))
    if typ == "id":
        ids.append(f'  <item type="id" name="{name}"/>')
    elif typ == "style":
        if name not in styles: continue
        name = styles[name]
    elif typ in ("color", "dimen", "string"):
        if name not in values: continue
    elif name not in files.get(typ, ()):
        continue
    pub.append(f'  <public type="{typ}" name="{name}" id="0x{rid & 0xffffffff:08x}"/>')
open(os.path.join(out, "public.xml"), "w").write("<resources>\n" + "\n".join(pub) + "\n</resources>\n")
open(os.path.join(out, "ids.xml"), "w").write("<resources>\n" + "\n".join(ids) + "\n</resources>\n")
PY

SRC=(-S src/main/res -S $T/generated-res)
PKGS=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && SRC+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${SRC[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/aapt --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
rm -f $T/generated-sources/aapt/com/mirilia/agentesplusseguridad/R.java
